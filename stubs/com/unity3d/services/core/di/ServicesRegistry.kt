// Stand-ins for Unity Ads SDK internals: the service registry of its dependency injection and its key.
package com.unity3d.services.core.di

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

data class ServiceKey(val named: String, val instanceClass: KClass<*>)

class ServicesRegistry {
    private val services = ConcurrentHashMap<ServiceKey, Any>()

    fun updateService(key: ServiceKey, instance: Any) {
        services[key] = instance
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> resolveService(key: ServiceKey): T =
        services[key] as T ?: throw IllegalStateException("No service instance found for $key")
}

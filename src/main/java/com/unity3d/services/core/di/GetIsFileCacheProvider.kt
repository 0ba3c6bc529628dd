/*
 * Supplies a GetIsFileCache as a function object: each call builds a new CommonGetIsFileCache from
 * the cache repository and diagnostic sender resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.GetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class GetIsFileCacheProvider(private val registry: ServicesRegistry) : () -> GetIsFileCache {
    /**
     * Services are looked up on every call rather than at construction.
     */
    override fun invoke(): GetIsFileCache =
        CommonGetIsFileCache(
            registry.resolveService<CacheRepository>(ServiceKey("", CacheRepository::class)),
            registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class))
        )
}

/*
 * Checks three small pieces of the ads layer in plain JUnit, with anonymous objects standing in
 * for the repositories and the diagnostic sender. Each test builds its inputs directly, then calls
 * the unit once or twice and compares the results. No Android runtime is involved, and no state is
 * shared between the tests.
 */
package com.unity3d

import ads.AdInfo
import com.unity3d.ads.core.data.repository.CacheRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetIsFileCache
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TokenCounterLookup
import com.unity3d.scar.adapter.common.AdErrorCode
import com.unity3d.scar.adapter.common.GmaNotLoadedError
import com.unity3d.services.core.di.GetIsFileCacheProvider
import com.unity3d.services.core.di.ServiceKey
import com.unity3d.services.core.di.ServicesRegistry
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test

class UnityAdsTest {
    @Test
    fun tokenCounterReadsTheRepositoryOnEachCall() {
        // The counter is a mutable property on an anonymous object, so the test can change it
        // after the lookup has been built.
        val session = object : SessionRepository { override var headerBiddingTokenCounter = 1 }
        val lookup = TokenCounterLookup(session)
        assertEquals(1, lookup())
        // Changing the counter after construction shows that the lookup reads it on each call and
        // does not capture it: the first call gives 1, the second gives 7.
        session.headerBiddingTokenCounter = 7
        assertEquals(7, lookup())
    }

    @Test
    fun notLoadedErrorNamesThePlacement() {
        val error = GmaNotLoadedError.createNotLoadedError(AdInfo("place", "ad"))
        val message = "Cannot show ad that is not loaded for placement place"
        assertEquals("GMA", error.domain)
        assertEquals(AdErrorCode.AD_NOT_LOADED_ERROR, error.code)
        assertEquals(message, error.message)
        // The args array holds the placement, the ad string and then the full message, in that
        // order.
        assertArrayEquals(arrayOf<Any>("place", "ad", message), error.args)
    }

    @Test
    fun fileCacheProviderBuildsFromTheRegistry() {
        val cache = object : CacheRepository {}
        val send = object : SendDiagnosticEvent {}
        val registry = ServicesRegistry()
        // Both services are registered under an empty name and keyed by their interface class,
        // which is where the provider is expected to look them up.
        registry.updateService(ServiceKey("", CacheRepository::class), cache)
        registry.updateService(ServiceKey("", SendDiagnosticEvent::class), send)
        val provider = GetIsFileCacheProvider(registry)
        val made = provider() as CommonGetIsFileCache
        assertSame(cache, made.cacheRepository)
        assertSame(send, made.sendDiagnosticEvent)
        // A second call returns a different object, so the provider builds a new instance on each
        // call and does not cache one.
        assertNotSame(made, provider())
    }
}

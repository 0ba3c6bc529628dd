// Stand-ins for Unity Ads SDK internals: the session and cache repositories.
package com.unity3d.ads.core.data.repository

interface SessionRepository {
    val headerBiddingTokenCounter: Int
}

interface CacheRepository

/*
 * Exposes the session's header bidding token counter as a no-argument function returning Int.
 */
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.repository.SessionRepository

internal class TokenCounterLookup(
    private val sessionRepository: SessionRepository
) : () -> Int {
    /**
     * Reads the repository on every call; nothing is cached here.
     */
    override fun invoke(): Int = sessionRepository.headerBiddingTokenCounter
}

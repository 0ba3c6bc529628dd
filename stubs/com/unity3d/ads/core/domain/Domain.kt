// Stand-ins for Unity Ads SDK internals: the file-cache check use case and the diagnostic event
// sender it is built with.
package com.unity3d.ads.core.domain

import com.unity3d.ads.core.data.repository.CacheRepository

interface SendDiagnosticEvent

interface GetIsFileCache

class CommonGetIsFileCache(
    val cacheRepository: CacheRepository,
    val sendDiagnosticEvent: SendDiagnosticEvent,
) : GetIsFileCache

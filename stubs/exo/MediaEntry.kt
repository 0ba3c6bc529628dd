// Stand-in for ExoPlayer 2.17.1's media item parts (MediaItem and its clipping, playback, live and
// metadata parts), ExoPlayerLibraryInfo, and the playlist types (MediaSourceList holders, the
// media-source list message, PlaylistTimeline) that PlayerActivity builds.
package exo

import android.net.Uri
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.Timeline
import source.MediaSource
import source.RandomShuffleOrder

class MediaEntry(val mediaId: String, val clippingProperties: ClippingProperties, val playbackConfig: PlaybackConfig?,
                 val liveConfig: LiveConfig, val mediaMetadata: MediaInfo)

class ClippingConfigBuilder

class ClippingProperties(builder: ClippingConfigBuilder)

class PlaybackConfig(val uri: Uri, val mimeType: String?, val streamKeys: List<*>, val subtitles: List<*>)

class LiveConfig(val targetOffsetMs: Long, val minOffsetMs: Long, val maxOffsetMs: Long, val minPlaybackSpeed: Float, val maxPlaybackSpeed: Float)

class MediaInfo private constructor() {
    companion object {
        val EMPTY = MediaInfo()
    }
}

object LibraryInfo {
    val registeredModulesString: String get() = ExoPlayerLibraryInfo.registeredModules()
}

class MediaSourceHolder(val mediaSource: MediaSource, val useLazyPreparation: Boolean) {
    val uid = Any()
}

class MediaSourceInfo(val uid: Any, val timeline: Timeline)

class MediaSourceListUpdate(val holders: List<MediaSourceHolder>, val shuffleOrder: RandomShuffleOrder, val windowIndex: Int, val positionUs: Long)

/** The playlist as one timeline: window and period i are those of source i, under the holder's uid. */
class PlaylistTimeline(holders: List<MediaSourceInfo>, val shuffleOrder: RandomShuffleOrder) : Timeline() {
    private val holders = holders.toList()

    override fun getWindowCount() = holders.size

    override fun getPeriodCount() = holders.size

    override fun getWindow(windowIndex: Int, window: Window, defaultPositionProjectionUs: Long): Window {
        holders[windowIndex].timeline.getWindow(0, window, defaultPositionProjectionUs)
        window.uid = holders[windowIndex].uid
        window.firstPeriodIndex = windowIndex
        window.lastPeriodIndex = windowIndex
        return window
    }

    override fun getPeriod(periodIndex: Int, period: Period, setIds: Boolean): Period {
        holders[periodIndex].timeline.getPeriod(0, period, setIds)
        period.windowIndex = periodIndex
        if (setIds) period.uid = holders[periodIndex].uid
        return period
    }

    override fun getIndexOfPeriod(uid: Any) = holders.indexOfFirst { it.uid == uid }

    override fun getUidOfPeriod(periodIndex: Int) = holders[periodIndex].uid
}

// Stand-in for ExoPlayer 2.17.1's sources as PlayerActivity uses them: a media source with its
// (placeholder) timeline, DefaultMediaSourceFactory, DefaultShuffleOrder, AdsLoader, and the
// numbered lambdas ExoPlayer hands around (ListenerSet events, Suppliers).
package source

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.SinglePeriodTimeline
import common.DataSourceFactory
import exo.InternalPlayer
import exo.MediaEntry
import extractor.ExtractorsFactoryImpl
import java.util.Collections
import java.util.Random

class MediaSource(val timeline: Timeline)

/** Nothing is loaded: a source's timeline is one window of unknown duration holding the item. */
class MediaSourceFactory(val dataSourceFactory: DataSourceFactory, val extractorsFactory: ExtractorsFactoryImpl) {
    fun createMediaSource(entry: MediaEntry) = MediaSource(SinglePeriodTimeline(C.TIME_UNSET, false, false, false, null,
        MediaItem.Builder().setMediaId(entry.mediaId).setUri(entry.playbackConfig?.uri).build()))
}

/** A shuffled order of playlist indices. */
class RandomShuffleOrder(val shuffled: IntArray, val random: Random) {
    /** The order with [count] new indices, shuffled, after the existing ones. */
    fun cloneAndInsert(count: Int): RandomShuffleOrder {
        val added = MutableList(count) { shuffled.size + it }
        Collections.shuffle(added, random)
        return RandomShuffleOrder(shuffled + added, Random(random.nextLong()))
    }
}

interface AdsProvider

/** A listener event by number: 23 audio attributes changed, 25 release timed out. */
class EventInvoker(private val kind: Int) {
    fun invoke(listener: Any) {
        when (kind) {
            // The caller hands in no attributes (only the number), so there is nothing to pass on.
            23 -> {}
            25 -> (listener as Player.Listener).onPlayerError(
                PlaybackException("Player release timed out.", null, PlaybackException.ERROR_CODE_TIMEOUT))
        }
    }
}

/** A supplier by number: 2 and 3 give the object handed in (track selector, media source factory), 4 whether the internal player is released. */
class IndexedSupplier(private val target: Any, private val kind: Int) {
    fun get(): Any = when (kind) {
        2, 3 -> target
        4 -> (target as InternalPlayer).released
        else -> throw IllegalArgumentException("Unknown supplier $kind")
    }
}

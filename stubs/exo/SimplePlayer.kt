// Stand-in for the ExoPlayer 2.17.1 engine that PlayerActivity drives with its calls inlined
// (SimpleExoPlayer, ExoPlayer.Builder, ExoPlayerImpl and the parts it owns, ExoPlayerImplInternal).
// A real Player (SimpleBasePlayer) so that PlayerView shows it; it decodes nothing.
package exo

import android.content.BroadcastReceiver
import android.content.Context
import android.media.AudioTrack
import android.os.ConditionVariable
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.Surface
import collect.RegularList
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaPeriodId
import com.google.android.exoplayer2.util.Util
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import bandwidth.BandwidthMeterImpl
import bandwidth.ListenerEntry
import source.EventInvoker
import source.IndexedSupplier
import source.MediaSourceFactory
import source.RandomShuffleOrder
import java.util.Random
import java.util.concurrent.CopyOnWriteArraySet
import util.IterationListener
import util.ListenerHolder

class PlayerBuilder(val context: Context) {
    var buildCalled = false
    var seekBackIncrementMs = 5000L
    var seekForwardIncrementMs = 15000L
    var mediaSourceFactorySupplier: IndexedSupplier? = null
    var trackSelectorSupplier: IndexedSupplier? = null
}

/** The player: its state is read off [impl] (playback info, play-when-ready, speed). */
class SimplePlayer(builder: PlayerBuilder) : SimpleBasePlayer(Looper.getMainLooper()) {
    private val constructorFinished = ConditionVariable()
    private val seekBackIncrementMs = builder.seekBackIncrementMs
    private val seekForwardIncrementMs = builder.seekForwardIncrementMs
    val impl = PlayerImpl(this, builder)

    init {
        constructorFinished.open()
    }

    fun blockUntilConstructorFinished() = constructorFinished.block()

    fun invalidate() = invalidateState()

    override fun getState(): State {
        val info = impl.playbackInfo
        val window = Timeline.Window()
        val playlist = List(info.timeline.windowCount) {
            info.timeline.getWindow(it, window)
            MediaItemData.Builder(window.uid).setMediaItem(window.mediaItem).build()
        }
        return State.Builder()
            .setAvailableCommands(COMMANDS)
            .setPlayWhenReady(impl.getPlayWhenReady(), Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
            .setPlaybackState(info.playbackState)
            .setPlaylist(playlist)
            .setCurrentMediaItemIndex(impl.getCurrentWindowIndexInternal())
            .setContentPositionMs(impl.getCurrentPosition())
            .setPlaybackParameters(impl.playbackParameters)
            .setSeekBackIncrementMs(seekBackIncrementMs)
            .setSeekForwardIncrementMs(seekForwardIncrementMs)
            .build()
    }

    override fun handleSetPlayWhenReady(playWhenReady: Boolean): ListenableFuture<*> {
        impl.updatePlayWhenReady(impl.audioFocusManager.updateAudioFocus(impl.getPlaybackState(), playWhenReady), Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, playWhenReady)
        return Futures.immediateVoidFuture()
    }

    override fun handlePrepare(): ListenableFuture<*> {
        val info = impl.playbackInfo
        // Nothing is prepared after this, so a non-empty playlist stays in buffering; in ExoPlayer
        // the playback thread prepares the sources and moves on to ready.
        impl.playbackInfo = info.withPlaybackState(if (info.timeline.isEmpty) Player.STATE_ENDED else Player.STATE_BUFFERING)
        return Futures.immediateVoidFuture()
    }

    override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int): ListenableFuture<*> {
        val timeline = impl.playbackInfo.timeline
        impl.playbackInfo = impl.maskTimelineAndPosition(impl.playbackInfo, timeline,
            impl.getPeriodPositionOrMaskWindowPosition(timeline, mediaItemIndex, positionMs))
        return Futures.immediateVoidFuture()
    }

    override fun handleSetPlaybackParameters(playbackParameters: PlaybackParameters): ListenableFuture<*> {
        impl.playbackParameters = playbackParameters
        return Futures.immediateVoidFuture()
    }

    private companion object {
        /**
         * SimpleBasePlayer turns away any command missing here, such as volume, repeat, shuffle
         * and playlist edits, which ExoPlayer offers.
         */
        val COMMANDS: Player.Commands = Player.Commands.Builder().addAll(
            Player.COMMAND_PLAY_PAUSE, Player.COMMAND_PREPARE, Player.COMMAND_SEEK_TO_DEFAULT_POSITION,
            Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, Player.COMMAND_SEEK_TO_MEDIA_ITEM, Player.COMMAND_SEEK_BACK,
            Player.COMMAND_SEEK_FORWARD, Player.COMMAND_SET_SPEED_AND_PITCH, Player.COMMAND_GET_CURRENT_MEDIA_ITEM,
            Player.COMMAND_GET_TIMELINE).build()
    }
}

/** Playback state: the timeline, the playing (and loading) period and position. */
data class PlaybackInfo(val timeline: Timeline, val periodId: MediaPeriodId, val playbackState: Int, val positionUs: Long,
                        val loadingPeriodId: MediaPeriodId = periodId, var bufferedPositionUs: Long = positionUs,
                        var totalBufferedDurationUs: Long = 0L) {
    fun withPlaybackState(playbackState: Int) = copy(playbackState = playbackState)
    fun withLoadingPeriodId(loadingPeriodId: MediaPeriodId) = copy(loadingPeriodId = loadingPeriodId)
}

/** ExoPlayerImpl: what the application thread holds. */
class PlayerImpl(private val player: SimplePlayer, builder: PlayerBuilder) {
    val analyticsCollector = AnalyticsCollector(player)
    val audioFocusManager = AudioFocusManager(this)
    val listeners = ListenerSet(player)
    var playerReleased = false
    var audioAttributes: AudioAttributes = AudioAttributes.DEFAULT
    val streamVolumeManager = StreamVolumeManager(builder.context)
    val mediaSourceHolders: MutableList<MediaSourceInfo> = ArrayList()
    val mediaSourceFactory = builder.mediaSourceFactorySupplier!!.get() as MediaSourceFactory
    var pendingOperationAcks = 0
    var shuffleOrder = RandomShuffleOrder(IntArray(0), Random())
    val useLazyPreparation = true
    val shuffleModeEnabled = false
    var playbackInfo = PlaybackInfo(Timeline.EMPTY, MediaPeriodId(Any()), Player.STATE_IDLE, 0L)
    var keepSessionIdAudioTrack: AudioTrack? = null
    val audioBecomingNoisyManager = AudioBecomingNoisyManager()
    val playbackInfoUpdateHandler = HandlerWrapper(Handler(player.applicationLooper))
    val bandwidthMeter = BandwidthMeterImpl()
    var ownedSurface: Surface? = null
    var currentCues: List<*> = RegularList.EMPTY
    var playbackParameters: PlaybackParameters = PlaybackParameters.DEFAULT
    val internalPlayer = InternalPlayer(this)
    private var playWhenReady = false
    private var maskingWindowIndex = 0

    init {
        bandwidthMeter.eventDispatcher.listeners.add(ListenerEntry(analyticsCollector))
    }

    fun verifyApplicationThread() = check(Looper.myLooper() == player.applicationLooper) { "Player is accessed on the wrong thread" }

    fun getPlayWhenReady() = playWhenReady

    fun getPlaybackState() = playbackInfo.playbackState

    /** A command of -1 (do not play) holds playback back. */
    fun updatePlayWhenReady(playerCommand: Int, reason: Int, playWhenReady: Boolean) {
        // Only the flag is kept and the reason is ignored; ExoPlayerImpl also tracks a suppression
        // reason and passes the change to its playback thread.
        this.playWhenReady = playWhenReady && playerCommand != -1
    }

    /** No renderers: nothing receives the message. */
    fun sendRendererMessage(trackType: Int, messageType: Int, payload: Any?) {}

    /**
     * The period index is used as the window index, which holds for PlaylistTimeline; ExoPlayer
     * looks up the period's window instead.
     */
    fun getCurrentWindowIndexInternal() =
        if (playbackInfo.timeline.isEmpty) maskingWindowIndex else playbackInfo.timeline.getIndexOfPeriod(playbackInfo.periodId.periodUid)

    /**
     * Unlike in ExoPlayer, no playback thread advances this position, so only seeks change it.
     */
    fun getCurrentPosition() = Util.usToMs(getCurrentPositionUsInternal(playbackInfo))

    fun getCurrentPositionUsInternal(info: PlaybackInfo) = info.positionUs

    /** The period uid (null for an empty timeline, whose window index is kept aside) and position in us. */
    fun getPeriodPositionOrMaskWindowPosition(timeline: Timeline, windowIndex: Int, positionMs: Long): Pair<Any?, Long> {
        val positionUs = if (positionMs == C.TIME_UNSET) 0L else Util.msToUs(positionMs)
        if (timeline.isEmpty) {
            maskingWindowIndex = windowIndex
            return Pair(null, positionUs)
        }
        // A bad index falls back to the first window but keeps positionMs, and an unset position
        // became 0 above; ExoPlayer uses the window's default position in both cases.
        val index = if (windowIndex == C.INDEX_UNSET || windowIndex >= timeline.windowCount) timeline.getFirstWindowIndex(shuffleModeEnabled) else windowIndex
        return Pair(timeline.getUidOfPeriod(index), positionUs)
    }

    fun maskTimelineAndPosition(info: PlaybackInfo, timeline: Timeline, periodPosition: Pair<Any?, Long>) =
        PlaybackInfo(timeline, MediaPeriodId(periodPosition.first ?: Any()), info.playbackState, periodPosition.second)

    /**
     * Every argument but info is ignored: listeners learn of the change when SimpleBasePlayer
     * compares states after invalidate, not from here as in ExoPlayerImpl.
     */
    fun updatePlaybackInfo(info: PlaybackInfo, timelineChangeReason: Int, playWhenReadyChangeReason: Int, seekProcessed: Boolean,
                           positionDiscontinuity: Boolean, discontinuityReason: Int, discontinuityWindowStartPositionUs: Long, ignored: Int) {
        playbackInfo = info
        player.invalidate()
    }

    /** The internal player took the playlist: once no other operation is pending, its timeline is the player's. */
    fun onPlaylistUpdated(timeline: Timeline) {
        if (--pendingOperationAcks == 0 && !playerReleased) {
            playbackInfo = playbackInfo.copy(timeline = timeline)
            player.invalidate()
        }
    }

    /** No surface is ever attached (the player offers no video output). */
    fun removeSurfaceCallbacks() {}
}

/** ExoPlayerImplInternal: the playback thread, taking the playlist (17) and release (7). */
class InternalPlayer(private val impl: PlayerImpl) : Handler.Callback {
    val playbackThread = HandlerThread("ExoPlayer:Playback").apply { start() }
    val handler = Handler(playbackThread.looper, this)
    val releaseTimeoutMs = 500L
    var released = false

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            17 -> {
                val update = msg.obj as MediaSourceListUpdate
                val timeline = PlaylistTimeline(update.holders.map { MediaSourceInfo(it.uid, it.mediaSource.timeline) }, update.shuffleOrder)
                impl.playbackInfoUpdateHandler.handler.post { impl.onPlaylistUpdated(timeline) }
            }
            7 -> {
                playbackThread.quit()
                synchronized(this) {
                    released = true
                    (this as Object).notifyAll()
                }
            }
            else -> return false
        }
        return true
    }

    /** Waits on this object until [condition] holds or [timeoutMs] has passed; an interrupt is kept for later. */
    @Synchronized
    fun waitUninterruptibly(condition: IndexedSupplier, timeoutMs: Long) {
        val deadline = System.nanoTime() / 1000000 + timeoutMs
        var interrupted = false
        while (condition.get() != true) {
            val remaining = deadline - System.nanoTime() / 1000000
            if (remaining <= 0) break
            try {
                (this as Object).wait(remaining)
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
        if (interrupted) Thread.currentThread().interrupt()
    }
}

/** ListenerSet: events are queued per listener and run on flush. */
class ListenerSet(player: Player) {
    var released = false
    val listeners = CopyOnWriteArraySet<ListenerHolder>()
    val iterationFinishedEvent = IterationListener { listener, flags -> (listener as? Player.Listener)?.onEvents(player, Player.Events(flags)) }
    private val queuedEvents = ArrayDeque<Runnable>()

    fun queueEvent(eventFlag: Int, event: EventInvoker) {
        val holders = listeners.toList()
        queuedEvents.add(Runnable {
            for (holder in holders) {
                if (holder.released) continue
                if (eventFlag != C.INDEX_UNSET) holder.flagsBuilder.add(eventFlag)
                holder.needsIterationFinishedEvent = true
                event.invoke(holder.listener)
            }
        })
    }

    fun flushEvents() {
        // Unlike ExoPlayer's ListenerSet, no iteration-finished message is posted, so onEvents
        // never comes from this set, and an event sent from a listener runs at once, nested in
        // this flush, not after it.
        while (queuedEvents.isNotEmpty()) queuedEvents.removeFirst().run()
    }

    fun sendEvent(eventFlag: Int, event: EventInvoker) {
        queueEvent(eventFlag, event)
        flushEvents()
    }
}

class HandlerWrapper(val handler: Handler)

/** AnalyticsCollector: its listeners (the event logger) and the handler its release runs on. */
class AnalyticsCollector(player: Player) {
    val listeners = ListenerSet(player)
    val handler = HandlerWrapper(Handler(player.applicationLooper))
}

/** AudioFocusManager: no focus is held, so a play request is always let through. */
class AudioFocusManager(var playerControl: Any?) {
    fun setAudioAttributes(audioAttributes: AudioAttributes?) {}

    fun updateAudioFocus(playbackState: Int, playWhenReady: Boolean) = if (playWhenReady) 1 else -1

    fun abandonAudioFocus() {}
}

/** StreamVolumeManager: no volume receiver is registered. */
class StreamVolumeManager(val context: Context) {
    var receiver: BroadcastReceiver? = null

    fun setStreamType(streamType: Int) {}
}

/** AudioBecomingNoisyManager: never enabled. */
class AudioBecomingNoisyManager {
    fun disable() {}
}

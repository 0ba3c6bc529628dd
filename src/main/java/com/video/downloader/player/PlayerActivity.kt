/*
 * Plays the single media path passed in the intent extra "path" through an ExoPlayer-based player,
 * with extra views for controls and playback speed. Above API 23 the player is created in onStart
 * and released in onStop; at or below 23 it is created in onResume and released in onPause. Each
 * release saves play-when-ready, window, position and track selection parameters so the next
 * initializePlayer call can restore them, and onSaveInstanceState carries the same values across
 * recreation. initializePlayer builds the player once, then replaces its playlist by working
 * directly on the player's internal implementation, and prepares it; releasePlayer tears that
 * implementation down step by step.
 */
package com.video.downloader.player

import actions.ActivityClickListener
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.audio.AudioAttributes
import collect.RegularList
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.IllegalSeekPositionException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.ui.PlayerView
import com.liulishuo.okdownload.OkDownloadProvider
import com.video.downloader.R
import com.video.downloader.player.view.PlayExtControlView
import com.video.downloader.player.view.PlaySpeedControlView
import common.DataSourceFactory
import dialogs.ActivityDismissListener
import errors.PlayerErrorMessageProvider
import exo.ClippingConfigBuilder
import exo.ClippingProperties
import exo.LibraryInfo
import exo.LiveConfig
import exo.MediaEntry
import exo.MediaInfo
import exo.MediaSourceHolder
import exo.MediaSourceInfo
import exo.MediaSourceListUpdate
import exo.PlaybackConfig
import exo.PlayerBuilder
import exo.PlaylistTimeline
import exo.SimplePlayer
import extractor.ExtractorsFactoryImpl
import java.util.ArrayList
import java.util.Collections
import java.util.Random
import playback.PlayerEventListener
import source.AdsProvider
import source.EventInvoker
import source.IndexedSupplier
import source.MediaSource
import source.MediaSourceFactory
import source.RandomShuffleOrder
import tasks.IndexedRunnable
import trackselection.TrackParameters
import trackselection.TrackParametersBuilder
import trackselection.TrackSelectorImpl
import com.google.android.exoplayer2.ui.PlayerControlView
import util.Checks
import util.EventLogger
import util.ListenerHolder
import com.google.android.exoplayer2.util.Util

class PlayerActivity : AppCompatActivity(), View.OnClickListener, PlayerControlView.VisibilityListener {
    /**
     * Assigned in onCreate only when the layout inflates; it stays null when onCreate returns
     * early.
     */
    var playerView: PlayerView? = null;

    /**
     * Non-null between initializePlayer and releasePlayer; onResume uses null here to decide
     * whether to build a player again.
     */
    var player: SimplePlayer? = null;
    /**
     * Holds one entry built from mediaPath; it is reset to an empty list on release and rebuilt on
     * the next initializePlayer.
     */
    var mediaItems: List<MediaEntry>? = null;
    var trackSelector: TrackSelectorImpl? = null;
    /**
     * Outlives each player instance: it is copied from the selector before every release and
     * applied to each new selector in initializePlayer.
     */
    var trackSelectionParameters: TrackParameters? = null;
    /**
     * Start point restored into a new player: a startWindow of C.INDEX_UNSET means no seek, and
     * startPosition is only used alongside a set window.
     */
    var startAutoPlay = false;
    var startWindow = 0;
    var startPosition: Long = 0L;

    /**
     * Path read from the intent extra "path"; when it is null, initializePlayer finishes the
     * activity.
     */
    var mediaPath: String? = null;

    var adsLoader: AdsProvider? = null;

    /**
     * Gives the player view the first chance at key events; the activity's default handling runs
     * only when the view does not consume the event.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return playerView!!.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    // Activity lifecycle

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);

        // If inflating the layout throws, the activity finishes and shows an error toast through
        // the application context. The inner catch keeps a failed toast from crashing onCreate,
        // and nothing below runs, so playerView stays null.
        try {
            this.setContentView(R.layout.player_activity);
        } catch (t: Throwable) {
            this.finish();

            val appContext: Context? = getApplicationContext();
            if (null != appContext) {
                try {
                    val text = appContext.getResources().getText(R.string.unkonown_error);
                    val toast = Toast.makeText(appContext, text, Toast.LENGTH_LONG);
                    toast.show();
                }
                catch (t: Throwable) {
                }
            }
            return;
        }

        mediaPath = getIntent().getStringExtra("path");

        val _playerView = findViewById<com.google.android.exoplayer2.ui.PlayerView>(R.id.player_view);
        // The activity hears controller visibility changes, so onVisibilityChange can show or hide
        // the extra control view along with it.
        _playerView.setControllerVisibilityListener(this);
        _playerView.setErrorMessageProvider(PlayerErrorMessageProvider(this));
        _playerView.requestFocus();

        _playerView.setShowFastForwardButton(true);

        playerView = _playerView;

        // The extra control view is given both the player view and this activity; releaseViews and
        // onNewIntent later unset and reset these links.
        val playCtlView = this.findViewById<PlayExtControlView>(R.id.player_ctl_view);
        playCtlView.setPlayerView(playerView);
        playCtlView.setActivity(this);

        val playSpdCtlView = findViewById<PlaySpeedControlView>(R.id.ply_spd_ctl_view);
        playSpdCtlView.setPlayerView(playerView);
        playSpdCtlView.setOnDismissListener(ActivityDismissListener(this, 6));

        val playSpdLab = findViewById<TextView>(R.id.player_speed_lab);
        playSpdLab.setOnClickListener(ActivityClickListener(this, 4))

        // Restores the saved start point and track parameters after recreation, using the same
        // keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            val parametersBundle = savedInstanceState.getParcelable<Bundle>("track_selector_parameters");
            if (null != parametersBundle) {
                trackSelectionParameters = TrackParameters.CREATOR.fromBundle(parametersBundle);
            }
            startAutoPlay = savedInstanceState.getBoolean("auto_play");
            startWindow = savedInstanceState.getInt("window");
            startPosition = savedInstanceState.getLong("position");
        } else {
            // A fresh start uses default parameters built from this context and plays
            // automatically.
            val builder = TrackParametersBuilder(this);
            trackSelectionParameters = TrackParameters(builder);
            startAutoPlay = true;
            startWindow = C.INDEX_UNSET;
            // An unset window and position mean there is no saved start point, and no seek is done
            // before the playlist is set.
            startPosition = C.TIME_UNSET;
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent);
        // The current player and the control views' links are dropped and the start point reset.
        // setIntent makes later getIntent calls return the new intent, whose path the next player
        // plays; the control views are linked again to this activity and its player view.
        releasePlayer();
        releaseViews();

        startAutoPlay = true;
        startWindow = C.INDEX_UNSET;
        startPosition = C.TIME_UNSET;

        setIntent(intent);
        mediaPath = intent.getStringExtra("path");
        val _playCtlView: PlayExtControlView? = this.findViewById<PlayExtControlView>(R.id.player_ctl_view);
        _playCtlView?.setActivity(this);
        _playCtlView?.setPlayerView(playerView);
        findViewById<PlaySpeedControlView>(R.id.ply_spd_ctl_view)?.setPlayerView(playerView);
    }

    /**
     * Above API 23 the player lives from onStart to onStop; at or below 23 the onResume and
     * onPause pair handles it instead.
     */
    public override fun onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();

            if (playerView != null) {
                val _playerView: PlayerView = playerView!!;
                val surface = _playerView.videoSurfaceView;
                // A GLSurfaceView video surface has to be resumed and paused together with the
                // activity, so each step that creates or releases the player also resumes or
                // pauses it.
                if (surface is GLSurfaceView) {
                    surface.onResume();
                }
            }
        }
    }

    public override fun onResume() {
        super.onResume();
        // Above API 23 this branch runs only when onStart left no player, so one start-and-resume
        // pass never builds two players.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();

            if (playerView != null) {
                val _playerView: PlayerView = playerView!!;
                val surface = _playerView.videoSurfaceView;
                if (surface is GLSurfaceView) {
                    surface.onResume();
                }
            }
        }
    }

    public override fun onPause() {
        super.onPause();

        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                val _playerView: PlayerView = playerView!!;
                val surface = _playerView.videoSurfaceView;
                if (surface is GLSurfaceView) {
                    surface.onPause();
                }
            }
            releasePlayer();
        }
    }

    public override fun onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                val _playerView: PlayerView = playerView!!;
                val surface = _playerView.videoSurfaceView;
                if (surface is GLSurfaceView) {
                    surface.onPause();
                }
            }
            releasePlayer();
        }
    }

    public override fun onDestroy() {
        releaseViews();
        super.onDestroy();
    }

    /**
     * Reads the selector parameters and position from a live player first, so the saved values
     * reflect the moment of saving; without a player, the values stored at the last release are
     * saved instead.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState);
        updateTrackSelectorParameters();
        updateStartPosition();

        val parameters: TrackParameters? = trackSelectionParameters;
        // A parameters bundle is stored only when it is non-null.
        if (parameters?.toBundle() != null) {
            outState.putParcelable("track_selector_parameters", trackSelectionParameters!!.toBundle());
        }
        outState.putBoolean("auto_play", startAutoPlay);
        outState.putInt("window", startWindow);
        outState.putLong("position", startPosition);
    }

    /**
     * Only the first grant result is checked. A granted result builds or refreshes the player; a
     * denied one shows a toast and finishes. An empty result array, as when the request is
     * interrupted, does nothing.
     */
    public override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.isEmpty()) {
            return;
        }
        if (grantResults.get(0) == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
        } else {
            showToast(R.string.storage_permission_denied);
            finish();
        }
    }

    // PlayerControlView.VisibilityListener implementation

    override fun onVisibilityChange(visibility: Int) {
        // The extra control view is shown with the player's controller and set to GONE otherwise,
        // so the two appear and disappear together.
        if (visibility == View.VISIBLE) {
            showControls();
        } else {
            val _playCtlView: PlayExtControlView? = this.findViewById<PlayExtControlView>(R.id.player_ctl_view);
            _playCtlView?.setVisibility(View.GONE);
        }
    }

    public override fun onClick(view: View) {
    }

    /**
     * Builds the player once per release cycle, then on every call seeks to any saved start point,
     * replaces the playlist with mediaItems and prepares. A call on an existing player, as from
     * onRequestPermissionsResult, therefore resets the playlist and re-prepares that same player.
     */
    fun initializePlayer() {
        if (null == mediaPath) {
            finish();
            return;
        }

        if (player == null) {
            // Single media item built from the path
            val uri = Uri.parse(mediaPath);
            val clippingBuilder = ClippingConfigBuilder();
            val playbackConfig = if (uri != null) {
                PlaybackConfig(uri, null, Collections.EMPTY_LIST, RegularList.EMPTY)
            } else {
                null
            }
            val clipping = ClippingProperties(clippingBuilder);
            val liveConfig = LiveConfig(C.TIME_UNSET, C.TIME_UNSET, C.TIME_UNSET,
                C.RATE_UNSET, C.RATE_UNSET);

            // Builds one entry with an empty id, wrapping the playback config, default clipping
            // and fully unset live settings.
            mediaItems = listOf(MediaEntry("", clipping, playbackConfig, liveConfig, MediaInfo.EMPTY))

            if (mediaItems!!.isEmpty()) {
                return;
            }

            // Data is read through a factory built on OkDownloadProvider's context, and media
            // sources are created from that factory together with the extractor factory.
            val factory = DataSourceFactory(OkDownloadProvider.context);
            val extractorsFactory = ExtractorsFactoryImpl();
            adsLoader = null;

            val mediaSourceFactory = MediaSourceFactory(factory, extractorsFactory);
            // A new selector is created with each player, and the parameters kept across releases
            // are applied to it.
            trackSelector = TrackSelectorImpl(this);
            val params = trackSelectionParameters!!;
            trackSelector!!.setParameters(params);
            val parametersBuilder = TrackParametersBuilder(trackSelector!!.parameters.get());
            parametersBuilder.setFrom(params);
            trackSelector!!.setParameters(TrackParameters(parametersBuilder));

            // Each checkState asserts that the builder has not built yet. buildCalled is set just
            // before the player is constructed, so any later use of this builder fails these
            // checks. Seek back and seek forward both step by 10000 ms.
            val builder = PlayerBuilder(this);
            Checks.checkState(!builder.buildCalled);
            builder.seekBackIncrementMs = 10000L;
            Checks.checkState(!builder.buildCalled);
            builder.seekForwardIncrementMs = 10000L;
            Checks.checkState(!builder.buildCalled);
            builder.mediaSourceFactorySupplier = IndexedSupplier(mediaSourceFactory, 3);
            val selector = trackSelector!!;
            Checks.checkState(!builder.buildCalled);
            builder.trackSelectorSupplier = IndexedSupplier(selector, 2);
            Checks.checkState(!builder.buildCalled);
            builder.buildCalled = true;
            player = SimplePlayer(builder);
            // PlayerEventListener is given this activity, so player events can call back into it.
            player!!.addListener(PlayerEventListener(this));

            // Attach an event logger to the analytics listeners
            val eventLogger = EventLogger(trackSelector);
            // blockUntilConstructorFinished precedes each direct read of impl, so impl's fields
            // are only touched after construction has finished.
            player!!.blockUntilConstructorFinished();
            val analyticsListeners = player!!.impl.analyticsCollector.listeners;
            // The logger is added only while the listener set has not been released.
            if (!analyticsListeners.released) {
                analyticsListeners.listeners.add(ListenerHolder(eventLogger));
            }

            // Apply default audio attributes with audio focus handling
            player!!.blockUntilConstructorFinished();
            val impl = player!!.impl;
            val focusManager = impl.audioFocusManager;
            val implListeners = impl.listeners;
            impl.verifyApplicationThread();
            if (!impl.playerReleased) {
                // Audio attributes become DEFAULT. When they differ from the current ones, the
                // renderers, the stream type (media usage) and the listeners are told. The focus
                // manager then re-evaluates focus, and if play-when-ready is true but the returned
                // command is other than 1, the change is reported as an audio focus loss.
                val defaultAttributes = AudioAttributes.DEFAULT;
                if (!Util.areEqual(impl.audioAttributes, defaultAttributes)) {
                    impl.audioAttributes = defaultAttributes;
                    impl.sendRendererMessage(C.TRACK_TYPE_AUDIO, Renderer.MSG_SET_AUDIO_ATTRIBUTES, defaultAttributes);
                    impl.streamVolumeManager.setStreamType(Util.getStreamTypeForAudioUsage(C.USAGE_MEDIA));
                    implListeners.queueEvent(Player.EVENT_AUDIO_ATTRIBUTES_CHANGED, EventInvoker(23));
                }
                focusManager.setAudioAttributes(defaultAttributes);
                val playWhenReady = impl.getPlayWhenReady();
                val playerCommand = focusManager.updateAudioFocus(impl.getPlaybackState(), playWhenReady);
                impl.updatePlayWhenReady(playerCommand, if (playWhenReady && playerCommand != 1) Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS else Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, playWhenReady);
                implListeners.flushEvents();
            }

            // startAutoPlay decides whether playback begins once the player is ready.
            player!!.playWhenReady = startAutoPlay;
            playerView!!.setPlayer(player);
        }

        // The seek comes before the playlist is set, and haveStartPosition decides below whether
        // the playlist keeps the current window and position or starts at the first window. For
        // example, after rotation, startWindow 0 and startPosition 12000 seek to 12 s, and the
        // playlist then keeps window 0 at 12000 ms.
        val haveStartPosition = startWindow != C.INDEX_UNSET;
        if (haveStartPosition) {
            player!!.seekTo(startWindow, startPosition);
        }

        // Replace the playlist with the media items
        val items = mediaItems!!;
        // The playlist is replaced directly on impl: each item becomes a media source through
        // impl's factory, and the current window and position are read after the seek above, so a
        // saved start point carries into the new playlist.
        player!!.blockUntilConstructorFinished();
        val impl = player!!.impl;
        impl.verifyApplicationThread();
        val holders = impl.mediaSourceHolders;
        val mediaSources = ArrayList<MediaSource>();
        for (index in 0 until items.size) {
            mediaSources.add(impl.mediaSourceFactory.createMediaSource(items[index]));
        }
        impl.verifyApplicationThread();
        var startWindowIndex = impl.getCurrentWindowIndexInternal();
        var startPositionMs = impl.getCurrentPosition();
        // Counts the playlist update sent below as one more pending operation.
        impl.pendingOperationAcks++;
        // All existing holders are removed from the end backwards, so the indexes still to be
        // removed stay valid.
        if (!holders.isEmpty()) {
            val removeCount = holders.size;
            for (index in removeCount - 1 downTo 0) {
                holders.removeAt(index);
            }
            // The shuffle order drops every removed index: values in [0, removeCount) are skipped,
            // later non-negative values shift down by removeCount, and negative values are kept.
            // For example, shuffled [1,0,3,2] with removeCount 2 becomes [1,0]. The new Random is
            // seeded from the old order's generator.
            val oldShuffleOrder = impl.shuffleOrder;
            val shuffled = oldShuffleOrder.shuffled;
            val newShuffled = IntArray(shuffled.size - removeCount);
            var removedCount = 0;
            for (index in 0 until shuffled.size) {
                var value = shuffled[index];
                if (value >= 0 && value < removeCount) {
                    removedCount++;
                } else {
                    val newIndex = index - removedCount;
                    if (value >= 0) {
                        value -= removeCount;
                    }
                    newShuffled[newIndex] = value;
                }
            }
            val seed = oldShuffleOrder.random.nextLong();
            impl.shuffleOrder = RandomShuffleOrder(newShuffled, Random(seed));
        }
        // Each new source gets a holder using impl's lazy preparation setting. A MediaSourceInfo
        // with the holder's uid and current timeline is inserted at the same index into holders,
        // which after the removal above contains only the new entries.
        val holderList = ArrayList<MediaSourceHolder>();
        for (index in 0 until mediaSources.size) {
            val holder = MediaSourceHolder(mediaSources[index], impl.useLazyPreparation);
            holderList.add(holder);
            val timeline = holder.mediaSource.timeline;
            val uid = holder.uid;
            holders.add(index, MediaSourceInfo(uid, timeline));
        }
        // The shuffle order grows by the number of new holders so that it covers each of them.
        impl.shuffleOrder = impl.shuffleOrder.cloneAndInsert(holderList.size);
        val playlist = PlaylistTimeline(holders, impl.shuffleOrder);
        val playlistEmpty = playlist.isEmpty();
        val windowCount = playlist.windowCount;
        if (!playlistEmpty && -1 >= windowCount) {
            throw IllegalSeekPositionException(playlist, startWindowIndex, startPositionMs);
        }
        if (!haveStartPosition) {
            // Without a saved start point, playback begins at the playlist's first window under
            // the current shuffle mode, at its default position (TIME_UNSET).
            startWindowIndex = playlist.getFirstWindowIndex(impl.shuffleModeEnabled);
            startPositionMs = C.TIME_UNSET;
        }
        // The playback info is masked to the new playlist and start position before the internal
        // player has handled the update.
        val maskedInfo = impl.maskTimelineAndPosition(impl.playbackInfo, playlist,
            impl.getPeriodPositionOrMaskWindowPosition(playlist, startWindowIndex, startPositionMs));
        val maskingState = maskedInfo.playbackState;
        // With a start window set and a masked state other than idle, the state becomes buffering
        // when that window exists in a non-empty playlist, and ended otherwise.
        val newInfo = maskedInfo.withPlaybackState(
            if (startWindowIndex != C.INDEX_UNSET && maskingState != Player.STATE_IDLE) {
                // Example: one item gives a windowCount of 1, so a start window of 0 buffers,
                // while a saved window of 2 from a longer playlist ends.
                if (!playlist.isEmpty() && startWindowIndex < windowCount) Player.STATE_BUFFERING else Player.STATE_ENDED
            } else {
                maskingState
            });
        val internal = impl.internalPlayer;
        // The position is converted from ms to µs for the internal message; msToUs passes
        // TIME_UNSET through unchanged.
        val startPositionUs = Util.msToUs(startPositionMs);
        val currentShuffleOrder = impl.shuffleOrder;
        // Message code 17 carries the holders, the shuffle order and the start point to the
        // internal player's handler.
        internal.handler.obtainMessage(17,
            MediaSourceListUpdate(holderList, currentShuffleOrder, startWindowIndex, startPositionUs)).sendToTarget();
        // Listeners are told that the timeline changed because of a playlist change. A REMOVE
        // discontinuity is reported only when the period uid changed and the old timeline was not
        // empty.
        impl.updatePlaybackInfo(newInfo, Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED, Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST, false,
            !impl.playbackInfo.periodId.periodUid.equals(newInfo.periodId.periodUid) && !impl.playbackInfo.timeline.isEmpty(),
            Player.DISCONTINUITY_REASON_REMOVE, impl.getCurrentPositionUsInternal(newInfo), C.INDEX_UNSET);

        // Preparing starts loading the new playlist, and the extra control view is then shown.
        player!!.prepare();
        showControls();
    }

    /**
     * Copies the selector's current parameters into the field so they outlive the selector; does
     * nothing when there is no selector.
     */
    private fun updateTrackSelectorParameters() {
        if (trackSelector != null) {
            trackSelectionParameters = trackSelector!!.parameters.get();
        }
    }

    /**
     * Captures play-when-ready, window and content position from a live player, clamping negative
     * positions to 0 (-50 ms becomes 0). Without a player, the stored values are left as they are.
     */
    fun updateStartPosition() {
        if (player != null) {
            startAutoPlay = player!!.getPlayWhenReady();
            startWindow = player!!.getCurrentWindowIndex();
            startPosition = Math.max(0L, player!!.contentPosition);
        }
    }

    /**
     * Saves the selector parameters and start point, releases the implementation step by step,
     * then drops the player, items and selector so the next initializePlayer builds everything
     * again. Does nothing when no player exists.
     */
    fun releasePlayer() {
        if (player != null) {
            updateTrackSelectorParameters();
            updateStartPosition();

            player!!.blockUntilConstructorFinished();
            val impl = player!!.impl;
            // Logs the release with the implementation's identity hash in hex, the device info and
            // the registered library modules, which are read under the LibraryInfo lock.
            val address = Integer.toHexString(System.identityHashCode(impl));
            val deviceInfo = Util.DEVICE_DEBUG_INFO;
            val registeredModules = synchronized(LibraryInfo::class.java) {
                LibraryInfo.registeredModulesString
            };
            Log.i("ExoPlayerImpl",
                "Release " + address + " [ExoPlayerLib/2.17.1] [" + deviceInfo + "] [" + registeredModules + "]");
            impl.verifyApplicationThread();
            // Below API 21, a separately held audio track is released and cleared.
            if (Util.SDK_INT < 21) {
                val track = impl.keepSessionIdAudioTrack;
                if (track != null) {
                    track.release();
                    impl.keepSessionIdAudioTrack = null;
                }
            }
            // Handling of audio becoming noisy stops and the stream volume receiver is
            // unregistered. A RuntimeException from unregistering is only logged, and the receiver
            // reference is cleared either way.
            impl.audioBecomingNoisyManager.disable();
            val volumeManager = impl.streamVolumeManager;
            val receiver = volumeManager.receiver;
            if (receiver != null) {
                try {
                    volumeManager.context.unregisterReceiver(receiver);
                } catch (e: RuntimeException) {
                    Checks.logWarning("StreamVolumeManager", "Error unregistering stream volume receiver", e);
                }
                volumeManager.receiver = null;
            }
            val focusManager = impl.audioFocusManager;
            // The focus manager is unlinked from the player before focus is abandoned.
            focusManager.playerControl = null;
            focusManager.abandonAudioFocus();
            val internal = impl.internalPlayer;
            // Under the internal player's lock, message 7 is sent and the caller waits up to
            // releaseTimeoutMs for released to become true; an already released player or a dead
            // playback thread counts as released. A wait that ends without release sends a player
            // error event.
            val released = synchronized(internal) {
                if (!internal.released && internal.playbackThread.isAlive()) {
                    internal.handler.sendEmptyMessage(7);
                    internal.waitUninterruptibly(IndexedSupplier(internal, 4), internal.releaseTimeoutMs);
                    internal.released
                } else {
                    true
                }
            };
            if (!released) {
                impl.listeners.sendEvent(Player.EVENT_PLAYER_ERROR, EventInvoker(25));
            }
            val implListeners = impl.listeners;
            val listenerHolders = implListeners.listeners;
            // Each listener holder is marked released, and those needing it get a final
            // iteration-finished call with their built flags. The list is then cleared and the set
            // marked released, so no later event reaches them.
            for (holder in listenerHolders) {
                val finishedEvent = implListeners.iterationFinishedEvent;
                holder.released = true;
                if (holder.needsIterationFinishedEvent) {
                    finishedEvent.onIterationFinished(holder.listener, holder.flagsBuilder.build());
                }
            }
            listenerHolders.clear();
            implListeners.released = true;
            // Pending playback info updates are dropped.
            impl.playbackInfoUpdateHandler.handler.removeCallbacksAndMessages(null);
            val meter = impl.bandwidthMeter;
            val collector = impl.analyticsCollector;
            val meterListeners = meter.eventDispatcher.listeners;
            // Only the analytics collector's entries are removed from the bandwidth meter's
            // listeners, and each is marked released first.
            for (entry in meterListeners) {
                if (entry.listener === collector) {
                    entry.released = true;
                    meterListeners.remove(entry);
                }
            }
            // Playback info drops to idle, with the loading period equal to the playing one and
            // nothing buffered past the current position.
            val idleInfo = impl.playbackInfo.withPlaybackState(Player.STATE_IDLE);
            impl.playbackInfo = idleInfo;
            val loadingInfo = idleInfo.withLoadingPeriodId(idleInfo.periodId);
            impl.playbackInfo = loadingInfo;
            loadingInfo.bufferedPositionUs = loadingInfo.positionUs;
            impl.playbackInfo.totalBufferedDurationUs = 0L;
            // The analytics collector's release runs as a task posted to its handler; checkNotNull
            // fails here when that handler is missing.
            val analytics = impl.analyticsCollector;
            val analyticsHandler = analytics.handler;
            Checks.checkNotNull(analyticsHandler);
            val releaseTask = IndexedRunnable(analytics, 19);
            analyticsHandler.handler.post(releaseTask);
            // Surface callbacks are removed, and a surface owned by the player is released and
            // cleared.
            impl.removeSurfaceCallbacks();
            val surface = impl.ownedSurface;
            if (surface != null) {
                surface.release();
                impl.ownedSurface = null;
            }
            // Cues are emptied and the implementation is marked released.
            impl.currentCues = RegularList.EMPTY;
            impl.playerReleased = true;

            // Clearing these fields makes onResume and initializePlayer build a new player,
            // selector and single-item list next time.
            player = null;
            mediaItems = emptyList();
            trackSelector = null;
        }
    }

    /**
     * Unlinks the extra control view from this activity and the player view, and the speed view
     * from the player view; the ?. calls skip any view that findViewById did not find.
     */
    fun releaseViews() {
        var _playCtlView: PlayExtControlView? = this.findViewById<PlayExtControlView>(R.id.player_ctl_view);
        _playCtlView?.setActivity(null);
        _playCtlView?.setPlayerView(null);

        val _playSpdView = findViewById<PlaySpeedControlView>(R.id.ply_spd_ctl_view);
        _playSpdView?.setPlayerView(null);
    }

    /**
     * Makes the extra control view visible; onVisibilityChange hides it again when the controller
     * hides.
     */
    fun showControls() {
        var _playCtlView: PlayExtControlView? = this.findViewById<PlayExtControlView>(R.id.player_ctl_view);
        _playCtlView?.setVisibility(View.VISIBLE);
    }

    /**
     * Resolves the string resource and shows it as a long toast through the application context.
     */
    fun showToast(messageId: Int) {
        showToast(getString(messageId));
    }

    private fun showToast(message: String?) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}

/*
 * Runs one of many small, unrelated jobs when a thread, handler or view posts this single Runnable
 * type. Each instance pairs a target object with an integer id, and run() casts the target to the
 * type that id expects and does that job. The id and target must match: a wrong pairing fails with
 * a ClassCastException at the cast. Several jobs repost the same instance (auto-scroll, playback
 * polling, the request-queue fallback), so one object can run many times. The private and public
 * helpers below serve cases 1, 13 and 15.
 */
package app.tasks

import actions.ViewAction
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.media.MediaPlayer
import android.os.SystemClock
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.Toolbar
import androidx.customview.widget.ViewDragHelper
import androidx.lifecycle.LiveDataAccess
import androidx.lifecycle.MutableLiveData
import autoscroll.FlingController
import binder.LayoutBinding
import bottomsheet.BottomSheetHolder
import callback.ResultCallback
import cleanup.ReferenceCleanupWorker
import com.bytedance.sdk.openadsdk.core.QgL.pc.JXf
import com.google.android.material.bottomsheet.BottomSheetAccess
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.mbridge.msdk.nativex.view.RollingBCView
import config.ContainerConfig
import container.AnimatedContainerView
import drag.ScrollHandler
import java.util.logging.Level
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import loader.LoaderCallback
import loading.LoadingController
import logging.NetLog
import playback.PlayerAccess
import query.SqlQuery
import reference.CleanableReference
import resources.ResourceHolder
import room.InvalidationTrackerHost
import room.ReleasableHandle
import scheduler.RequestQueue
import splitcompat.SplitCompatStorage
import splitinstall.SplitCompatReceiver
import splitinstall.SplitStateUpdate
import task.ControlledTask
import widget.ScrollableView

/**
 * Both fields are fixed at construction, so a posted instance always repeats the same job on the
 * same target.
 */
class TaskRunnable(@JvmField val target: Any, @JvmField val taskId: Int) : Runnable {

    /**
     * Builds a runnable with id 9 on the receiver, so run() calls dispatchUpdate(). Only the
     * receiver is passed on to the primary constructor.
     */
    constructor(receiver: SplitCompatReceiver, update: SplitStateUpdate, value: Int, extra: Int) : this(receiver, 9)

    /**
     * Any id not listed here, including negative ones, falls through to the request-queue loop at
     * the end.
     */
    override fun run(): Unit = when (taskId) {
        0 -> run {
            (target as ResultCallback).complete(null)
        }
        1 -> run {
            // refresh invalidated tables and notify the registered observers
            target as InvalidationTrackerHost
            // Null means no refresh happened, and then no observer is notified. An empty set after
            // an error has the same effect.
            var tableIds: Set<Int>? = null
            // Holding the close lock's read side keeps the database from being closed while the
            // modification log is read.
            val readLock = target.database.closeLock.readLock()
            readLock.lock()
            try {
                if (target.ensureInitialized()) {
                    // compareAndSet lets only one run consume each pending request. A second
                    // runnable posted for the same request finds false and does nothing.
                    if (target.pendingRefresh.compareAndSet(true, false)) {
                        // The refresh is skipped while the writable database is already in a
                        // transaction. pendingRefresh has still been cleared at this point.
                        if (!target.database.openHelper().getWritableDatabase().inTransaction()) {
                            val writableDb = target.database.openHelper().getWritableDatabase()
                            writableDb.beginTransaction()
                            try {
                                // The query and the cleanup statement run inside one transaction.
                                // setTransactionSuccessful is reached only if both succeed, and
                                // otherwise endTransaction rolls back.
                                val ids = queryInvalidatedTableIds()
                                writableDb.setTransactionSuccessful()
                                tableIds = ids
                            } finally {
                                writableDb.endTransaction()
                            }
                        }
                    }
                }
            } catch (ex: IllegalStateException) {
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                // A missing cleanup statement in queryInvalidatedTableIds raises
                // IllegalStateException through check(). It is logged here and treated as no
                // change.
                tableIds = emptySet()
            } catch (ex: SQLiteException) {
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                tableIds = emptySet()
            } finally {
                readLock.unlock()
            }
            if (tableIds != null && tableIds.isNotEmpty()) {
                // Observers are reached through map entries and called while the map is locked. An
                // observer that adds or removes observers on another thread waits until delivery
                // ends.
                synchronized(target.observers) {
                    val iterator = target.observers.iterator()
                    while (iterator.hasNext()) {
                        iterator.next().value.onInvalidated(tableIds)
                    }
                }
            }
        }
        2 -> run {
            target as ReleasableHandle
            target.release()
        }
        3 -> run {
            (target as ControlledTask).complete(null)
        }
        4 -> run {
            target as TextInputLayout
            // requireViewById throws if the end icon view is absent.
            val icon = androidx.core.view.ViewCompat.requireViewById<android.view.View>(target, com.google.android.material.R.id.text_input_end_icon)
            icon.performClick()
            // Jumping drawables to their current state skips the press animation that performClick
            // would otherwise leave showing.
            icon.jumpDrawablesToCurrentState()
        }
        5 -> run {
            // drain the reference queue until interrupted, cleaning up each enqueued reference
            target as ReferenceCleanupWorker
            // remove() blocks until a reference is enqueued; an interrupt ends the loop.
            while (true) {
                try {
                    target.cleanUp(target.queue.remove() as CleanableReference)
                } catch (e: InterruptedException) {
                    // Restoring the interrupt flag lets code further up the thread see that it was
                    // interrupted after the loop ends.
                    Thread.currentThread().interrupt()
                    break
                }
            }
        }
        6 -> run {
            target as Context
            try {
                // The singleton is created lazily under the class lock, so concurrent calls share
                // one receiver.
                val receiver = synchronized(SplitCompatReceiver::class.java) {
                    if (SplitCompatReceiver.instance == null) {
                        SplitCompatReceiver.instance = SplitCompatReceiver(target)
                    }
                    SplitCompatReceiver.instance
                }
                // The flag change and the re-registration happen under the receiver's own lock, so
                // they are seen together.
                synchronized(receiver) {
                    receiver.alwaysOn = true
                    receiver.updateRegistration()
                }
            } catch (e: SecurityException) {
                Log.e("SplitCompat", "Failed to set broadcast receiver to always on.")
            }
        }
        7 -> run {
            try {
                // A failed cast is also caught here, because the cast sits inside the try.
                val sc = target as SplitCompatStorage
                sc.fileStorage.cleanup()
            } catch (e: Exception) {
                Log.e("SplitCompat", "Failed to cleanup splitcompat storage", e)
            }
        }
        8 -> run {
            // animate the view in when attached, otherwise show it directly
            target as AnimatedContainerView
            val isAttached = target.isAttachedToWindow()
            if (target.revealAnimated && isAttached) {
                // INVISIBLE keeps the view hidden until the reveal animation draws it.
                target.setVisibility(View.INVISIBLE)
                val config = target.config as ContainerConfig
                target.revealAnimator.start(target, config.revealSpec(), target.revealOrigin, ViewAction(target, 15))
            } else {
                target.setVisibility(View.VISIBLE)
                val listeners = target.listeners
                if (listeners != null) {
                    val iterator = listeners.iterator()
                    if (iterator.hasNext()) {
                        throw ContainerListeners.castErrorOfNext(iterator)
                    }
                }
            }
        }
        9 -> run {
            (target as SplitCompatReceiver).dispatchUpdate()
        }
        10 -> run {
            target as LoadingController
            // The flag is cleared before update(), so the controller sees it as false while
            // updating.
            target.updateScheduled = false
            target.update()
        }
        11 -> run {
            // one auto-scroll step; reposts itself while scrolling continues
            target as FlingController
            val view = target.view
            val scroller = target.scroller
            if (target.animating) {
                if (target.needsReset) {
                    target.needsReset = false
                    val startTime = AnimationUtils.currentAnimationTimeMillis()
                    // A reset restarts the ramp from now, and a stopTime of -1 means no stop has
                    // been requested yet.
                    scroller.startTime = startTime
                    scroller.stopTime = -1L
                    scroller.deltaTime = startTime
                    scroller.stopValue = 0.5f
                }
                // Scrolling ends once the ramp-down after a stop has fully elapsed, or as soon as
                // shouldAnimate() says no. The ramp then is not reposted.
                if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !target.shouldAnimate()) {
                    target.animating = false
                } else {
                    if (target.needsCancel) {
                        target.needsCancel = false
                        val uptimeMillis = SystemClock.uptimeMillis()
                        // With the cancel event the view abandons any touch sequence in
                        // progress before the list is moved programmatically.
                        val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0)
                        view.onTouchEvent(event)
                        event.recycle()
                    }
                    // deltaTime is set at reset. Zero means the scroller was never started, so
                    // elapsed time would be meaningless.
                    if (scroller.deltaTime == 0L) {
                        throw RuntimeException("Cannot compute scroll delta before calling start()")
                    }
                    val now = AnimationUtils.currentAnimationTimeMillis()
                    val value = scroller.valueAt(now)
                    val elapsed = now - scroller.deltaTime
                    scroller.deltaTime = now
                    // value*4 - 4*value² equals 4v(1-v), which peaks at 1 when v is 0.5. For
                    // example, 16 ms elapsed, v = 0.5 and velocity 0.5 give 16*1*0.5 = 8 pixels.
                    // toInt() truncates, so small steps can round to 0.
                    val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.targetVelocityY).toInt()
                    target.listView.scrollListBy(delta)
                    // Reposting itself makes each animation frame run one more step until the stop
                    // test above ends it.
                    view.postOnAnimation(this)
                }
            }
        }
        12 -> run {
            target as ScrollHandler
            target.setDragState(ViewDragHelper.STATE_IDLE)
        }
        13 -> run {
            rebindOnAttach()
        }
        14 -> run {
            target as LoaderCallback
            target.onLoaderReleased()
        }
        15 -> run {
            deliverPostedValue()
        }
        16 -> run {
            target as RollingBCView
            target.setScrollState(0)
            target.populate()
        }
        17 -> run {
            val requestManager = target as com.bumptech.glide.RequestManager
            requestManager.lifecycle.addListener(requestManager)
        }
        18 -> run {
            val bsh = target as BottomSheetHolder
            // Clearing isPosted allows a new settle runnable to be posted by settleTo.
            bsh.isPosted = false
            val behavior = bsh.behavior
            // While the drag helper is still settling, settleTo is called again. A null helper or
            // a finished settle falls to the state check instead.
            if (BottomSheetAccess.viewDragHelper(behavior)?.continueSettling(true) == true) {
                bsh.settleTo(bsh.targetState)
            } else if (behavior.state == BottomSheetBehavior.STATE_SETTLING) {
                // The sheet is left in its target state only if the behavior still reports
                // SETTLING.
                BottomSheetAccess.setStateInternal(behavior, bsh.targetState)
            }
        }
        19 -> run {
            @Suppress("UNCHECKED_CAST")
            val jobs = target as ArrayList<DownloadTask>
            // Each task in the list is reported as ended with CANCELED and no exception, in list
            // order.
            for (i in 0 until jobs.size) {
                val j = jobs[i]
                j.listener.taskEnd(j, EndCause.CANCELED, null)
            }
        }
        20 -> run {
            val j = target as DownloadTask
            j.listener.taskStart(j)
        }
        21 -> run {
            (target as ResourceHolder).release()
        }
        22 -> run {
            target as ScrollableView
            // The pending hover runnable is cleared first, so drawableStateChanged() runs with no
            // hover callback recorded.
            target.hoverRunnable = null
            target.drawableStateChanged()
        }
        23 -> run {
            (target as Toolbar).dismissPopupMenus()
        }
        24 -> run {
            // detect playback stalls by comparing the current position with the last one
            val player = target as JXf
            // Nothing runs, and nothing is reposted, if no player is set.
            if (PlayerAccess.getPlayer(player) != null) {
                val position = player.uLe()
                // Long.MIN_VALUE marks a last position that has not been recorded yet, so no stall
                // is judged on the first check.
                if (position > 0L && player.HFI() && PlayerAccess.getLastPosition(player) != Long.MIN_VALUE) {
                    try {
                        if (PlayerAccess.getLastPosition(player) == position) {
                            // The stall duration grows by one check interval for each unchanged
                            // check. With a 200 ms interval it reads 0, 200, then 400, so the
                            // buffering-start notice fires on the third consecutive unchanged
                            // check, and only once per stall.
                            if (!PlayerAccess.isStalled(player) && PlayerAccess.getStallDuration(player) >= 400L) {
                                PlayerAccess.notifyInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_START, 800)
                                PlayerAccess.setStalled(player, true)
                            }
                            PlayerAccess.setStallDuration(player, PlayerAccess.getStallDuration(player) + PlayerAccess.getCheckInterval(player))
                        } else {
                            // When the position moves after a stall, that stall's length is added
                            // to the running total before the end notice is sent.
                            if (PlayerAccess.isStalled(player)) {
                                PlayerAccess.setTotalStallTime(player, PlayerAccess.getTotalStallTime(player) + PlayerAccess.getStallDuration(player))
                                PlayerAccess.notifyInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 800)
                                PlayerAccess.getTotalStallTime(player)
                                PlayerAccess.onStallEnded(player)
                            }
                            PlayerAccess.setStallDuration(player, 0L)
                            PlayerAccess.setStalled(player, false)
                        }
                    } catch (e: Throwable) {
                        // Any failure in the stall bookkeeping is swallowed, so polling continues.
                        e.message
                    }
                }
                // The last position is recorded only when NJ() is positive. Progress is reported
                // only when the position differs from the last one.
                if (player.NJ() > 0L) {
                    if (PlayerAccess.getLastPosition(player) != position) {
                        PlayerAccess.notifyProgress(player, position, player.NJ())
                    }
                    PlayerAccess.setLastPosition(player, position)
                }
                // While ed() is false and a handler exists, the check repeats after one check
                // interval. Otherwise it sends a final progress call with NJ() for both values and
                // stops reposting.
                if (!player.ed()) {
                    if (PlayerAccess.getHandler(player) != null) {
                        PlayerAccess.getHandler(player).postDelayed(this, PlayerAccess.getCheckInterval(player))
                    }
                } else {
                    PlayerAccess.notifyProgress(player, player.NJ(), player.NJ())
                }
            }
        }
        else -> run {
            // run queued tasks until none is left; on failure hand this runnable back to the executor
            val queue = target as RequestQueue
            while (true) {
                // Waiting for a task happens under the queue lock. A null task ends this worker.
                val task = synchronized(queue) { queue.awaitTaskToRun() } ?: return@run
                val call = task.queue!!
                val isLoggable = RequestQueue.logger.isLoggable(Level.FINE)
                var startNanos = -1L
                // Timing is measured only when FINE logging is on, so startNanos is read only in
                // that case.
                if (isLoggable) {
                    startNanos = System.nanoTime()
                    NetLog.log(task, call, "starting")
                }
                try {
                    try {
                        RequestQueue.runTask(queue, task)
                    } catch (e: Throwable) {
                        // Before the error propagates, this runnable is handed back to the
                        // executor, so queued tasks still get a worker after one fails.
                        queue.backend.executor.execute(this)
                        throw e
                    }
                } catch (e: Throwable) {
                    if (isLoggable) {
                        NetLog.log(task, call, "failed a run in " + NetLog.formatDuration(System.nanoTime() - startNanos))
                    }
                    throw e
                }
                if (isLoggable) {
                    NetLog.log(task, call, "finished run in " + NetLog.formatDuration(System.nanoTime() - startNanos))
                }
            }
        }
    }

    private fun rebindOnAttach() {
        // Runs the pending bindings, or waits for the root view to be attached when it is not yet
        // in a window.
        val holder = target as LayoutBinding
        synchronized(this) {
            // The flag is cleared under this runnable's lock before binding.
            holder.rebindPending = false
        }
        // drop references already cleared by the garbage collector
        while (LayoutBinding.referenceQueue.poll() != null) {
        }
        if (!holder.root.isAttachedToWindow) {
            val root = holder.root
            val listener = LayoutBinding.attachListener
            // The listener is removed before it is added, so repeated runs leave it registered
            // only once.
            root.removeOnAttachStateChangeListener(listener)
            holder.root.addOnAttachStateChangeListener(listener)
            return
        }
        holder.executeBindings()
    }

    private fun deliverPostedValue() {
        // Moves the value from postValue onto the main value, taking and clearing the pending slot
        // atomically.
        @Suppress("UNCHECKED_CAST")
        val liveData = target as MutableLiveData<Any?>
        val value: Any?
        synchronized(LiveDataAccess.dataLock(liveData)) {
            value = LiveDataAccess.pendingData(liveData)
            // Resetting to NOT_SET lets the next postValue count as a new post. The value is
            // assigned after the lock is released, so observers run without holding it.
            LiveDataAccess.setPendingData(liveData, LiveDataAccess.NOT_SET)
        }
        liveData.value = value
    }

    /**
     * Reads column 0 of each row flagged as invalidated into a set, so duplicate ids collapse. The
     * cleanup statement runs only when at least one id was found.
     */
    fun queryInvalidatedTableIds(): Set<Int> {
        val tracker = target as InvalidationTrackerHost
        val ids = buildSet<Int> {
            val cursor = tracker.database.query(
                SqlQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 0), null
            ) as Cursor
            // use() closes the cursor even if reading a row throws.
            cursor.use { c ->
                while (c.moveToNext()) {
                    add(c.getInt(0))
                }
            }
        }
        if (ids.isNotEmpty()) {
            // A null statement raises IllegalStateException here, which case 1 catches and logs.
            check(tracker.cleanupStatement != null) { "Required value was null." }
            val statement = tracker.cleanupStatement
            requireNotNull(statement) { "Required value was null." }
            statement.execute()
        }
        return ids
    }
}

/*
 * Drives TaskRunnable kinds 24 and 25. Kind 24 runs on a JXf subclass whose overrides read fields
 * the test changes, while the shadow main looper clock is advanced by hand and listener events are
 * logged. Kind 25 runs on a RequestQueue whose tasks were queued through a TaskQueue backed by a
 * one-thread executor. The last test shows what happens to the remaining queue when a task throws.
 */
package app.tasks

import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.core.QgL.pc.JXf
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scheduler.RequestQueue
import scheduler.TaskQueue

@RunWith(RobolectricTestRunner::class)
class TaskRunnablePollerTest {
    @Test
    fun pollerReportsAStallAfterTheIntervalItsEndAndTheFinalProgress() {
        val events = mutableListOf<String>()
        // The overrides read the mutable position and finished fields, and the 5000 returned by NJ
        // appears as the second number of each progress event.
        val player = object : JXf() {
            var position = 1000L
            var finished = false
            override fun uLe() = position
            override fun HFI() = true
            override fun NJ() = 5000L
            override fun ed() = finished
        }
        player.player = Any()
        player.handler = Handler(Looper.getMainLooper())
        player.listener = object : JXf.Listener {
            override fun onInfo(what: Int, extra: Int) { events += "info $what" }
            override fun onProgress(position: Long, duration: Long) { events += "progress $position/$duration" }
        }
        val looper = shadowOf(Looper.getMainLooper())
        TaskRunnable(player, 24).run()
        // After 400 ms there is only the first progress report; the position has not moved, but no
        // stall is reported yet.
        looper.idleFor(Duration.ofMillis(400))
        assertEquals(listOf("progress 1000/5000"), events)
        // By 600 ms with no movement, info 701 is reported.
        looper.idleFor(Duration.ofMillis(200))
        assertEquals("info 701", events.last())
        player.position = 1500
        looper.idleFor(Duration.ofMillis(200))
        // Moving the position to 1500 produces info 702, followed by a progress report with the
        // new position.
        assertEquals(listOf("info 702", "progress 1500/5000"), events.takeLast(2))
        // After this single stall, the accumulated totals read 600 and 1.
        assertEquals(600L to 1, player.totalStallTime to player.stallCount)
        player.finished = true
        looper.idleFor(Duration.ofMillis(200))
        // Once finished, a final progress reports the full duration as the position, 5000/5000.
        assertEquals("progress 5000/5000", events.last())
        val count = events.size
        // Another full second adds no events, so polling stops after the finish.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(count, events.size)
    }

    @Test
    fun runnerRunsQueuedTasksUntilNoneIsLeft() {
        val ran = mutableListOf<String>()
        val runner = RequestQueue(RequestQueue.Backend(ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())))
        val queue = TaskQueue(runner, "q")
        queue.execute("a") { ran += "a" }
        queue.execute("b") { ran += "b" }
        // By the time run returns, both queued tasks have run, in queue order.
        TaskRunnable(runner, 25).run()
        assertEquals(listOf("a", "b"), ran)
    }

    @Test
    fun failedRunHandsTheRunnableBackToTheExecutor() {
        val ran = LinkedBlockingQueue<String>()
        val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        val runner = RequestQueue(RequestQueue.Backend(executor))
        val queue = TaskQueue(runner, "q")
        queue.execute("fails") { throw IllegalStateException("boom") }
        queue.execute("next") { ran += Thread.currentThread().name }
        // The first task's exception leaves run, and the remaining task then runs on the executor;
        // the value read back is the thread's name, which equals the queued name next.
        assertThrows(IllegalStateException::class.java) { TaskRunnable(runner, 25).run() }
        assertEquals("next", ran.poll(5, TimeUnit.SECONDS))
        // Shut down so the executor's thread does not outlive the test.
        executor.shutdown()
    }
}

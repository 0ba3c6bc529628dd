/*
 * Checks that TaskRunnable, given a target and an integer kind, makes the call that kind selects
 * on that target. Each test builds targets that record what they receive, runs TaskRunnable
 * synchronously through run(), and compares the log. The first test covers callback-style kinds,
 * the second OkDownload start and cancel through task listeners, and the third the delivery of a
 * pending LiveData value.
 */
package app.tasks

import androidx.lifecycle.LiveDataAccess
import androidx.lifecycle.MutableLiveData
import callback.ResultCallback
import com.bumptech.glide.RequestManager
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownloadProvider
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import drag.ScrollHandler
import java.io.File
import loader.LoaderCallback
import loading.LoadingController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceHolder
import room.ReleasableHandle
import task.ControlledTask

@RunWith(RobolectricTestRunner::class)
class TaskRunnableCallTest {
    @Test
    fun callbackTargetsGetTheirCall() {
        val log = mutableListOf<Any?>()
        val loading = object : LoadingController() {
            override fun update() { log += "update scheduled=$updateScheduled" }
        }
        // Set to true so the log shows that kind 10 clears updateScheduled before calling update.
        loading.updateScheduled = true
        val manager = RequestManager { log += it }
        val targets = listOf(
            0 to ResultCallback { log += "result $it" }, 2 to ReleasableHandle { log += "handle" },
            3 to ControlledTask { log += "task $it" }, 10 to loading, 12 to ScrollHandler { log += "drag $it" },
            14 to LoaderCallback { log += "loader" }, 17 to manager, 21 to ResourceHolder { log += "resource" },
        )
        // Calls happen in list order, so the log compares one to one: the kind 0 and kind 3
        // callbacks receive null, kind 12 receives 0, and kind 17 hands the RequestManager itself
        // to its lambda.
        for ((id, target) in targets) TaskRunnable(target, id).run()
        assertEquals(
            listOf("result null", "handle", "task null", "update scheduled=false", "drag 0", "loader", manager, "resource"),
            log,
        )
    }

    @Test
    fun downloadTasksAreStartedAndCanceledThroughTheirListener() {
        val app = RuntimeEnvironment.getApplication()
        // OkDownload needs a context before tasks are built; it is set only when empty, so an
        // earlier setting is kept.
        if (OkDownloadProvider.context == null) OkDownloadProvider.context = app
        val dir = File(app.cacheDir, "jobs")
        val tasks = listOf("a", "b").map { DownloadTask.Builder("http://127.0.0.1/$it", dir).build() }
        val events = mutableListOf<String>()
        for (task in tasks) task.replaceListener(object : DownloadListener2() {
            override fun taskStart(task: DownloadTask) { events += "start ${task.url}" }
            override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?) { events += "end ${task.url} $cause $e" }
        })
        // Kind 20 starts the single task a, then kind 19 cancels every task in the list: a ends
        // CANCELED, and b, never started, still gets an end event CANCELED with no exception.
        TaskRunnable(tasks[0], 20).run()
        TaskRunnable(ArrayList(tasks), 19).run()
        assertEquals(
            listOf("start http://127.0.0.1/a", "end http://127.0.0.1/a CANCELED null", "end http://127.0.0.1/b CANCELED null"),
            events,
        )
    }

    @Test
    fun postedValueIsDeliveredOnTheMainThread() {
        val value = MutableLiveData("old")
        // The pending data is set without being delivered, so the value still reads old.
        LiveDataAccess.setPendingData(value, "second")
        assertEquals("old", value.value)
        // Kind 15 delivers the pending value on this thread and resets the pending slot to
        // NOT_SET.
        TaskRunnable(value, 15).run()
        assertEquals("second", value.value)
        assertSame(LiveDataAccess.NOT_SET, LiveDataAccess.pendingData(value))
    }
}

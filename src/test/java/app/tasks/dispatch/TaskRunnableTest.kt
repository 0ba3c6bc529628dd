/*
 * Tests the dispatch TaskRunnable, whose constructors take a few arguments and an int kind that
 * selects what run() does with them. Cases 1 and 2 work through a DownloadRepository and real
 * files under filesDir. Cases 0, 3 and 4 pass arguments to a processor, to work schedulers and to
 * an event scheduler. Kind 24 and any unmatched kind log through EventLogger, and kinds 5 to 23
 * forward their four arguments to a call that LastCall records. NoRowsProvider backs the
 * content-URI rename with a _data column holding the URI's last path segment and updates that
 * change no rows.
 */
package app.tasks.dispatch

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.work.Configuration
import androidx.work.impl.WorkDatabase
import app.adloading.AssetCallback
import app.callbacks.RenameResultCallback
import app.common.WorkIdentifier
import app.downloads.DownloadRepository
import app.downloads.model.DownloadFile
import app.logging.EventLogger
import app.transport.ScheduleCallback
import app.transport.backends.DecoratingBackend
import app.transport.model.EventContext
import app.transport.model.TransportEvent
import app.transport.scheduling.EventScheduler
import app.transport.store.EventStore
import app.work.WorkScheduler
import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.a1_2
import com.applovin.impl.g0_2
import com.applovin.impl.h2_2
import com.applovin.impl.h_2
import com.applovin.impl.i_2
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.c_2
import com.applovin.impl.sdk.k
import com.applovin.sdk.AppLovinAd
import com.google.android.ump.FormError
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.ts
import com.ironsource.vs
import com.vungle.ads.internal.downloader.i_2 as VungleI
import com.vungle.ads.internal.o_2
import java.io.File
import java.util.concurrent.CompletableFuture
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import sdk.LastCall

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun case1PutsChangedRecordsInPlaceAndReportsTheCount() {
        val repository = DownloadRepository(app)
        // Two records are held in LiveData; case 1 is expected to replace matching records in
        // place.
        repository.downloadItems.value = arrayListOf(DownloadFile("a", "a", "file:///a"), DownloadFile("b", "b", "file:///b"))
        val changed = DownloadFile("b", "b2", "file:///b2")
        val counts = ArrayList<Int>()
        val report = { n: Int -> counts += n }
        // A null count and a count of 0 are both reported as 0 and change nothing, so b keeps its
        // old name.
        for (count in listOf(null, 0)) {
            TaskRunnable(CompletableFuture.completedFuture(count), listOf(changed), repository, report, 1).run()
        }
        assertEquals("b", repository.downloadItems.value!![1].fileName)
        // With count 1, c matches no record and is skipped, b is replaced by the changed object,
        // and the list size stays 2.
        TaskRunnable(CompletableFuture.completedFuture(1), listOf(DownloadFile("c", "c", ""), changed), repository, report, 1).run()
        assertSame(changed, repository.downloadItems.value!![1])
        assertEquals(2, repository.downloadItems.value!!.size)
        // The reports are 0 for null, 0 for zero and 1 for the last run.
        assertEquals(listOf(0, 0, 1), counts)
    }

    @Test
    fun case2RenamesTheFileAndSavesTheRecord() {
        // old.mp4 is the file to rename, taken.mp4 already exists to trigger FILE_TAKEN, and the
        // repository holds the record so a successful rename can save over it.
        val dir = File(app.filesDir, "downloads").apply { mkdirs() }
        val old = File(dir, "old.mp4").apply { writeText("v") }
        File(dir, "taken.mp4").writeText("t")
        val record = DownloadFile("m", "old.mp4", Uri.fromFile(old).toString())
        val repository = DownloadRepository(app).apply { updateFiles(listOf(record), null) }
        val results = ArrayList<Pair<DownloadFile?, String?>>()
        val rename = { file: DownloadFile, name: String ->
            TaskRunnable(file, repository, name, RenameResultCallback { f, error -> results += f to error }, 2).run()
        }
        // Registered before the content URI rename so this provider answers its query and update.
        Robolectric.setupContentProvider(NoRowsProvider::class.java, "dl.test")

        // A target name that already exists is refused with FILE_TAKEN before anything moves.
        rename(record, "taken.mp4")
        // The parent directory no-such-dir does not exist, so the move on disk fails and the
        // result is UNKNOWN_ERROR.
        rename(record, "no-such-dir/new.mp4") // the rename on disk fails
        // The provider resolves this URI to a _data path but its update changes no rows; the
        // rename ends in UNKNOWN_ERROR.
        rename(DownloadFile("x", "x", Uri.Builder().scheme("content").authority("dl.test").appendPath(old.path).toString()), "y")
        // A mailto URI is neither a file nor a content URI and also gives UNKNOWN_ERROR.
        rename(DownloadFile("x", "x", "mailto:x"), "y")
        // A valid rename moves old.mp4 to new.mp4 and returns the record with no error.
        rename(record, "new.mp4")
        // old.mp4 is gone after the previous rename, so a record still pointing at it gets
        // OLD_FILE_REMOVED_ERROR.
        rename(DownloadFile("x", "old.mp4", Uri.fromFile(old).toString()), "z")

        assertEquals(listOf(null to "FILE_TAKEN", null to "UNKNOWN_ERROR", null to "UNKNOWN_ERROR", null to "UNKNOWN_ERROR", record to null,
            null to "OLD_FILE_REMOVED_ERROR"), results)
        assertEquals("v", File(dir, "new.mp4").readText())
        // A fresh repository reads the stored records back, which shows the rename was saved with
        // the new name and file URI.
        val saved = DownloadRepository(app).downloadItems.value!!.single()
        assertEquals(listOf("new.mp4", Uri.fromFile(File(dir, "new.mp4")).toString()), listOf(saved.fileName, saved.uri))
    }

    /**
     * Answers every query with one _data row set to the URI's last path segment, and reports 0
     * rows for updates and deletes.
     */
    class NoRowsProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun insert(uri: Uri, v: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri) = null
    }

    @Test
    fun case0HandsTheSourceKeyToTheProcessor() {
        val calls = ArrayList<Any?>()
        val input = object : TaskInput {}
        val listener = object : TaskListener {}
        val processor = object : TaskProcessor {
            override fun process(key: Any?, input: TaskInput, listener: TaskListener) {
                calls.addAll(listOf(key, input, listener))
            }
        }
        // Case 0 passes the source's key k to the processor, not the TaskSource itself.
        TaskRunnable(TaskSource("k"), processor, input, listener, 0).run()
        assertEquals(listOf("k", input, listener), calls)
    }

    @Test
    fun case3CancelsOnEverySchedulerBeforeScheduling() {
        val calls = ArrayList<String>()
        val scheduler = object : WorkScheduler {
            override fun cancel(workSpecId: String) { calls += "cancel $workSpecId" }
            override fun schedule(workSpecIds: List<String>) { calls += "schedule $workSpecIds" }
        }
        // The same scheduler is listed twice: every cancel runs before any schedule, so both
        // cancels come first in the log.
        TaskRunnable(listOf(scheduler, scheduler), WorkIdentifier("w"), Configuration(), WorkDatabase(listOf("w")), 3).run()
        assertEquals(listOf("cancel w", "cancel w", "schedule [w]", "schedule [w]"), calls)
    }

    @Test
    fun case4StoresTheDecoratedEventOrReportsTheError() {
        val store = EventStore()
        val decorated = TransportEvent()
        // cct maps to a backend that returns the decorated event, plain maps to an object that is
        // not a backend, and none has no entry.
        val uploader = EventScheduler(mapOf("cct" to DecoratingBackend { decorated }, "plain" to Any()), store)
        val errors = ArrayList<Exception?>()
        for (name in listOf("none", "plain", "cct")) {
            // Each event goes through case 4, and the callback receives the error or null.
            TaskRunnable(uploader, EventContext(name), ScheduleCallback { errors += it }, TransportEvent(), 4).run()
        }
        // An unknown backend name gives IllegalArgumentException, and a non-backend value gives
        // ClassCastException.
        assertTrue(errors[0] is IllegalArgumentException)
        assertTrue(errors[1] is ClassCastException)
        assertEquals(null, errors[2])
        // Only the cct event reaches the store, and what is stored is the decorated event.
        assertEquals(listOf("cct" to decorated), store.events.map { it.first.backendName to it.second })
    }

    @Test
    fun case24AndElseLogTheEvent() {
        // Kind 24 and the unmatched kind -1 both log under the tag VideoDownloader; a null value
        // is printed as null.
        TaskRunnable(EventLogger(), app, "open", 1, 24).run()
        TaskRunnable(EventLogger(), app, "close", null, -1).run()
        val logs = ShadowLog.getLogsForTag("VideoDownloader").map { it.msg }
        assertTrue(logs.containsAll(listOf("event open: 1", "event close: null")))
    }

    @Test
    fun adCasesHandTheirArgumentsToTheSdkCall() {
        val act = Activity()
        // Each row holds the four constructor arguments for one kind, in constructor order.
        val rows = mapOf(
            5 to listOf(IronSourceNativeAdAdapter(), JSONObject(), NativeAdSmashListener(), "s"),
            6 to listOf(a1_2(), com.applovin.impl.adview.a_2(), act, "s"),
            7 to listOf(h2_2(), FrameLayout(app), act, AppLovinFullscreenAdViewObserver()),
            8 to listOf(i_2(), i_2.b_2(), "a", "b"),
            9 to listOf(AppLovinAdViewEventListener(), AppLovinAd(), AppLovinAdView(), AppLovinAdViewDisplayErrorCode.UNSPECIFIED),
            10 to listOf(MaxFullscreenAdImpl(), act, app, h_2()),
            11 to listOf(MaxFullscreenAdImpl(), "a", "b", act),
            12 to listOf(com.applovin.impl.privacy.cmp.a_2(), FormError(), g0_2(), com.applovin.impl.privacy.cmp.a_2.a_3()),
            13 to listOf(EventServiceImpl(), "s", mapOf("a" to "b"), mapOf("c" to 1)),
            14 to listOf(c_2(), File("f"), c_2.c_3(), c_2.a_2()),
            15 to listOf("s", k(), ImageView(app), Uri.EMPTY),
            16 to listOf(z1_2(), "s", y1_2(), JSONObject()),
            17 to listOf(UserMetadata(), "s", mapOf("a" to "b"), listOf(1)),
            18 to listOf(ts(), app, vs(), act),
            19 to listOf(app, "s", o_2(), lazy { 1 }),
            20 to listOf(File("f"), com.vungle.ads.internal.load.c_2.b(), VungleI(), com.vungle.ads.internal.load.c_2()),
            21 to listOf(File("a"), File("b"), AssetCallback(), File("c")),
            22 to listOf(com.vungle.ads.internal.downloader.a_2(), VungleI(), AssetCallback(), File("f")),
            23 to listOf(LevelPlayNativeAd(), AdapterNativeAdData(), AdapterNativeAdViewBinder(), AdInfo())
        )
        for ((kind, args) in rows) {
            TaskRunnable(args[0], args[1], args[2], args[3], kind).run()
            // Compared as sets, so the recorded call must receive exactly these arguments, in
            // whatever order that call takes them.
            assertEquals("case $kind", args.toSet(), LastCall.args.toSet())
        }
    }
}

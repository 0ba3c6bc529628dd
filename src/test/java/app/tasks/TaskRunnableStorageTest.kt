/*
 * Runs TaskRunnable kinds 1, 5, 6 and 7 against storage-related hosts. Kind 1 refreshes an
 * InvalidationTrackerHost over an in-memory SQLite database, because the helper has no name. Kind
 * 5 runs a ReferenceCleanupWorker loop on its own thread. Kind 6 registers SplitCompatReceiver on
 * the application, and kind 7 prunes a split storage directory. Each test creates real tables,
 * files, references or broadcasts and checks the resulting side effects.
 */
package app.tasks

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Looper
import cleanup.ReferenceCleanupWorker
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import reference.CleanableReference
import room.InvalidationTrackerHost
import room.RoomDatabase
import splitcompat.SplitCompatStorage
import splitcompat.SplitFileStorage
import splitinstall.SplitCompatReceiver

@RunWith(RobolectricTestRunner::class)
class TaskRunnableStorageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun refreshNotifiesObserversOfFlaggedTablesAndClearsTheFlags() {
        val helper = object : SQLiteOpenHelper(app, null, null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, old: Int, new: Int) {}
        }
        val tracker = InvalidationTrackerHost(RoomDatabase(helper))
        val seen = mutableListOf<Set<Int>>()
        tracker.observers["a"] = room.InvalidationObserver { seen += it }
        tracker.observers["b"] = room.InvalidationObserver { seen += it }
        // ensureInitialized creates room_table_modification_log, which the inserts below write
        // into.
        tracker.ensureInitialized()
        // Each call marks one table id as modified, sets the pending flag and runs one refresh.
        val flag = { id: Int ->
            helper.writableDatabase.execSQL("INSERT OR REPLACE INTO room_table_modification_log VALUES (?, ?)", arrayOf(id, 1))
            tracker.pendingRefresh.set(true)
            TaskRunnable(tracker, 1).run()
        }
        // Row 9 carries 0, not 1, so id 9 must never appear in a notified set.
        helper.writableDatabase.execSQL("INSERT INTO room_table_modification_log VALUES (?, ?)", arrayOf(9, 0))
        flag(3)
        // Both observers receive the same set, containing 3 but not 9.
        assertEquals(listOf(setOf(3), setOf(3)), seen)
        flag(4) // 3 was cleared by the cleanup statement
        assertEquals(setOf(4), seen.last())
        seen.clear()
        helper.writableDatabase.beginTransaction()
        flag(5) // a transaction of this thread is open: nothing is read
        helper.writableDatabase.setTransactionSuccessful()
        helper.writableDatabase.endTransaction()
        // After close, a refresh with the flag set must neither notify nor throw.
        tracker.database.close()
        tracker.pendingRefresh.set(true)
        TaskRunnable(tracker, 1).run()
        // Neither the refresh inside the open transaction nor the one after close reached an
        // observer.
        assertEquals(emptyList<Set<Int>>(), seen)
    }

    @Test
    fun cleanupThreadHandsEachEnqueuedReferenceToTheWorker() {
        val cleaned = LinkedBlockingQueue<CleanableReference>()
        val worker = object : ReferenceCleanupWorker() {
            override fun cleanUp(ref: CleanableReference) { cleaned += ref }
        }
        // Each reference is created on the worker's queue, so enqueue hands it to the loop that
        // kind 5 runs.
        val refs = List(2) { CleanableReference(Any(), worker.queue) }
        // Made a daemon so a loop that never ends cannot keep the JVM alive.
        val thread = Thread(TaskRunnable(worker, 5)).apply { isDaemon = true; start() }
        refs.forEach { it.enqueue() }
        // Compared as sets so the order of delivery does not matter, with at most 5 s to wait for
        // each reference.
        assertEquals(refs.toSet(), setOf(cleaned.poll(5, TimeUnit.SECONDS), cleaned.poll(5, TimeUnit.SECONDS)))
        thread.interrupt() // shutdown ends the thread
        thread.join(5000)
        assertFalse(thread.isAlive)
    }

    @Test
    fun receiverIsCreatedOnceKeptOnAndDispatchesBroadcasts() {
        // The static instance is cleared first so this test sees the receiver being created.
        SplitCompatReceiver.instance = null
        TaskRunnable(app, 6).run()
        val receiver = SplitCompatReceiver.instance
        // A second kind 6 run keeps the receiver from the first run instead of making a new one.
        TaskRunnable(app, 6).run()
        assertSame(receiver, SplitCompatReceiver.instance)
        assertTrue(receiver.alwaysOn)
        var updates = 0
        receiver.listeners += Runnable { updates++ }
        // A broadcast of ACTION reaches the listener exactly once after the main looper runs.
        app.sendBroadcast(Intent(SplitCompatReceiver.ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, updates)
    }

    @Test
    fun storageCleanupKeepsOnlyTheCurrentVersion() {
        val root = File(app.filesDir, "splitcompat")
        // Two version directories, 1 and 2, each holding a split file.
        listOf("1", "2").forEach { File(root, "$it/split.apk").apply { parentFile!!.mkdirs(); writeText("x") } }
        // With version 2 as current, kind 7 deletes every other version directory, so only 2 is
        // left.
        TaskRunnable(SplitCompatStorage(SplitFileStorage(root, 2)), 7).run()
        assertEquals(listOf("2"), root.list()!!.toList())
    }
}

// Stands for Room's InvalidationTracker: the modification log table it keeps in the database, the
// statement that clears its flags, the pending-refresh flag and the registered observers (its
// refresh runnable is TaskRunnable case 1).
package room

import android.database.sqlite.SQLiteStatement
import java.util.concurrent.atomic.AtomicBoolean

class InvalidationTrackerHost(val database: RoomDatabase) {
    val pendingRefresh = AtomicBoolean(false)
    val observers = LinkedHashMap<Any, InvalidationObserver>()
    var cleanupStatement: SQLiteStatement? = null

    /** Creates the log table once; false while the database is closed. */
    fun ensureInitialized(): Boolean {
        if (!database.isOpen) return false
        if (cleanupStatement == null) {
            val db = database.openHelper().writableDatabase
            db.execSQL(
                "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log " +
                    "(table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)"
            )
            cleanupStatement = db.compileStatement(
                "UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1"
            )
        }
        return true
    }
}

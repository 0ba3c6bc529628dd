// Stands for Room's RoomDatabase: its open helper, the lock that close() takes and query().
package room

import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import android.os.CancellationSignal
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write
import query.SqlQuery

class RoomDatabase(private val helper: SQLiteOpenHelper) {
    val closeLock = ReentrantReadWriteLock()
    var isOpen = true
        private set

    fun openHelper(): SQLiteOpenHelper = helper

    fun query(query: SqlQuery, signal: CancellationSignal?): Cursor =
        helper.writableDatabase.rawQuery(query.sql, null, signal)

    fun close() = closeLock.write {
        isOpen = false
        helper.close()
    }
}

// Stands for Room's SQLite query object (SimpleSQLiteQuery): its SQL and argument count.
package query

class SqlQuery(val sql: String, val argCount: Int)

// Stand-in for WorkManager's WorkDatabase: the ids of the work enqueued in it.
package androidx.work.impl

class WorkDatabase(val enqueued: List<String>)

// Stand-in for WorkManager's WorkGenerationalId: the work spec id.
package app.common

class WorkIdentifier(val workSpecId: String)

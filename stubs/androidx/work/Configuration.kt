// Stand-in for WorkManager's Configuration (shrunk name), only passed through here.
package androidx.work

class b_2

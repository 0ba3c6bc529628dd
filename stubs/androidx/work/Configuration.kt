// Stand-in for WorkManager's Configuration, only passed through here.
package androidx.work

class Configuration

// Stands for a library's reference cleaner (like Glide's ActiveResources): references to released
// resources are enqueued on queue, and its clean-up thread (TaskRunnable case 5) hands each to cleanUp.
package cleanup

import java.lang.ref.ReferenceQueue
import reference.CleanableReference

abstract class ReferenceCleanupWorker {
    val queue = ReferenceQueue<Any>()

    abstract fun cleanUp(ref: CleanableReference)
}

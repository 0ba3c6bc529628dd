// Stands for the weak reference such a cleaner keeps to an active resource (Glide's
// ResourceWeakReference), registered on the cleaner's queue.
package reference

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class CleanableReference(referent: Any, queue: ReferenceQueue<Any>) : WeakReference<Any>(referent, queue)

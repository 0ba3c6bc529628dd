package source

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Listener of [kind] 3: runs [callback] when the task it is added to completes. */
class CompleteListenerAdapter<T>(private val callback: Runnable, val kind: Int) : OnCompleteListener<T> {
    override fun onComplete(task: Task<T>) = callback.run()
}

// Stand-ins for the library internals that dispatch case 0 is handed: a keyed source, the processor
// that takes its key, and the input and listener passed through to it.
package app.tasks.dispatch

class TaskSource(val key: Any?)

interface TaskProcessor {
    fun process(key: Any?, input: TaskInput, listener: TaskListener)
}

interface TaskInput

interface TaskListener

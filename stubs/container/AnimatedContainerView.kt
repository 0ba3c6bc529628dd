// Stands for a library's container view that reveals itself when shown (its show runnable is
// TaskRunnable case 8): with revealAnimated it grows from revealOrigin over the config's reveal time.
package container

import android.content.Context
import android.graphics.Point
import android.view.View
import android.widget.FrameLayout
import config.ContainerConfig

class AnimatedContainerView(context: Context) : FrameLayout(context) {
    var revealAnimated = true
    var config: Any = ContainerConfig(300L)
    val revealAnimator = RevealAnimator()
    var revealOrigin = Point()
    var listeners: Iterable<*>? = null
}

/** Scales a view up from origin over duration ms, running onStart as the animation begins. */
class RevealAnimator {
    fun start(view: View, duration: Long, origin: Point, onStart: Runnable) {
        view.pivotX = origin.x.toFloat()
        view.pivotY = origin.y.toFloat()
        view.scaleX = 0f
        view.scaleY = 0f
        view.animate().scaleX(1f).scaleY(1f).setDuration(duration).withStartAction(onStart).start()
    }
}

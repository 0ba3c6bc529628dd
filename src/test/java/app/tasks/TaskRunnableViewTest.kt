/*
 * Runs TaskRunnable on view and widget targets inside a Robolectric activity, one kind per test,
 * and checks the visible effect. The effects are clicks, visibility and scale, scroll amounts and
 * reposting, binding runs, scroll state, bottom sheet state, drawable state and the toolbar
 * overflow menu. The themed wrapper supplies the app theme the Material and AppCompat widgets are
 * built with. Tests that depend on time advance the shadow main looper by hand.
 */
package app.tasks

import android.app.Activity
import android.graphics.drawable.StateListDrawable
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import autoscroll.FlingController
import binder.LayoutBinding
import bottomsheet.BottomSheetHolder
import com.google.android.material.bottomsheet.BottomSheetAccess
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.mbridge.msdk.nativex.view.RollingBCView
import com.video.downloader.R
import container.AnimatedContainerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import widget.ScrollableView

@RunWith(RobolectricTestRunner::class)
class TaskRunnableViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val themed = ContextThemeWrapper(activity, R.style.AppTheme)
    private val looper = shadowOf(Looper.getMainLooper())

    @Test
    fun endIconIsClicked() {
        var clicks = 0
        val layout = TextInputLayout(themed).apply {
            endIconMode = TextInputLayout.END_ICON_CUSTOM
            setEndIconOnClickListener { clicks++ }
        }
        // Kind 4 performs the end icon click, so the listener runs exactly once.
        TaskRunnable(layout, 4).run()
        assertEquals(1, clicks)
    }

    @Test
    fun containerRevealsWhenAttachedElseShowsAtOnce() {
        val view = AnimatedContainerView(activity).apply { visibility = View.GONE }
        // Not attached to a window, the view is shown at full scale at once.
        TaskRunnable(view, 8).run()
        assertEquals(View.VISIBLE to 1f, view.visibility to view.scaleX)
        activity.setContentView(view)
        view.visibility = View.GONE
        // Once attached, the view becomes visible at scale 0 and grows to 1 as the looper runs the
        // animation.
        TaskRunnable(view, 8).run()
        assertEquals(View.VISIBLE to 0f, view.visibility to view.scaleX)
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(1f, view.scaleX)
    }

    @Test
    fun autoScrollStepScrollsByTheRampedDeltaAndRepostsUntilStopped() {
        val scrolled = mutableListOf<Int>()
        val posted = mutableListOf<Runnable>()
        val list = object : ListView(activity) {
            override fun canScrollList(direction: Int) = true
            override fun scrollListBy(y: Int) { scrolled += y }
            override fun postOnAnimation(action: Runnable) { posted += action }
        }
        // Advancing the clock 2 s first means now - 1000 below is a positive time.
        looper.idleFor(Duration.ofSeconds(2))
        val fling = FlingController(list).apply { animating = true }
        val now = android.view.animation.AnimationUtils.currentAnimationTimeMillis()
        // The scroll started a second ago, the last step was 16 ms ago and the velocity is 2, so
        // the expected delta is 16 × 2 = 32.
        fling.scroller.apply { startTime = now - 1000; deltaTime = now - 16; targetVelocityY = 2f }
        val step = TaskRunnable(fling, 11)
        step.run()
        assertEquals(listOf(32), scrolled)
        // The step reposts itself through postOnAnimation, captured here instead of running.
        assertEquals(listOf<Runnable>(step), posted)
        // With a stop time in the past, the next step ends the animation without scrolling.
        fling.scroller.stopTime = now - 1000
        step.run()
        assertFalse(fling.animating)
        assertEquals(1, scrolled.size)
    }

    @Test
    fun rebindRunsNowWhenAttachedElseOnAttach() {
        val root = FrameLayout(activity)
        val binding = object : LayoutBinding(null, root) {
            var runs = 0
            override fun executeBindings() { runs++ }
        }
        binding.setRootTag(root)
        binding.rebindPending = true
        // Kind 13 clears rebindPending, but with root detached it runs no bindings until
        // attachment.
        TaskRunnable(binding, 13).run()
        assertFalse(binding.rebindPending)
        assertEquals(0, binding.runs)
        // Attaching the root triggers the deferred binding run once.
        activity.setContentView(root)
        assertEquals(1, binding.runs)
        // Now attached, the rebind runs at once.
        TaskRunnable(binding, 13).run()
        assertEquals(2, binding.runs)
    }

    @Test
    fun endOfScrollIdlesThenPopulates() {
        val calls = mutableListOf<String>()
        val view = object : RollingBCView(activity) {
            override fun setScrollState(state: Int) { calls += "state $state" }
            override fun populate() { calls += "populate" }
        }
        // Kind 16 sets scroll state 0 and then populates, in that order.
        TaskRunnable(view, 16).run()
        assertEquals(listOf("state 0", "populate"), calls)
    }

    @Test
    fun settlingContinuesWhileTheDragHelperMovesElseEndsInTheTargetState() {
        val sheet = FrameLayout(activity)
        val parent = CoordinatorLayout(activity)
        val behavior = BottomSheetBehavior<View>().apply { peekHeight = 100 }
        // A 500-high sheet in an 800×800 parent with peek 100, measured and laid out, gives the
        // behavior real offsets to settle between.
        parent.addView(sheet, CoordinatorLayout.LayoutParams(-1, 500).apply { this.behavior = behavior })
        parent.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 800, 800)
        // Setting expanded on a laid-out sheet starts a settle instead of jumping straight there.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        assertEquals(BottomSheetBehavior.STATE_SETTLING, behavior.state)
        // Target 3 is STATE_EXPANDED; while the drag helper is still moving, kind 18 reposts
        // itself and the state stays settling.
        val moving = BottomSheetHolder(behavior, sheet).apply { targetState = 3 }
        TaskRunnable(moving, 18).run()
        assertTrue(moving.isPosted)
        assertEquals(BottomSheetBehavior.STATE_SETTLING, behavior.state)

        // This behavior was never laid out, so there is nothing to move, and kind 18 sets the
        // target state 4, STATE_COLLAPSED, directly.
        val idle = BottomSheetBehavior<View>()
        BottomSheetAccess.setStateInternal(idle, BottomSheetBehavior.STATE_SETTLING)
        TaskRunnable(BottomSheetHolder(idle, sheet).apply { targetState = 4 }, 18).run()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, idle.state)
    }

    @Test
    fun resolvedHoverRefreshesTheHeldDrawableState() {
        val list = ScrollableView(activity).apply { background = StateListDrawable() }
        list.hoverRunnable = TaskRunnable(list, 22)
        list.isPressed = true
        // Pressed is set, but the drawable state has not been refreshed yet.
        assertFalse(android.R.attr.state_pressed in list.background.state)
        list.hoverRunnable!!.run()
        // Running the hover runnable clears hoverRunnable and refreshes the drawable state, so
        // pressed now shows.
        assertNull(list.hoverRunnable)
        assertTrue(android.R.attr.state_pressed in list.background.state)
    }

    @Test
    fun toolbarMenusAreDismissed() {
        val toolbar = Toolbar(themed)
        activity.setContentView(toolbar)
        // SHOW_AS_ACTION_NEVER puts the item in the overflow, so there is a menu to show.
        toolbar.menu.add("a").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        looper.idle()
        toolbar.showOverflowMenu()
        // Idling after showing lets the popup actually open before the assertion.
        looper.idle()
        assertTrue(toolbar.isOverflowMenuShowing)
        // Kind 23 dismisses the open overflow menu.
        TaskRunnable(toolbar, 23).run()
        assertFalse(toolbar.isOverflowMenuShowing)
    }
}

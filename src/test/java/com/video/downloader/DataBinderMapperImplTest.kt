/*
 * Exercises the data-binding mapper by inflating real layouts with an app-themed context and
 * asking the mapper for each layout's binding. The first test walks a table of layout ids and
 * their expected binding classes. The others cover rejected tags, layouts with no mapping, an
 * included toolbar together with a view stub proxy, and a shop dialog whose box fields match child
 * positions. Each case inflates its views fresh and without a parent before mapping them.
 */
package com.video.downloader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import bindings.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    /**
     * JUnit creates a new test-class instance for each test method, so every test gets a fresh
     * mapper.
     */
    private val mapper = DataBinderMapperImpl()
    /**
     * The theme wrapper lets the theme attributes used by the layouts resolve, and inflating with
     * a null root returns the layout's own top view.
     */
    private fun inflate(id: Int): View = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)).inflate(id, null)

    @Test
    fun eachLayoutBindsThroughItsBinding() {
        val expected = mapOf(
            R.layout.activity_login to ActivityLoginBinding::class.java,
            R.layout.activity_main to ActivityMainBinding::class.java,
            R.layout.dialog_media_file_operation to DialogMediaFileOperationBinding::class.java,
            R.layout.dialog_media_info_detail to DialogMediaInfoDetailBinding::class.java,
            R.layout.dialog_reach_limit_daily_download to DialogReachLimitDailyDownloadBinding::class.java,
            R.layout.dialog_shop to DialogShopBinding::class.java,
            R.layout.fragment_download_history to FragmentDownloadHistoryBinding::class.java,
            R.layout.fragment_home to FragmentHomeBinding::class.java,
            R.layout.fragment_loading to FragmentLoadingBinding::class.java,
            R.layout.fragment_select_language to FragmentSelectLanguageBinding::class.java,
            R.layout.fragment_settings to FragmentSettingsBinding::class.java,
            R.layout.fragment_tutorial to FragmentTutorialBinding::class.java,
            R.layout.indicator_progress_dialog to IndicatorProgressDialogBinding::class.java,
            R.layout.layout_login_topbar to LayoutLoginTopbarBinding::class.java,
            R.layout.popup_confirm_quit_app to PopupConfirmQuitAppBinding::class.java)
        // For each pair, the binder must be of the expected class and must be stored on the view
        // under the raw tag id checked below. The plain tag must be cleared and no dirty flag may
        // remain after binding.
        for ((id, type) in expected) {
            val view = inflate(id)
            val binder = mapper.getDataBinder(id, view)
            assertEquals(type, binder.javaClass)
            assertSame(binder, view.getTag(0x7f0a00d7))
            assertNull(view.tag)
            assertEquals(0L, binder.dirtyFlags)
        }
        // The home binding's fields must be the very view objects that findViewById returns, not
        // copies.
        val home = inflate(R.layout.fragment_home)
        val binder = mapper.getDataBinder(R.layout.fragment_home, home) as FragmentHomeBinding
        assertSame(home.findViewById<View>(R.id.urlInputView), binder.urlInputView)
        assertSame(home.findViewById<View>(R.id.ivSearch), binder.ivSearch)
        assertSame(home.findViewById<View>(R.id.recyclerHome), binder.recyclerHome)
    }

    @Test
    fun badTagsAndUnmappedLayouts() {
        val view = inflate(R.layout.fragment_loading)
        // A tag that names another layout makes the mapper throw, with a message that names the
        // expected layout and the tag it received.
        view.tag = "layout/other_0"
        val e = assertThrows(IllegalArgumentException::class.java) {
            mapper.getDataBinder(R.layout.fragment_loading, view)
        }
        assertEquals("The tag for fragment_loading is invalid. Received: layout/other_0", e.message)
        // With no tag at all, the mapper throws a plain RuntimeException instead of the
        // IllegalArgumentException.
        view.tag = null
        val missing = assertThrows(RuntimeException::class.java) {
            mapper.getDataBinder(R.layout.fragment_loading, view)
        }
        assertEquals("view must have a tag", missing.message)
        // The toolbar layout has no mapping, so the mapper returns null rather than throwing.
        assertNull(mapper.getDataBinder(R.layout.toolbar, inflate(R.layout.toolbar)))
        // The array overload returns null for fragment_loading, even though that layout binds
        // through the single-view call.
        assertNull(mapper.getDataBinder(arrayOf(inflate(R.layout.fragment_loading)), R.layout.fragment_loading))
    }

    @Test
    fun loginBindsItsIncludedToolbarAndStub() {
        val view = inflate(R.layout.activity_login)
        val binder = mapper.getDataBinder(R.layout.activity_login, view) as ActivityLoginBinding
        // The included toolbar gets its own binding. Its root sits directly under the login root,
        // and it points back to the enclosing binding.
        val toolbar = binder.toolbarBinding
        assertTrue(toolbar.root is Toolbar)
        assertSame(view, toolbar.root.parent)
        assertSame(binder, toolbar.containingBinding)
        assertSame(toolbar, toolbar.root.getTag(R.id.dataBinding))
        assertSame(view.findViewById<View>(R.id.ivDownload), binder.ivDownload)
        // Before inflation, the stub proxy holds the ViewStub. After inflation it holds the
        // inflated root and drops its reference to the stub.
        val stub = binder.adStubProxy.viewStub
        assertSame(view.findViewById<ViewStub>(R.id.splashStub), stub)
        assertSame(binder, binder.adStubProxy.containingBinding)
        // A layout resource has to be set before calling inflate on the stub directly; the test
        // chooses any existing layout.
        stub.layoutResource = R.layout.indicator_progress_dialog
        val inflated = stub.inflate()
        assertSame(inflated, binder.adStubProxy.root)
        assertNull(binder.adStubProxy.viewStub)
    }

    @Test
    fun shopSlotsComeFromBindingTags() {
        val view = inflate(R.layout.dialog_shop)
        val binder = mapper.getDataBinder(R.layout.dialog_shop, view) as DialogShopBinding
        // The dialog root is a ScrollView, and its first child holds the slot boxes.
        val content = (view as ScrollView).getChildAt(0) as ViewGroup
        assertSame(content, binder.contentLayout)
        val boxes = listOf(binder.firstBox, binder.secondBox, binder.thirdBox, binder.fourthBox)
        // The four boxes are the first four children in order. The next check requires the tags of
        // children 0 through 4 to be cleared after binding.
        assertEquals((0..3).map { content.getChildAt(it) as FrameLayout }, boxes)
        assertTrue((0..4).all { content.getChildAt(it).tag == null })
        assertSame(view.findViewById<View>(R.id.lineItem1), binder.lineItem1)
    }
}

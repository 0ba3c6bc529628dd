/*
 * Turns an inflated root view into a generated layout binding. A static SparseIntArray maps each
 * known R.layout id to a local case number from 1 to 15. getDataBinder looks that number up,
 * checks the root view's tag against the layout's expected string, and collects the layout's views
 * into an array with LayoutBinding.mapBindings. It then casts the array slots into a new binding,
 * sets its dirty flags, clears tags and attaches the binding to the view before calling
 * invalidateAll. collectDependencies names one further mapper, and the View[] overload only checks
 * the first view's tag and always returns null.
 */
package com.video.downloader;

import bindings.ActivityLoginBinding;
import bindings.ActivityMainBinding;
import bindings.DialogMediaFileOperationBinding;
import bindings.DialogMediaInfoDetailBinding;
import bindings.DialogReachLimitDailyDownloadBinding;
import bindings.DialogShopBinding;
import bindings.FragmentDownloadHistoryBinding;
import bindings.FragmentHomeBinding;
import bindings.FragmentLoadingBinding;
import bindings.FragmentSelectLanguageBinding;
import bindings.FragmentSettingsBinding;
import bindings.FragmentTutorialBinding;
import bindings.IndicatorProgressDialogBinding;
import bindings.LayoutLoginTopbarBinding;
import bindings.PopupConfirmQuitAppBinding;
import bindings.ToolbarBinding;

import binder.BinderMapper;
import binder.LayoutBinding;
import binder.StubInflateListener;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import viewstub.StubProxy;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.video.downloader.view.URLInputView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Each case in getDataBinder casts slots of the array from mapBindings to concrete view and
 * binding classes, so the unchecked warnings are suppressed for the whole class. A slot holding a
 * different class than its cast fails at runtime with ClassCastException.
 */
@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends BinderMapper {
    /**
     * Keys are R.layout resource ids and values are case numbers 1 to 15; the initial capacity of
     * 15 equals the number of entries. SparseIntArray.get returns 0 for a key that was never put,
     * and getDataBinder reads 0 as "not a layout of this mapper".
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(15);

    static {
        // The order of these puts fixes which switch case handles which layout, so a new layout
        // needs both the next free number here and a matching case below. If two entries shared a
        // number, one layout would be built by the other's case and then rejected by its tag
        // check.
        layoutIds.put(R.layout.activity_login, 1);
        layoutIds.put(R.layout.activity_main, 2);
        layoutIds.put(R.layout.dialog_media_file_operation, 3);
        layoutIds.put(R.layout.dialog_media_info_detail, 4);
        layoutIds.put(R.layout.dialog_reach_limit_daily_download, 5);
        layoutIds.put(R.layout.dialog_shop, 6);
        layoutIds.put(R.layout.fragment_download_history, 7);
        layoutIds.put(R.layout.fragment_home, 8);
        layoutIds.put(R.layout.fragment_loading, 9);
        layoutIds.put(R.layout.fragment_select_language, 10);
        layoutIds.put(R.layout.fragment_settings, 11);
        layoutIds.put(R.layout.fragment_tutorial, 12);
        layoutIds.put(R.layout.indicator_progress_dialog, 13);
        layoutIds.put(R.layout.layout_login_topbar, 14);
        layoutIds.put(R.layout.popup_confirm_quit_app, 15);
    }

    /**
     * Returns a list holding exactly one mapper, the DataBinderMapperImpl from the
     * androidx.databinding.library.baseAdapters package. The list is sized for that single entry,
     * and a new instance is created on every call.
     */
    @Override
    public final List collectDependencies() {
        ArrayList<BinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Preconditions: the view must carry a plain tag, and that tag must be the layout's own
     * "layout/<name>_0" string. The result is null only for an id missing from layoutIds. A mapped
     * id with a null tag throws RuntimeException, and a mapped id with any other tag throws
     * IllegalArgumentException. Cases 1 to 15 each return a fresh binding on success.
     */
    @Override
    public final LayoutBinding getDataBinder(int layoutId, View view) {
        // Example: R.layout.activity_main maps to 2 and runs case 2. An id never put into
        // layoutIds yields 0, skips the switch and reaches the final return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The plain tag written by the layout is the only check that the view really belongs
            // to the requested layout.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each value stored in layoutIds, 1 to 15, has a case here, and each case either
            // returns a binding or throws. The switch therefore never falls through to the final
            // return.
            switch (localizedLayoutId) {
                case 1: {
                    // The equals call is made on the literal, so a tag of any type simply fails
                    // the comparison and reaches the throw below.
                    if ("layout/activity_login_0".equals(tag)) {
                        // Asks for 5 slots and passes ActivityLoginBinding's included-layout and
                        // view-id tables. Slots 0 to 4 are read below, and slot 1 holds a
                        // ToolbarBinding rather than a view. The casts must stay in step with the
                        // slot order of that layout.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 5, ActivityLoginBinding.includedLayouts, ActivityLoginBinding.viewIds);
                        ImageView ivDownload = (ImageView) bindingComponents[2];

                        ConstraintLayout lDownload = (ConstraintLayout) bindingComponents[0];

                        ToolbarBinding viewToolbarBinding = (ToolbarBinding) bindingComponents[1];

                        MaterialProgressBar splashProgressBar = (MaterialProgressBar) bindingComponents[4];

                        ViewStub splashStub = (ViewStub) bindingComponents[3];

                        // The ViewStub in slot 3 is not handed over directly but wrapped in a
                        // StubProxy. The proxy holds the stub, and a StubInflateListener built
                        // around the proxy is registered as the stub's inflate listener.
                        StubProxy vsAdView = new StubProxy();

                        StubInflateListener adViewCallback = new StubInflateListener(vsAdView);
                        vsAdView.viewStub = splashStub;
                        splashStub.setOnInflateListener(adViewCallback);
                        // Arguments follow the constructor's parameter order, not slot order: slot
                        // 2, slot 0, slot 1, slot 4, then the proxy.
                        ActivityLoginBinding binder = new ActivityLoginBinding(null, view, ivDownload, lDownload, viewToolbarBinding, splashProgressBar, vsAdView);
                        // -1L has all 64 bits set, so every dirty-flag bit starts out set. The
                        // same assignment appears in every case.
                        binder.dirtyFlags = -1L;
                        // The plain tag has served its purpose in the check above, so it is
                        // cleared on the binder's root layout. The binding is stored separately
                        // under the R.id.dataBinding key.
                        binder.rootLayout.setTag(null);
                        // The included toolbar binding gets a back-reference to this binder. The
                        // null check covers the case where slot 1 held nothing.
                        LayoutBinding toolbarBinding = binder.toolbarBinding;
                        if (toolbarBinding != null) {
                            toolbarBinding.containingBinding = binder;
                        }
                        // The stub proxy receives the same back-reference. Unlike the toolbar
                        // binding it is never null here, because it was created just above.
                        binder.adStubProxy.containingBinding = binder;
                        // This is a keyed tag, separate from the plain tag, so it does not undo
                        // the clearing above. Cases 1 and 2 attach the binder to the view this
                        // way.
                        view.setTag(R.id.dataBinding, binder);
                        // Called only once the binder is wired to its toolbar, stub proxy and
                        // view, which is the same last step every case takes before returning.
                        binder.invalidateAll();
                        return binder;
                    }
                    // Reached when the layout id is mapped but the tag differs. The received tag
                    // is put in the message to show which layout the view actually came from.
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_main_0".equals(tag)) {
                        // activity_main uses a single slot and passes no include or id tables. Its
                        // only slot, 0, is the FrameLayout given to the binding.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 1, null, null);
                        FrameLayout flFragmentRoot = (FrameLayout) bindingComponents[0];
                        ActivityMainBinding binder = new ActivityMainBinding(null, view, flFragmentRoot);
                        binder.dirtyFlags = -1L;
                        // As in case 1, the tag is cleared through the binder's rootLayout field
                        // and the binder is then stored under the R.id.dataBinding key.
                        binder.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, binder);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/dialog_media_file_operation_0".equals(tag)) {
                        // Six slots: slot 0 is the root LinearLayout, whose tag is cleared
                        // directly below, and slots 1 to 5 are the text views.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 6, null, DialogMediaFileOperationBinding.viewIds);
                        TextView btnDetail = (TextView) bindingComponents[5];
                        TextView btnRate = (TextView) bindingComponents[2];
                        TextView btnShare = (TextView) bindingComponents[3];
                        TextView btnConvertMp3 = (TextView) bindingComponents[1];
                        TextView btnDelete = (TextView) bindingComponents[4];

                        DialogMediaFileOperationBinding binder = new DialogMediaFileOperationBinding(null, view, btnDetail, btnRate, btnShare, btnConvertMp3, btnDelete);
                        binder.dirtyFlags = -1L;
                        ((LinearLayout) bindingComponents[0]).setTag(null);
                        // From this case on, setRootTag(view) takes the place of the direct
                        // view.setTag(R.id.dataBinding, binder) call used in cases 1 and 2.
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for dialog_media_file_operation is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/dialog_media_info_detail_0".equals(tag)) {
                        // Ten slots, with slot 0 being the root ScrollView. Slots 1 to 9 fill the
                        // locals below.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 10, null, DialogMediaInfoDetailBinding.viewIds);
                        ImageButton btnClose = (ImageButton) bindingComponents[1];
                        TextView tvDurationLabel = (TextView) bindingComponents[3];
                        TextView tvDuration = (TextView) bindingComponents[4];
                        TextView tvFileNameRegion = (TextView) bindingComponents[7];
                        TextView tvFileName = (TextView) bindingComponents[2];
                        TextView tvSizeLabel = (TextView) bindingComponents[8];
                        TextView tvSize = (TextView) bindingComponents[9];
                        TextView tvTitle = (TextView) bindingComponents[6];
                        TextView tvPathLabel = (TextView) bindingComponents[5];

                        // The constructor takes the views in its own parameter order. For example,
                        // tvFileNameRegion from slot 7 comes right after btnClose from slot 1.
                        DialogMediaInfoDetailBinding binder = new DialogMediaInfoDetailBinding(null, view, btnClose, tvFileNameRegion, tvFileName, tvSizeLabel, tvSize, tvTitle, tvPathLabel);
                        binder.dirtyFlags = -1L;
                        ((ScrollView) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for dialog_media_info_detail is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/dialog_reach_limit_daily_download_0".equals(tag)) {
                        // Eleven slots: slot 0 is the root ConstraintLayout and slots 1 to 10 fill
                        // the locals below.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 11, null, DialogReachLimitDailyDownloadBinding.viewIds);
                        ConstraintLayout dialogView = (ConstraintLayout) bindingComponents[1];
                        View vBestFit = (View) bindingComponents[2];
                        ImageView ivBest10 = (ImageView) bindingComponents[3];
                        ImageView ivAd = (ImageView) bindingComponents[4];
                        ImageView ivAdConverting = (ImageView) bindingComponents[5];
                        LinearLayout llGetVipView = (LinearLayout) bindingComponents[9];
                        LinearLayout llWatchAdToFreeView = (LinearLayout) bindingComponents[8];
                        TextView tvDownloaded = (TextView) bindingComponents[7];
                        TextView tvOrVip = (TextView) bindingComponents[10];
                        TextView tvTitle = (TextView) bindingComponents[6];

                        DialogReachLimitDailyDownloadBinding binder = new DialogReachLimitDailyDownloadBinding(null, view, vBestFit, ivAdConverting, llGetVipView, llWatchAdToFreeView, tvDownloaded);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for dialog_reach_limit_daily_download is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/dialog_shop_0".equals(tag)) {
                        // dialog_shop is the largest layout at 21 slots. Slots 0 and 6 are
                        // containers whose plain tags are cleared by array index below.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 21, null, DialogShopBinding.viewIds);
                        ImageView icUpArrow = (ImageView) bindingComponents[17];

                        View lineStatus = (View) bindingComponents[8];

                        View lineToolbar = (View) bindingComponents[9];
                        ConstraintLayout root = (ConstraintLayout) bindingComponents[1];
                        LinearLayout llFreeNoAds = (LinearLayout) bindingComponents[19];
                        TextView tvFreeNoAds = (TextView) bindingComponents[18];
                        ImageView imageView8 = (ImageView) bindingComponents[16];
                        ConstraintLayout iconContainer = (ConstraintLayout) bindingComponents[10];
                        View lineItem1 = (View) bindingComponents[7];
                        LinearLayout llSub1 = (LinearLayout) bindingComponents[12];
                        FrameLayout flBoxItem3 = (FrameLayout) bindingComponents[2];
                        FrameLayout flBoxItem4 = (FrameLayout) bindingComponents[3];
                        FrameLayout flBoxItem5 = (FrameLayout) bindingComponents[4];
                        FrameLayout flBoxItem6 = (FrameLayout) bindingComponents[5];
                        ConstraintLayout clPrice = (ConstraintLayout) bindingComponents[20];
                        TextView tvPriceSub1 = (TextView) bindingComponents[14];
                        TextView tvMonth1 = (TextView) bindingComponents[11];
                        TextView tvPriceNote1 = (TextView) bindingComponents[15];
                        TextView tvNoAds = (TextView) bindingComponents[13];

                        DialogShopBinding binder = new DialogShopBinding(null, view, icUpArrow, lineStatus, lineToolbar, root, lineItem1, flBoxItem3, flBoxItem4, flBoxItem5, flBoxItem6, tvPriceSub1, tvPriceNote1, tvNoAds);
                        binder.dirtyFlags = -1L;
                        // Some tags are cleared through the binder's own fields (contentLayout and
                        // the four box fields) and others through array slots 0 and 6. Together
                        // they clear the tags left on this layout's tagged containers.
                        binder.contentLayout.setTag(null);
                        ((ScrollView) bindingComponents[0]).setTag(null);
                        ((LinearLayout) bindingComponents[6]).setTag(null);
                        binder.firstBox.setTag(null);
                        binder.secondBox.setTag(null);
                        binder.thirdBox.setTag(null);
                        binder.fourthBox.setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for dialog_shop is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/fragment_download_history_0".equals(tag)) {
                        // Ten slots, with slot 0 being the root ConstraintLayout.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 10, null, FragmentDownloadHistoryBinding.viewIds);
                        FrameLayout adFrame = (FrameLayout) bindingComponents[9];
                        ConstraintLayout clSelected = (ConstraintLayout) bindingComponents[1];
                        ConstraintLayout clToolbar = (ConstraintLayout) bindingComponents[2];
                        ImageView icBack = (ImageView) bindingComponents[3];
                        AppCompatImageView ivSelectedBatch = (AppCompatImageView) bindingComponents[7];
                        ImageView ivSlideTabLeft = (ImageView) bindingComponents[5];
                        ImageView ivSlideTabRight = (ImageView) bindingComponents[6];
                        RecyclerView recyclerTabs = (RecyclerView) bindingComponents[8];
                        AppCompatTextView tvSelectedCount = (AppCompatTextView) bindingComponents[4];

                        FragmentDownloadHistoryBinding binder = new FragmentDownloadHistoryBinding(null, view, adFrame, icBack, ivSelectedBatch, ivSlideTabLeft, ivSlideTabRight, recyclerTabs);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for fragment_download_history is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        // Seventeen slots. Slot 11 is cast to the app's own URLInputView, so the
                        // layout must declare that exact class or its subclass there.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 17, null, FragmentHomeBinding.viewIds);
                        FrameLayout adFrame = (FrameLayout) bindingComponents[13];
                        LinearLayout llSearchContainer = (LinearLayout) bindingComponents[10];
                        RelativeLayout menuItem = (RelativeLayout) bindingComponents[4];
                        TextView tvHome = (TextView) bindingComponents[5];
                        ExtendedFloatingActionButton fabShop = (ExtendedFloatingActionButton) bindingComponents[15];
                        ExtendedFloatingActionButton fabDownloadHistory = (ExtendedFloatingActionButton) bindingComponents[16];
                        ConstraintLayout clSelected = (ConstraintLayout) bindingComponents[1];
                        ImageView icExit = (ImageView) bindingComponents[3];
                        ImageView icSelectedBatch = (ImageView) bindingComponents[8];
                        ImageView ivDownloadMediaDetail = (ImageView) bindingComponents[6];
                        ImageView ivPaste = (ImageView) bindingComponents[9];
                        ImageView ivSearch = (ImageView) bindingComponents[7];
                        RecyclerView recyclerHome = (RecyclerView) bindingComponents[12];
                        FrameLayout shopNotify = (FrameLayout) bindingComponents[14];
                        AppCompatTextView tvSelectedCount = (AppCompatTextView) bindingComponents[2];
                        URLInputView urlInputView = (URLInputView) bindingComponents[11];

                        FragmentHomeBinding binder = new FragmentHomeBinding(null, view, adFrame, menuItem, tvHome, fabShop, fabDownloadHistory, icExit, icSelectedBatch, ivDownloadMediaDetail, ivPaste, ivSearch, recyclerHome, shopNotify, urlInputView);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_loading_0".equals(tag)) {
                        // Five slots. Slot 3 must be a LinearProgressIndicator from the material
                        // library.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 5, null, FragmentLoadingBinding.viewIds);
                        ImageView ivLogo = (ImageView) bindingComponents[1];
                        LinearProgressIndicator progress = (LinearProgressIndicator) bindingComponents[3];
                        TextView tvInitializeCast = (TextView) bindingComponents[2];
                        TextView tvLoading = (TextView) bindingComponents[4];

                        FragmentLoadingBinding binder = new FragmentLoadingBinding(null, view, tvInitializeCast);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for fragment_loading is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/fragment_select_language_0".equals(tag)) {
                        // Six slots, with slot 0 being the root ConstraintLayout and slots 1 to 5
                        // filling the locals below.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 6, null, FragmentSelectLanguageBinding.viewIds);
                        FrameLayout adFrame = (FrameLayout) bindingComponents[5];
                        ConstraintLayout clToolbar = (ConstraintLayout) bindingComponents[1];
                        ImageView icBack = (ImageView) bindingComponents[3];
                        RecyclerView recyclerLanguage = (RecyclerView) bindingComponents[4];
                        AppCompatTextView tvToolbarTitle = (AppCompatTextView) bindingComponents[2];

                        FragmentSelectLanguageBinding binder = new FragmentSelectLanguageBinding(null, view, adFrame, icBack, recyclerLanguage);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for fragment_select_language is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/fragment_settings_0".equals(tag)) {
                        // Eight slots. Slot 1 is the RecyclerView, and slots 2 to 7 are the
                        // toolbar, VIP and ad views.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 8, null, FragmentSettingsBinding.viewIds);
                        FrameLayout adFrame = (FrameLayout) bindingComponents[7];
                        ConstraintLayout clToolbar = (ConstraintLayout) bindingComponents[3];
                        TextView tvToolbarTitle = (TextView) bindingComponents[2];
                        ConstraintLayout clTriggerVip = (ConstraintLayout) bindingComponents[4];
                        ImageView icBack = (ImageView) bindingComponents[5];
                        RecyclerView recyclerSettings = (RecyclerView) bindingComponents[1];
                        AppCompatTextView tvVip = (AppCompatTextView) bindingComponents[6];

                        FragmentSettingsBinding binder = new FragmentSettingsBinding(null, view, adFrame, icBack, recyclerSettings);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/fragment_tutorial_0".equals(tag)) {
                        // Five slots: two text views, a DotsIndicator in slot 4 and a ViewPager2
                        // in slot 2.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 5, null, FragmentTutorialBinding.viewIds);
                        AppCompatTextView tvNext = (AppCompatTextView) bindingComponents[1];
                        AppCompatTextView tvSkip = (AppCompatTextView) bindingComponents[3];
                        DotsIndicator wormDotsIndicator = (DotsIndicator) bindingComponents[4];
                        ViewPager2 viewPager2 = (ViewPager2) bindingComponents[2];

                        FragmentTutorialBinding binder = new FragmentTutorialBinding(null, view, tvNext, tvSkip, wormDotsIndicator, viewPager2);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for fragment_tutorial is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/indicator_progress_dialog_0".equals(tag)) {
                        // Two slots: the root RelativeLayout in slot 0 and a ProgressBar in slot
                        // 1.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 2, null, IndicatorProgressDialogBinding.viewIds);
                        ProgressBar progressView = (ProgressBar) bindingComponents[1];

                        // This binding is built from the view, 0 and null rather than from the
                        // collected views, unlike most other cases.
                        IndicatorProgressDialogBinding binder = new IndicatorProgressDialogBinding(view, 0,null);
                        binder.dirtyFlags = -1L;
                        ((RelativeLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for indicator_progress_dialog is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/layout_login_topbar_0".equals(tag)) {
                        // Five slots, with the root LinearLayout in slot 0 and the title and back
                        // views in slots 1 to 4.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 5, null, LayoutLoginTopbarBinding.viewIds);
                        ImageView icBack = (ImageView) bindingComponents[4];
                        ConstraintLayout toolbarLayout = (ConstraintLayout) bindingComponents[1];
                        TextView tvTitle = (TextView) bindingComponents[2];
                        TextView tvTitle2 = (TextView) bindingComponents[3];

                        // Built the same way as in case 13, from the view, 0 and null.
                        LayoutLoginTopbarBinding binder = new LayoutLoginTopbarBinding(view,0,null);
                        binder.dirtyFlags = -1L;
                        ((LinearLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for layout_login_topbar is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/popup_confirm_quit_app_0".equals(tag)) {
                        // Six slots: the title in slot 1, a Space in slot 2, the ad frame in slot
                        // 3 and the two buttons in slots 4 and 5.
                        Object[] bindingComponents = LayoutBinding.mapBindings(view, 6, null, PopupConfirmQuitAppBinding.viewIds);
                        Button btnNo = (Button) bindingComponents[5];
                        Button btnYes = (Button) bindingComponents[4];
                        Space space = (Space) bindingComponents[2];
                        FrameLayout adFrame = (FrameLayout) bindingComponents[3];
                        TextView tvTitle = (TextView) bindingComponents[1];

                        PopupConfirmQuitAppBinding binder = new PopupConfirmQuitAppBinding(null, view, btnNo, btnYes, adFrame);
                        binder.dirtyFlags = -1L;
                        ((ConstraintLayout) bindingComponents[0]).setTag(null);
                        binder.setRootTag(view);
                        binder.invalidateAll();
                        return binder;
                    }
                    throw new IllegalArgumentException("The tag for popup_confirm_quit_app is invalid. Received: " + tag);
                }
            }
        }
        // Only an id absent from layoutIds gets here, because every mapped case returns or throws.
        return null;
    }

    // Multi-view layouts are not mapped; only the tag of the first view is validated.
    @Override
    public final LayoutBinding getDataBinder(View[] views, int layoutId) {
        // Checked before the lookup so that the views[0] access below cannot go out of bounds on
        // an empty array.
        if (views.length == 0) {
            return null;
        }
        // The lookup is the same one used by the single-view overload, so ids unknown to this
        // mapper yield 0 and skip the tag check.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            // A mapped layout whose first view has no plain tag throws instead of returning null.
            // A tagged first view passes, whatever its tag says.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Null is returned for mapped and unmapped ids alike, so callers of this overload never
        // get a binding from this mapper.
        return null;
    }
}

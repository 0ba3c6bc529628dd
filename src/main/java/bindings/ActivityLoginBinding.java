/*
 * Holds the views of one inflated login screen. The id table and the toolbar include tell
 * LayoutBinding.mapBindings which slot each view takes, and the constructor only stores the views
 * and the toolbar binding it is handed.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import binder.LayoutBinding;
import com.video.downloader.R;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import viewstub.StubProxy;

/** The binding of layout activity_login. */
public class ActivityLoginBinding extends LayoutBinding {
    /**
     * Filled once when the class loads and shared by all instances; mapBindings reads it with -1
     * as default, so a view whose id is not listed gets no slot from it.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // Slot 1 is left to the toolbar include and the highest slot is 4, so mapBindings needs a
        // count of at least 5.
        viewIds.put(R.id.ivDownload, 2);
        viewIds.put(R.id.splashStub, 3);
        viewIds.put(R.id.splashProgressBar, 4);
    }

    /** The toolbar layout is included at slot 1. */
    public static final IncludedLayouts includedLayouts = new IncludedLayouts(
            new String[] {"toolbar"}, new int[] {1}, root -> new ToolbarBinding(null, root));

    public final ImageView ivDownload;
    public final ConstraintLayout rootLayout;
    public final ToolbarBinding toolbarBinding;
    public final MaterialProgressBar splashProgressBar;
    public final StubProxy adStubProxy;

    public ActivityLoginBinding(Object bindingComponent, View root, ImageView ivDownload, ConstraintLayout rootLayout, ToolbarBinding toolbarBinding, MaterialProgressBar splashProgressBar, StubProxy adStubProxy) {
        super(bindingComponent, root);
        this.ivDownload = ivDownload;
        this.rootLayout = rootLayout;
        this.toolbarBinding = toolbarBinding;
        this.splashProgressBar = splashProgressBar;
        this.adStubProxy = adStubProxy;
    }
}

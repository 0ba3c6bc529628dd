/*
 * Binds the login top bar layout, keeping no views; its id table maps the toolbar layout, both
 * titles and the back button to slots 1 to 4.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout layout_login_topbar. */
public class LayoutLoginTopbarBinding extends LayoutBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.toolbarLayout, 1);
        viewIds.put(R.id.tvTitle, 2);
        viewIds.put(R.id.tvTitle2, 3);
        viewIds.put(R.id.icBack, 4);
    }

    public LayoutLoginTopbarBinding(View root, int localFieldCount, Object bindingComponent) {
        super(bindingComponent, root);
    }
}

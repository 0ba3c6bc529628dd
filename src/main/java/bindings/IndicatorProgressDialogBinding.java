/*
 * Binds the progress dialog layout; its one id entry gives the progress view slot 1, and no view
 * is kept in a field.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout indicator_progress_dialog. */
public class IndicatorProgressDialogBinding extends LayoutBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.progressView, 1);
    }

    /**
     * Root comes first and the binding component last, as in LayoutLoginTopbarBinding.
     */
    public IndicatorProgressDialogBinding(View root, int localFieldCount, Object bindingComponent) {
        super(bindingComponent, root);
    }
}

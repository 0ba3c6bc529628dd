/*
 * Keeps the loading screen's tvInitializeCast label, handed to the constructor; the id table gives
 * mapBindings slots 1 to 4, so it needs a count of at least 5.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout fragment_loading. */
public class FragmentLoadingBinding extends LayoutBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.ivLogo, 1);
        viewIds.put(R.id.tvInitializeCast, 2);
        viewIds.put(R.id.progress, 3);
        viewIds.put(R.id.tvLoading, 4);
    }

    public final TextView tvInitializeCast;

    public FragmentLoadingBinding(Object bindingComponent, View root, TextView tvInitializeCast) {
        super(bindingComponent, root);
        this.tvInitializeCast = tvInitializeCast;
    }
}

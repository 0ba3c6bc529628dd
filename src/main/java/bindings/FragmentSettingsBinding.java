/*
 * Holds the settings screen's back button, settings list and ad frame, as handed to the
 * constructor; the id table maps seven views, the VIP row among them, to slots 1 to 7.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout fragment_settings. */
public class FragmentSettingsBinding extends LayoutBinding {
    /**
     * Unlike the language screen, here the list takes slot 1 and the back button slot 5: slot
     * numbers are set per layout, not per id.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.recyclerSettings, 1);
        viewIds.put(R.id.tvToolbarTitle, 2);
        viewIds.put(R.id.clToolbar, 3);
        viewIds.put(R.id.clTriggerVip, 4);
        viewIds.put(R.id.icBack, 5);
        viewIds.put(R.id.tvVip, 6);
        viewIds.put(R.id.adFrame, 7);
    }

    public final FrameLayout adFrame;
    public final ImageView icBack;
    public final RecyclerView recyclerSettings;

    public FragmentSettingsBinding(Object bindingComponent, View root, FrameLayout adFrame, ImageView icBack, RecyclerView recyclerSettings) {
        super(bindingComponent, root);
        this.adFrame = adFrame;
        this.icBack = icBack;
        this.recyclerSettings = recyclerSettings;
    }
}

/*
 * Holds the download history screen's views: back button, tab slide arrows, batch-selection icon,
 * tab list and ad frame, stored as handed to the constructor; the id table gives mapBindings their
 * slots.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout fragment_download_history. */
public class FragmentDownloadHistoryBinding extends LayoutBinding {
    /**
     * Slots run from 1 to 9, so mapBindings needs a count of at least 10; an id not listed makes
     * SparseIntArray.get return the -1 default, leaving the view without an id slot.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.clSelected, 1);
        viewIds.put(R.id.clToolbar, 2);
        viewIds.put(R.id.icBack, 3);
        viewIds.put(R.id.tvSelectedCount, 4);
        viewIds.put(R.id.ivSlideTabLeft, 5);
        viewIds.put(R.id.ivSlideTabRight, 6);
        viewIds.put(R.id.ivSelectedBatch, 7);
        viewIds.put(R.id.recyclerTabs, 8);
        viewIds.put(R.id.adFrame, 9);
    }

    public final FrameLayout adFrame;
    public final ImageView icBack;
    public final AppCompatImageView ivSelectedBatch;
    public final ImageView ivSlideTabLeft;
    public final ImageView ivSlideTabRight;
    public final RecyclerView recyclerTabs;

    /**
     * Three ImageView parameters sit side by side, so swapping them compiles but stores the wrong
     * view.
     */
    public FragmentDownloadHistoryBinding(Object bindingComponent, View root, FrameLayout adFrame, ImageView icBack, AppCompatImageView ivSelectedBatch, ImageView ivSlideTabLeft, ImageView ivSlideTabRight, RecyclerView recyclerTabs) {
        super(bindingComponent, root);
        this.adFrame = adFrame;
        this.icBack = icBack;
        this.ivSelectedBatch = ivSelectedBatch;
        this.ivSlideTabLeft = ivSlideTabLeft;
        this.ivSlideTabRight = ivSlideTabRight;
        this.recyclerTabs = recyclerTabs;
    }
}

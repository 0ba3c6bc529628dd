/*
 * Holds the home screen's views: the URL input, the home list, the search, paste and selection
 * icons, the shop and history buttons, the menu and the ad frame, stored as handed to the
 * constructor; the id table gives mapBindings a slot for each.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import binder.LayoutBinding;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.video.downloader.R;
import com.video.downloader.view.URLInputView;

/** The binding of layout fragment_home. */
public class FragmentHomeBinding extends LayoutBinding {
    /**
     * Slots run from 1 to 16, so mapBindings needs a count of at least 17; ids such as adFrame
     * also appear in other bindings, each class keeping its own table, so adFrame takes slot 13
     * here and slot 9 in the download history binding.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.clSelected, 1);
        viewIds.put(R.id.tvSelectedCount, 2);
        viewIds.put(R.id.icExit, 3);
        viewIds.put(R.id.menuItem, 4);
        viewIds.put(R.id.tvHome, 5);
        viewIds.put(R.id.ivDownloadMediaDetail, 6);
        viewIds.put(R.id.ivSearch, 7);
        viewIds.put(R.id.icSelectedBatch, 8);
        viewIds.put(R.id.ivPaste, 9);
        viewIds.put(R.id.llSearchContainer, 10);
        viewIds.put(R.id.urlInputView, 11);
        viewIds.put(R.id.recyclerHome, 12);
        viewIds.put(R.id.adFrame, 13);
        viewIds.put(R.id.shopNotify, 14);
        viewIds.put(R.id.fabShop, 15);
        viewIds.put(R.id.fabDownloadHistory, 16);
    }

    public final FrameLayout adFrame;
    public final RelativeLayout menuItem;
    public final TextView tvHome;
    public final ExtendedFloatingActionButton fabShop;
    public final ExtendedFloatingActionButton fabDownloadHistory;
    public final ImageView icExit;
    public final ImageView icSelectedBatch;
    public final ImageView ivDownloadMediaDetail;
    public final ImageView ivPaste;
    public final ImageView ivSearch;
    public final RecyclerView recyclerHome;
    public final FrameLayout shopNotify;
    public final URLInputView urlInputView;

    /**
     * Takes fifteen views and stores each in the field of the same name; five are ImageViews and
     * two are floating buttons, so a caller that swaps two of a kind still compiles.
     */
    public FragmentHomeBinding(Object bindingComponent, View root, FrameLayout adFrame, RelativeLayout menuItem, TextView tvHome, ExtendedFloatingActionButton fabShop, ExtendedFloatingActionButton fabDownloadHistory, ImageView icExit, ImageView icSelectedBatch, ImageView ivDownloadMediaDetail, ImageView ivPaste, ImageView ivSearch, RecyclerView recyclerHome, FrameLayout shopNotify, URLInputView urlInputView) {
        super(bindingComponent, root);
        this.adFrame = adFrame;
        this.menuItem = menuItem;
        this.tvHome = tvHome;
        this.fabShop = fabShop;
        this.fabDownloadHistory = fabDownloadHistory;
        this.icExit = icExit;
        this.icSelectedBatch = icSelectedBatch;
        this.ivDownloadMediaDetail = ivDownloadMediaDetail;
        this.ivPaste = ivPaste;
        this.ivSearch = ivSearch;
        this.recyclerHome = recyclerHome;
        this.shopNotify = shopNotify;
        this.urlInputView = urlInputView;
    }
}

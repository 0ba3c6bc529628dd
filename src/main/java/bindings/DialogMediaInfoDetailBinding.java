/*
 * Holds the close button and the text views of a media file's detail dialog; the id table gives
 * mapBindings a slot for each listed view, and the constructor stores the views it is handed.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout dialog_media_info_detail. */
public class DialogMediaInfoDetailBinding extends LayoutBinding {
    /**
     * A listed view takes its id slot only if its tag gave no slot and that slot is still empty:
     * with two views carrying the close button's id, the first one walked takes slot 1.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.btnClose, 1);
        viewIds.put(R.id.tvFileName, 2);
        viewIds.put(R.id.tvDurationLabel, 3);
        viewIds.put(R.id.tvDuration, 4);
        viewIds.put(R.id.tvPathLabel, 5);
        viewIds.put(R.id.tvTitle, 6);
        viewIds.put(R.id.tvFileNameRegion, 7);
        viewIds.put(R.id.tvSizeLabel, 8);
        viewIds.put(R.id.tvSize, 9);
    }

    public final ImageButton btnClose;
    public final TextView tvFileNameRegion;
    public final TextView tvFileName;
    public final TextView tvSizeLabel;
    public final TextView tvSize;
    public final TextView tvTitle;
    public final TextView tvPathLabel;

    public DialogMediaInfoDetailBinding(Object bindingComponent, View root, ImageButton btnClose, TextView tvFileNameRegion, TextView tvFileName, TextView tvSizeLabel, TextView tvSize, TextView tvTitle, TextView tvPathLabel) {
        super(bindingComponent, root);
        this.btnClose = btnClose;
        this.tvFileNameRegion = tvFileNameRegion;
        this.tvFileName = tvFileName;
        this.tvSizeLabel = tvSizeLabel;
        this.tvSize = tvSize;
        this.tvTitle = tvTitle;
        this.tvPathLabel = tvPathLabel;
    }
}

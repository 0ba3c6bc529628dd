/*
 * Holds the five action buttons of a media file's options dialog, stored as handed to the
 * constructor; the id table lets mapBindings put each button in its slot.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout dialog_media_file_operation. */
public class DialogMediaFileOperationBinding extends LayoutBinding {
    /**
     * Slots run from 1 to 5, so mapBindings needs a count of at least 6; slot 0 is not listed, so
     * it can come only from a tag.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.btnConvertMp3, 1);
        viewIds.put(R.id.btnRate, 2);
        viewIds.put(R.id.btnShare, 3);
        viewIds.put(R.id.btnDelete, 4);
        viewIds.put(R.id.btnDetail, 5);
    }

    public final TextView btnDetail;
    public final TextView btnRate;
    public final TextView btnShare;
    public final TextView btnConvertMp3;
    public final TextView btnDelete;

    public DialogMediaFileOperationBinding(Object bindingComponent, View root, TextView btnDetail, TextView btnRate, TextView btnShare, TextView btnConvertMp3, TextView btnDelete) {
        super(bindingComponent, root);
        this.btnDetail = btnDetail;
        this.btnRate = btnRate;
        this.btnShare = btnShare;
        this.btnConvertMp3 = btnConvertMp3;
        this.btnDelete = btnDelete;
    }
}

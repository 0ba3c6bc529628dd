/*
 * Binding for a layout with two buttons and a frame. viewIds maps five view ids to slots 1 to 5
 * for LayoutBinding.mapBindings, and the constructor keeps three of those views as fields.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout popup_confirm_quit_app. */
public class PopupConfirmQuitAppBinding extends LayoutBinding {
    /**
     * Passed to mapBindings as viewIds: a view with one of these ids fills that slot unless a
     * binding tag already gave it one. Other ids read as -1 and are skipped.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tvTitle, 1);
        viewIds.put(R.id.space, 2);
        viewIds.put(R.id.adFrame, 3);
        viewIds.put(R.id.btnYes, 4);
        viewIds.put(R.id.btnNo, 5);
    }

    public final Button btnNo;
    public final Button btnYes;
    public final FrameLayout adFrame;

    /**
     * Views arrive as btnNo, btnYes, adFrame, which is not slot order. From a mapBindings array
     * they are slots 5, 4 and 3.
     */
    public PopupConfirmQuitAppBinding(Object bindingComponent, View root, Button btnNo, Button btnYes, FrameLayout adFrame) {
        super(bindingComponent, root);
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.adFrame = adFrame;
    }
}

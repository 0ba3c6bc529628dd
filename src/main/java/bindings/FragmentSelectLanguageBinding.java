/*
 * Holds the language picker's back button, language list and ad frame, stored as handed to the
 * constructor; the id table maps the toolbar views, the list and the ad frame to slots 1 to 5.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout fragment_select_language. */
public class FragmentSelectLanguageBinding extends LayoutBinding {
    /**
     * With slot 5 the highest, mapBindings needs a count of at least 6; slot 0 is not listed, so
     * it can come only from a tag.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.clToolbar, 1);
        viewIds.put(R.id.tvToolbarTitle, 2);
        viewIds.put(R.id.icBack, 3);
        viewIds.put(R.id.recyclerLanguage, 4);
        viewIds.put(R.id.adFrame, 5);
    }

    public final FrameLayout adFrame;
    public final ImageView icBack;
    public final RecyclerView recyclerLanguage;

    public FragmentSelectLanguageBinding(Object bindingComponent, View root, FrameLayout adFrame, ImageView icBack, RecyclerView recyclerLanguage) {
        super(bindingComponent, root);
        this.adFrame = adFrame;
        this.icBack = icBack;
        this.recyclerLanguage = recyclerLanguage;
    }
}

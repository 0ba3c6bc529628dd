/*
 * Holds the tutorial screen's pager, its dots indicator and the next and skip texts, stored as
 * handed to the constructor; the id table maps these four to slots 1 to 4.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;
import binder.LayoutBinding;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;
import com.video.downloader.R;

/** The binding of layout fragment_tutorial. */
public class FragmentTutorialBinding extends LayoutBinding {
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.tvNext, 1);
        viewIds.put(R.id.viewPager2, 2);
        viewIds.put(R.id.tvSkip, 3);
        viewIds.put(R.id.wormDotsIndicator, 4);
    }

    public final AppCompatTextView tvNext;
    public final AppCompatTextView tvSkip;
    public final DotsIndicator wormDotsIndicator;
    public final ViewPager2 viewPager2;

    /**
     * tvNext and tvSkip share a type, so swapping them in a call still compiles; mapBindings needs
     * a count of at least 5 for these slots.
     */
    public FragmentTutorialBinding(Object bindingComponent, View root, AppCompatTextView tvNext, AppCompatTextView tvSkip, DotsIndicator wormDotsIndicator, ViewPager2 viewPager2) {
        super(bindingComponent, root);
        this.tvNext = tvNext;
        this.tvSkip = tvSkip;
        this.wormDotsIndicator = wormDotsIndicator;
        this.viewPager2 = viewPager2;
    }
}

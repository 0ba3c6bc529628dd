/*
 * Holds the shop dialog's views: the four boxes, the content layout, the price and no-ads texts,
 * the arrow and the divider lines, stored as handed to the constructor.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout dialog_shop. */
public class DialogShopBinding extends LayoutBinding {
    /**
     * Ids start at slot 7 and end at 20, so slots 0 to 6 can come only from the root's layout tag
     * or binding_N tags, and mapBindings needs a count of at least 21.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // For example a tag binding_3 yields slot 3, slotOf reading the digits from the eighth
        // character on, while lineItem1, matched by id, lands in slot 7.
        viewIds.put(R.id.lineItem1, 7);
        viewIds.put(R.id.lineStatus, 8);
        viewIds.put(R.id.lineToolbar, 9);
        viewIds.put(R.id.iconContainer, 10);
        viewIds.put(R.id.tvMonth1, 11);
        viewIds.put(R.id.llSub1, 12);
        viewIds.put(R.id.tvNoAds, 13);
        viewIds.put(R.id.tvPriceSub1, 14);
        viewIds.put(R.id.tvPriceNote1, 15);
        viewIds.put(R.id.imageView8, 16);
        viewIds.put(R.id.icUpArrow, 17);
        viewIds.put(R.id.tvFreeNoAds, 18);
        viewIds.put(R.id.llFreeNoAds, 19);
        viewIds.put(R.id.clPrice, 20);
    }

    public final ImageView icUpArrow;
    public final View lineStatus;
    public final View lineToolbar;
    public final ConstraintLayout contentLayout;
    public final View lineItem1;
    public final FrameLayout firstBox;
    public final FrameLayout secondBox;
    public final FrameLayout thirdBox;
    public final FrameLayout fourthBox;
    public final TextView tvPriceSub1;
    public final TextView tvPriceNote1;
    public final TextView tvNoAds;

    /**
     * Each parameter goes to the field of the same name; the four boxes share a type, so passing
     * them in the wrong order still compiles.
     */
    public DialogShopBinding(Object bindingComponent, View root, ImageView icUpArrow, View lineStatus, View lineToolbar, ConstraintLayout contentLayout, View lineItem1, FrameLayout firstBox, FrameLayout secondBox, FrameLayout thirdBox, FrameLayout fourthBox, TextView tvPriceSub1, TextView tvPriceNote1, TextView tvNoAds) {
        super(bindingComponent, root);
        this.icUpArrow = icUpArrow;
        this.lineStatus = lineStatus;
        this.lineToolbar = lineToolbar;
        this.contentLayout = contentLayout;
        this.lineItem1 = lineItem1;
        this.firstBox = firstBox;
        this.secondBox = secondBox;
        this.thirdBox = thirdBox;
        this.fourthBox = fourthBox;
        this.tvPriceSub1 = tvPriceSub1;
        this.tvPriceNote1 = tvPriceNote1;
        this.tvNoAds = tvNoAds;
    }
}

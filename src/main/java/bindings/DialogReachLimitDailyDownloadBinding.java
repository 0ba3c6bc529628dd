/*
 * Holds the views of the daily download limit dialog's layout: the watch-ad and get-VIP rows, the
 * ad image, the vBestFit view and the downloaded count text, as handed to the constructor.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import binder.LayoutBinding;
import com.video.downloader.R;

/** The binding of layout dialog_reach_limit_daily_download. */
public class DialogReachLimitDailyDownloadBinding extends LayoutBinding {
    /**
     * Ids map to slots 1 to 10, so mapBindings needs a count of at least 11; a view tagged
     * binding_N takes slot N before its id is looked up here.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.dialogView, 1);
        viewIds.put(R.id.vBestFit, 2);
        viewIds.put(R.id.ivBest10, 3);
        viewIds.put(R.id.ivAd, 4);
        viewIds.put(R.id.ivAdConverting, 5);
        viewIds.put(R.id.tvTitle, 6);
        viewIds.put(R.id.tvDownloaded, 7);
        viewIds.put(R.id.llWatchAdToFreeView, 8);
        viewIds.put(R.id.llGetVipView, 9);
        viewIds.put(R.id.tvOrVip, 10);
    }

    public final View vBestFit;
    public final ImageView ivAdConverting;
    public final LinearLayout llGetVipView;
    public final LinearLayout llWatchAdToFreeView;
    public final TextView tvDownloaded;

    public DialogReachLimitDailyDownloadBinding(Object bindingComponent, View root, View vBestFit, ImageView ivAdConverting, LinearLayout llGetVipView, LinearLayout llWatchAdToFreeView, TextView tvDownloaded) {
        super(bindingComponent, root);
        this.vBestFit = vBestFit;
        this.ivAdConverting = ivAdConverting;
        this.llGetVipView = llGetVipView;
        this.llWatchAdToFreeView = llWatchAdToFreeView;
        this.tvDownloaded = tvDownloaded;
    }
}

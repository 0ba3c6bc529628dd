package binder;

import android.util.SparseIntArray;
import android.view.View;

import java.lang.ref.ReferenceQueue;

/**
 * Base of the generated layout bindings: the bound root, its dirty flags and the view slots that
 * mapBindings finds by binding tag or view id.
 */
public abstract class LayoutBinding {
    /** Bindings whose views were collected. */
    public static final ReferenceQueue<LayoutBinding> referenceQueue = new ReferenceQueue<>();

    /** Runs the pending bindings of a root once it is attached. */
    public static final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            Object binding = v.getTag(com.video.downloader.R.id.dataBinding);
            v.removeOnAttachStateChangeListener(this);
            if (binding instanceof LayoutBinding) {
                ((LayoutBinding) binding).executeBindings();
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public final View root;
    public boolean rebindPending;
    public long dirtyFlags;
    public LayoutBinding containingBinding;

    protected LayoutBinding(Object bindingComponent, View root) {
        this.root = root;
    }

    public void setRootTag(View view) {
        view.setTag(com.video.downloader.R.id.dataBinding, this);
    }

    public void invalidateAll() {
        // TODO(binding issue)
    }

    public void executeBindings() {
        // TODO(binding issue)
    }

    public static Object[] mapBindings(View root, int count, IncludedLayouts includes, SparseIntArray viewIds) {
        // TODO(binding issue)
        throw new UnsupportedOperationException();
    }

    /** The layouts that a binding's layout includes. */
    public static class IncludedLayouts {
        // TODO(binding issue)
    }
}

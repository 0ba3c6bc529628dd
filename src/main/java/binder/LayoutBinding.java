package binder;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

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

    /** Raises every dirty flag and runs the bindings. */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = -1L;
        }
        executeBindings();
    }

    /** These layouts bind no variables: running the bindings only clears the dirty flags. */
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    /**
     * Walks the tree under root into count slots: the root's "layout/..._N" tag gives slot N,
     * a "binding_N" tag slot N, an id found in viewIds its slot; a child that is the root of an
     * included layout gets its binding in the include's slot. Views already bound are skipped.
     */
    public static Object[] mapBindings(View root, int count, IncludedLayouts includes, SparseIntArray viewIds) {
        Object[] bindings = new Object[count];
        mapBindings(root, bindings, includes, viewIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, IncludedLayouts includes, SparseIntArray viewIds, boolean isRoot) {
        if (view.getTag(com.video.downloader.R.id.dataBinding) instanceof LayoutBinding) {
            return;
        }
        Object tag = view.getTag();
        String name = tag instanceof String ? (String) tag : "";
        int index = -1;
        if (isRoot && name.startsWith("layout")) {
            index = slotOf(name, name.lastIndexOf('_') + 1);
        } else if (name.startsWith("binding_")) {
            index = slotOf(name, 8);
        }
        if (index < 0 && viewIds != null && view.getId() > 0) {
            index = viewIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                int include = includes == null ? -1 : includes.find(child.getTag());
                if (include >= 0) {
                    int slot = includes.indexes[include];
                    if (bindings[slot] == null) {
                        bindings[slot] = includes.factories[include].bind(child);
                    }
                } else {
                    mapBindings(child, bindings, includes, viewIds, false);
                }
            }
        }
    }

    /** The number that ends name from start on, or -1 if it is not all digits. */
    private static int slotOf(String name, int start) {
        if (start <= 0 || start >= name.length()) {
            return -1;
        }
        for (int i = start; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(name.substring(start));
    }

    /** The layouts that a binding's layout includes. */
    public static class IncludedLayouts {
        /** Builds the binding of an included layout for its inflated root. */
        public interface Factory {
            LayoutBinding bind(View root);
        }

        final String[] tags;
        final int[] indexes;
        final Factory[] factories;

        /** layouts[i] (a layout name) goes to slot indexes[i], bound by factories[i]. */
        public IncludedLayouts(String[] layouts, int[] indexes, Factory... factories) {
            tags = new String[layouts.length];
            for (int i = 0; i < layouts.length; i++) {
                tags[i] = "layout/" + layouts[i] + "_0";
            }
            this.indexes = indexes;
            this.factories = factories;
        }

        int find(Object tag) {
            for (int i = 0; i < tags.length; i++) {
                if (tags[i].equals(tag)) {
                    return i;
                }
            }
            return -1;
        }
    }
}

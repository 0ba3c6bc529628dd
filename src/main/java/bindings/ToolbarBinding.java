package bindings;

import android.view.View;

import binder.LayoutBinding;

/** The binding of layout toolbar, built for the root of each place it is included. */
public class ToolbarBinding extends LayoutBinding {
    public ToolbarBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}

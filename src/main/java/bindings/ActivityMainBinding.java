/*
 * Keeps the main screen's root frame, as handed to the constructor, next to the root view; this
 * layout has no id table and no includes.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import binder.LayoutBinding;

/** The binding of layout activity_main. */
public class ActivityMainBinding extends LayoutBinding {
    public final FrameLayout rootLayout;

    public ActivityMainBinding(Object bindingComponent, View root, FrameLayout rootLayout) {
        super(bindingComponent, root);
        this.rootLayout = rootLayout;
    }
}

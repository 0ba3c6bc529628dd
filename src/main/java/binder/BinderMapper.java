package binder;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Finds the binding class of a layout id and binds an inflated layout with it. */
public abstract class BinderMapper {
    /** The mappers of the modules this one depends on. */
    public List<BinderMapper> collectDependencies() {
        return Collections.emptyList();
    }

    /** The binding of the layout layoutId inflated as view, or null if the layout is not mapped. */
    public abstract LayoutBinding getDataBinder(int layoutId, View view);

    /** The binding of a layout inflated as several root views, or null. */
    public abstract LayoutBinding getDataBinder(View[] views, int layoutId);
}

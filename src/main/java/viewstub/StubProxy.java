package viewstub;

import android.view.View;
import android.view.ViewStub;

import binder.LayoutBinding;

/** A ViewStub of a bound layout: the stub until it inflates, then the view it inflated. */
public class StubProxy {
    public ViewStub viewStub;
    public LayoutBinding containingBinding;
    /** The inflated view, once the stub has inflated. */
    public View root;
    /** The binding of the inflated view, if it had one. */
    public LayoutBinding binding;
}

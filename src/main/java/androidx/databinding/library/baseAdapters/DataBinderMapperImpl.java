package androidx.databinding.library.baseAdapters;

import android.view.View;

import binder.BinderMapper;
import binder.LayoutBinding;

/** The binding adapters module's mapper: that module has no layouts. */
public class DataBinderMapperImpl extends BinderMapper {
    @Override
    public LayoutBinding getDataBinder(int layoutId, View view) {
        return null;
    }

    @Override
    public LayoutBinding getDataBinder(View[] views, int layoutId) {
        return null;
    }
}

package binder;

import android.view.View;
import android.view.ViewStub;

import viewstub.StubProxy;

/** Tells a StubProxy what its ViewStub inflated. */
public class StubInflateListener implements ViewStub.OnInflateListener {
    private final StubProxy proxy;

    public StubInflateListener(StubProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        proxy.root = inflated;
        // the stub is gone from the tree; a layout that was already bound keeps its binding
        proxy.viewStub = null;
        Object binding = inflated.getTag(com.video.downloader.R.id.dataBinding);
        if (binding instanceof LayoutBinding) {
            proxy.binding = (LayoutBinding) binding;
        }
    }
}

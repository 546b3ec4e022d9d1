/*
 * Wraps a view in a new FrameLayout placed at the view's old position in its parent, then hands
 * swapping to a VaryViewHelper built on the original view, so status views replace it inside the
 * frame and not in the outer parent.
 */
package com.alsanix.skymonkey.doctor.ui.view.status_view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MultiViewHelperX {

    private IVaryViewHelper helper;
    private View originalView;


    /**
     * The frame takes the view's old index and layout params, and the view fills the frame. When
     * the view has no parent, the frame is created but left unattached.
     */
    public MultiViewHelperX(View view) {
        originalView = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(frameLayout, index, params);
        }
        frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Built after reparenting so that it records the FrameLayout as the parent, together with
        // the MATCH_PARENT params.
        helper = new VaryViewHelper(view);
    }

    public View getView() {
        return originalView;
    }

    public void showOriginal() {
        helper.showView(originalView);
    }

    public void showView(View view) {
        helper.showView(view);
    }

    public void showLayout(int id) {
        showView(inflate(id));
    }

    public View inflate(int id) {
        return helper.inflate2(id);
    }

    public Context getContext() {
        return helper.getContext();
    }

    public View getOriginalView() {
        return originalView;
    }

}

/*
 * Wraps a fragment's content in a StateLayout so that it can switch between the content and an
 * empty state.
 */
package com.alsanix.skymonkey.doctor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.ui.view.StateLayout;

import java.util.Collection;

public abstract class BaseStateFragment extends BaseFragment {
    public StateLayout stateLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not by inflate().
        stateLayout = (StateLayout) inflater.inflate(R.layout.layout_state, container, false);
        // The object from initFragment() becomes the container's content, and
        // setViewOrLayoutIdForContainer accepts it as either a view or a layout id.
        stateLayout.setViewOrLayoutIdForContainer(initFragment());
        return stateLayout;
    }

    /**
     * A null or empty collection shows the empty state and returns false. Anything else shows the
     * content and returns true, so callers can skip binding when the result is false.
     */
    public boolean showCollection(Collection<?> collection) {
        if (collection == null || collection.isEmpty()) {
            stateLayout.showEmpty();
            return false;
        }
        stateLayout.showContent();
        return true;
    }

    public abstract Object initFragment();
}

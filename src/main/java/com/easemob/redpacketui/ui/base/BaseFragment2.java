/*
 * Runs a page through the fragment lifecycle in a fixed order. onAttach keeps the context, and
 * onCreate reads the screen density and height and builds the presenter. onCreateView inflates the
 * subclass layout, and onViewCreated attaches the presenter before it hands the view to
 * setupViews. The presenter is detached only in onDestroy, while the lazily built error view is
 * dropped in onDestroyView because it lives in the destroyed view tree. showLoading, hideLoading
 * and showErrorView all act through getTargetView, so they do nothing while the subclass returns
 * no view.
 */
package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

/**
 * Base of the red packet pages: inflates the layout, attaches the presenter to the page while its
 * view exists, and shows loading or an error in place of the target view.
 */
public abstract class BaseFragment2 extends Fragment {
    /**
     * Null until onAttach; showToast and the error view read it, so they need the fragment
     * attached.
     */
    protected Context context;
    /**
     * Built once in onCreate; it is null when createPresenter returns null, which the attach and
     * detach calls allow for.
     */
    protected IBasePresenter presenter;
    protected float density;
    protected int screenHeight;
    /**
     * Built on the first showErrorView and reset along with the view tree, so a recreated view
     * gets its own.
     */
    private TextView errorView;

    protected abstract int getLayoutId();

    /**
     * the page's content, hidden while loading or failed
     */
    protected abstract View getTargetView();

    protected abstract IBasePresenter createPresenter();

    protected abstract void setupViews(View view, Bundle savedInstanceState);

    /**
     * Calls createPresenter anew on every call; only the instance stored by onCreate is attached
     * and detached.
     */
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        density = metrics.density;
        screenHeight = metrics.heightPixels;
        presenter = getPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // a page without server work has no presenter
        if (presenter != null) {
            presenter.attach(true, this);
        }
        setupViews(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view tree goes, so the next showErrorView builds a new one in the new
        // parent instead of reusing one that is off screen.
        errorView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Runs only when the fragment itself ends, so the presenter stays attached while just
            // the view is destroyed and rebuilt.
            presenter.detach(true);
        }
        super.onDestroy();
    }

    protected void showLoading() {
        View target = getTargetView();
        if (target != null) {
            // INVISIBLE rather than GONE keeps the target's space, so the layout doesn't shift
            // when the target comes back.
            target.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideLoading() {
        View target = getTargetView();
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }

    protected void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the message (or hides it) in place of the target view; a tap on it retries.
     */
    protected void showErrorView(boolean show, String message, View.OnClickListener retryListener) {
        View target = getTargetView();
        // The error view fills the target's parent and is added only once; without a target inside
        // a ViewGroup nothing is built and the method returns.
        if (errorView == null && target != null && target.getParent() instanceof ViewGroup) {
            errorView = new TextView(context);
            errorView.setGravity(Gravity.CENTER);
            ((ViewGroup) target.getParent()).addView(errorView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (errorView == null) {
            return;
        }
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        errorView.setText(message);
        // A null listener removes any retry left by an earlier call. A tap hides the message
        // first, and the target stays invisible until the caller shows it again.
        errorView.setOnClickListener(retryListener == null ? null : v -> {
            errorView.setVisibility(View.GONE);
            retryListener.onClick(v);
        });
        // Invisible while the message shows, so only the error text is seen in the shared parent.
        target.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    protected FragmentTransaction getFragmentTransaction(Activity activity) {
        // The activity must be a FragmentActivity, or the cast throws ClassCastException.
        return ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
    }
}

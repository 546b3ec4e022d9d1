/*
 * Lifecycle base for the packet dialogs. onCreate reads the screen density and width and obtains
 * the presenter from the subclass. onViewCreated attaches the presenter to this dialog, and
 * onDestroy detaches it. Subclasses may name a content view and a loading view, which showLoading
 * and hideLoading swap. The remaining methods help with toasts, money text, fragment managers and
 * the keyboard.
 */
package com.easemob.redpacketui.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;

import java.util.Locale;

/**
 * Base of the red packet dialogs: the presenter attached while the view exists, the screen
 * measures, loading state and small helpers.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context context;
    protected IBasePresenter presenter;
    protected float density;
    protected int screenWidth;

    /**
     * @return the presenter this dialog's view is attached to
     */
    public abstract IBasePresenter getPresenter();

    /**
     * the dialog's content, hidden while loading
     */
    protected View getContentLayout() {
        return null;
    }

    /**
     * the view shown while loading
     */
    protected View getLoadingView() {
        return null;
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
        screenWidth = metrics.widthPixels;
        // getPresenter runs once here, before any view exists; attach and detach both use the
        // stored value, so it has to be non-null.
        presenter = getPresenter();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached for each created view, but detached only in onDestroy, which comes after the
        // view is gone.
        presenter.attach(true, this);
    }

    @Override
    public void onDestroy() {
        presenter.detach(true);
        super.onDestroy();
    }

    protected void initDialogStyle() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    protected void showLoading() {
        setLoading(true);
    }

    protected void hideLoading() {
        setLoading(false);
    }

    private void setLoading(boolean loading) {
        // Without a view the subclass's views are absent too, so calls before the view exists or
        // after it is destroyed do nothing.
        if (getView() == null) {
            return;
        }
        View loadingView = getLoadingView();
        View content = getContentLayout();
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (content != null) {
            // INVISIBLE keeps the content's space, so the dialog keeps its size while loading;
            // either view may be null and is then skipped.
            content.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void showToast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    protected String formatMoney(double amount) {
        // Same two-decimal, dot-separated formatting as RPBaseFragment.formatAmount; e.g. 0.1
        // becomes "0.10".
        return String.format(Locale.CHINA, "%.2f", amount);
    }

    protected FragmentManager fragmentManagerOf(Activity activity) {
        // The activity passed in has to be a FragmentActivity for this cast.
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    protected void hideSoftKeyboard(GridPasswordView view) {
        // context is set in onAttach, so this needs the dialog to be attached.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

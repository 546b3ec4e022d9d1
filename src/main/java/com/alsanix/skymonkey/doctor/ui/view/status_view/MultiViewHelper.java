/*
 * Switches a wrapped content view among empty, loading and disconnect status views that are built
 * lazily. The public constructor wraps the original view in MultiViewHelperX, which inserts a
 * FrameLayout and hands each swap to VaryViewHelper. Each show method inflates its view on the
 * first call, caches it in a field and passes it to helper.showView, while showContent restores
 * the original view. A static Builder shared by all instances can name replacement layouts; an id
 * of 0 selects the built-in layout, whose text and icon can be set. Cached views are reused until
 * reset, so text or an icon passed on later calls is ignored.
 */
package com.alsanix.skymonkey.doctor.ui.view.status_view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;

public class MultiViewHelper implements View.OnClickListener {

    /**
     * Size codes that showDisconnectBySize maps to the small, mid and large disconnect layouts.
     */
    private static final int SIZE_SMALL = 1;
    private static final int SIZE_MIDDLE = 2;
    private static final int SIZE_LARGE = 3;

    /**
     * Holds layout ids that override the built-in status layouts, with 0 meaning use the built-in
     * one. The show methods read only the static defaultBuilder, so a change reaches every helper
     * that has not yet inflated that view.
     */
    public static final class Builder {

        int emptyLayoutId;
        int loadingLayoutId;
        int contentLayoutId;
        int disconnectLayoutId;

        public int getDisconnectLayoutId() {
            return disconnectLayoutId;
        }

        /**
         * Unlike the other setters, this one returns void and cannot be chained.
         */
        public void setDisconnectLayoutId(int disconnectLayoutId) {
            this.disconnectLayoutId = disconnectLayoutId;
        }

        public Builder setLoadingLayoutId(int loadingLayoutId) {
            this.loadingLayoutId = loadingLayoutId;
            return this;
        }

        public Builder setEmptyLayoutId(int emptyLayoutId) {
            this.emptyLayoutId = emptyLayoutId;
            return this;
        }

        public Builder setContentLayoutId(int contentLayoutId) {
            this.contentLayoutId = contentLayoutId;
            return this;
        }
    }

    private MultiViewHelperX helper;
    private View contentView;
    private View emptyView;
    private View loadingView;
    private View disconnectView;
    private OnLoadViewListener    onLoadViewListener;
    /**
     * Shared by every instance and changed through getDefaultBuilder.
     */
    private static volatile Builder defaultBuilder = new Builder();


    public MultiViewHelper(@NonNull View originalView) {
        this(new MultiViewHelperX(originalView));
    }

    private MultiViewHelper(@Nullable MultiViewHelperX helper) {
        this.helper = helper;
    }

    /**
     * The empty view is inflated and configured only once, and later calls reuse it as is. A
     * custom emptyLayoutId skips setting text and icon because its child ids may differ. Example:
     * showEmpty("No data", 0) sets the label but keeps the layout's own icon.
     */
    public void showEmpty(@Nullable String text, @Nullable int icon) {
        if (emptyView == null) {
            if (0 == defaultBuilder.emptyLayoutId) {
                emptyView = helper.inflate(R.layout.status_load_empty);
                if (text != null) {
                    ((TextView) emptyView.findViewById(R.id.empty_infor_tv)).setText(text);
                }
                if (0 != icon) {
                    ((ImageView) emptyView.findViewById(R.id.empty_iv)).setImageResource(icon);
                }
            } else
                emptyView = helper.inflate(defaultBuilder.emptyLayoutId);
        }
        helper.showView(emptyView);
    }

    public void showEmptyDefault() {
        showEmpty(null, 0);
    }

    /**
     * Follows exactly the same steps as showEmpty.
     */
    public void showEmptyWithIcon(@Nullable String text, @Nullable int icon) {
        if (emptyView == null) {
            if (0 == defaultBuilder.emptyLayoutId) {
                emptyView = helper.inflate(R.layout.status_load_empty);
                if (text != null) {
                    ((TextView) emptyView.findViewById(R.id.empty_infor_tv)).setText(text);
                }
                if (0 != icon) {
                    ((ImageView) emptyView.findViewById(R.id.empty_iv)).setImageResource(icon);
                }
            } else
                emptyView = helper.inflate(defaultBuilder.emptyLayoutId);
        }
        helper.showView(emptyView);
    }
    /**
     * Invoked when the refresh control inside the disconnect view is tapped.
     */
    public interface OnDisconnectClickListener{
        void onRetry();
    }

    public void showDisconnect(OnDisconnectClickListener disconnectListener) {
        showDisconnectBySize(SIZE_MIDDLE,disconnectListener);
    }

    public void showDisconnectSmall(OnDisconnectClickListener disconnectListener) {
        showDisconnectBySize(SIZE_SMALL,disconnectListener);
    }

    public void showDisconnectMiddle(OnDisconnectClickListener disconnectListener) {
        showDisconnectBySize(SIZE_MIDDLE,disconnectListener);
    }

    public void showDisconnectLarge(OnDisconnectClickListener disconnectListener) {
        showDisconnectBySize(SIZE_LARGE,disconnectListener);
    }

    /**
     * size matters only on the first inflation; later calls reuse the cached disconnectView
     * whatever size is passed. Example: showDisconnectSmall then showDisconnectLarge still shows
     * the small layout.
     */
    public void showDisconnectBySize(int size, OnDisconnectClickListener disconnectListener) {
        if (disconnectView == null) {
            if (0 == defaultBuilder.disconnectLayoutId) {
                switch (size) {
                    case SIZE_SMALL:
                        disconnectView = helper.inflate(R.layout.status_load_disconnect_small);
                        break;
                    case SIZE_MIDDLE:
                        disconnectView = helper.inflate(R.layout.status_load_disconnect_mid);
                        break;
                    case SIZE_LARGE:
                        disconnectView = helper.inflate(R.layout.status_load_disconnect_large);
                        break;
                }
            } else {
                disconnectView = helper.inflate(defaultBuilder.disconnectLayoutId);
            }
        }
        // The listeners are attached again on every call, so the newest disconnectListener
        // replaces the earlier one. Each control is optional and is skipped when the layout lacks
        // it.
        if(disconnectView.findViewById(R.id.tv_refresh)!=null){
            disconnectView.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(disconnectListener!=null){
                        disconnectListener.onRetry();
                    }
                }
            });
        }
        if(disconnectView.findViewById(R.id.tv_search)!=null){
            disconnectView.findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the user to the system wireless settings screen through the utilcode
                    // library.
                    NetworkUtils.openWirelessSettings();
                }
            });
        }
        helper.showView(disconnectView);
    }


    public void showEmptyWithIconDefault() {
        showEmptyWithIcon(null, 0);
    }


    /**
     * info is applied only when the built-in loading layout is first inflated. showLoadingDefault
     * passes null, so that label shows no text.
     */
    public void showLoading(String info) {
        if (loadingView == null) {
            if (0 == defaultBuilder.loadingLayoutId) {
                loadingView = helper.inflate(R.layout.status_load_ing);
                TextView tv = loadingView.findViewById(R.id.load_ing_id_text);
                tv.setText(info);
            } else
                loadingView = helper.inflate(defaultBuilder.loadingLayoutId);
        }
        helper.showView(loadingView);
    }

    public void showLoadingDefault() {
        showLoading((String) null);
    }


    /**
     * Restores the original wrapped view and keeps the cached status views for later reuse.
     */
    public void showContent() {
        helper.showOriginal();
    }

    @NonNull
    public View getContentView() {
        return contentView;
    }

    public void setContentView(@NonNull View contentView) {
        this.contentView = contentView;
    }

    public void setContentViewId(@IdRes int id) {
        this.contentView = helper.inflate(id);
    }

    @NonNull
    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(@NonNull View emptyView) {
        this.emptyView = emptyView;
    }

    public void setEmptyViewId(@IdRes int id) {
        this.emptyView = helper.inflate(id);
    }

    @NonNull
    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(@NonNull View loadingView) {
        this.loadingView = loadingView;
    }

    public void setLoadingViewId(@IdRes int id) {
        this.loadingView = helper.inflate(id);
    }

    @NonNull
    public OnLoadViewListener getOnLoadViewListener() {
        return onLoadViewListener;
    }

    public void setOnLoadViewListener(@NonNull OnLoadViewListener onLoadViewListener) {
        this.onLoadViewListener = onLoadViewListener;
    }

    /**
     * Drops the cached views so the next show call inflates afresh and applies new text;
     * disconnectView is kept.
     */
    public void reset() {
        this.contentView = null;
        this.emptyView = null;
        this.loadingView = null;
        this.onLoadViewListener = null;
    }

    /**
     * Calls onReload when a listener is set and otherwise does nothing.
     */
    @Override
    public void onClick(View v) {
        if (null != onLoadViewListener) {
            onLoadViewListener.onReload();
        }
    }

    public static Builder getDefaultBuilder() {
        return defaultBuilder;
    }
}

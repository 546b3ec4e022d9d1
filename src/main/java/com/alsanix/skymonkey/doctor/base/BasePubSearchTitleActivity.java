/*
 * Base for screens with a back button, title and search box. initViews finds these by id in the
 * whole window and resizes the search field's compound drawables. initListeners sends the back
 * button to onBackClick() and the confirm button to onConfirm().
 */
package com.alsanix.skymonkey.doctor.base;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

public abstract class BasePubSearchTitleActivity extends BaseActivity {

    private RelativeLayout backButton;
    private TextView titleView;
    public EditText searchEdit;
    private TextView confirmButton;
    private LinearLayout searchContainer;

    @CallSuper
    @Override
    public void initViews() {
        backButton = (RelativeLayout) findViewById(R.id.rl_left_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        searchEdit = (EditText) findViewById(R.id.et_search);
        UiUtils.resizeCompoundDrawables((TextView) searchEdit);
        confirmButton = (TextView) findViewById(R.id.search_confirm);
    }

    @CallSuper
    @Override
    public void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    /**
     * Sends the text to the bar's own title view instead of the window title. titleView is set
     * only in initViews, so this method and setSearchHint work only after that has run.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSearchHint(CharSequence title) {
        searchEdit.setHint(title);
    }

    public abstract void onSearch(String keys);

    public abstract void onBackClick();

    public abstract void onConfirm();
}

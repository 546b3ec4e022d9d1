/*
 * Opens a chat screen by hosting a ChatFragment and forwarding the launch extras to it as
 * arguments. Callers start it through launch, which packs the user id, title and a time value;
 * initViews adds a chat type before the fragment is created, and initData sets the bar title and
 * changes the bar colour when the time is zero.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.ease.ui.ChatFragment;

public class ChatRoomJKGJActivity extends BasePubTextHasBackIconBarActivity {
    private static final String USERID_EXTRA = "userId";
    private static final String TITLE_EXTRA = "title";
    private static final String TIME_EXTRA = "time";
    private String userId2;
    private ChatFragment chatFragment;

    /**
     * Entry point for callers; the time value decides the bar colour in initData.
     */
    public static void launch(Context context, String userId, long time, String title) {
        Intent intent = new Intent(context, ChatRoomJKGJActivity.class);
        intent.putExtra(USERID_EXTRA, userId);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(TIME_EXTRA, time);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_room_jkgj;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Added to the activity's intent before getExtras is read, so the Bundle handed to the
        // fragment carries chatType 2 along with userId, title and time.
        getIntent().putExtra("chatType", 2);
        userId2 = getIntent().getExtras().getString(USERID_EXTRA);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container,
                chatFragment).commit();
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public void initData() {
        setBarTitle(getIntent().getStringExtra(TITLE_EXTRA));
        long time = getIntent().getLongExtra(TIME_EXTRA,0);
        // A missing extra also reads as 0, so a launch without a time gets the timeout background
        // colour too.
        if (time == 0) {
            setBarBackgroundColor(R.color.ease_im_time_out_bg);
        }
    }

    @Override
    protected boolean isWhiteStyle() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }


    @Override
    public void onBarRightSubTitleClick() {

    }

    @Override
    public String getBarRightSubTitle() {
        return null;
    }

    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String onTokenFailed() {
        return "";
    }
}

/* Stand-in for JiaoZiVideoPlayer 6.x (cn.jzvd): the player with a title line (objects[0], further setUp
 * objects beside it) and a cover image (thumbImage) shown until the video plays; a tap on the cover starts it. */
package cn.jzvd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JZVideoPlayerStandard extends JZVideoPlayer {
    public ImageView thumbImage;
    public TextView titleTextView;
    public TextView infoTextView;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only a cover, a title and an info line are added. JiaoZiVideoPlayerStandard also has a back
     * button, a loading spinner, a bottom progress bar and a battery display.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        thumbImage = new ImageView(context);
        thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImage.setOnClickListener(this);
        addView(thumbImage, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        infoTextView = new TextView(context);
        infoTextView.setTextColor(0xFFDDDDDD);
        top.addView(titleTextView);
        top.addView(infoTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        titleTextView.setText(objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "");
        StringBuilder info = new StringBuilder();
        for (int i = 1; objects != null && i < objects.length; i++) {
            if (objects[i] != null && !TextUtils.isEmpty(objects[i].toString())) {
                info.append(info.length() > 0 ? "  " : "").append(objects[i]);
            }
        }
        infoTextView.setText(info);
        infoTextView.setVisibility(info.length() > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == thumbImage) {
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                startVideo();
            }
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        showCover(true);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        showCover(true);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        showCover(false);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        showCover(true);
    }

    private void showCover(boolean show) {
        if (thumbImage != null) {
            thumbImage.setVisibility(show ? VISIBLE : GONE);
        }
    }
}

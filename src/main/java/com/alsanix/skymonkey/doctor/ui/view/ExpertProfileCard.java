/*
 * Builds the expert card in code. The constructor lays out a 48dp avatar and a column of three
 * single-line text views, and setProfile fills them from an ExpertProfile. The name and title are
 * merged into one line by join, as are the hospital and its level; join drops whichever part is
 * empty.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.bean.ExpertProfile;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;

/**
 * Card of the invited expert: avatar on the left; name and title, hospital and its level, and
 * department on the right.
 */
public class ExpertProfileCard extends LinearLayout {
    private final MyRoundImageView avatarView;
    private final TextView nameView;
    private final TextView hospitalView;
    private final TextView deptView;

    public ExpertProfileCard(Context context) {
        this(context, null);
    }

    public ExpertProfileCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        avatarView = new MyRoundImageView(context);
        // Sizes are dp multiplied by screen density, so 48dp at density 3 gives a 144px square
        // avatar.
        int avatarSize = (int) (48 * density);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding((int) (10 * density), 0, 0, 0);
        nameView = createText(context, 15, Color.parseColor("#323232"));
        nameView.setTypeface(Typeface.DEFAULT_BOLD);
        hospitalView = createText(context, 12, Color.parseColor("#666666"));
        deptView = createText(context, 12, Color.parseColor("#666666"));
        texts.addView(nameView);
        texts.addView(hospitalView);
        texts.addView(deptView);
        // Zero width with weight 1 gives the text column all the space left after the avatar, so
        // long lines end in an ellipsis instead of overflowing the card.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setProfile(ExpertProfile profile) {
        // profile must not be null. Each call replaces all three lines and reloads the avatar.
        AvatarLoadUtil.loadAvatar(avatarView, profile.getImage(), DefAvatarSize.SIZE_80, 4);
        nameView.setText(join(profile.getName(), profile.getTitleName()));
        hospitalView.setText(join(profile.getHospitalName(), profile.getHospitalLevelName()));
        deptView.setText(profile.getDeptName());
    }

    private static TextView createText(Context context, int sizeSp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(sizeSp);
        textView.setTextColor(color);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    private static String join(String first, String second) {
        // join("A", "B") gives "A  B" with two spaces; join("A", null) gives "A"; join(null, "B")
        // gives "B"; and two nulls give an empty string.
        if (TextUtils.isEmpty(second)) {
            return first == null ? "" : first;
        }
        return TextUtils.isEmpty(first) ? second : first + "  " + second;
    }
}

/*
 * Wraps chat text in a Spannable so TextViews can take it.
 */
package com.alsanix.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {

    /**
     * The text as a Spannable for a TextView. The app bundles no emoji images, so no emoji code is
     * replaced by a picture.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // The factory builds a new SpannableString, so spans already on a Spanned input are kept.
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}

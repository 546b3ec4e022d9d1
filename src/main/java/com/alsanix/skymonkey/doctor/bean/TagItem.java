/*
 * Plain public-field holder for one tag: its text, edit flag, view and index.
 */
package com.alsanix.skymonkey.doctor.bean;

import android.widget.TextView;

public class TagItem {
   public boolean tagCustomEdit;
   public  String tag;
   public  TextView currentTextView;
   public   int index;
}

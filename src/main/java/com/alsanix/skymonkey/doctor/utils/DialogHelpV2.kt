/*
 * Shows a confirmation dialog with up to two buttons over the activity that MyApp's stack reports
 * as current. The window is given a fixed width from the dp_260 dimension, wrap-content height and
 * a transparent background. Window attributes and the inflated layout are applied only after
 * show(), because AlertDialog installs its own content when first shown and would otherwise
 * replace the custom view. A click on either button dismisses the dialog first and then calls the
 * matching DialogHelpListener method.
 */
package com.alsanix.skymonkey.doctor.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alsanix.skymonkey.doctor.R
import com.alsanix.skymonkey.doctor.base.MyApp

object DialogHelpV2 {

    /**
     * Runs the same animation, show, width, height and background steps as showTwoBtnSimpleDialog
     * on a dialog the caller built. Any exception is caught and ignored, so a failure partway
     * leaves the dialog shown but only partly styled.
     */
    private fun applyDialogStyle(dialog: AlertDialog) {
        try {
            dialog.window?.setWindowAnimations(R.style.CustomDialogAnim)
            dialog.show()
            val lp = dialog.window!!.attributes
            lp.width = UiUtils.getDimenPixelSize(R.dimen.dp_260)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.attributes = lp
        } catch (e: Exception) {
        }
    }

    fun showTwoBtnSimpleDialog(contentString: String,contentColor: Int,letfText :String, leftColor: Int,rightText: String,rightColor: Int,dialogHelpListener: DialogHelpListener) {
        // The dialog is attached to the current activity, so a caller must run while an activity
        // is on the stack.
        val context: Context = MyApp.stackInstance().getCurrentActivity()
        val dialog = AlertDialog.Builder(context).create()
        dialog.window?.setWindowAnimations(R.style.CustomDialogAnim)
        dialog.show()
        val lp = dialog.window!!.attributes
        lp.width = UiUtils.getDimenPixelSize(R.dimen.dp_260)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes = lp
        val v = View.inflate(context, R.layout.dialog_layout_left_606672_right_4a7ff0, null)
        val contentView = v.findViewById<TextView>(R.id.tv_content)
        contentView.setTextColor(contentColor)
        contentView.text=contentString
        val lineView = v.findViewById<View>(R.id.dialog_line_dev)
        val leftView = v.findViewById<TextView>(R.id.tv_left)
        leftView.setTextColor(leftColor)
        // An empty label hides its button. Either empty label also hides the divider, so the
        // divider shows only when both labels have text.
        if(TextUtils.isEmpty(letfText)){
            leftView.visibility = View.GONE
            lineView.visibility = View.GONE
        }else{
            leftView.visibility = View.VISIBLE
            leftView.setText(letfText)
        }
        val rightView = v.findViewById<TextView>(R.id.tv_right)
        rightView.setTextColor(rightColor)
        if(TextUtils.isEmpty(rightText)){
            rightView.visibility = View.GONE
            lineView.visibility = View.GONE
        }else{
            rightView.visibility = View.VISIBLE
            rightView.text=rightText
        }
        leftView.setOnClickListener {
            dialog.dismiss()
            dialogHelpListener.onLeftClick()
        }
        rightView.setOnClickListener {
            dialog.dismiss()
            dialogHelpListener.onRightClick()
        }
        // Setting the window's content directly replaces the AlertDialog's default title, message
        // and button area with the inflated layout.
        dialog.window?.setContentView(v)
    }

    /**
     * Both methods have empty default bodies, so an implementer overrides only the click it cares
     * about.
     */
    interface DialogHelpListener {
        fun onLeftClick() {}
        fun onRightClick() {}
    }
}

/*
 * Callback that receives the whole password string once input is complete.
 */
package com.alsanix.skymonkey.doctor.ui.view;

public interface OnPasswordInputFinish {
        /**
         * 输入完成设置相应的监听
         *
         * @param password 当前输入的密码
         */
        void onInputFinish(String password);
    }

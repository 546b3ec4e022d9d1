/*
 * Chat user whose name is lowercased before it reaches EaseUser, so "Bot01" is stored as "bot01".
 */
package com.alsanix.skymonkey.doctor.ease.domain;

import com.alsanix.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}

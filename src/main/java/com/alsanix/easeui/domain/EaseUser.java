/*
 * The username is fixed at construction. The nickname and avatar shown for it can change.
 */
package com.alsanix.easeui.domain;

/**
 * A chat user: the IM username with the nickname and avatar shown for it.
 */
public class EaseUser {
    private final String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The username stands in while no nickname is known.
     */
    public String getNickname() {
        // For new EaseUser("u1") with no nickname set, this returns "u1".
        return nickname != null ? nickname : username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

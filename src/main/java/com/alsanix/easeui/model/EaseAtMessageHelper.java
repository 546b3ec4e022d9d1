/*
 * Process-wide singleton behind get(). It keeps the usernames picked for @-mentions while a group
 * message is typed, locking each collection on itself. Picks are matched against the text through
 * the users' shown nicknames, so a mention deleted from the text drops out of the result.
 * cleanToAtUserList resets the picks.
 */
package com.alsanix.easeui.model;

import com.alsanix.easeui.domain.EaseUser;
import com.alsanix.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * Keeps the users @-mentioned in the group message being typed, and the groups where the current
 * user was mentioned.
 */
public class EaseAtMessageHelper {
    /**
     * The text marking a mention of all members.
     */
    private static final String AT_ALL = "@所有人";
    private static EaseAtMessageHelper instance;

    /**
     * Insertion order is kept, and addAtUser skips duplicates.
     */
    private final List<String> toAtUserList = new ArrayList<>();
    private final Set<String> atMeGroupList = new HashSet<>();

    public static synchronized EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    public void addAtUser(String username) {
        synchronized (toAtUserList) {
            if (!toAtUserList.contains(username)) {
                toAtUserList.add(username);
            }
        }
    }

    public boolean containsAtUsername(String content) {
        return !getAtMessageUsernames(content).isEmpty();
    }

    public boolean containsAtAll(String content) {
        // Null content yields false.
        return content != null && content.contains(AT_ALL);
    }

    /**
     * The added users whose "@nickname" is still in the content.
     */
    public List<String> getAtMessageUsernames(String content) {
        List<String> usernames = new ArrayList<>();
        if (content == null) {
            return usernames;
        }
        synchronized (toAtUserList) {
            for (String username : toAtUserList) {
                EaseUser user = EaseUserUtils.getUserInfo(username);
                // The nickname shown in the text is matched. For user "u1" with nickname "Ann",
                // "hi @Ann" yields ["u1"]. With no profile, "@u1" is matched.
                String nickname = user != null ? user.getNickname() : username;
                if (content.contains("@" + nickname)) {
                    usernames.add(username);
                }
            }
        }
        return usernames;
    }

    public JSONArray atListToJsonArray(List<String> atList) {
        // Builds a JSON array of the given strings.
        return new JSONArray(atList);
    }

    public void removeAtMeGroup(String groupId) {
        synchronized (atMeGroupList) {
            atMeGroupList.remove(groupId);
        }
    }

    public void cleanToAtUserList() {
        synchronized (toAtUserList) {
            toAtUserList.clear();
        }
    }
}

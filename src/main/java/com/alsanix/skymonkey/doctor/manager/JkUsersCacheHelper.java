/*
 * Per-account cache of SimpleUser entries keyed by normalized uid, the part after the first
 * underscore, which also tracks the current user's entry. getInstance rebuilds the whole cache
 * when the logged-in user id differs from the one it was built for. putUser, putUsers and
 * putUserList all store through the same key rule; putUserList first swaps uid for orderUid when
 * type is "00".
 */
package com.alsanix.skymonkey.doctor.manager;

import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.SimpleUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JkUsersCacheHelper {

    private Map<String, SimpleUser> userMap;
    private SimpleUser currentUser;
    private static JkUsersCacheHelper instance;
    /**
     * Static so getInstance can compare against the logged-in id before touching the instance.
     */
    private static String currentUid;

    private JkUsersCacheHelper() {
        initCurrentUser();
    }

    private void initCurrentUser() {
        userMap = new HashMap<>();
        String uid = JKUser.getInstance().getUserId();
        // The current user is first stored under the raw uid, without extractUid.
        currentUid = uid;
        String nickName = JKUser.getInstance().getNickName();
        String image = JKUser.getInstance().getImage();
        currentUser = new SimpleUser(image, uid, nickName);
        userMap.put(uid, currentUser);
    }

    public static JkUsersCacheHelper getInstance() {
        if (instance == null) {
            instance = new JkUsersCacheHelper();
        }
        String uid = JKUser.getInstance().getUserId();
        // Example: built for "A", now logged in as "B": the instance is dropped, the rebuild sets
        // currentUid to "B", and the recursive call returns at once.
        if (!TextUtils.equals(currentUid, uid)) {
            instance = null;
            return getInstance();
        }
        return instance;
    }

    public synchronized void putUser(SimpleUser user) {
        // An entry for the logged-in account also replaces currentUser.
        if (TextUtils.equals(extractUid(user.uid), currentUid)) {
            currentUser = user;
        }
        userMap.put(extractUid(user.uid), user);
    }

    public synchronized SimpleUser getUser(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        String extractUid = extractUid(uid);
        // An unknown uid yields null, the same as an empty one.
        if (userMap.get(extractUid) != null) {
            return userMap.get(extractUid);
        } else {
            return null;
        }
    }

    public synchronized void putUsers(List<SimpleUser> users) {
        if (users == null) {
            return;
        }
        for (SimpleUser user : users) {
            putUser(user);
        }
    }

    /**
     * "x_123" gives "123" and "a_b_c" gives "b". A uid with no part after an underscore, such as
     * "abc" or "x_", throws inside and is returned unchanged; null also returns null.
     */
    public synchronized String extractUid(String uid) {
        try {
            return uid.split("_")[1];
        } catch (Exception e) {
            return uid;
        }
    }

    public synchronized SimpleUser getCurrentUser() {
        return currentUser;
    }

    public void cacheCurrentUser() {
        JKUser currentUser = JKUser.getInstance();
        // Rebuilt from JKUser each time with the extra fields 0 and "10", replacing the cached
        // current entry.
        putUser(new SimpleUser(currentUser.getImage(), currentUser.getUserId(), currentUser.getNickName(), 0, "10"));
    }

    /**
     * 将列表中的每个SimpleUser处理之后放入缓存
     * @param users
     */
    public void putUserList(List<SimpleUser> users){
        // Unlike putUsers, each element goes through the type "00" rule first.
        if (users == null) {
            return;
        }
        for (SimpleUser user:
        users) {
            putNormalizedUser(user);

        }
    }

    /**
     * 将从上下文列表中获得的user处理之后放进map和currentUser中
     * @param user
     */
    public void putNormalizedUser(SimpleUser user) {
        // type为"00"时以orderUid作为uid
        if ("00".equals(user.type)) {
            // Changes the caller's object, so its uid stays replaced after this call.
            user.uid = user.orderUid;
        }

        // Same current-user replacement rule as putUser, applied after the uid swap.
        if (TextUtils.equals(extractUid(user.uid), currentUid)) {
            currentUser = user;
        }
        userMap.put(extractUid(user.uid), user);
    }
}

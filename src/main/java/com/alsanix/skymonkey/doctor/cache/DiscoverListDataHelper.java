/*
 * Keeps one in-memory discover list for one user, restores it from that user's stored JSON,
 * refreshes it from the server and stores changes back. init picks the signed-in user and loads
 * the stored copy, reloadData runs init and then posts the request, and notifyDataChanged passes
 * the held list to the single listener. markRead edits a held item and tells the server.
 */
package com.alsanix.skymonkey.doctor.cache;

import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.DiscoverListEntity;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.http.Urls;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现列表数据：会话列表（IM群聊、助手、服务通知、余额变动、诊断建议）。
 * The list is loaded from the server, kept per user in the user config, and handed to the listener.
 */
public class DiscoverListDataHelper implements AccessTokenInterface {
    public static final String discoverListUrl = Urls.apiHost + "/mem/v1/discover/list";
    /**
     * Entries are keyed by this prefix plus the user id, so user 42 gives discover_list_42.
     */
    private static final String cacheKeyPrefix = "discover_list_";

    private static DiscoverListDataHelper instance;

    private DiscoverListDateListener listener;
    private List<DiscoverListEntity.Item> data;
    /**
     * The user that data belongs to; save writes under this id.
     */
    private String dataUserId;

    public interface DiscoverListDateListener {
        void onDataLoaded(List<DiscoverListEntity.Item> data);

        void onEmpty();

        void onError();
    }

    private DiscoverListDataHelper() {
    }

    public static synchronized DiscoverListDataHelper getInstance() {
        if (instance == null) {
            instance = new DiscoverListDataHelper();
        }
        return instance;
    }

    public void setListener(DiscoverListDateListener listener) {
        this.listener = listener;
    }

    /**
     * Restores the list last stored for the current user; nothing is restored when it is already
     * held for that user.
     */
    public void init() {
        String userId = JKUser.getInstance().getUserId();
        // A held list for the same user is kept; when nothing was restored, storage is read again
        // on each call.
        if (data != null && TextUtils.equals(userId, dataUserId)) {
            return;
        }
        // Dropping the old list first means a user switch never reports the previous user's items.
        data = null;
        dataUserId = userId;
        String json = (String) SharePreferencesFactory.getUserConfig().getValue(cacheKeyPrefix + userId, "");
        if (!TextUtils.isEmpty(json)) {
            DiscoverListEntity entity = GsonUtil.fromJson2(json, DiscoverListEntity.class);
            if (entity != null && entity.getData() != null) {
                data = entity.getData();
            }
        }
    }

    /**
     * Hands the held list to the listener; nothing is reported before a list was restored or
     * loaded.
     */
    public void notifyDataChanged() {
        if (listener == null || data == null) {
            return;
        }
        if (data.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onDataLoaded(data);
        }
    }

    public void reloadData() {
        init();
        // Captured so the response can be matched to the user who asked for it.
        final String userId = dataUserId;
        HttpUtil.getInstance().postSilent(this, discoverListUrl, null, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                // A response arriving after the user changed is dropped; otherwise save would
                // store the old user's list under the new user's key.
                if (!TextUtils.equals(userId, JKUser.getInstance().getUserId())) {
                    return;
                }
                DiscoverListEntity entity = GsonUtil.fromJson2(response, DiscoverListEntity.class);
                if (entity == null) {
                    // Unparsable responses are logged and reported to the listener as onError.
                    onFailure(new Exception(HttpUtil.jsonErrorMessage));
                    return;
                }
                // A missing list becomes an empty one, so the listener hears onEmpty.
                data = entity.getData() != null ? entity.getData() : new ArrayList<DiscoverListEntity.Item>();
                save();
                notifyDataChanged();
            }

            @Override
            public void onFailure(Exception e) {
                Logger.logError(DiscoverListDataHelper.this, "reloadData " + e.getMessage());
                if (listener != null) {
                    listener.onError();
                }
            }
        }, null);
    }

    /**
     * Clears the item's unread count here and on the server (移除新消息).
     */
    public void markRead(DiscoverListEntity.Item item) {
        if (item == null || item.getNewMsgCount() == 0) {
            return;
        }
        // The count is cleared and stored before the request and is not restored if the request
        // fails; it reaches storage only when item belongs to the held list.
        item.setNewMsgCount(0);
        save();
        Map<String, String> param = new HashMap<>();
        param.put("imGroupId", item.getImGroupId());
        HttpUtil.getInstance().postSilent(this, Urls.imMsgRemoveUrl, param, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(Exception e) {
                Logger.logError(DiscoverListDataHelper.this, "markRead " + e.getMessage());
            }
        }, null);
    }

    private void save() {
        if (data == null) {
            return;
        }
        DiscoverListEntity entity = new DiscoverListEntity();
        entity.setData(data);
        SharePreferencesFactory.getUserConfig().putValue(cacheKeyPrefix + dataUserId, GsonUtil.toJson2(entity));
    }

    @Override
    public boolean getBindTokenStatu() {
        // true makes this helper's requests carry the login token.
        return true;
    }
}

/*
 * Keeps one shared instance that shows or hides small red badge markers on tab and item views,
 * using badge rows stored through a Realm helper together with counts returned by the server.
 * refreshBadges sends the stored type and timestamp pairs to the badge endpoint, saves the
 * returned entries that have a nonzero count and timestamp, and then calls updateBadgeViews.
 * updateBadgeViews reads the stored rows back, updates the badge for the requested type, and
 * decides from the smallest matching count and four preference flags whether the center tab badge
 * stays visible. The BadgeView fields are created on first use and then reused. realmHelper and
 * badgeList are shared between methods, so updateBadgeViews expects realmHelper to have been
 * created first by refreshBadges or addVanishBadge.
 */
package com.alsanix.skymonkey.doctor.cache;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.BadgeBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.BadgeReamlBean;
import com.alsanix.skymonkey.doctor.bean.realmbean.BadgeReamlInsertBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.BadgeRequest;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.ui.MainActivity;
import com.alsanix.skymonkey.doctor.ui.view.BadgeView;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BadgeViewControl {

    /**
     * Tab-level type codes.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MAIN = 1;
    public static final int TYPE_CENTER = 2;
    public static final int TYPE_DISCOVER = 3;
    public static final int TYPE_MINE = 4;

    /**
     * Item type codes compared with the stored row type. Of these, updateBadgeViews handles only
     * ORDER and SERVICE.
     */
    public static final int TYPE_ORDER = 11;
    public static final int TYPE_SERVICE = 12;
    public static final int TYPE_COUPON = 13;
    public static final int TYPE_MESSAGE = 10;

    /**
     * Center sub-item codes. updateBadgeViews has branches for PHY, LEVEL and INFO; the ZXING
     * state comes only from its preference flag.
     */
    public static final int CENTER_ZXING = 20;
    public static final int CENTER_PHY = 21;
    public static final int CENTER_LEVEL = 22;
    public static final int CENTER_INFO = 23;

    /**
     * Created lazily by getInstance using double-checked locking.
     */
    private static BadgeViewControl instance;
    private BadgeView mainBadgeView;
    private BadgeView centerBadgeView;
    /**
     * Created on first use in updateBadgeViews and then reused, so each kind of item keeps a
     * single badge object that is reattached or hidden.
     */
    private BadgeView orderBadgeView, serviceBadgeView, phyBadgeView, levelBadgeView, infoBadgeView;
    private BadgeView discoverBadgeView;
    /**
     * Rows waiting to be saved. addVanishBadge appends to it, and the refreshBadges success
     * callback clears and refills it.
     */
    private List<BadgeReamlBean> badgeList;
    private RealmHelper realmHelper;
    /**
     * Counts of the stored rows matching the type passed to the last updateBadgeViews call. Their
     * minimum decides the center badge.
     */
    private List<Integer> countList;
    private int minCount ;
    public static BadgeViewControl getInstance() {
        if (null == instance) {
            synchronized (BadgeViewControl.class) {
                if (null == instance) {
                    instance = new BadgeViewControl();
                }
            }
        }
        return instance;
    }


    /**
     * 将该类型的角标数量记为0保存, 并隐藏角标
     */
    public void addVanishBadge(String userId, int type, BadgeView badgeView) {
        // The helper is built from the activity that is current at first use and then shared with
        // refreshBadges and updateBadgeViews.
        if (null == realmHelper) {
            realmHelper = new RealmHelper(MyApp.stackInstance().getCurrentActivity());
        }
        if (null == badgeList) {
            badgeList = new ArrayList<>();
        }
        BadgeReamlBean reamlBean = new BadgeReamlBean();
        reamlBean.setCount(0);
        reamlBean.setType(type);
        // The whole accumulated list is saved, so rows left from earlier calls or from the last
        // refresh are written again along with the new zero-count row.
        badgeList.add(reamlBean);
        realmHelper.saveObjects(badgeList);
        // Logs the first element of the list, which is the new row only when the list was empty
        // before this call.
        Logger.logError("redVanish", badgeList.get(0).getType() + "==" + badgeList.get(0).getCount());
        if (badgeView != null) {
            badgeView.hide();
        }
    }

    /**
     * Records a type and timestamp as a separate insert row, using a new helper on each call
     * instead of the shared one.
     */
    public void saveBadgeInsert(int type, long timestamp) {
        JKUser.getInstance().getUserId();
        RealmHelper realmHelper = new RealmHelper(MyApp.stackInstance().getCurrentActivity());
        List<BadgeReamlInsertBean> reamlInsertList = new ArrayList<>();
        BadgeReamlInsertBean bean = new BadgeReamlInsertBean();
        bean.setTimestamp(timestamp);
        bean.setType(type);
        reamlInsertList.add(bean);
        realmHelper.saveObjects(reamlInsertList);
        Logger.logError("reamlInsertList", reamlInsertList.get(0).getType() + "====" + reamlInsertList.get(0).getTimestamp());
    }

    public void setDiscoverBadge(final boolean isShow) {
        final BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
        // If no activity is current, nothing is posted and the badge keeps its state.
        if (null != activity) {
            // The work is posted to the current activity's handler, so the view changes run on
            // that handler's thread.
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null == discoverBadgeView) {
                        discoverBadgeView = new BadgeView(MyApp.mContext);
                    }
                    // The current activity is looked up again when the task runs, which may differ
                    // from the one whose handler was used.
                    View tabCenterView = MyApp.stackInstance().getCurrentActivity().findViewById(R.id.line_badge_discover);
                    // The shown state sets the count to -1 and the hidden state sets it to 0.
                    discoverBadgeView.setBadgeCount(isShow ? -1 : 0);
                    discoverBadgeView.setBadgeMargin(9, 9);
                    if (isShow) {
                        discoverBadgeView.attachTo(tabCenterView);
                    } else {
                        discoverBadgeView.hide();
                    }
                }
            });
        }
    }


    /**
     * Works like setDiscoverBadge but changes the views directly on the calling thread without
     * posting, and expects a current activity to exist.
     */
    public void setMainBadge(boolean isShow) {
        if (null == mainBadgeView) {
            mainBadgeView = new BadgeView(MyApp.mContext);
        }
        View tabCenterView = MyApp.stackInstance().getCurrentActivity().findViewById(R.id.line_badge_main);
        mainBadgeView.setBadgeCount(isShow ? -1 : 0);
        mainBadgeView.setBadgeMargin(9, 9);
        if (isShow) {
            mainBadgeView.attachTo(tabCenterView);
        } else {
            mainBadgeView.hide();
        }
    }

    /**
     * Same pattern as setMainBadge, for the center tab. updateBadgeViews calls it to make its
     * final decision.
     */
    public void setCenterBadge(boolean isShow) {
        if (null == centerBadgeView) {
            centerBadgeView = new BadgeView(MyApp.mContext);
        }
        View tabCenterView = MyApp.stackInstance().getCurrentActivity().findViewById(R.id.line_badge_center);
        centerBadgeView.setBadgeCount(isShow ? -1 : 0);
        centerBadgeView.setBadgeMargin(9, 9);
        if (isShow) {
            centerBadgeView.attachTo(tabCenterView);
        } else {
            centerBadgeView.hide();
        }
    }

    /**
     * 获取小红点数量
     *
     * @param type    小红点位置
     * @param view    小红点依附的控件
     * @param message 为2且当天未标记时, 数量为0也显示角标
     */
    public void refreshBadges(final int type, final TextView view, final int message) {
        //取Realm校表获取时间戳
        String uid = JKUser.getInstance().getUserId();
        Logger.logError("isMessageRedDiscovery", "uid===" + uid);
        if (null == realmHelper) {
            realmHelper = new RealmHelper(MyApp.stackInstance().getCurrentActivity());
        }
        // Every stored row becomes one since entry holding its type and timestamp. With no stored
        // rows, an empty list is sent.
        List results = realmHelper.queryAll(BadgeReamlBean.class);
        BadgeRequest sinceRequest = new BadgeRequest();
        List<BadgeRequest.SinceBean> sinceList = new ArrayList<>();
        if (results != null && results.size() != 0) {
            for (int i = 0; i < results.size(); i++) {
                BadgeRequest.SinceBean sinceBean = new BadgeRequest.SinceBean();
                sinceBean.setType(((BadgeReamlBean) results.get(i)).getType());
                sinceBean.setTimestamp(((BadgeReamlBean) results.get(i)).getTimestamp());
                sinceList.add(sinceBean);
            }
        }
        sinceRequest.setSince(sinceList);
        String url = "https://api.service.example/mem/v2/badges";
        HttpUtil.getInstance().postSimple(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                // Reports the token as bound to the HTTP layer for this request.
                return true;
            }
        }, url, sinceRequest, new OnStringCallBack() {
            private List<BadgeBean.BadgesBean> badges;

            @Override
            public void onSuccess(String json) {
                try {
                    // Any exception while parsing or saving is caught and printed. In that case
                    // updateBadgeViews is not called and the views keep their old state.
                    badges = GsonUtil.fromJson2(json, BadgeBean.class).getBadges();
                    BadgeReamlBean bean;
                    if (badgeList == null) {
                        badgeList = new ArrayList<>();
                    } else {
                        badgeList.clear();
                    }
                    if (null != badges) {
                        for (int i = 0; i < badges.size(); i++) {
                            bean = new BadgeReamlBean();
                            // Entries with a zero count or a zero timestamp are skipped, so they
                            // are not saved and rows already stored for those types stay
                            // unchanged.
                            if (badges.get(i).getCount() != 0 && badges.get(i).getTimestamp() != 0) {
                                bean.setTimestamp(badges.get(i).getTimestamp());
                                bean.setCount(badges.get(i).getCount());
                                bean.setType(badges.get(i).getType());
                                badgeList.add(bean);
                                // Saves the growing list inside the loop. For example, three
                                // qualifying entries lead to saves of one, then two, then three
                                // rows.
                                realmHelper.saveObjects(badgeList);
                            }
                        }
                    }
                    Logger.logError("isMessageRedDiscovery", badgeList.size() + "===");
                    // Runs after the saves so that the badge update reads the rows just stored.
                    updateBadgeViews(type, view, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so every badge keeps its previous state.
            @Override
            public void onFailure(Exception e) {

            }
        });
    }


    /**
     * Reads every stored row and four day flags (default false) from the default preferences. It
     * then updates the badge for one type and finally sets the center tab badge.
     */
    public void updateBadgeViews(int type, TextView view, int message) {
        boolean zxingRefrash, phyToday, levelToday, infoToday;
        List results = realmHelper.queryAll(BadgeReamlBean.class);
        zxingRefrash = (boolean) SharePreferencesFactory.getDefault().getValue("center_home_zxing", false);
        phyToday = (boolean) SharePreferencesFactory.getDefault().getValue("center_home_phy", false);
        levelToday = (boolean) SharePreferencesFactory.getDefault().getValue("center_home_level", false);
        infoToday = (boolean) SharePreferencesFactory.getDefault().getValue("center_home_INFO", false);
        if (null == phyBadgeView) {
            phyBadgeView = new BadgeView(MyApp.mContext);
        }
        if (null == levelBadgeView) {
            levelBadgeView = new BadgeView(MyApp.mContext);

        }
        if (null == infoBadgeView) {
            infoBadgeView = new BadgeView(MyApp.mContext);

        }
        if (null == orderBadgeView) {
            orderBadgeView = new BadgeView(MyApp.mContext);
        }
        if (null == serviceBadgeView) {
            serviceBadgeView = new BadgeView(MyApp.mContext);
        }
        // Cleared on each call so the minimum only reflects rows of the current type.
        if (null == countList) {
            countList = new ArrayList<>();
        } else {
            countList.clear();
        }
        Logger.logError("isMessageRedDiscovery===", results.size() + "allBadgeList.size()");
        // Only rows whose type equals the requested type have any effect. If several rows share
        // that type, each one attaches or hides the same badge in turn, so the last one wins, and
        // every count is recorded.
        for (int i = 0; i < results.size(); i++) {
            switch (type) {
                // For orders and services, a nonzero count shows the number and zero hides the
                // badge.
                case BadgeViewControl.TYPE_SERVICE:
                    if (((BadgeReamlBean) results.get(i)).getType() == BadgeViewControl.TYPE_SERVICE) {
                        if (((BadgeReamlBean) results.get(i)).getCount() != 0) {
                            serviceBadgeView.setBadgeCount(((BadgeReamlBean) results.get(i)).getCount()).attachTo(view);
                        } else {
                            serviceBadgeView.hide();
                        }
                        countList.add(((BadgeReamlBean) results.get(i)).getCount());
                    }
                    break;
                case BadgeViewControl.TYPE_ORDER:
                    if (((BadgeReamlBean) results.get(i)).getType() == BadgeViewControl.TYPE_ORDER) {
                        if (((BadgeReamlBean) results.get(i)).getCount() != 0) {
                            orderBadgeView.setBadgeCount(((BadgeReamlBean) results.get(i)).getCount()).attachTo(view);
                        } else {
                            orderBadgeView.hide();
                        }
                        countList.add(((BadgeReamlBean) results.get(i)).getCount());
                    }

                    break;
                case BadgeViewControl.CENTER_PHY:
                    Logger.logError("isMessageRedDiscovery===", badgeList.size() + "DOCTOR_CENTER_PHY===");
                    if (((BadgeReamlBean) results.get(i)).getType() == BadgeViewControl.CENTER_PHY) {
                        // The physical item hides only when its count is 0 and its day flag is
                        // set. A count of 0 with the flag unset still attaches a badge showing 0.
                        if (((BadgeReamlBean) results.get(i)).getCount() == 0 && phyToday) {
                            phyBadgeView.hide();
                        } else {
                            phyBadgeView.setBadgeCount(((BadgeReamlBean) results.get(i)).getCount()).setBadgeGravity(Gravity.CENTER).attachTo(view);
                        }
                        countList.add(((BadgeReamlBean) results.get(i)).getCount());
                    }
                    break;
                case BadgeViewControl.CENTER_LEVEL:
                    if (((BadgeReamlBean) results.get(i)).getType() == BadgeViewControl.CENTER_LEVEL) {
                        // A zero count hides the badge when levelToday is set or message is not 2.
                        // For example, count 0 with message 2 and levelToday false still shows the
                        // badge.
                        if (((BadgeReamlBean) results.get(i)).getCount() == 0 && (levelToday || message != 2)) {
                            levelBadgeView.hide();
                        } else {
                            levelBadgeView.setBadgeCount(((BadgeReamlBean) results.get(i)).getCount()).setBadgeGravity(Gravity.CENTER).attachTo(view);
                        }
                        countList.add(((BadgeReamlBean) results.get(i)).getCount());
                    }
                    break;
                case BadgeViewControl.CENTER_INFO:
                    if (((BadgeReamlBean) results.get(i)).getType() == BadgeViewControl.CENTER_INFO) {
                        if (((BadgeReamlBean) results.get(i)).getCount() == 0 && (infoToday || message != 2)) {
                            infoBadgeView.hide();
                        } else {
                            infoBadgeView.setBadgeCount(((BadgeReamlBean) results.get(i)).getCount()).setBadgeGravity(Gravity.CENTER).attachTo(view);
                        }
                        countList.add(((BadgeReamlBean) results.get(i)).getCount());
                    }
                    break;
            }

        }
        // If no row matched the type, or the type has no branch above, the minimum is treated as
        // 0.
        if (null == countList||countList.size()==0){
            minCount=0;
        }else {
            minCount = Collections.min(countList);
        }
        // The center badge is hidden only when all five conditions hold. For example, with message
        // 1 only phyToday must be true for a minimum of 0 to hide it, while with message 2 all
        // four flags must be true.
        if ( minCount==0&&phyToday&& (levelToday || message != 2)&& (infoToday||message!=2)&& (zxingRefrash || message != 2)){
            BadgeViewControl.getInstance().setCenterBadge(false);
        }else {
            BadgeViewControl.getInstance().setCenterBadge(true);
        }
    }


}

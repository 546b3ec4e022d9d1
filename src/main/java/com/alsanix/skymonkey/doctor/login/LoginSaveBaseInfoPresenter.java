/*
 * Stores the result of a successful login and starts the follow-up data sync. saveLoginInfo copies
 * tokens, expiry, profile and doctor certification fields into the JKUser singleton, shared
 * preferences and a reused DoctorSaveBaseInfoBean. That bean is written to Realm only when doctor
 * info is present. The method may delete the Realm files once, then calls requestPatientData,
 * restarts the socket and refreshes push registration, in that order. requestPatientData builds
 * its since list from stored Modify records via buildSinceList, posts it, and on success saves the
 * returned Modify records and patient data.
 */
package com.alsanix.skymonkey.doctor.login;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.DoctorSaveBaseInfoBean;
import com.alsanix.skymonkey.doctor.bean.LoginResponseBean;
import com.alsanix.skymonkey.doctor.bean.PatientDataResponse;
import com.alsanix.skymonkey.doctor.bean.realmbean.Modify;
import com.alsanix.skymonkey.doctor.bean.realmbean.SinceBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.BasicPatientDataReq;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.db.RealmHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.JpushManager;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.utils.BeanCopyUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

/**
 * 保存登录之后的数据
 */
public class LoginSaveBaseInfoPresenter implements AccessTokenInterface {

    /**
     * Lazily created singleton: the getter creates it on the first call and returns the same
     * object afterwards, so realmHelper and baseInfo below persist across logins.
     */
    public static LoginSaveBaseInfoPresenter instance;
    /**
     * Created on the first saveLoginInfo call and reused afterwards; requestPatientData's callback
     * and buildSinceList create their own helpers instead.
     */
    private RealmHelper realmHelper;
    /**
     * Reused across calls and never reset, so a later response without user info or doctor info
     * keeps the earlier login's values in those fields when the bean is saved again.
     */
    private DoctorSaveBaseInfoBean baseInfo;

    public static LoginSaveBaseInfoPresenter getInstance() {
        if (instance == null) {
            instance = new LoginSaveBaseInfoPresenter();
        }
        return instance;
    }

    /**
     * 保存登录信息
     */
    public void saveLoginInfo(LoginResponseBean mResponseBean) {
        // Everything runs in one try block. An exception at any step skips all later steps,
        // including the patient sync, socket restart and push refresh, and is only printed.
        try {
            // A null response is logged and returns before the user is marked as logged in, so
            // JKUser's state is left untouched.
            if (mResponseBean == null) {
                Logger.logError("Login", "mResponseBean == null");
                return;
            }
            // The logged-in flag is set before any token is stored.
            JKUser.getInstance().setLoggedIn(true);
            //将所要保存的信息对象长久化通过Realm保存至数据库用于保存医生个人信息
            if (realmHelper == null) {
                realmHelper = new RealmHelper(MyApp.mContext);
            }
            if (null == baseInfo) {
                baseInfo = new DoctorSaveBaseInfoBean();
            }
            String accessToken = mResponseBean.getAccessToken();
            JKUser.getInstance().setToken(accessToken);
            baseInfo.setAccessToken(accessToken);

            String tokenType = mResponseBean.getTokenType();
            JKUser.getInstance().setTokenType(tokenType);
            baseInfo.setTokenType(tokenType);

            String refreshToken = mResponseBean.getRefreshToken();
            JKUser.getInstance().setTokenRefresh(refreshToken);
            baseInfo.setRefreshToken(refreshToken);

            // The current time is stored just before the token lifetime, so JKUser holds both the
            // login moment and expiresIn from the same call.
            JKUser.getInstance().setLoginStatusTime(System.currentTimeMillis());
            long expiresIn = mResponseBean.getExpiresIn();
            JKUser.getInstance().setAccessTokenTimeOut(expiresIn);
            baseInfo.setExpiresIn(expiresIn);

            String scope = mResponseBean.getScope();
            // Scope goes only to preferences, not to JKUser or baseInfo.
            SharePreferencesFactory.getDefault().putValue("token_scope", scope);

            // Without user info, uid, name, mobile and the other profile fields keep whatever
            // JKUser and baseInfo already held, and the Realm cleanup check is skipped.
            if (null != mResponseBean.getUserInfo()) {
                String uid = mResponseBean.getUserInfo().getUid();
                JKUser.getInstance().setUserId(uid);
                baseInfo.setUid(uid);
                Logger.logError("Login", "mResponseBean.getUserInfo() != null");
                String name = mResponseBean.getUserInfo().getName();
                JKUser.getInstance().setDoctorName(name);
                baseInfo.setName(name);

                String nickname = mResponseBean.getUserInfo().getNickname();
                JKUser.getInstance().setNickName(nickname);
                baseInfo.setNickname(nickname);

                int sex = mResponseBean.getUserInfo().getSex();
                JKUser.getInstance().setSex(sex);
                baseInfo.setSex(sex);

                String imageUrl = mResponseBean.getUserInfo().getImageUrl();
                JKUser.getInstance().setImage(imageUrl);
                SharePreferencesFactory.getDefault().putValue("recently_login_headphoto", imageUrl);
                baseInfo.setImageUrl(imageUrl);

                String doctorMobile = mResponseBean.getUserInfo().getMobile();
                JKUser.getInstance().setDoctorMobile(doctorMobile);
                baseInfo.setMobile(doctorMobile);
                SharePreferencesFactory.getDefault().putValue("recently_input_mobilephone", doctorMobile);

                //登录成功后清空Realm数据库数据
                if (!TextUtils.isEmpty(doctorMobile) && !(Boolean) SharePreferencesFactory.getDefault().getValue("is_cleaned_realm", Boolean.valueOf(false))) {
                    cleanRealmConfig(uid);
                }
            }

            //接口存在个别可能为null的节点
            if (null != mResponseBean.getDoctorInfo()) {
                int physicianAuthStatus = mResponseBean.getDoctorInfo().getPhysicianAuthStatus();
                int doctorPositonAltitleAuthStatus = mResponseBean.getDoctorInfo().getTitleAuthStatus();
                int doctorProfileAuthStatus = mResponseBean.getDoctorInfo().getProfileAuthStatus();
                // The three certification statuses are stored both in preferences and in baseInfo,
                // boxed as Integer for putValue.
                SharePreferencesFactory.getDefault().putValue("physician_auth_status", Integer.valueOf(physicianAuthStatus));
                SharePreferencesFactory.getDefault().putValue("doctor_positonaltitle_auth_status", Integer.valueOf(doctorPositonAltitleAuthStatus));
                SharePreferencesFactory.getDefault().putValue("doctor_profile_auth_status", Integer.valueOf(doctorProfileAuthStatus));
                baseInfo.setPhysicianAuthStatus(physicianAuthStatus);
                baseInfo.setTitleAuthStatus(doctorPositonAltitleAuthStatus);
                baseInfo.setProfileAuthStatus(doctorProfileAuthStatus);

                String hospitalName = mResponseBean.getDoctorInfo().getHospitalName();
                baseInfo.setHospitalName(hospitalName);

                String deptCode = mResponseBean.getDoctorInfo().getDeptCode();
                baseInfo.setDeptCode(deptCode);

                String deptName = mResponseBean.getDoctorInfo().getDeptName();
                baseInfo.setDeptName(deptName);

                String levelName = mResponseBean.getDoctorInfo().getLevelName();
                baseInfo.setLevelName(levelName);

                String levelCode = mResponseBean.getDoctorInfo().getLevelCode();
                baseInfo.setLevelCode(levelCode);

                // Saved after every field is filled, so the stored record also carries the tokens
                // and profile fields set above.
                realmHelper.saveObject(baseInfo);
            }
            //更新患者数据
            requestPatientData();
            // These run after requestPatientData returns, whether or not doctor info was present.
            SocketHelper.getInstance().restartSocket("用户主动登录");
            JpushManager.refreshPushRegistration();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*新用户登录后删除Realm旧数据库文件*/
    private void cleanRealmConfig(String uid) {
        // The flag is written before the deletes, so the cleanup is not attempted again on later
        // logins even if a delete does not remove its file.
        SharePreferencesFactory.getDefault().putValue("is_cleaned_realm", Boolean.valueOf(true));
        // The existence check guards only the log line below it; the delete runs either way.
        if (FileUtils.isFileExists(RealmHelper.databasePath))
            Logger.logError("MainActivity", "isFileExists");
        FileUtils.deleteFile(RealmHelper.databasePath);
        // A second file, whose name is built from the uid, is deleted as well; a null uid yields a
        // name starting with "null".
        FileUtils.deleteFile("/data/data/com.alsanix.skymonkey.doctor/files/" + uid + "jkgj.realm");
        Logger.logError("Login", "cleanRealmConfig");
    }


    /**
     * 请求获取医生的患者信息
     */
    private void requestPatientData() {
        BasicPatientDataReq basicPatientDataReq = new BasicPatientDataReq();

        // buildSinceList returns an empty list when no Modify record matches, and can return a
        // partly filled list if a query throws.
        RealmList<SinceBean> sinceList = buildSinceList();
        // With nothing stored, a single SinceBean of type 0 and timestamp 0 is sent, so the
        // request never goes out with an empty since list.
        if (null != sinceList && ( sinceList.size() != 0)) {
            basicPatientDataReq.setSince(sinceList);
        } else {
            RealmList<SinceBean> sinceListEmpty = new RealmList<>();
            SinceBean sinceBean = new SinceBean();
            sinceBean.setType(0);
            sinceBean.setTimestamp(0L);
            sinceListEmpty.add(sinceBean);
            basicPatientDataReq.setSince(sinceListEmpty);
        }
        Logger.logError("MainActivity", "basicPatientDataReq:" + basicPatientDataReq.getSince().toString());
        // The token interface passed here returns true, the same value as this class's own
        // getBindTokenStatu; the response is handled only through the callback below.
        HttpUtil.getInstance().post2(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.example/mem/v1/member/doctor-data", basicPatientDataReq, new OnStringCallBack() {

            @Override
            public void onSuccess(String result) {
                try {
                    // If the response has no data, the toString call in the log line below throws,
                    // and the catch logs it before anything is saved.
                    PatientDataResponse mResponse = GsonUtil.fromJson2(result, PatientDataResponse.class);
                    Logger.logError("MainActivity", "basicPatientData:" + mResponse.getData().toString());
                    // saveObjects is called before copyAndSave, and buildSinceList reads these
                    // Modify records back on the next login to build its since list.
                    new RealmHelper(MyApp.mContext).saveObjects(mResponse.getModify());
                    Logger.logError("MainActivity", BeanCopyUtils.copyAndSave(mResponse.getData()).toString());
                } catch (Exception e) {
                    // Parsing or saving errors are printed and logged, then swallowed; nothing
                    // retries.
                    e.printStackTrace();
                    Logger.logError("LoginActivity", e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request is only logged; the login state saved earlier is kept.
                Logger.logError("MainActivity", "Exception:" + e.getMessage());
            }
        });
    }

    /**
     * Queries eight Modify types in the fixed order 1001, 1002, 1003, 1007, 2001, 2002, 2003,
     * 2004. For each type with at least one stored record, it copies that record's type and
     * timestamp into a new SinceBean. For example, if only 1003 and 2001 have records, the list
     * holds two entries in that order.
     */
    @SuppressWarnings("Duplicates")
    private RealmList<SinceBean> buildSinceList() {
        RealmList<SinceBean> list = null;
        // The list is created first inside the try, so an exception in a later query returns the
        // entries added so far rather than null.
        try {
            list = new RealmList<>();
            RealmHelper realmHelper1 = new RealmHelper(MyApp.mContext);
            // Only get(0) is used; further records of the same type are ignored.
            List<? extends RealmObject> modifyList1 = realmHelper1.queryListEqualToInt(Modify.class, "type", 1001);
            SinceBean sinceBean1 = new SinceBean();
            if (modifyList1.size() != 0) {
                sinceBean1.setType(((Modify) modifyList1.get(0)).getType());
                sinceBean1.setTimestamp(((Modify) modifyList1.get(0)).getTimestamp());
                list.add(sinceBean1);
            }
            List<? extends RealmObject> modifyList2 = realmHelper1.queryListEqualToInt(Modify.class, "type", 1002);
            SinceBean sinceBean2 = new SinceBean();
            if (modifyList2.size() != 0) {
                sinceBean2.setType(((Modify) modifyList2.get(0)).getType());
                sinceBean2.setTimestamp(((Modify) modifyList2.get(0)).getTimestamp());
                list.add(sinceBean2);
            }
            List<? extends RealmObject> modifyList3 = realmHelper1.queryListEqualToInt(Modify.class, "type", 1003);
            SinceBean sinceBean3 = new SinceBean();
            if (modifyList3.size() != 0) {
                sinceBean3.setType(((Modify) modifyList3.get(0)).getType());
                sinceBean3.setTimestamp(((Modify) modifyList3.get(0)).getTimestamp());
                list.add(sinceBean3);
            }
            // Type 1007 is queried before 2001, so entries follow query order, not the numbering
            // of the variable names.
            List<? extends RealmObject> modifyList7 = realmHelper1.queryListEqualToInt(Modify.class, "type", 1007);
            SinceBean sinceBean7 = new SinceBean();
            if (modifyList7.size() != 0) {
                sinceBean7.setType(((Modify) modifyList7.get(0)).getType());
                sinceBean7.setTimestamp(((Modify) modifyList7.get(0)).getTimestamp());
                list.add(sinceBean7);
            }
            List<? extends RealmObject> modifyList4 = realmHelper1.queryListEqualToInt(Modify.class, "type", 2001);
            SinceBean sinceBean4 = new SinceBean();
            if (modifyList4.size() != 0) {
                sinceBean4.setType(((Modify) modifyList4.get(0)).getType());
                sinceBean4.setTimestamp(((Modify) modifyList4.get(0)).getTimestamp());
                list.add(sinceBean4);
            }
            List<? extends RealmObject> modifyList5 = realmHelper1.queryListEqualToInt(Modify.class, "type", 2002);
            SinceBean sinceBean5 = new SinceBean();
            if (modifyList5.size() != 0) {
                sinceBean5.setType(((Modify) modifyList5.get(0)).getType());
                sinceBean5.setTimestamp(((Modify) modifyList5.get(0)).getTimestamp());
                list.add(sinceBean5);
            }
            List<? extends RealmObject> modifyList6 = realmHelper1.queryListEqualToInt(Modify.class, "type", 2003);
            SinceBean sinceBean6 = new SinceBean();
            if (modifyList6.size() != 0) {
                sinceBean6.setType(((Modify) modifyList6.get(0)).getType());
                sinceBean6.setTimestamp(((Modify) modifyList6.get(0)).getTimestamp());
                list.add(sinceBean6);
            }
            List<? extends RealmObject> modifyList8 = realmHelper1.queryListEqualToInt(Modify.class, "type", 2004);
            SinceBean sinceBean8 = new SinceBean();
            if (modifyList8.size() != 0) {
                sinceBean8.setType(((Modify) modifyList8.get(0)).getType());
                sinceBean8.setTimestamp(((Modify) modifyList8.get(0)).getTimestamp());
                list.add(sinceBean8);
            }
            Logger.logError("MainActivity", "list:" + list.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Always returns true; no method in this class reads it.
     */
    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}

/*
 * Gathers the key strings used for stored settings and session data as implicit public static
 * final fields, so every reader and writer uses one spelling. A stored value is found only by its
 * exact, case-sensitive key text. Any edit to a string therefore makes values saved under the old
 * text unreachable without deleting them. The fields are grouped by area: profile, connection,
 * tokens and login, personal settings, notification preferences, certification status, home and
 * intro flags, and one-off prompts.
 */
package com.alsanix.skymonkey.doctor.global;

/**
 * 用来存放SharedPreferences键值对的key
 */
public interface SharePrefKey {

    String USER_NICK_NAME = "user_nick_name";
    String USER_BALANCE_MONEY = "user_balance_money_tag";
    String DOCTOR_MOBILE = "jk_doctor_mobile_string";
    String SOCKET_IP = "socket_ip_string";
    /**
     * The key text alone does not fix the stored type; the same key must be written and read with
     * the same type.
     */
    String SOCKET_PORT = "socket_port_int";
    String USER_DOCTOR_NAME = "user_doctor_name";
    String SERVICE_PHONE_NUMBER = "service_phone_number"; //客服热线

    String USER_ID = "user_id";
    String EASEMOB_NAME = "user_easemob_name";
    String EASEMOB_PASSWORD = "user_easemob_password";


    String USER_TOKEN = "user_token";
    /**
     * Its text differs from USER_TOKEN and the other token keys, so entries stored under each
     * never collide.
     */
    String TOKEN_TYPE = "token_type_v2";
    String TOKEN_SCOPE = "token_scope";
    String USER_TOKEN_REFRESH = "user_token_refresh";
    String ACCESS_TOKEN_TIMEOUT = "access_token_time_out";
    String LOGIN_STATUS_TIME = "login_statu_time_long";
    /**
     * 登录成功后信息写入
     */
    String USER_LOGIN_STATUS = "user_login_status_boolean"; //登陆状态
    String RECENT_MOBILE = "recently_input_mobilephone"; //最近登陆手机
    String RECENT_LOGIN_HEADPHOTO = "recently_login_headphoto"; //最近登陆头像
    String LAST_MSG_TIME = "last_msg_time"; //最近一次接收聊天信息时间


    /**
     * 根据个人信息设置
     */
    String USER_SET_PASSWORD = "user_set_password_v2"; //密码是否设置 0：否；1：是；

    String USER_IMAGE = "user_image"; //头像
    String USER_CERTIFICATE_TYPE = "user_certificate_type";//证件类型 0：身份证；1：护照；2：军人证；3：外籍人士居住证；

    String USER_CERTIFICATE_STATUS = "user_certificate_status";//身份证审核状态 0：审核不通过；1：审核通过；2：待审核；
    /**
     * 提交证件信息设置
     */
    String USER_SEX = "user_sex"; //性别   1：男；2：女；3：其他；

    /**
     * Per the existing note, 0 is online and 1 is away, which is the default state.
     */
    String USER_SERVER_STATUS = "user_sever_status_java"; //是否在接单，默认在 0在线；1离开；

    /**
     * 用户等级
     */
    String USER_GMT_DEPT = "user_gmt_dept";  //过期时间
    /**
     * Kept verbatim because earlier stored flags are found only by this exact text.
     */
    String IS_FIRST_INSTALL = "isfirst_installl";//是否为第一次装载
    String JPUSH_BIND_STATUS = "jpush_bind_status";
    String JPUSH_TOGGLE_STATUS = "jpush_toggle_status";
    String NEW_MSG_NOTIFY_ACCEPT = "new_msg_notifivation_accept";//是否接收新消息通知
    String NEW_MSG_NOTIFY_VOICE = "new_msg_notify_voice";//是否设置消息通知声音
    String NEW_MSG_NOTIFY_SHOCK = "new_msg_notify_shock";//是否设置消息通知震动
    String SHOW_MSG_DETAIL = "show_msg_detail";//根据偏好设置需要显示的消息详情

    /* 实名认证状态 */
    String PHYSICIAN_AUTH_STATUS = "physician_auth_status"; //医师执业证
    String DOCTOR_AUTH_STATUS = "doctor_auth_status"; //执业资格证
    String DOCTOR_TITLE_AUTH_STATUS = "doctor_positonaltitle_auth_status"; //专业技术职务任职资格证
    String DOCTOR_PROFILE_AUTH_STATUS = "doctor_profile_auth_status"; //职业简介
    String LAST_QUESTION_MSG_TIME = "last_qusetion_msg_time";//咨询断语的最后一条消息的下发时间

    /* 九康专项 */
    String SELECT_SPECIAL_JOB = "select_special_job_boolean"; //选择专项工作

    String DISCOVERY_SERVICE_LIST_TIME = "discovery_systemserviceinfo_list_time";
    String IS_CLEANED_REALM = "is_cleaned_realm";//是否已清除缓存
    String MAIN_HOME_ZXING = "main_home_zxing";
    String MAIN_HOME_9K_STRATEGY = "main_home_9k_strategy";
    String CENTER_HOME_INFO = "center_home_INFO";
    String CENTER_HOME_LEVEL = "center_home_level";
    String CENTER_HOME_PHY = "center_home_phy";
    String CENTER_HOME_ZXING = "center_home_zxing";

    /**
     * The shared prefix is part of each key's text, so changing it means earlier stored intro
     * flags are no longer found.
     */
    String INTRO_HOME_MAIN_FIRST = "2.4.16intro_home_main_first";
    String INTRO_HOME_MAIN_SECOND = "2.4.16intro_home_main_second";
    String INTRO_PERSON_CENTER = "2.4.16intro_person_center";

    /**
     * The value is upper case unlike its neighbours, and since lookups are case-sensitive, it must
     * be written exactly so.
     */
    String IS_ACCEPT_PROTOCOL = "IS_ACCEPT_PROTOCOL";//是否接受了协议

    String NEED_SHOW_VIDEO = "need_show_video";//拒绝接诊视频是否要显示

    String NEED_SHOW_VIDEO_INTRO = "need_show_video_intro";//是否播放服务介绍视频

    String NO_SHOW_CANCEL_TIP = "no_show_cancel_advisory_tip";//拒绝接诊时显示的提示不再提示

    /**
     * The text must stay as written for a previously saved height to be found.
     */
    String KEY_BOARD_HEIGHT = "key_board_hight";
    String CASE_NEED_INTRODUCE = "case_need_introduce";
    String XIAOMI_SET_SCREEN_SHOW = "xiaomi_set_screen_show";//设置悬浮窗是否在提示1个以后不再提示
}

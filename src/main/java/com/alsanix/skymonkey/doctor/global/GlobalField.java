/*
 * Shared integer codes and string keys, declared in an interface so every field is implicitly
 * public, static and final. Any class can read them or implement the interface to use them
 * unqualified. Lookups match the string value, not the field name. Renaming a field is therefore
 * harmless, but editing a string breaks access to anything stored or passed under the old text.
 */
package com.alsanix.skymonkey.doctor.global;

public interface GlobalField {
    /* 从图文及视频模块返回后还停在原页面的代码 */
    int CODE_179 = 179;
    int CODE_2028 = 2028;
    int CODE_2029 = 2029;

    String AUTH_PHONE_NUMBER_KEY = "auth_phone_number";
    String AUTH_ID_NAME_KEY = "auth_id_name";
    String AUTH_ID_NUMBER_KEY = "auth_id_number";
    String AUTH_BANK_CARD_NUMBER_KEY = "auth_bank_card_number";
    String REAL_NAME_CERTIFY_LEVEL_KEY = "real_name_certify_level";
    String UPGRADE_CERTIFY_LEVEL_KEY = "upgrade_certify_level";
    String BIND_USER_NAME_KEY = "bind_user_name";
    String BIND_USER_IMAGE_KEY = "bind_user_image";
    String BIND_USER_MOBILE_KEY = "bind_user_mobile";
    String REAL_NAME_AUTH_APPEALS_KEY = "real_name_auth_center_appeals";
    String REGIST_STATUS_KEY = "regist_status";
    String SAVE_TAB_POSITION_KEY = "save_current_tab_position";
    String BANK_CARD_NUM_KEY = "bank_card_num";
    String JPUSH_LOG_TAG_KEY = "jpush_log_tag";
    String CAMERA_PATH_KEY = "camera_path";
    String PHOTO_PATH_KEY = "photo_path";
    String IM_EASE_TAG_KEY = "im_ease_tag";
    String SCAN_QR_PID_KEY = "scan_qr_get_pid";
    String WEBVIEW_TAG_KEY = "webview_tag";
    String MICRO_AGENCY_TAG_KEY = "micro_agency_tag";


    String OLD_LOGIN_PASSWORD_KEY = "oldLoginPassword"; //原登录密码
    String USER_PAY_PWD_KEY = "user_pay_pwd";
    String OLD_USER_PAY_PWD_KEY = "old_user_pay_pwd";

    // 订单模块标识
    String ORDER_MODULE_TAG_KEY = "order_moudle_tag";
    /**
     * Holds the same string as IM_EASE_TAG_KEY, so both fields address one entry, and a value put
     * under either is read back under the other.
     */
    String IM_EASE_TAG_KEY_2 = "im_ease_tag";
    String CASE_CACHE_PAGER_KEY = "case_cache_pager_int";

    String EXTRA_JPUSH_CODE_KEY = "extra_jpush_code_int";
    String CURRENT_ORDER_NUM_KEY = "current_ordernum";
    String CHAT_ROOM_ID_KEY = "chat_room_id_str";
    String PATIENT_ARCHIVES_ID_KEY = "patient_archivesid"; //跳转病历的患者ID
    String PATIENT_PHONE_NUMBER_KEY = "patient_phone_number"; //患者电话
    String PATIENT_SMALL_URL_KEY = "patient_small_url"; //患者图片

    String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /* 视频模块数据 */
    String VIDEO_LOG_TAG_KEY = "video_log_tag"; //视频记录log
    /**
     * These video keys are independent strings, and each value must be spelled identically by the
     * code that writes an entry and the code that reads it.
     */
    String VIDEO_IS_DOCTOR_KEY = "video_is_doctor_boolean";
    String VIDEO_TOKEN_TIME_KEY = "video_token_get_time_long";
    String VIDEO_TOTAL_TIME_KEY = "video_current_total_time_int"; //视频通话时长

    String AGORA_RECORD_TOKEN_KEY = "video_agora_record_token_str";
    String AGORA_CHANNEL_ID_KEY = "video_agora_channel_id_str";
    String AGORA_CHANNEL_TOKEN_KEY = "video_agora_channel_token_str";
    String PATIENT_UID_KEY = "video_patient_uid_str";
    String EXPERT_UID_KEY = "video_expert_uid_str";

    String CASE_CODE_KEY = "case_code";

    /**
     * Both cache keys share a prefix but are distinct strings, so the two cached entries never
     * overwrite each other.
     */
    String CACHE_SERVICE_DETAIL_KEY = "cache_service_detail_json";
    String CACHE_MEDICAL_KEY = "cache_medical_json";
    String EXTRA_ARCHIVES_ID_KEY = "extra_current_archives_id_str";
    String EXTRA_PATIENT_NAME_KEY = "extra_current_patient_name_str";
}

/*
 * Holds the HTTP endpoint addresses the app calls, as public static string constants, with no
 * methods or mutable state. Almost every entry is built by joining the host constant with a
 * service path, or by joining the route base constant with a route string. A few entries contain a
 * %s or %S placeholder that String.format must fill before use, and a few end in a slash so that a
 * path segment can be appended. Several names resolve to identical strings, so an edit to one
 * leaves its twins unchanged.
 */
package com.alsanix.skymonkey.doctor.http;

/**
 * Each field is static final and initialized from a constant expression, so Java treats it as a
 * compile-time constant and copies the literal text into each class that reads it. After editing a
 * value here, also recompile those classes, or they keep using the old string.
 */
public class Urls {

    public static final String apiHost = "https://api.doctor-service.example";
    /**
     * Ends in "?r=", so the text appended to it becomes the value of the r query parameter, not a
     * path. For example, walletPayOpenUrl becomes apiHost +
     * "/index.php?r=expert/wallet/payopenhtml". Any extra parameters must be added after it with
     * "&", not "?".
     */
    public static final String expertRouteBase = apiHost + "/index.php?r=";
    /**
     * This field and the next two hold exactly the same text as expertRouteBase, but no constant
     * in this class is built from them. Changing expertRouteBase leaves these three unchanged.
     */
    public static final String expertRouteBaseTwo = apiHost + "/index.php?r=";
    public static final String expertRouteBaseAlt = apiHost + "/index.php?r=";
    public static final String legacyRouteBase = apiHost + "/index.php?r=";
    /**
     * Unlike the other fields, this is a bare name rather than an address and is not built from
     * apiHost.
     */
    public static final String accessTokenKey = "AccessToken";

    /**
     * The login group is under /mem/v1/auth. It offers code request and login, password login,
     * token verification and WeChat login and binding.
     */
    public static final String getAuthCodeUrl = apiHost + "/mem/v1/auth/getAuthCode";
    public static final String loginAuthCodeUrl = apiHost + "/mem/v1/auth/login/authCode";
    public static final String loginPasswordUrl = apiHost + "/mem/v1/auth/login/password";
    public static final String loginVerifyTokenUrl = apiHost + "/mem/v1/auth/login/verifyToken";
    /**
     * This refresh path is under /mem/v1/member, while refreshTokenAuthUrl on the next line is
     * under /mem/v1/auth. The two are distinct addresses, so picking one changes which server
     * route is hit.
     */
    public static final String refreshTokenUrl = apiHost + "/mem/v1/member/refresh-token";
    public static final String refreshTokenAuthUrl = apiHost + "/mem/v1/auth/refreshToken";
    public static final String loginWeChatUrl = apiHost + "/mem/v1/auth/login/weChat";
    public static final String bindWeChatUrl = apiHost + "/mem/v1/auth/login/bind/weChat";

    public static final String memDoctorIndexUrl = apiHost + "/mem/v1/doctor/index";
    /**
     * Uses the /bil service prefix, which no other constant in this class shares.
     */
    public static final String unfinishedIncomeBillUrl = apiHost + "/bil/v1/income/unfinished-income-bill";
    public static final String doctorProfileUrl = apiHost + "/mem/v1/doctor/profile";
    public static final String profileSubmitUrl = apiHost + "/mem/v1/doctor/profile/submit";
    /**
     * Differs from profileSubmitUrl only in the version segment, v2 instead of v1. Callers select
     * the API version by which of the two constants they use.
     */
    public static final String profileSubmitV2Url = apiHost + "/mem/v2/doctor/profile/submit";
    public static final String titleAuthInfoSubmitUrl = apiHost + "/mem/v1/doctor/approval/title-auth-info/submit";
    public static final String physicianAuthInfoUrl = apiHost + "/mem/v1/doctor/approval/physician-auth-info";
    /**
     * Only a v2 submit path exists for physician auth info, while the matching read path,
     * physicianAuthInfoUrl, is v1.
     */
    public static final String physicianAuthInfoSubmitV2Url = apiHost + "/mem/v2/doctor/approval/physician-auth-info/submit";
    public static final String profileSimpleUrl = apiHost + "/mem/v1/doctor/profile-simple";
    public static final String approvalImageSubmitUrl = apiHost + "/mem/v1/doctor/approval/image/submit";
    public static final String approvalQualificationsSubmitUrl = apiHost + "/mem/v1/doctor/approval/qualifications/submit";
    public static final String approvalPersonalInfoUrl = apiHost + "/mem/v1/doctor/approval/personal-info";
    public static final String realnameValidateUrl = apiHost + "/account/v1/certification/realname/validate";
    public static final String titleAuthInfoUrl = apiHost + "/mem/v1/doctor/approval/title-auth-info";
    public static final String departmentListUrl = apiHost + "/bdt/v1/department/list";
    public static final String departmentHotUrl = apiHost + "/bdt/v1/department/hot";
    public static final String departmentSearchUrl = apiHost + "/bdt/v1/department/search";
    public static final String doctorTitleListUrl = apiHost + "/bdt/v1/doctor-title/list";
    /**
     * Holds the same string as customerServiceInfoUrl and customerServiceInfoAltUrl further down.
     */
    public static final String customerServiceInfoThirdUrl = apiHost + "/bdt/v1/customer-service/info";
    public static final String doctorDetailV3Url = apiHost + "/mem/v3/doctor/detail";
    public static final String badgesUrl = apiHost + "/mem/v2/badges";



    /**
     * Has the same path as departmentListUrl apart from v2 in place of v1.
     */
    public static final String departmentListV2Url = apiHost + "/bdt/v2/department/list"; //科室

    public static final String caseUploadUrl = apiHost + "/mem/v2/case/upload";
    public static final String bankRealnameSmsCodeUrl = apiHost + "/account/v1/certification/bank-realname/sms-code";
    public static final String bankRealnameCheckUrl = apiHost + "/account/v1/certification/bank-realname/check";
    /**
     * Holds the same string as personalInfoImageUpdateUrl further down.
     */
    public static final String personalInfoImageUpdateAltUrl = apiHost + "/mem/v1/doctor/personal-info/image/update";
    public static final String bankRealnameCheckFourUrl = apiHost + "/account/v1/certification/bank-realname/check-four-element";
    public static final String paymentDefaultDetailUrl = apiHost + "/account/v1/payment/default/detail";
    public static final String bankRealnameSmsCheckUrl = apiHost + "/account/v1/certification/bank-realname/sms-check";
    public static final String videoConsultationDetailsUrl = apiHost + "/mem/v1/doctor/video-consultation-order/details";
    public static final String videoConsultationOrderInfoUrl = apiHost + "/srv/v2/video-consultation/doctor-order-info";
    public static final String videoConsultationGetUrl = apiHost + "/mem/v1/consultation/video/get"; //视频咨询-获取问诊法
    public static final String videoConsultationUpdateUrl = apiHost + "/mem/v1/consultation/video/update"; //视频咨询-更新问诊法

    /**
     * Holds a %s placeholder, so it is meant to pass through String.format before use. For
     * example, String.format(consultationVideoEnterUrl, "1001") gives apiHost +
     * "/order/v1/consultation/1001/video/enter". If it is used unformatted, the literal "%s" goes
     * into the request path.
     */
    public static final String consultationVideoEnterUrl = apiHost + "/order/v1/consultation/%s/video/enter";
    public static final String walletMemberIndexUrl = apiHost + "/account/v1/wallet/member-index";
    public static final String paymentListUrl = apiHost + "/account/v1/wallet/payment/list";
    public static final String shareDoctorUrl = apiHost + "/bdt/v1/share-doctor";

    public static final String helpHomeUrl = apiHost + "/help/v1/home/index";
    public static final String helpQuestionListUrl = apiHost + "/help/v1/question/list";
    public static final String suggestionFeedbackUrl = apiHost + "/mem/v1/suggestion/feedback";
    public static final String helpQuestionCloseUrl = apiHost + "/help/v1/question/close";
    /**
     * The path uses the /emergency/jkapi prefix and PascalCase segments, in the same style as the
     * easeMob, LBS and record entries. Its letter case must be kept exactly as written.
     */
    public static final String imJoinChatRoomUrl = apiHost + "/emergency/jkapi/v1/IM/JoinChatRoom";
    public static final String caseListV2Url = apiHost + "/mem/v2/case/list";
    public static final String helpImSendMsgUrl = apiHost + "/help/v1/im/send-msg";
    public static final String noticeHomeUrl = apiHost + "/mem/v1/doctor/notice/home";
    public static final String predepositIncomeDetailUrl = apiHost + "/account/v1/predeposit/income/detail";
    public static final String doctorScoreUrl = apiHost + "/order/v1/doctor/score";
    public static final String serveDetailUrl = apiHost + "/order/v1/doctor/serve/detail";
    public static final String commentToMeUrl = apiHost + "/order/v1/doctor/comment/tome";
    public static final String commentReplyUrl = apiHost + "/order/v1/doctor/comment/reply";
    public static final String serviceOrderListUrl = apiHost + "/order/v1/service-order/list";
    public static final String memberFindSimpleUrl = apiHost + "/mem/v1/member/find/simple";
    public static final String predepositListUrl = apiHost + "/account/v1/predeposit/list";
    /**
     * Holds the same string as predepositLogUrl further down.
     */
    public static final String predepositLogAltUrl = apiHost + "/account/v1/predeposit/log";
    public static final String withdrawIndexUrl = apiHost + "/account/v1/predeposit/withdraw/index";
    public static final String withdrawUrl = apiHost + "/account/v1/predeposit/withdraw";
    public static final String withdrawDetailUrl = apiHost + "/account/v1/predeposit/withdraw/detail";
    public static final String helpQuestionCreateUrl = apiHost + "/help/v1/question/create";
    public static final String helpImMsgListUrl = apiHost + "/help/v1/im/msg-list";
    public static final String helpImRemoveMsgUrl = apiHost + "/help/v1/im/remove-msg";
    public static final String helpDocIndexUrl = apiHost + "/help/v1/help-doc/index";
    public static final String helpDocListUrl = apiHost + "/help/v1/help-doc/list";
    public static final String bankCardBindUrl = apiHost + "/account/v1/bank-card/bind";
    public static final String payPasswordForgetUrl = apiHost + "/account/v1/predeposit/pay-password/forget";
    /**
     * This path and the next start straight at /v1 with no service segment, so they are not under
     * /mem or /account even though they sit among those entries.
     */
    public static final String forgetSmsSendUrl = apiHost + "/v1/doctor/register/forget/sms/send";
    public static final String registerResetUrl = apiHost + "/v1/doctor/register/reset";
    public static final String bankCardBindQueryUrl = apiHost + "/account/v1/bank-card/bind/query";
    public static final String memDoctorHomeUrl = apiHost + "/mem/v1/doctor/home";
    /**
     * This line and the next give two names to one identical string.
     */
    public static final String certificationRealnameCheckUrl = apiHost + "/account/v1/certification/realname/check";
    public static final String realnameCheckAltUrl = apiHost + "/account/v1/certification/realname/check";
    public static final String unfinishedWithdrawBillUrl = apiHost + "/account/v1/refund/unfinished-withdraw-bill";
    public static final String fundDetailPagingUrl = apiHost + "/account/v1/account/fund-detail/paging-query";
    public static final String predepositForgetPwdCodeCheckUrl = apiHost + "/account/v1/predeposit/forget-pwd-code/check";

    public static final String bankCardListUrl = apiHost + "/account/v1/bank-card/list";

    public static final String memDoctorLoginUrl = apiHost + "/mem/v1/doctor/login";
    public static final String doctorSetUrl = apiHost + "/v1/doctor/set";
    public static final String memberPasswordResetUrl = apiHost + "/mem/v1/member/password/reset";
    public static final String memberPasswordForgetUrl = apiHost + "/mem/v1/member/password/forget";
    public static final String memberForgetPwdCodeCheckUrl = apiHost + "/mem/v1/member/forget-pwd-code/check";
    public static final String memberPasswordCheckUrl = apiHost + "/mem/v1/member/password/check";
    public static final String memberPasswordUpdateUrl = apiHost + "/mem/v1/member/password/update";
    public static final String memDoctorRegisterUrl = apiHost + "/mem/v1/doctor/register";
    public static final String registerCodeUrl = apiHost + "/mem/v1/doctor/register-code";
    public static final String registerCodeCheckUrl = apiHost + "/mem/v1/doctor/register-code/check";
    public static final String loginPasswordVerifyUrl = apiHost + "/v1/doctor/loginPassword/verify";
    public static final String loginPasswordSetUrl = apiHost + "/v1/doctor/loginPassword/set";
    /**
     * Holds the same string as memSystemMsgListUrl further down.
     */
    public static final String systemMsgListUrl = apiHost + "/mem/v1/system-msg/list";
    public static final String openClinicStatusToggleUrl = apiHost + "/mem/v1/doctor/open-clinic-status/toggle";
    public static final String patientInfoUrl = apiHost + "/mem/v1/doctor/patient/patient-info";
    public static final String clinicInfoUrl = apiHost + "/mem/v1/doctor/patient/clinic-info";
    public static final String qrPatientInfoUrl = apiHost + "/mem/v1/patient/qr-code/patient-info";

    /**
     * Both easeMob entries are under /emergency/jkapi/v1/easeMob and differ only in the last
     * segment, GetUserName or RegisterUser.
     */
    public static final String easeMobUserNameUrl = apiHost + "/emergency/jkapi/v1/easeMob/GetUserName";
    public static final String easeMobRegisterUserUrl = apiHost + "/emergency/jkapi/v1/easeMob/RegisterUser";

    public static final String doctorSettingUrl = apiHost + "/mem/v1/doctor/setting";
    public static final String suggestionSendUrl = apiHost + "/mem/v1/doctor/suggestion/send";
    public static final String suggestionRemoveUrl = apiHost + "/mem/v1/doctor/suggestion/remove";
    public static final String predepositLogUrl = apiHost + "/account/v1/predeposit/log";
    public static final String updateLocUrl = apiHost + "/emergency/jkapi/v1/LBS/UpdateLoc";
    /**
     * getMark is a separate path from "/push/v1/mark", which pushMarkWriteUrl and pushMarkUrl both
     * hold.
     */
    public static final String pushGetMarkUrl = apiHost + "/push/v1/getMark";
    /**
     * Built from expertRouteBase rather than apiHost, so it ends up as an index.php query route,
     * not a REST path.
     */
    public static final String walletPayOpenUrl = expertRouteBase + "expert/wallet/payopenhtml";

    /**
     * This line and the next hold the same string as customerServiceInfoThirdUrl.
     */
    public static final String customerServiceInfoUrl = apiHost + "/bdt/v1/customer-service/info";
    public static final String customerServiceInfoAltUrl = apiHost + "/bdt/v1/customer-service/info";
    public static final String qualificationSubmitUrl = apiHost + "/v1/doctor/qualification/information/submit";
    /**
     * Both key entries are under /keygen/jkapi, and keepServerUrl on the next line is under
     * /keep/jkapi. Each sits beside a different service prefix than the /mem and /srv endpoints.
     */
    public static final String videoChannelKeyUrl = apiHost + "/keygen/jkapi/v1/video/getChannelKey";
    public static final String keepServerUrl = apiHost + "/keep/jkapi/v1/keepScheduler/getServerUrl";
    public static final String rejectReasonRemoveUrl = apiHost + "/srv/v1/doctor/appointed-patient/reject-reason/remove"; //删除拒绝接单理由
    public static final String androidDoctorVersionCheckUrl = apiHost + "/app-version/jkapi/v1/AndroidDoctorVersionCheck";
    public static final String memberDoctorDataUrl = apiHost + "/mem/v1/member/doctor-data";
    public static final String specialUpdateUrl = apiHost + "/mem/v1/doctor/personal-info/special/update";//擅长领域
    /**
     * Holds the same string as pushMarkUrl further down.
     */
    public static final String pushMarkWriteUrl = apiHost + "/push/v1/mark";
    /**
     * The upload and download entries differ only in the final segment, getUploadUrl or
     * getDownloadUrl.
     */
    public static final String jkcloudUploadUrl = apiHost + "/keygen/jkapi/v1/jkcloud/getUploadUrl";
    public static final String jkcloudDownloadUrl = apiHost + "/keygen/jkapi/v1/jkcloud/getDownloadUrl";

    public static final String appointedRejectSendUrl = apiHost + "/order/v1/doctor/appointed-patient/reject-send";


    public static final String doctorLogoutUrl = apiHost + "/mem/v1/doctor/logout";
    public static final String authVerifyUrl = apiHost + "/v1/auth/verify";
    public static final String smsVerifyUrl = apiHost + "/v1/sms/verify";
    public static final String doctorAuthCompareUrl = apiHost + "/v1/doctor/auth/compare";

    /**
     * Starting here, most entries join expertRouteBase with a lowercase route of the form
     * "expert/<group>/<action>". The result is apiHost +
     * "/index.php?r=expert/set/phonecheckelement".
     */
    public static final String phoneCheckElementUrl = expertRouteBase + "expert/set/phonecheckelement";
    public static final String sweepFollowUrl = expertRouteBase + "expert/index/sweep-follow";    //关注公众号
    public static final String bankCheckSubmitUrl = expertRouteBase + "expert/set/bank-check-submit";
    public static final String certificationSubmitUrl = expertRouteBase + "expert/set/certification-submit";
    public static final String expertSetInsertUrl = expertRouteBase + "expert/set/insert";    //注册医生
    public static final String findDoctorStatusUrl = expertRouteBase + "expert/personal/finddoctorstatus";    //查找医生审核状态
    public static final String videoStatusUrl = expertRouteBase + "expert/video/videostatus";    //改变视频状态
    public static final String uploadCertifiedImageUrl = expertRouteBase + "expert/set/uploadcertifiedimage";    //上传医生认证
    public static final String consultantImageUrl = expertRouteBase + "expert/personal/consultantimage";    //上传医生形象照
    public static final String updateJpushUrl = expertRouteBase + "expert/login/updatejpush";    //更新极光推送
    /**
     * Although it sits inside the route-base block, this entry is built from apiHost as a /v1 REST
     * path, not as an r= route.
     */
    public static final String registerSmsSendUrl = apiHost + "/v1/doctor/register/sms/send";    //获取验证码
    public static final String searchHospitalUrl = expertRouteBase + "expert/index/search-hospital";    //搜索医生所属医院
    public static final String checkPushMsgUrl = expertRouteBase + "expert/common/checkpushmsg";    //查看推送信息
    public static final String departmentTreeUrl = expertRouteBase + "expert/index/department-tree";    //查询科室
    public static final String evaluationNumUrl = expertRouteBase + "expert/personal/evaluation-num";    //获取评价信息
    public static final String personalInfoUrl = expertRouteBase + "expert/personal/personalinfo";
    public static final String feedbackUrl = expertRouteBase + "expert/set/feedback";    //新增用户反馈
    public static final String patientListUrl = expertRouteBase + "expert/patient/list";
    /**
     * Its route starts with "patient/" rather than "expert/", but it still goes through
     * expertRouteBase.
     */
    public static final String patientUploadImgUrl = expertRouteBase + "patient/common/uploadimg";    //患者上传图片
    public static final String myConsultationUrl = expertRouteBase + "expert/video/myconsultation";
    public static final String identityInsertUrl = expertRouteBase + "expert/set/identityinsert";    //提交医生认证信息
    /**
     * This is a full literal address with its own scheme, host and port, and it does not use
     * apiHost. Changing apiHost leaves this endpoint pointing where it did.
     */
    public static final String shareFindByIdUrl = "http://203.0.113.10:9094/share/share/findByShareId";    //分享码扫描后调用的接口
    public static final String checkElementUrl = expertRouteBase + "expert/set/checkelement";
    public static final String doctorLevelUrl = expertRouteBase + "expert/index/doctor-level";
    public static final String serviceModifyUrl = expertRouteBase + "expert/personal/servicemodify";    //服务修改
    public static final String expertIndexUrl = expertRouteBase + "expert/index/index";
    public static final String evaluationListUrl = expertRouteBase + "expert/personal/evaluation-list";    //获取评价列表
    public static final String expertPersonalIndexUrl = expertRouteBase + "expert/personal/index";
    public static final String esStatusUrl = expertRouteBase + "expert/myindex/esstatus";    //修改医生在线状态
    public static final String walletRecordsListUrl = expertRouteBase + "expert/wallet/recordslist";    //医生交易流水列表
    public static final String personalChangeInfoUrl = expertRouteBase + "expert/personal/change-info";
    public static final String doctorVideoTokenUrl = expertRouteBase + "expert/video/getdoctorvideotoken";
    public static final String addCaseUrl = expertRouteBase + "expert/index/add-case";    //新增医案
    public static final String walletRecordsDetailUrl = expertRouteBase + "expert/wallet/recordsdetail";    //流水详情
    public static final String archivesMsgUrl = expertRouteBase + "expert/archives/archives-msg";    //档案详情
    public static final String commonUploadImgUrl = expertRouteBase + "expert/common/uploadimg";    //图片上传
    public static final String addCardUrl = expertRouteBase + "expert/wallet/addcard";


    /**
     * This entry and the next are REST paths under /srv/v1/doctor, which follow the route-base
     * block.
     */
    public static final String videoChannelEnterUrl = apiHost + "/srv/v1/doctor/video-channel/enter";
    public static final String videoDeviceClientUrl = apiHost + "/srv/v1/doctor/video-device/client";

    public static final String commentsFromPatientsUrl = apiHost + "/order/v1/comment/from-patients";
    public static final String rewardDetailUrl = apiHost + "/account/v1/predeposit/reward/detail";
    /**
     * This is the only v4 path in the class.
     */
    public static final String appointedPatientInfoUrl = apiHost + "/srv/v4/doctor/appointed-patient/current/patient-info";
    public static final String appointedPatientEnterUrl = apiHost + "/srv/v1/doctor/appointed-patient/enter";
    public static final String appointedPrepareUrl = apiHost + "/srv/v1/doctor/appointed-patient/prepare";
    public static final String logoutApplySendUrl = apiHost + "/mem/v1/user/logout/apply/sms-code";//注销申请验证码
    public static final String logoutApplyUrl = apiHost + "/mem/v1/user/logout/apply";
    public static final String logoutApplyInfoUrl = apiHost + "/mem/v1/user/logout/apply/info";
    public static final String logoutApplyCancelUrl = apiHost + "/mem/v1/user/logout/apply/cancel";
    /**
     * This line and the next give two names to one identical string.
     */
    public static final String doctorCaseListUrl = apiHost + "/mem/v1/doctor/case/list";
    public static final String doctorCaseListAltUrl = apiHost + "/mem/v1/doctor/case/list";

    /**
     * The startRecord and stopRecord entries on the next two lines are under /record/jkapi, in the
     * same PascalCase style as the other jkapi paths.
     */
    public static final String videoConsultationDurationUrl = apiHost + "/srv/v1/order/video-consultation/duration";
    public static final String recordStartUrl = apiHost + "/record/jkapi/v1/record/startRecord";
    public static final String recordStopUrl = apiHost + "/record/jkapi/v1/record/stopRecord";
    public static final String orderCommentToPatientUrl = apiHost + "/order/v1/order-comment/to-patient";
    /**
     * Ends in "/", so an identifier can be appended directly. For example, shareDoctorDetailUrl +
     * "42" gives apiHost + "/bdt/v1/share-doctor/detail/42". qrCodeLoginUrl and
     * consultationDoctorDetailUrl follow the same pattern.
     */
    public static final String shareDoctorDetailUrl = apiHost + "/bdt/v1/share-doctor/detail/";
    public static final String qrCodeLoginUrl = apiHost + "/uaa/v1/qrcode/login/";
    public static final String pushAliasBindUrl = apiHost + "/push/v1/alias/bind";
    public static final String pushMarkUrl = apiHost + "/push/v1/mark";
    public static final String bannerListUrl = apiHost + "/bdt/v1/banner/list";
    public static final String hotKeywordsUrl = apiHost + "/search/v1/keywords/hot";
    public static final String recommendDoctorListUrl = apiHost + "/search/v2/recommend-doctor/list";
    public static final String districtListUrl = apiHost + "/bdt/v1/district/list";
    /**
     * This is a route-base entry placed among REST paths. It resolves to apiHost +
     * "/index.php?r=expert/service/change".
     */
    public static final String expertServiceChangeUrl = expertRouteBase + "expert/service/change";
    public static final String serviceStatusUpdateUrl = apiHost + "/mem/v1/doctor/service/status/update";
    public static final String qrDoctorInfoUrl = apiHost + "/mem/v1/doctor/qr-code/doctor-info";
    public static final String assessTagsAddUrl = apiHost + "/mem/v1/doctor/personal-info/assess-tags/add";
    public static final String academicAchievementsUpdateUrl = apiHost + "/mem/v1/doctor/personal-info/academic-achievements/update";
    public static final String medicalBackgroundUpdateUrl = apiHost + "/mem/v1/doctor/personal-info/medical-background/update";
    public static final String biographyUpdateUrl = apiHost + "/mem/v1/doctor/personal-info/biography/update";
    public static final String personalInfoDetailUrl = apiHost + "/mem/v1/doctor/personal-info/detail";
    public static final String personalInfoImageUpdateUrl = apiHost + "/mem/v1/doctor/personal-info/image/update";
    /**
     * This line and the next give two names to one identical string.
     */
    public static final String payPasswordUpdateUrl = apiHost + "/account/v1/predeposit/pay-password/update";
    public static final String payPasswordUpdateAltUrl = apiHost + "/account/v1/predeposit/pay-password/update";
    /**
     * "/v1/doctor/index" has no /mem segment, so it is a different address from memDoctorIndexUrl.
     */
    public static final String doctorIndexUrl = apiHost + "/v1/doctor/index";
    public static final String payPasswordCodeUrl = apiHost + "/account/v1/predeposit/pay-password/code";
    public static final String payPasswordCodeCheckUrl = apiHost + "/account/v1/predeposit/pay-password/code/check";
    /**
     * This line and the next give two names to one identical string.
     */
    public static final String payPasswordCheckUrl = apiHost + "/account/v1/predeposit/pay-password/check";
    public static final String payPasswordCheckAltUrl = apiHost + "/account/v1/predeposit/pay-password/check";

    /**
     * payPasswordUrl and predepositPayPasswordUrl on the next line hold the same string.
     */
    public static final String payPasswordUrl = apiHost + "/account/v1/predeposit/pay-password";
    public static final String predepositPayPasswordUrl = apiHost + "/account/v1/predeposit/pay-password";
    public static final String doctorPersonalUrl = apiHost + "/mem/v1/doctor/personal";
    public static final String memberPasswordUrl = apiHost + "/mem/v1/member/password";
    public static final String withdrawRecordPagingUrl = apiHost + "/account/v1/withdraw/record/paging-query"; //提现记录列表
    public static final String returnVisitApplyUrl = apiHost + "/mem/v1/return-visit/apply";
    public static final String returnVisitSendMsgUrl = apiHost + "/mem/v1/return-visit/send-msg";   //复诊发消息

    /**
     * Uses %S, not %s, and String.format upper-cases the inserted argument for %S. For example,
     * String.format(returnVisitsUrl, "ab12") gives apiHost + "/mem/v1/return-visits/AB12".
     */
    public static final String returnVisitsUrl = apiHost + "/mem/v1/return-visits/%S";
    public static final String returnVisitSettingUrl = apiHost + "/mem/v1/return-visit/setting";
    public static final String returnVisitRuleUrl = apiHost + "/mem/v1/rule/return-visit";
    /**
     * Uses a lowercase %s, so String.format inserts the argument as given. For example,
     * String.format(returnVisitSettingFormatUrl, "7") gives apiHost +
     * "/mem/v1/return-visit/setting/7".
     */
    public static final String returnVisitSettingFormatUrl = apiHost + "/mem/v1/return-visit/setting/%s";

    /**
     * The no-bank-card apply path shares the /account/v1/withdraw/apply prefix with
     * withdrawApplyUserUrl and withdrawPreDataUrl below, and differs only in its last segment.
     */
    public static final String withdrawNoBankCardUrl = apiHost + "/account/v1/withdraw/apply/user-no-bank-card";

    public static final String withdrawConfirmUrl = apiHost + "/account/v1/withdraw/confirm/user";
    /**
     * This is a route-base entry placed among the withdraw REST paths. It resolves to apiHost +
     * "/index.php?r=expert/video/invideo".
     */
    public static final String expertInvideoUrl = expertRouteBase + "expert/video/invideo";

    public static final String withdrawApplyUserUrl = apiHost + "/account/v1/withdraw/apply/user"; //提现申请
    public static final String withdrawPreDataUrl = apiHost + "/account/v1/withdraw/apply/user-pre-data";

    /**
     * Like consultationVideoEnterUrl, this entry and the reject entry on the next line need
     * String.format with the consultation identifier to fill the %s segment. Unformatted, they
     * keep the literal "%s".
     */
    public static final String consultationVideoTokenUrl = apiHost + "/order/v1/consultation/%s/video/token";  //获取云通信token
    public static final String consultationVideoRejectUrl = apiHost + "/order/v1/consultation/%s/video/reject";  //拒绝问诊单

    public static final String consultationDoctorListUrl = apiHost + "/order/v1/consultation/doctor/list"; //问诊医生列表
    /**
     * Ends in "/" so the identifier can be appended without a separator.
     */
    public static final String consultationDoctorDetailUrl = apiHost + "/order/v1/consultation/doctor/detail/";


    public static final String unsuggestOrderListUrl = apiHost + "/order/v1/unsuggest-order/list";

    public static final String helpVideoUrl = apiHost + "/help/v1/help-video"; //图文视频列表
    public static final String helpVideoHitUrl = apiHost + "/help/v1/help-video/hit"; //图文视频-点赞

    public static final String recommendListUrl = apiHost + "/mem/v1/recommend/list"; //最新推荐列表
    public static final String memberDoctorPatientsUrl = apiHost + "/mem/v1/member/doctor/patients"; //医生服务的患者列表


    /**
     * This group and the next three entries are REST paths under /mem/v1, not query routes.
     */
    public static final String doctorContactsUrl = apiHost + "/mem/v1/doctor/contacts"; //csi通讯录
    public static final String imMsgSendUrl = apiHost + "/mem/v1/im-msg/send"; //cis聊天发送
    public static final String memImMessagesUrl = apiHost + "/mem/v1/im/messages"; //cis聊天列表
    public static final String imMsgRemoveUrl = apiHost + "/mem/v1/im-msg/remove"; //移除新消息

    /**
     * Holds the same string as systemMsgListUrl above.
     */
    public static final String memSystemMsgListUrl = apiHost + "/mem/v1/system-msg/list";


    /**
     * This is a route-base entry, so the request goes to index.php with
     * r=expert/appointment/queue.
     */
    public static final String expertAppointmentQueueUrl = expertRouteBase + "expert/appointment/queue";    //统计患者排队次数


    public static final String expertloginIndexUrl = expertRouteBase + "expert/login/index";    //登陆接口


    /**
     * The login, password and appointment entries from here to the end use expertRouteBase, apart
     * from consultationListUrl and consultationEnterUrl.
     */
    public static final String expertRegisterUrl = expertRouteBase + "expert/login/register";    //医生注册信息提交
    public static final String checkPawdUrl = expertRouteBase + "expert/set/checkpawd";
    public static final String resetPwdSubmitUrl = expertRouteBase + "expert/set/resetpwdsubmit";    //重置或修改登录密码
    public static final String payPwdSubmitUrl = expertRouteBase + "expert/set/paypwdsubmit";    //重置或修改提现密码
    public static final String payPasswordSetUrl = expertRouteBase + "expert/set/paypassword";    //设置提现密码
    public static final String passwdSubmitUrl = expertRouteBase + "expert/set/passwdsubmit";    //修改密码提交
    public static final String expertPatientCaseUrl = expertRouteBase + "expert/appointment/patientcase";    //查询病历信息

    public static final String expertPatientMsgTimeUrl = expertRouteBase + "expert/appointment/patientmsgandtime";
    /**
     * This entry and the next are REST paths built from apiHost. consultationListUrl uses v2 and
     * consultationEnterUrl uses v1.
     */
    public static final String consultationListUrl = apiHost + "/srv/v2/doctor/consultation/list"; //接收视频问诊
    public static final String consultationEnterUrl = apiHost + "/srv/v1/doctor/consultation/enter"; //进入视频聊天
    public static final String pushMsgUrl = expertRouteBase + "expert/common/pushmsg";    //推送消息
    public static final String expertEvaluateUrl = expertRouteBase + "expert/appointment/evaluate";    //评论


    /**
     * Like the other route-base entries, this one resolves to apiHost + "/index.php?r=" followed
     * by its route, here expert/login/isregister.
     */
    public static final String expertIsRegisterUrl = expertRouteBase + "expert/login/isregister";    //查询医生是否注册
    public static final String serverPhoneUrl = expertRouteBase + "expert/set/serverphone";    //获取客服电话
    /**
     * This is a separate route from doctorVideoTokenUrl ("expert/video/getdoctorvideotoken"),
     * although both resolve under the same index.php base.
     */
    public static final String expertVideoTokenUrl = expertRouteBase + "expert/video/getvideotoken";  //获取视频IMtoken


}

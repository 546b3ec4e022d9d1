/*
 * Loads one consultation order's patient case by order number, renders it, and lets the doctor
 * skip the patient, send a message, or accept with a video call. initData reads the order number
 * and calls loadOrderDetail, which posts a request, copies the parsed fields into a single
 * CaseListBean and renders it through showCaseDetail and showCaseImages. Each action button stores
 * its code in callAction and calls checkOrderStatus; the status reply then goes to
 * handleCallStatus, which branches on that stored code. Accepting runs permission checks, then
 * requestVideoToken, then the ExpertGetVideoTokenHelper callbacks and
 * VideoServiceConnectHelper.startVideo, and ends in the EventBus handler that opens the
 * consultation screen or calls exitCurrentOrder. While tokenHelper is non-null, loadOrderDetail
 * does nothing, so every exit path clears it first.
 */
package com.alsanix.skymonkey.doctor.ui;

import agora.openlive.ui.VideoServiceConnectHelper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.CasePhotoItemtAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.AgoraTokenBean;
import com.alsanix.skymonkey.doctor.bean.CaseListBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.OfflineDoctor;
import com.alsanix.skymonkey.doctor.bean.PatientVideoServiceEntityV2;
import com.alsanix.skymonkey.doctor.bean.TipReleaseResourceBean;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.PatientCancelAppointOrderBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.GetVideoTotalTimeReq;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.ease.main.manager.QiNiuRequestHelper;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.instantmessage.JKImActivity;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.listener.QiNiuDownUrlsCallBack;
import com.alsanix.skymonkey.doctor.manager.ExpertGetVideoTokenHelper;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.presenter.VideoCallRingEnumPresenter;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.fragment.ServiceFragmentV2;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.doctor.utils.toast.ToastUtil;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsPageActivity extends BaseActivity implements ExpertGetVideoTokenHelper.TokenHelperListener {

    /**
     * Accept button. Its parent view is shown or hidden together with the detail scroll view, so
     * the whole action bar follows the load result.
     */
    LinearLayout llGoServer;

    /**
     * Set just before the detail request is sent and cleared in every callback branch, so
     * overlapping detail requests are dropped.
     */
    private boolean isLoading;

    /**
     * Raw detail response. An empty value makes eventVideoConnectPrepareWork ignore events.
     * Otherwise it is searched for the video channel id and handed on to
     * ConsultationAndBookActivity.
     */
    private String responseJson;

    /**
     * Wraps the detail scroll view and switches it between the content and the disconnect view
     * that has a retry action.
     */
    private MultiViewHelper multiViewHelper;
    /**
     * 是否隐藏患者个人信息
     */
    private boolean isDetailHidden;
    private ServiceFragmentV2 serviceFragment;

    /**
     * Patient code taken from the detail response and passed to ConsultationAndBookActivity once
     * the video channel is joined.
     */
    private String patientCode;
    /**
     * Shared helper instance obtained in requestVideoToken. A non-null value blocks
     * loadOrderDetail, and it is reset and nulled on join, on exit and in onDestroy.
     */
    private ExpertGetVideoTokenHelper tokenHelper;
    public static final String EXTRA_PATIENT_INFO = "extra_patient_info";
    public static final String EXTRA_HAS_DATA = "extra_has_data";
    public static final String EXTRA_NEED_GONE_BOTTOM = "extra_need_gone_bootom";

    /**
     * Puts the order number under the "orderNo" key, which initData reads back.
     */
    public static void start(Context context, String orderNo) {
        Intent intent = new Intent(context, ServiceDetailsPageActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    /**
     * First of four fixed thumbnails. The fifth slot is the rlCaseImage5 container.
     */
    private ImageView ivCase1;
    private TextView tvDoctorName;
    private TextView tvHospital;
    private TextView tvDept;

    private RelativeLayout titleBackLayout;
    private TextView tvTitle;
    private View offLineLayout;
    private View nullInfoView;
    private TextView tvOffLineTitle;

    private RelativeLayout emptyLayout;
    private NestedScrollView detailScrollView;
    private LinearLayout llNextPatient;
    /**
     * Starts as the intent extra and is then replaced by the order number in each detail response.
     * It is used for the status query, the token request and matching cancel events.
     */
    private String orderNo;

    private LinearLayout llPatientDetail;

    private ImageView ivPatientHead;
    private TextView tvPatientName2;
    private TextView tvPatientSex;
    private TextView tvPatientAge;
    private TextView tvExtraInfo;
    private TextView tvSymptom;
    private TextView tvDiagnose;
    private LinearLayout llCasePic;
    private RecyclerView rvCasePic;

    private TextView tvSendMessage;
    /**
     * Created only on the first showCaseDetail call and bound to that call's image list.
     */
    private CasePhotoItemtAdapter casePhotoAdapter;
    /**
     * Download URLs for the case images, filled asynchronously and handed to the photo pager as
     * its "photos" list. The same instance is cleared and refilled on each render.
     */
    private ArrayList<String> qiniuUrls;

    /**
     * Cleared and refilled with exactly one entry on each successful detail load, so
     * showCaseDetail is always given position 0.
     */
    private List<CaseListBean> caseList = new ArrayList<>();

    /**
     * Business type from the detail response. It stays null until the first load, then is copied
     * into the static VideoServiceConnectHelper.callType and passed to the next screen.
     */
    private Integer bizType = null;
    private Integer serviceType = null;
    private String imRoomId;
    /**
     * Action chosen by the last click: 1 skip, 2 message, 3 accept. onClick writes it before
     * checkOrderStatus and handleCallStatus reads it when the reply arrives. The default 0 matches
     * no case.
     */
    private int callAction;

    private boolean isFirstLoad = true;


    /**
     * Binds every view used later. Most views are looked up on the activity root, but the back
     * button and title are looked up inside the title bar.
     */
    @Override
    public void initViews() {
        LinearLayout titleView = findViewById(R.id.title_bar);
        titleBackLayout = titleView.findViewById(R.id.btn_back_layout);
        tvTitle = titleView.findViewById(R.id.tv_title);
        tvTitle.setText("病历详情");

        llGoServer = findViewById(R.id.ll_go_server);
        llNextPatient = findViewById(R.id.ll_next_patient);
        emptyLayout = findViewById(R.id.empty_rl);
        tvSendMessage = findViewById(R.id.tv_send_message);
        detailScrollView = findViewById(R.id.nsv_detail_root);

        llPatientDetail = findViewById(R.id.ll_patient_detail);
        ivPatientHead = findViewById(R.id.iv_patient_head);
        tvPatientName2 = findViewById(R.id.tv_patient_name);
        tvPatientSex = findViewById(R.id.tv_patient_sex);
        tvPatientAge = findViewById(R.id.tv_patient_age);
        tvExtraInfo = findViewById(R.id.tv_extra_info);
        tvSymptom = findViewById(R.id.tv_symptom);
        tvDiagnose = findViewById(R.id.tv_diagnose);
        llCasePic = findViewById(R.id.ll_case_pic);

        rvCasePic = findViewById(R.id.rv_case_pic);
        // Built before the detail is requested so the failure callback can switch this view to the
        // disconnect state.
        multiViewHelper = new MultiViewHelper(detailScrollView);

        offLineLayout = findViewById(R.id.off_line_ll);
        nullInfoView = findViewById(R.id.null_info);
        tvDoctorName = findViewById(R.id.tv_name);
        tvHospital = findViewById(R.id.tv_hospital);
        tvDept = findViewById(R.id.tv_dept);

        ivCase1 = findViewById(R.id.imageView1);
        ivCase2 = findViewById(R.id.imageView2);
        ivCase3 = findViewById(R.id.imageView3);
        ivCase4 = findViewById(R.id.imageView4);
        rlCaseImage5 = findViewById(R.id.relative5);
        pictureLayout = findViewById(R.id.picture_ll);
        tvImagesTitle = findViewById(R.id.tv_images_title);
        tvOffLineTitle = findViewById(R.id.tv_off_title);

        // Case pictures use a vertical grid with five columns.
        RecyclerView.LayoutManager manager2 = new GridLayoutManager(this, 5);
        ((GridLayoutManager) manager2).setOrientation(OrientationHelper.VERTICAL);
        rvCasePic.setLayoutManager(manager2);

        // Patient identity rows follow isDetailHidden. The empty layout starts hidden and is shown
        // only when a loaded response fails to parse or render.
        llPatientDetail.setVisibility(isDetailHidden ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The order number must be read here, before loadOrderDetail, because the request URL is
        // built from it.
        orderNo = getIntent().getStringExtra("orderNo");
        loadOrderDetail();
    }

    @Override
    public void initListeners() {
        // The three action views route to this activity's onClick. Thumbnails get their listener
        // later in showCaseImages, and only for slots that hold an image.
        llGoServer.setOnClickListener(this);
        llNextPatient.setOnClickListener(this);
        tvSendMessage.setOnClickListener(this);
        titleBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Release of tip resources and closing of the notification screen happen before the
            // status check, so they happen even if the check then finds the order cancelled.
            case R.id.ll_go_server: // 接诊
                callAction = 3;
                // 通知释放提示资源
                EventBus.getDefault().post(new TipReleaseResourceBean());
                MyApp.stackInstance().destroyActivityByName("NotificationDoctorOutCallActivity");
                // Records an analytics event whose label starts with the doctor's user id.
                MobclickAgent.onEvent(this, "AcceptDiagnosis", JKUser.getInstance().getUserId().concat("医生点了接诊按钮"));
                checkOrderStatus();
                break;
            case R.id.ll_next_patient: // 跳过

                // Skip runs the same release steps as accept, without the analytics event.
                callAction = 1;
                // 通知释放提示资源
                EventBus.getDefault().post(new TipReleaseResourceBean());
                MyApp.stackInstance().destroyActivityByName("NotificationDoctorOutCallActivity");
                checkOrderStatus();
                break;
            case R.id.tv_send_message: // 发消息
                // Sending a message does not release tip resources here. handleCallStatus posts
                // that event only after the status check passes.
                callAction = 2;
                checkOrderStatus();
                break;
            case R.id.imageView1:
                // 预览
                previewPhoto(0);
                break;
            case R.id.imageView2:
                // 预览
                previewPhoto(1);
                break;
            case R.id.imageView3:
                // 预览
                previewPhoto(2);
                break;
            case R.id.imageView4:
                // 预览
                previewPhoto(3);
                break;

            case R.id.relative5:
                // 预览
                previewPhoto(4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTokenReceived(AgoraTokenBean tokenBean) {
        // The bean is not used here; the helper is told to continue with its next step.
        tokenHelper.start();
    }

    @Override
    public void onTokenFailed() {
        // A failed token request is treated like any other exit: a message is chosen, both helpers
        // are torn down, and the detail is reloaded.
        exitCurrentOrder();
    }

    @Override
    public void onWaitTimeout() {
        // A wait timeout takes the same exit path as a token failure.
        exitCurrentOrder();
    }

    /**
     * callType is a static field read by the shared helper, so it is set before startVideo.
     */
    @Override
    public void onRoomReady(AgoraTokenBean tokenBean) {
        VideoServiceConnectHelper.callType = bizType;
        VideoServiceConnectHelper helper = VideoServiceConnectHelper.getInstance();
        helper.startVideo(tokenBean);
    }

    @Subscribe
    public void eventVideoConnectPrepareWork(VideoServiceConnectHelper videoServiceConnectHelper) {
        Logger.logError("video_log_tag", "eventVideoConnectPrepareWork(VideoServiceConnectHelper videoServiceConnectHelper)");
        // Without a loaded response, no event can be matched to this order.
        if (TextUtils.isEmpty(responseJson)) {
            return;
        }
        if (responseJson.contains(VideoServiceConnectHelper.getInstance().getChannelId())) {
            // Time up leads to exit. Otherwise, a joined channel opens the consultation screen,
            // and an unjoined channel also leads to exit.
            if (VideoServiceConnectHelper.getInstance().isTimeUp()) {
                exitCurrentOrder();
            } else {
                if (VideoServiceConnectHelper.getInstance().isChannelJoined()) {

                    // The token helper is cleared before leaving so a later loadOrderDetail on
                    // this screen is no longer blocked.
                    if (tokenHelper != null) {
                        tokenHelper.reset();
                        tokenHelper = null;
                    }

                    ConsultationAndBookActivity.start(this, bizType, patientCode, responseJson);
                    SocketLogger.logVideoInfo(this, "视频消息推送患者成功");
                } else {
                    SocketLogger.logVideoInfo(this, "视频消息推送患者失败");
                    exitCurrentOrder();
                }
            }
        }
    }

    /**
     * 退出创建的订单
     */
    public void exitCurrentOrder() {
        // Order matters: stop the ring, stop the socket check thread, and dismiss loading first.
        // Then pick a message, destroy both helpers, and reload. The reload returns at once unless
        // tokenHelper has been nulled just before.
        try {
            VideoCallRingEnumPresenter.INSTANCE.cancelPlayRing();

            SocketHelper.getInstance().stopCheckThread();

            dismissLoading();

            // Because && binds tighter than ||, the isDestroyed check guards only
            // patientCancelled, and tokenHelper.orderInvalid is read on its own. The checks run in
            // priority order: patient busy, then patient cancelled, then order-state error, then
            // generic retry.
            if (!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().patientCancelled ||
                    (tokenHelper != null && tokenHelper.orderInvalid)) {
                UiUtils.showToast("患者繁忙，为您切换下一位");
                // Every branch calls finish(), but the teardown and reload below still run because
                // finish() does not leave this method.
                finish();
            } else if (tokenHelper != null && tokenHelper.tokenBlocked) {
                UiUtils.showToast("患者已取消，请您切换下一位");
                finish();
            } else if ((!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().orderExpired) ||
                    (tokenHelper != null && tokenHelper.tokenInvalid)) {
                UiUtils.showToast("订单状态异常，请您切换下一位");
                finish();
            } else {
                UiUtils.showToast("订单异常，请稍候重试");
                finish();
            }
            // The shared video helper is destroyed only if it is not already marked destroyed.
            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
            if (tokenHelper != null) {
                tokenHelper.reset();
                tokenHelper = null;
            }

            loadOrderDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Thumbnail slots two to four, filled only when the list has that many images.
     */
    private ImageView ivCase2;
    private ImageView ivCase3;
    private ImageView ivCase4;

    /**
     * Fifth thumbnail container. showCaseImages makes it visible and clickable but loads no image
     * into it.
     */
    private RelativeLayout rlCaseImage5;
    private LinearLayout pictureLayout;
    /**
     * Image list of the case last rendered. It is also the list given to the adapter on first
     * creation.
     */
    private ArrayList<String> caseImageList;

    private TextView tvImagesTitle;

    /**
     * Renders the entry at position. A null list returns at once, and position must be within the
     * list or get() throws. Identity fields are skipped when isDetailHidden is true.
     */
    public void showCaseDetail(List<CaseListBean> caseListBeans, int position) {
        if (caseListBeans == null) return;
        final CaseListBean caseFor = caseListBeans.get(position);
        if (!isDetailHidden) {
            String imgUrl = caseFor.getImage();
            String patientName = caseFor.getName();
            String patientSex = caseFor.getSex();
            String patientAge = caseFor.getAge();
            try {
                // The avatar loader needs the sex as an int. A non-numeric sex is caught, so only
                // the avatar is skipped and rendering goes on.
                AvatarLoadUtil.loadAvatar(patientName, Integer.parseInt(patientSex), ivPatientHead, imgUrl, DefAvatarSize.SIZE_80, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvPatientName2.setText(patientName);
            // "0" shows male and any other value shows female. The sex string comes from
            // String.valueOf on the response field.
            tvPatientSex.setText("0".equals(patientSex) ? "男" : "女");
            tvPatientAge.setText("" + patientAge);
        }
        String diagnose = caseFor.getDiagnose();
        String symptom = caseFor.getSymptom();
        // Empty symptom or diagnosis text is shown as a fixed "none" placeholder.
        tvSymptom.setText(TextUtils.isEmpty(symptom) ? "无" : symptom);
        tvDiagnose.setText(TextUtils.isEmpty(diagnose) ? "无" : diagnose);
        caseImageList = caseFor.getImageList();
        // The picture section is hidden when the list is null or empty.
        if (caseImageList == null || caseImageList.size() == 0) {
            llCasePic.setVisibility(View.GONE);
        } else {
            llCasePic.setVisibility(View.VISIBLE);
        }
        showCaseImages(caseImageList);
        // The same list instance is kept and cleared before the async request. A preview opened
        // before the callback fills it receives a shorter or empty list.
        if (qiniuUrls == null) {
            qiniuUrls = new ArrayList<>();
        } else {
            qiniuUrls.clear();
        }
        // On failure the list stays empty, so previews show no photos.
        QiNiuRequestHelper.requestDownloadUrls(caseImageList, new QiNiuDownUrlsCallBack() {
            @Override
            public void onSuccess(ArrayList<String> qiNiuUrls) {
                qiniuUrls.addAll(qiNiuUrls);
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });

        if (casePhotoAdapter == null) {
            // Later renders keep this adapter and its original list.
            casePhotoAdapter = new CasePhotoItemtAdapter(caseImageList, this);
            rvCasePic.setAdapter(casePhotoAdapter);
        }

        OfflineDoctor offlineDoctor = caseFor.getOfflineDoctor();

        // With an offline doctor, each missing field shows the placeholder. With a treat time of
        // "T", the title reads "T（线下医院就诊）"; otherwise only the fixed text is shown. Without an
        // offline doctor, the empty-info view replaces the block.
        if (offlineDoctor != null) {
            offLineLayout.setVisibility(View.VISIBLE);
            nullInfoView.setVisibility(View.GONE);
            tvDoctorName.setText(TextUtils.isEmpty(offlineDoctor.getDoctorName()) ? "无" : offlineDoctor.getDoctorName());
            tvHospital.setText(TextUtils.isEmpty(offlineDoctor.getHospitalName()) ? "无" : offlineDoctor.getHospitalName());
            tvDept.setText(TextUtils.isEmpty(offlineDoctor.getDepartName()) ? "无" : offlineDoctor.getDepartName());
            String treatTime = offlineDoctor.getTreatTime();
            if (TextUtils.isEmpty(treatTime)) {
                tvOffLineTitle.setText("线下医院就诊");
            } else {
                tvOffLineTitle.setText(String.format("%s（线下医院就诊）", treatTime));
            }
        } else {
            offLineLayout.setVisibility(View.GONE);
            nullInfoView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles only indexes 0 to 4, so a list of seven shows five slots while the title still
     * counts seven. With three images, the title says 3 and slots one to three are loaded and
     * clickable. Slot four and slot five are left as they were, since nothing here hides them.
     */
    private void showCaseImages(ArrayList<String> caseImageList) {
        if (caseImageList == null) {
            return;
        }

        tvImagesTitle.setText(String.format("病症图片（%d张）:", caseImageList.size()));

        for (int i = 0; i < caseImageList.size(); i++) {
            if (i == 0) {
                pictureLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImageDefault(ivCase1, caseImageList.get(0));
                ivCase1.setVisibility(View.VISIBLE);
                ivCase1.setOnClickListener(this);
            }
            if (i == 1) {
                GlideUtils.loadImageDefault(ivCase2, caseImageList.get(1));
                ivCase2.setVisibility(View.VISIBLE);
                ivCase2.setOnClickListener(this);
            }
            if (i == 2) {
                GlideUtils.loadImageDefault(ivCase3, caseImageList.get(2));
                ivCase3.setVisibility(View.VISIBLE);
                ivCase3.setOnClickListener(this);
            }
            if (i == 3) {
                GlideUtils.loadImageDefault(ivCase4, caseImageList.get(3));
                ivCase4.setVisibility(View.VISIBLE);
                ivCase4.setOnClickListener(this);
            }
            if (i == 4) {

                rlCaseImage5.setVisibility(View.VISIBLE);
                rlCaseImage5.setOnClickListener(this);
            }
        }
    }

    /**
     * The position indexes qiniuUrls. The pager is started from whichever activity is on top of
     * the app stack, with request code 3, which onActivityResult here does not handle.
     */
    private void previewPhoto(int position) {
        final Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", false);
        intent.putExtra("show_delete", false);
        intent.putStringArrayListExtra("photos", qiniuUrls);
        intent.putExtra("visible", "1");
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
    }

    /**
     * Returns early while a token helper exists or a load is already in flight. Otherwise it shows
     * loading and requests the detail with orderNo appended to the path.
     */
    private void loadOrderDetail() {
        if (tokenHelper != null) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;

        LoadingUtils.showLoading(ServiceDetailsPageActivity.this, "请稍等...");

        HttpUtil.getInstance().post2(ServiceDetailsPageActivity.this, "https://api.clinic-service.example/order/v1/consultation/doctor/detail/" + orderNo, null, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String respose, long netWorkTime) {
                try {
                    // The server-reported network time is passed to BadgeViewControl before
                    // anything else.
                    BadgeViewControl.getInstance().saveBadgeInsert(12, netWorkTime);
                    isLoading = false;
                    LoadingUtils.dismissLoading();
                    multiViewHelper.showContent();
                    // The raw response is stored before parsing, so it stays set even if the steps
                    // below throw.
                    responseJson = respose;
                    PatientVideoServiceEntityV2 patientVideoServiceEntity = com.alsanix.skymonkey.doctor.utils.GsonUtil.fromJson2(respose, PatientVideoServiceEntityV2.class);

                    bizType = patientVideoServiceEntity.getBizType();
                    imRoomId = patientVideoServiceEntity.getImRoomId();
                    patientCode = String.valueOf(patientVideoServiceEntity.getPatientCode());

                    // Builds the single case entry from the flat response fields. Age and sex are
                    // turned into strings with String.valueOf.
                    caseList.clear();
                    CaseListBean caseListBean = new CaseListBean();
                    caseListBean.setAge(String.valueOf(patientVideoServiceEntity.getAge()));
                    caseListBean.setDiagnose(patientVideoServiceEntity.getDiagnose());
                    caseListBean.setSymptom(patientVideoServiceEntity.getSymptom());
                    caseListBean.setName(patientVideoServiceEntity.getName());
                    caseListBean.setImage(patientVideoServiceEntity.getImage());
                    caseListBean.setSex(String.valueOf(patientVideoServiceEntity.getSex()));
                    caseListBean.setImageList(patientVideoServiceEntity.getImageList());
                    // The offline doctor is copied field by field into a new OfflineDoctor rather
                    // than reusing the parsed object.
                    if (patientVideoServiceEntity.getOfflineDoctor() != null) {
                        OfflineDoctor offlineDoctor = new OfflineDoctor();
                        offlineDoctor.setDoctorName(patientVideoServiceEntity.getOfflineDoctor().getDoctorName());
                        offlineDoctor.setDepartName(patientVideoServiceEntity.getOfflineDoctor().getDepartName());
                        offlineDoctor.setHospitalName(patientVideoServiceEntity.getOfflineDoctor().getHospitalName());
                        offlineDoctor.setTreatTime(patientVideoServiceEntity.getOfflineDoctor().getTreatTime());
                        caseListBean.setOfflineDoctor(offlineDoctor);
                    }
                    caseList.add(caseListBean);


                    // From here on the server's order number replaces the one from the intent.
                    orderNo = patientVideoServiceEntity.getOrderNo();
                    emptyLayout.setVisibility(View.GONE);
                    detailScrollView.setVisibility(View.VISIBLE);
                    ((View) llGoServer.getParent()).setVisibility(View.VISIBLE);
                    showCaseDetail(caseList, 0);

                    // The raw JSON is parsed again for "videoInvite". optBoolean gives false when
                    // the key is missing, and true opens the video answer screen.
                    JSONObject videoInviteObject = new JSONObject(respose);
                    boolean isVideoInvite = videoInviteObject.optBoolean("videoInvite");
                    if (isVideoInvite) {
                        VideoAnswerActivity.start(ServiceDetailsPageActivity.this, orderNo);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or rendering shows the empty layout and hides
                    // both the detail and the action bar.
                    isLoading = false;
                    emptyLayout.setVisibility(View.VISIBLE);
                    detailScrollView.setVisibility(View.GONE);
                    ((View) llGoServer.getParent()).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e, long netWorkTime) {
                // On network failure the detail and action bar are hidden, and the disconnect view
                // offers a retry that runs loadOrderDetail again.
                isLoading = false;
                LoadingUtils.dismissLoading();
                detailScrollView.setVisibility(View.GONE);
                ((View) llGoServer.getParent()).setVisibility(View.GONE);
                multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                    @Override
                    public void onRetry() {
                        loadOrderDetail();
                    }
                });
            }
        });


    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen.
        return R.layout.activity_service_detail_page;
    }

    /**
     * 根据订单状态处理跳过、发消息、接诊
     *
     * @param status 订单状态
     */
    private void handleCallStatus(String status) {
        // Each case parses the status string as an int and treats values below 30 as a cancelled
        // appointment. For example, "20" gives the cancel toast and closes the page. "40" with
        // skip opens the cancel reason chat and closes, with message opens the chat and stays
        // open, and with accept asks for permissions and starts the ring.
        switch (callAction) {
            case 1: //跳过
                if (Integer.parseInt(status) < 30) {
                    UiUtils.showToast("患者已取消预约，请您切换下一位");
                } else {
                    EaseLocalImBaseActivity.launch(ServiceDetailsPageActivity.this, orderNo, imRoomId, 1, CancelReasonImActivity.class);
                }
                finish();
                break;
            case 2: //发消息
                if (Integer.parseInt(status) < 30) {
                    UiUtils.showToast("患者已取消预约，请您切换下一位");
                    finish();
                } else {
                    JKImActivity.start3(ServiceDetailsPageActivity.this, imRoomId, "");
                    EventBus.getDefault().post(new TipReleaseResourceBean());
                }
                break;
            case 3: //接诊
                if (Integer.parseInt(status) < 30) {
                    UiUtils.showToast("患者已取消预约，请您切换下一位");
                    finish();
                } else {
                    requestPermissions();
                    VideoCallRingEnumPresenter.INSTANCE.playRinging(true);
                }
            break;
        }
    }

    /**
     * 请求Agora token
     */
    private void requestVideoToken() {
        // Without an order number the detail is reloaded instead. That reload does nothing while
        // tokenHelper is set.
        if (TextUtils.isEmpty(orderNo)) {
            loadOrderDetail();
            return;
        }
        // Any earlier video session is destroyed before a new token is requested.
        if (!VideoServiceConnectHelper.isDestroyed) {
            VideoServiceConnectHelper.getInstance().destroy();
        }

        LoadingUtils.showLoading(this, "请稍候...", false);
        // The socket check thread started here is stopped in exitCurrentOrder and in onDestroy.
        SocketHelper.getInstance().startCheckThread();
        if (tokenHelper == null) {
            // The helper is fetched and given this listener only once. Later calls just update the
            // order number and request again.
            tokenHelper = ExpertGetVideoTokenHelper.getInstance();
            tokenHelper.setListener(this);
        }
        tokenHelper.setOrderNo2(orderNo);
        tokenHelper.requestToken();
    }

    private void requestPermissions() {
        // Asks for storage, camera and audio permissions. When all are granted on Android 6.0 or
        // later, overlay permission is also required. Without it, a dialog sends the user to the
        // overlay settings screen with request code 9, and onActivityResult continues from there.
        // Otherwise the token is requested at once.
        PermissionUtil.getItem(this).addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] grantedPermissions) {
                        // 检查悬浮窗权限
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && !Settings.canDrawOverlays(MyApp.mContext)) {
                            DialogHelp.showSimpleDialog("此服务需要打开悬浮窗权限，请点击“打开设置”前往设置界面并打开此权限", "", "打开设置", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                Uri.parse("package:" + getPackageName()));
                                        startActivityForResult(intent, 9);
                                    }
                                }
                            });
                        } else {
                            requestVideoToken();
                        }
                    }

                    @Override
                    public void onDenied(String[] deniedPermissions) {
                        // The greeting prefix is the first character of the current activity's
                        // userPhone, or nothing when it is empty. Confirming only opens the app's
                        // permission settings, so no token request follows a denial.
                        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
                        String doctorName = activity.userPhone.length() == 0 ? "" : activity.userPhone.substring(0, 1);
                        DialogHelp.showSimpleDialog(doctorName + "医生，此服务需要打开音视频相关权限哦~", "", "打开设置", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                PermissionUtil.openPermissionSetting();
                            }
                        });
                    }
                }).request();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 9) {
                if (Settings.canDrawOverlays(this)) {
                    requestVideoToken();
                } else {
                    UiUtils.showToast("请点击“接诊(发视频)”根据提示打开悬浮窗权限哦~");
                }
            }
        }
    }

    /**
     * 查询订单状态，再按点击的操作（跳过、发消息、接诊）处理
     */

    public void checkOrderStatus() {
        // Posts the order number to the duration endpoint and reads "status" from the reply.
        // getString throws when the key is missing, which leads to the same invalid-order toast
        // and finish as an empty status.
        LoadingUtils.showLoading(this, false);
        GetVideoTotalTimeReq timeRequest = new GetVideoTotalTimeReq();
        timeRequest.setOrderNo(orderNo);
        HttpUtil.getInstance().post2(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.clinic-service.example/srv/v1/order/video-consultation/duration", timeRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String json) {
                LoadingUtils.dismissLoading();
                try {
                    JSONObject stateJson = new JSONObject(json);
                    String status = stateJson.getString("status");
                    if (!TextUtils.isEmpty(status)) {
                        handleCallStatus(status);
                    } else {
                        ToastUtil.showToast("该订单信息异常");
                        finish();
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("该订单信息异常");
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // The error message is parsed as an HttpErrorBean. Code "200102" adds an
                // order-state toast, and the page finishes either way. If parsing throws, the page
                // stays open.
                try {
                    HttpErrorBean mApiError = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                    if ("200102".equals(mApiError.getErrCode())) {
                        UiUtils.showToast("订单状态异常，请您切换下一位");
                    }
                    finish();
                } catch (Exception abe) {
                    abe.printStackTrace();
                }
            }
        });
    }

    @Subscribe
    public void patientCancelAppointOrder(PatientCancelAppointOrderBean patientCancelAppointOrderBean) {
        //患者取消了当前订单的预约时关闭页面
        if (TextUtils.equals(patientCancelAppointOrderBean.getOrderNo(), orderNo)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs only while a token helper is held. Clearing the listener stops the shared
        // helper from calling back into this finished activity.
        if (tokenHelper != null) {
            SocketHelper.getInstance().stopCheckThread();
            tokenHelper.reset();
            tokenHelper.setListener(null);
            tokenHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }
}

/*
 * Shows the patient case behind one consultation order and lets the doctor accept it by video,
 * move to the next patient or open chat. loadOrderDetail fetches the order by orderNo, copies the
 * response into a single CaseListBean and passes it to showCaseDetail, which fills the header,
 * symptom, diagnosis, photo and offline-doctor views. Each action button stores actionType and
 * calls checkVideoDuration, whose server status feeds handleOrderStatus. The video path runs
 * requestPermissions, then the overlay check, then startVideoConnect and the
 * ExpertGetVideoTokenHelper callbacks, and ends in the EventBus handler or in the initFragment
 * teardown. A non-null tokenHelper and the loading flag both keep loadOrderDetail from starting a
 * new request.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import agora.openlive.ui.VideoServiceConnectHelper;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.CasePhotoItemtAdapter;
import com.alsanix.skymonkey.doctor.base.BaseManagerStackActivity;
import com.alsanix.skymonkey.doctor.base.BasePagerFragment;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.AgoraTokenBean;
import com.alsanix.skymonkey.doctor.bean.CaseListBean;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.OfflineDoctor;
import com.alsanix.skymonkey.doctor.bean.PatientVideoServiceEntityV2;
import com.alsanix.skymonkey.doctor.bean.TipReleaseResourceBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.GetVideoTotalTimeReq;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.instantmessage.JKImActivity;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBackSupportTime;
import com.alsanix.skymonkey.doctor.manager.ExpertGetVideoTokenHelper;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.socket.SocketHelper;
import com.alsanix.skymonkey.doctor.socket.SocketLogger;
import com.alsanix.skymonkey.doctor.ui.CancelReasonImActivity;
import com.alsanix.skymonkey.doctor.ui.ConsultationAndBookActivity;
import com.alsanix.skymonkey.doctor.ui.EaseLocalImBaseActivity;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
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

@Deprecated
public class ServicePagerFragment extends BasePagerFragment implements ExpertGetVideoTokenHelper.TokenHelperListener {

    public static final String EXTRA_HAS_DATA = "extra_has_data";
    public static final String EXTRA_PATIENT_INFO = "extra_patient_info";
    public static final String EXTRA_NEED_GONE_BOTTOM = "extra_need_gone_bootom";

    /**
     * 其他动作的标记
     */
    private int actionType;
    private int pendingAction;
    /**
     * Rebuilt on each successful detail load so it holds exactly one entry, which is passed to
     * showCaseDetail at position 0.
     */
    private List<CaseListBean> caseList = new ArrayList<>();
    /**
     * Taken from the detail response; used to open the chat screens for action types 1 and 2.
     */
    private String imRoomId;
    private String patientCode;
    /**
     * Stays null until the first successful detail load; then passed to the video helper as
     * callType and to ConsultationAndBookActivity.
     */
    private Integer bizType = null;
    /**
     * Set only by setConsultFlag: 1 for a true argument, -1 for false, and null when orderNo is
     * empty.
     */
    private Integer consultFlag = null;
    /**
     * Non-null while a video connection attempt is running, which makes loadOrderDetail return at
     * once; initFragment and a successful channel join reset it and set it back to null.
     */
    private ExpertGetVideoTokenHelper tokenHelper;
    private boolean enabled = true;
    /**
     * Only the two-argument constructor sets this; onResume reloads only when it is non-null.
     */
    private ServiceFragmentV2 parentFragment;
    /**
     * Starts as the constructor argument and is replaced by the response's order number after each
     * successful detail load.
     */
    private String orderNo;
    private NestedScrollView detailScrollView;
    private RelativeLayout emptyLayout;
    LinearLayout goServerLayout;
    private LinearLayout nextPatientLayout;
    private TextView sendMessageView;
    private RelativeLayout backLayout;
    private TextView titleView;
    private LinearLayout patientDetailLayout;

    private ImageView patientHeadView;
    private TextView patientNameView;
    private TextView patientSexView;
    private TextView patientAgeView;
    private TextView extraInfoView;
    private TextView symptomView;
    private TextView diagnoseView;
    /**
     * Private and not assigned in this class, so it keeps its default false: initView shows
     * patientDetailLayout and showCaseDetail fills the patient header.
     */
    private boolean hasData;
    private LinearLayout casePicLayout;
    private RecyclerView casePicList;
    private CasePhotoItemtAdapter photoAdapter;
    /**
     * The image list last shown by showCaseDetail; openPhotoPager hands this same list to the
     * pager.
     */
    private ArrayList<String> imageUrls;
    private View nullInfoView;
    private TextView hospitalView, doctorNameView, deptView;
    private MultiViewHelper multiViewHelper;
    /**
     * Raw body of the last successful detail response; the EventBus handler looks for the channel
     * id in it and forwards it to ConsultationAndBookActivity.
     */
    private String detailJson;
    private View offlineLayout;
    private ImageView photo1View;
    private ImageView photo2View;
    private ImageView photo3View;
    private ImageView photo4View;
    private RelativeLayout photo5Layout;
    private LinearLayout pictureLayout;
    private TextView imagesTitleView, offlineTitleView;
    /**
     * True from the moment a detail request is sent until its callback runs, so lazyLoad, onResume
     * and retry cannot stack requests.
     */
    private boolean loading;

    public ServicePagerFragment() {
    }

    /**
     * The only way to supply the parent and the order number; with the no-argument constructor
     * both stay null and onResume does not reload.
     */
    public ServicePagerFragment(ServiceFragmentV2 parentFragment, String orderNo) {
        this.parentFragment = parentFragment;
        this.orderNo = orderNo;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_service_pager, container, false);
    }

    @Override
    public void initView() {
        LinearLayout titleBar = (LinearLayout) rootView.findViewById(R.id.title_bar);
        backLayout = (RelativeLayout) titleBar.findViewById(R.id.btn_back);

        titleView = (TextView) titleBar.findViewById(R.id.tv_title);
        titleView.setText("病历详情");

        goServerLayout = (LinearLayout) rootView.findViewById(R.id.ll_go_server);
        nextPatientLayout = (LinearLayout) rootView.findViewById(R.id.ll_next_patient);


        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_rl);
        sendMessageView = (TextView) rootView.findViewById(R.id.tv_send_message);
        detailScrollView = (NestedScrollView) rootView.findViewById(R.id.nsv_detail_root);
        patientDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_patient_detail);

        patientHeadView = (ImageView) rootView.findViewById(R.id.iv_patient_head);
        patientNameView = (TextView) rootView.findViewById(R.id.tv_patient_name);
        patientSexView = (TextView) rootView.findViewById(R.id.tv_patient_sex);
        patientAgeView = (TextView) rootView.findViewById(R.id.tv_patient_age);
        extraInfoView = (TextView) rootView.findViewById(R.id.tv_extra_info);
        symptomView = (TextView) rootView.findViewById(R.id.tv_symptom);
        diagnoseView = (TextView) rootView.findViewById(R.id.tv_diagnose);

        casePicLayout = (LinearLayout) rootView.findViewById(R.id.ll_case_pic);
        casePicList = (RecyclerView) rootView.findViewById(R.id.rv_case_pic);

        multiViewHelper = new MultiViewHelper(detailScrollView);

        offlineLayout = rootView.findViewById(R.id.off_line_ll);
        nullInfoView = rootView.findViewById(R.id.null_info);
        doctorNameView = (TextView) rootView.findViewById(R.id.tv_name);
        hospitalView = (TextView) rootView.findViewById(R.id.tv_hospital);
        deptView = (TextView) rootView.findViewById(R.id.tv_dept);
        photo1View = (ImageView) rootView.findViewById(R.id.imageView1);
        photo2View = (ImageView) rootView.findViewById(R.id.imageView2);
        photo3View = (ImageView) rootView.findViewById(R.id.imageView3);
        photo4View = (ImageView) rootView.findViewById(R.id.imageView4);
        photo5Layout = (RelativeLayout) rootView.findViewById(R.id.relative5);
        pictureLayout = rootView.findViewById(R.id.picture_ll);
        imagesTitleView = (TextView) rootView.findViewById(R.id.tv_images_title);
        offlineTitleView = (TextView) rootView.findViewById(R.id.tv_off_title);
        // Five columns per row for the case photo grid, laid out vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        casePicList.setLayoutManager(gridLayoutManager);

        // With hasData false the patient header is visible and the empty layout starts hidden
        // until a load fails.
        patientDetailLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

    }

    @Override
    public void lazyLoad() {
        loadOrderDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (parentFragment != null && detailScrollView != null) {
            loadOrderDetail();
        }
    }

    public void setConsultFlag(boolean lineFlag) {
        // Hides the detail view, the empty view and the action-button container before reloading,
        // so stale content is not shown. Example: true gives consultFlag 1, but if orderNo is
        // empty it is reset to null.
        multiViewHelper.showContent();
        emptyLayout.setVisibility(View.GONE);
        detailScrollView.setVisibility(View.GONE);
        ((View) goServerLayout.getParent()).setVisibility(View.GONE);
        if (lineFlag) {
            consultFlag = 1;
        } else {
            consultFlag = -1;
        }
        if (TextUtils.isEmpty(orderNo)) {
            consultFlag = null;
        }
        loadOrderDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == 9) {
            if (Settings.canDrawOverlays(getActivity())) {
                startVideoConnect();
            } else {
                UiUtils.showToast("请点击“接诊(发视频)”根据提示打开悬浮窗权限哦~");
            }

        }
    }

    @Override
    public void initData() {
        // The three action views route through onClick; the back button pops this fragment off the
        // current activity's back stack right away.
        goServerLayout.setOnClickListener(this);
        nextPatientLayout.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_go_server:
                actionType = 3;
                // Accepting and moving to the next patient both post TipReleaseResourceBean and
                // close NotificationDoctorOutCallActivity before the status check; sending a
                // message does neither here.
                EventBus.getDefault().post(new TipReleaseResourceBean());
                MyApp.stackInstance().destroyActivityByName("NotificationDoctorOutCallActivity");
                MobclickAgent.onEvent(getActivity(), "AcceptDiagnosis", JKUser.getInstance().getUserId().concat("医生点了接诊按钮"));

                checkVideoDuration();
                break;
            case R.id.ll_next_patient:
                actionType = 1;
                EventBus.getDefault().post(new TipReleaseResourceBean());
                MyApp.stackInstance().destroyActivityByName("NotificationDoctorOutCallActivity");

                checkVideoDuration();
                break;
            case R.id.tv_send_message:
                actionType = 2;
                checkVideoDuration();
                break;
            case R.id.imageView1:
                openPhotoPager(0);
                break;
            case R.id.imageView2:
                openPhotoPager(1);
                break;
            case R.id.imageView3:
                openPhotoPager(2);
                break;
            case R.id.imageView4:
                openPhotoPager(3);
                break;
            case R.id.relative5:
                openPhotoPager(4);
                break;
            default:
                break;
        }

    }

    private void handleOrderStatus(String orderStatus) {
        // The status string is parsed as an integer and any value below 30 counts as cancelled.
        // Example: "25" shows the cancelled toast, while "30" goes on to chat or video. Action 1
        // pops the fragment in both branches; actions 2 and 3 pop it only on cancel.
        switch (actionType) {
            case 1:
                if (Integer.parseInt(orderStatus) < 30) {
                    UiUtils.showToast("患者已取消预约，请您切换下一位");
                } else {
                    // For a valid order, moving to the next patient opens the chat screen for this
                    // order and room using CancelReasonImActivity.
                    EaseLocalImBaseActivity.launch(getActivity(), orderNo, imRoomId, 1, CancelReasonImActivity.class);
                }
                //弹出当前的foagment
                MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();

                break;
            case 2:
                if (Integer.parseInt(orderStatus) < 30) {
                    UiUtils.showToast("患者已取消预约，请您切换下一位");
                    MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment
                } else {
                    JKImActivity.start3(activity, imRoomId, "");
                    EventBus.getDefault().post(new TipReleaseResourceBean());
                    MyApp.stackInstance().destroyActivityByName("NotificationDoctorOutCallActivity");
                }
                break;
            case 3:
                if (Integer.parseInt(orderStatus) < 30) {
                    UiUtils.showToast("患者已取消预约，请您切换下一位");
                    MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment
                } else {
                    requestPermissions();
                }

                break;
        }
    }

    private void startVideoConnect() {
        // Without an order number it falls back to reloading the detail. Otherwise it destroys any
        // previous video helper and shows a loading dialog that the user cannot cancel. It then
        // starts the socket check thread, gets the token helper singleton once and registers this
        // fragment as its listener, and requests a token for this order.
        if (!TextUtils.isEmpty(orderNo)) {
            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
            LoadingUtils.showLoading(activity, "请稍候...", false);
            SocketHelper.getInstance().startCheckThread();
            if (tokenHelper == null) {
                tokenHelper = ExpertGetVideoTokenHelper.getInstance();
                tokenHelper.setListener(this);
            }
            // From here tokenHelper is non-null, so loadOrderDetail does nothing until
            // initFragment or a channel join clears it.
            tokenHelper.setOrderNo2(orderNo);
            tokenHelper.requestToken();
        } else {
            loadOrderDetail();
        }
    }

    public void initFragment() {
        // Shared teardown for token failure, wait timeout, time-up and a failed channel join. It
        // stops the socket check thread, dismisses loading, shows one toast, pops the fragment,
        // releases the video helper and token helper, and reloads the detail. Any exception is
        // only printed.
        try {
            SocketHelper.getInstance().stopCheckThread();
            activity.dismissLoading();

            // The helper and token flags are read here, before destroy() and reset() run below.
            // The branch order sets which toast wins: patient cancelled or order invalid, then
            // token blocked, then expired or token invalid, then a generic error.
            if ((!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().patientCancelled)
                    || (tokenHelper != null && tokenHelper.orderInvalid)) {
                UiUtils.showToast("患者繁忙，为您切换下一位");
                MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment

            } else if (tokenHelper != null && tokenHelper.tokenBlocked) {
                UiUtils.showToast("患者已取消，请您切换下一位");
                MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment
            } else if ((!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().orderExpired)
                    || (tokenHelper != null && tokenHelper.tokenInvalid)) {
                UiUtils.showToast("订单状态异常，请您切换下一位");
                // This branch pops through getActivity() without the immediate variant, unlike the
                // other branches, which use the current stack activity.
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                UiUtils.showToast("订单异常，请稍候重试");
                MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment

            }

            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
            if (tokenHelper != null) {
                tokenHelper.reset();
                // Setting this to null is what lets the loadOrderDetail call below pass its
                // tokenHelper guard.
                tokenHelper = null;
            }
            loadOrderDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTokenReceived(AgoraTokenBean bean) {
        // The token arrived, so start() on the same helper continues the connection.
        tokenHelper.start();
    }

    @Override
    public void onTokenFailed() {
        initFragment();
    }

    @Override
    public void onWaitTimeout() {
        initFragment();
    }

    @Override
    public void onRoomReady(AgoraTokenBean bean) {
        // callType is set before startVideo so the connection uses the bizType from the last
        // detail load. That value is null if no load has succeeded yet.
        VideoServiceConnectHelper.callType = bizType;
        VideoServiceConnectHelper.getInstance().startVideo(bean);
    }

    @Subscribe
    public void eventVideoConnectPrepareWork(VideoServiceConnectHelper videoServiceConnectHelper) {
        if (!TextUtils.isEmpty(detailJson) && detailJson.contains(VideoServiceConnectHelper.getInstance().getChannelId())) {
            if (VideoServiceConnectHelper.getInstance().isTimeUp()) {
                initFragment();
            } else if (VideoServiceConnectHelper.getInstance().isChannelJoined()) {
                // Cleared before leaving so that loadOrderDetail is not blocked when this fragment
                // resumes.
                if (tokenHelper != null) {
                    tokenHelper.reset();
                    tokenHelper = null;
                }
                ConsultationAndBookActivity.start(getActivity(), bizType, patientCode, detailJson);
                SocketLogger.logVideoInfo(this, "视频消息推送患者成功");
            } else {
                SocketLogger.logVideoInfo(this, "视频消息推送患者失败");
                initFragment();
            }
        }
    }

    public void showCaseDetail(List<CaseListBean> caseList, int position) {
        // A null list returns with the views unchanged; position must be a valid index, and
        // loadOrderDetail passes 0 for its one-entry list.
        if (caseList == null) return;
        CaseListBean caseListBean = caseList.get(position);
        if (!hasData) {
            String image = caseListBean.getImage();
            String name = caseListBean.getName();
            String sex = caseListBean.getSex();
            String age = caseListBean.getAge();
            try {
                // Sex is parsed as an integer for the default avatar; a non-numeric value throws,
                // which is only printed, and the name, sex and age are still set.
                AvatarLoadUtil.loadAvatar(name, Integer.parseInt(sex),
                        patientHeadView, image, DefAvatarSize.SIZE_80, 4);

            } catch (Exception e) {
                e.printStackTrace();
            }
            patientNameView.setText(name);
            // Only "0" maps to 男; any other value, including null or "1", shows 女.
            sex = "0".equals(sex) ? "男" : "女";
            patientSexView.setText(sex);
            patientAgeView.setText(age + "");
        }

        String diagnose = caseListBean.getDiagnose();
        String symptom = caseListBean.getSymptom();
        // Empty or null symptom and diagnosis both show 无 so the views do not stay blank.
        if (TextUtils.isEmpty(symptom)) {
            symptom = "无";
        }
        symptomView.setText(symptom);
        if (TextUtils.isEmpty(diagnose)) {
            diagnose = "无";
        }
        diagnoseView.setText(diagnose);

        imageUrls = caseListBean.getImageList();
        // The photo grid section is hidden when the list is null or empty.
        casePicLayout.setVisibility(imageUrls == null || imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
        showCaseImages(imageUrls);
        // The adapter is created on the first call and only updated afterwards, so the grid keeps
        // a single adapter.
        if (photoAdapter == null) {
            photoAdapter = new CasePhotoItemtAdapter(imageUrls, activity);
            casePicList.setAdapter(photoAdapter);
        } else {
            photoAdapter.updateUrls(imageUrls);
        }
        OfflineDoctor offlineDoctor = caseListBean.getOfflineDoctor();
        // Either the offline-doctor block or the null-info placeholder is shown, never both; each
        // empty name field falls back to 无.
        if (offlineDoctor != null) {
            offlineLayout.setVisibility(View.VISIBLE);
            nullInfoView.setVisibility(View.GONE);
            String doctorName = offlineDoctor.getDoctorName();
            if (TextUtils.isEmpty(doctorName)) {
                doctorName = "无";
            }
            doctorNameView.setText(doctorName);

            String hospitalName = offlineDoctor.getHospitalName();
            if (TextUtils.isEmpty(hospitalName)) {
                hospitalName = "无";
            }
            hospitalView.setText(hospitalName);

            String departName = offlineDoctor.getDepartName();
            if (TextUtils.isEmpty(departName)) {
                departName = "无";
            }
            deptView.setText(departName);
            String treatTime = offlineDoctor.getTreatTime();
            // With a treat time of X the title becomes X（线下医院就诊）; without one only 线下医院就诊 is
            // shown.
            if (TextUtils.isEmpty(treatTime)) {
                offlineTitleView.setText("线下医院就诊");
            } else {
                offlineTitleView.setText(String.format("%s（线下医院就诊）", treatTime));
            }

        } else {
            offlineLayout.setVisibility(View.GONE);
            nullInfoView.setVisibility(View.VISIBLE);
        }

    }

    private void showCaseImages(ArrayList<String> imageUrls) {
        // Returns on null without touching the thumbnails. Otherwise it hides all five slots and
        // then shows one slot per URL, up to five. Example: seven URLs set the title to 病症图片（7张）:,
        // load four thumbnails and show the fifth slot's layout, which gets no image here.
        if (imageUrls == null) {
            return;
        }
        imagesTitleView.setText(String.format("病症图片（%d张）:", imageUrls.size()));
        photo1View.setVisibility(View.GONE);
        photo2View.setVisibility(View.GONE);
        photo3View.setVisibility(View.GONE);
        photo4View.setVisibility(View.GONE);
        photo5Layout.setVisibility(View.GONE);
        for (int i = 0; i < imageUrls.size(); i++) {
            if (i == 0) {
                pictureLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImageDefault(photo1View, imageUrls.get(0));
                photo1View.setVisibility(View.VISIBLE);
                // Each visible slot uses this fragment as its click listener, so taps reach
                // onClick and openPhotoPager.
                photo1View.setOnClickListener(this);
            }
            if (i == 1) {
                GlideUtils.loadImageDefault(photo2View, imageUrls.get(1));
                photo2View.setVisibility(View.VISIBLE);
                photo2View.setOnClickListener(this);
            }
            if (i == 2) {
                GlideUtils.loadImageDefault(photo3View, imageUrls.get(2));
                photo3View.setVisibility(View.VISIBLE);
                photo3View.setOnClickListener(this);
            }
            if (i == 3) {
                GlideUtils.loadImageDefault(photo4View, imageUrls.get(3));
                photo4View.setVisibility(View.VISIBLE);
                photo4View.setOnClickListener(this);
            }
            if (i == 4) {
                photo5Layout.setVisibility(View.VISIBLE);
                photo5Layout.setOnClickListener(this);
            }
        }
    }

    private void openPhotoPager(int i) {
        // Opens the pager at the given index over the whole imageUrls list, started from the
        // current stack activity with request code 3.
        Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
        intent.putExtra("current_item", i);
        intent.putExtra("show_delete", false);
        intent.putExtra("show_delete", false);
        intent.putStringArrayListExtra("photos", imageUrls);
        intent.putExtra("visible", "1");
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
    }

    private void loadOrderDetail() {
        // The two guards keep a second request from starting during a video attempt or while one
        // is in flight.
        if (tokenHelper != null) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        LoadingUtils.showLoading(getActivity(), "请稍等...");
        // The order number is appended to the detail path; the fragment itself is passed as the
        // token interface (see getBindTokenStatu).
        String url = "https://api.health-app.example/order/v1/consultation/doctor/detail/" + this.orderNo;
        HttpUtil.getInstance().post2(this, url, null, new OnStringCallBackSupportTime() {
            @Override
            public void onSuccess(String result, long time) {
                try {
                    // The response time is saved under badge key 12 before anything else, even if
                    // the fragment has detached.
                    BadgeViewControl.getInstance().saveBadgeInsert(12, time);
                    // The flag is cleared before the detached check so a detached fragment does
                    // not leave loading stuck at true.
                    loading = false;
                    LoadingUtils.dismissLoading();
                    if (isDetached()) return;
                    multiViewHelper.showContent();
                    detailJson = result;
                    PatientVideoServiceEntityV2 patientPushEntity = GsonUtil.fromJson2(result, PatientVideoServiceEntityV2.class);

                    bizType = patientPushEntity.getBizType();
                    imRoomId = patientPushEntity.getImRoomId();
                    patientCode = String.valueOf(patientPushEntity.getPatientCode());

                    caseList.clear();
                    // Copies the response fields into a fresh CaseListBean, and the offline doctor
                    // into a new OfflineDoctor, so showCaseDetail can work from the list bean
                    // alone.
                    CaseListBean caseListBean = new CaseListBean();
                    caseListBean.setAge(String.valueOf(patientPushEntity.getAge()));
                    caseListBean.setDiagnose(patientPushEntity.getDiagnose());
                    caseListBean.setSymptom(patientPushEntity.getSymptom());
                    caseListBean.setName(patientPushEntity.getName());
                    caseListBean.setImage(patientPushEntity.getImage());
                    caseListBean.setSex(String.valueOf(patientPushEntity.getSex()));
                    caseListBean.setImageList(patientPushEntity.getImageList());
                    if (patientPushEntity.getOfflineDoctor() != null) {
                        OfflineDoctor offlineDoctor = new OfflineDoctor();
                        offlineDoctor.setDoctorName(patientPushEntity.getOfflineDoctor().getDoctorName());
                        offlineDoctor.setDepartName(patientPushEntity.getOfflineDoctor().getDepartName());
                        offlineDoctor.setHospitalName(patientPushEntity.getOfflineDoctor().getHospitalName());
                        offlineDoctor.setTreatTime(patientPushEntity.getOfflineDoctor().getTreatTime());
                        caseListBean.setOfflineDoctor(offlineDoctor);
                    }
                    caseList.add(caseListBean);

                    // From here on the order number from the response replaces the one passed in.
                    orderNo = patientPushEntity.getOrderNo();
                    emptyLayout.setVisibility(View.GONE);
                    detailScrollView.setVisibility(View.VISIBLE);
                    ((View) goServerLayout.getParent()).setVisibility(View.VISIBLE);
                    showCaseDetail(caseList, 0);
                } catch (Exception e) {
                    // Any exception while parsing or filling the views switches to the empty
                    // layout and hides the detail and the action buttons.
                    loading = false;
                    emptyLayout.setVisibility(View.VISIBLE);
                    detailScrollView.setVisibility(View.GONE);
                    ((View) goServerLayout.getParent()).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e, long time) {
                loading = false;
                LoadingUtils.dismissLoading();
                detailScrollView.setVisibility(View.GONE);
                ((View) goServerLayout.getParent()).setVisibility(View.GONE);
                // Shows the disconnect view; its retry runs loadOrderDetail again, which works
                // because loading was reset above.
                multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                    @Override
                    public void onRetry() {
                        loadOrderDetail();
                    }
                });
            }
        });
    }

    private void requestPermissions() {
        // Asks for storage, camera and audio permissions. When they are granted on Android M or
        // later without overlay permission, a dialog opens the overlay settings with request code
        // 9, which onActivityResult handles; otherwise the video starts at once.
        PermissionUtil.getItem(getActivity())
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.RECORD_AUDIO)
                .setCallback(new PermissionUtil.Callback() {
                    @Override
                    public void onGranted(String[] permissions) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(MyApp.mContext)) {
                            DialogHelp.showSimpleDialog("此服务需要打开悬浮窗权限，请点击“打开设置”前往设置界面并打开此权限", "", "打开设置", new DialogHelp.DialogHelpListener() {
                                @Override
                                public void onConfirm() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                                        startActivityForResult(intent, 9);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            startVideoConnect();
                        }
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        BaseManagerStackActivity activity = MyApp.stackInstance().getCurrentActivity();
                        // The denial message is prefixed with the first character of the current
                        // activity's userPhone, or with nothing when it is empty. Example: "abc"
                        // gives a医生，….
                        DialogHelp.showSimpleDialog((activity.userPhone.length() == 0 ? "" : activity.userPhone.substring(0, 1)) + "医生，此服务需要打开音视频相关权限哦~", "", "打开设置", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                PermissionUtil.openPermissionSetting();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                })
                .request();
    }

    public void checkVideoDuration() {
        // Shows loading and posts the order number to the video duration endpoint, using an inline
        // token interface that returns true.
        LoadingUtils.showLoading(getContext(),false);
        GetVideoTotalTimeReq req = new GetVideoTotalTimeReq();
        req.setOrderNo(orderNo);
        HttpUtil.getInstance().post2(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.health-app.example/srv/v1/order/video-consultation/duration", req, new OnStringCallBack() {
            @Override
            public void onSuccess(String result) {
                LoadingUtils.dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "status" is missing, so a missing key
                    // and malformed JSON both show the order-error toast and pop the fragment.
                    String status = jsonObject.getString("status");
                    if (!TextUtils.isEmpty(status)) {
                        // A non-empty status is handed to handleOrderStatus, which branches on the
                        // actionType that onClick set.
                        handleOrderStatus(status);
                    } else {
                        ToastUtil.showToast("该订单信息异常");
                        MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast("该订单信息异常");
                    MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                try {
                    // The failure message is parsed as an HttpErrorBean; only error code "200102"
                    // adds the status toast, and the fragment is popped when parsing succeeds. If
                    // parsing throws, the error is printed and the fragment stays.
                    HttpErrorBean httpErrorBean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);

                    if ("200102".equals(httpErrorBean.getErrCode())) {
                        UiUtils.showToast("订单状态异常，请您切换下一位");
                    }
                    MyApp.stackInstance().getCurrentActivity().getSupportFragmentManager().popBackStackImmediate();//弹出当前的foagment

                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getTitle() {
        return "病历详情";
    }


}

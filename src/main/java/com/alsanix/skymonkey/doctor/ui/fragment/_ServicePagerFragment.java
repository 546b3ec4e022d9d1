/*
 * Shows the current patient of a doctor's appointment queue and starts a video consultation with
 * that patient. loadPatientInfo posts the current order number and an optional direction, turns
 * the response into a single CaseListBean and hands it to bindCaseInfo, which fills the profile,
 * the symptom and diagnosis text, the image thumbnails and the offline-visit block. Tapping the
 * video button checks runtime and overlay permissions, then startVideoConsult asks the token
 * helper for a token. The helper callbacks and the subscribed connect event either open the
 * consultation screen or go through handleConnectFailure, which tears the attempt down and
 * reloads. While tokenHelper is non-null or a request is in flight, reloads are skipped.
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
import com.alsanix.skymonkey.doctor.bean.PatientVideoServiceEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.GetCurrentPatientInfo;
import com.alsanix.skymonkey.doctor.bean.reqbean.GetVideoTotalTimeReq;
import com.alsanix.skymonkey.doctor.cache.BadgeViewControl;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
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
import com.alsanix.skymonkey.doctor.ui.view.NoScrollViewPager;
import com.alsanix.skymonkey.doctor.ui.view.status_view.MultiViewHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.doctor.utils.avatar.DefAvatarSize;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 预约服务界面
 */
@Deprecated
public class _ServicePagerFragment extends BasePagerFragment
        implements ExpertGetVideoTokenHelper.TokenHelperListener {

    /**
     * 是否有数据
     */
    public static final String EXTRA_HAS_DATA = "extra_has_data";
    /**
     * 是否需要隐藏底部的empty 布局
     */
    public static final String EXTRA_NEED_GONE_BOTTOM = "extra_need_gone_bootom";
    /**
     * 患者信息
     */
    public static final String EXTRA_PATIENT_INFO = "extra_patient_info";


    /**
     * Shows the total queue size from the last response, for example "共3位" when orderCount is 3.
     */
    private TextView orderCountText;
    private RelativeLayout emptyLayout;//空状态布局
    private NestedScrollView detailScrollView;//详情滚动布局
    /**
     * Its parent view is shown and hidden together with the detail view, so the action buttons
     * only appear while a patient is bound.
     */
    LinearLayout goServerLayout;//接入视频布局

    private LinearLayout nextPatientLayout, //下一位患者
            patientDetailLayout;//患者详情布局

    private ImageView imageView1, imageView2, imageView3, imageView4, patientHeadView;
    private TextView nameView;
    private TextView sexView;
    private TextView ageView;
    private TextView extraInfoView;
    private TextView symptomView;
    private TextView diagnoseView;

    private LinearLayout casePicLayout;
    private RecyclerView casePicRecycler;

    /**
     * Only onResume reads this, through userVisible; it stays null with the no-argument
     * constructor, so onResume then never reloads.
     */
    private ServiceFragment parentFragment;
    /**
     * Non-null while a connection attempt is under way, and loadPatientInfo returns early in that
     * state; handleConnectFailure and a joined channel reset it to null.
     */
    private ExpertGetVideoTokenHelper tokenHelper;

    /**
     * Taken from each response and passed to the consultation screen once the channel is joined.
     */
    private String patientCode;

    /**
     * Wraps detailScrollView and switches it between normal content and the disconnect view with a
     * retry button.
     */
    private MultiViewHelper multiViewHelper;
    /**
     * Raw response of the last successful load; connect events are matched against it by channel
     * id, and it is forwarded to the consultation screen.
     */
    private String patientInfoJson;
    /**
     * Set only through the constructor; when false, including with the no-argument constructor,
     * loadPatientInfo does nothing.
     */
    private boolean loadEnabled = false;

    /**
     * When true the patient header is hidden in initView and bindCaseInfo skips filling it; the
     * default false shows it.
     */
    private boolean hideDetails;
    /**
     * Set before each post and cleared in both callbacks, so taps that come while a load is
     * running are ignored.
     */
    private boolean requesting;//是否正在请求接口

    private int orderCount;
    /**
     * Sent with every load so that the server can resolve a direction relative to it; each
     * response replaces it, and clearPatientState nulls it.
     */
    private String orderNo;
    /**
     * Cleared and refilled with exactly one bean on every successful load, so bindCaseInfo is
     * always called with index 0.
     */
    private List<CaseListBean> caseList = new ArrayList<>();
    /**
     * Image list of the bound patient, kept so that openPhotoPager can hand it to the photo
     * viewer.
     */
    private ArrayList<String> imageUrls;

    private View offLineLayout, nullInfoView;
    private TextView doctorNameView, hospitalView, deptView, imagesTitleView, offTitleView;
    /**
     * Null until the first response; used as the call type of the video helper and passed to the
     * consultation screen.
     */
    private Integer bizType = null;
    /**
     * Used only when the next-patient check opens the cancel-reason chat screen.
     */
    private String imRoomId;

    private CasePhotoItemtAdapter casePhotoAdapter;
    /**
     * 1 asks the server for the next patient, -1 for the previous one, and null for the current
     * one.
     */
    private Integer pendingDirection = null; // 刷新患者时的方向标记
    /**
     * Per-instance flag, so the switch hint toast shows at most once while this fragment lives.
     */
    private boolean firstOrderToast = true; // 患者多于一位时只提示一次
    /**
     * May be null; when set, swiping is locked unless the last response reported more than one
     * patient.
     */
    private NoScrollViewPager pager;

    /**
     * Builds the fragment without a pager, so it never changes swipe locking.
     */
    public _ServicePagerFragment(ServiceFragment parent, boolean load) {
        this(parent, load, null);
    }

    /**
     * The load flag and parent given here decide whether this page ever requests data.
     */
    public _ServicePagerFragment(ServiceFragment parent, boolean load, NoScrollViewPager pager) {
        super();
        parentFragment = parent;
        loadEnabled = load;
        this.pager = pager;
    }

    /**
     * Leaves loadEnabled false and parentFragment null, so this instance never loads patients.
     */
    public _ServicePagerFragment() {
        super();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the base class stores the result as rootView, which initView
        // reads.
        return inflater.inflate(R.layout.fragment_service_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must run before any load, because the load callbacks and bindCaseInfo use every view found
     * here.
     */
    @Override
    public void initView() {
        goServerLayout = ((LinearLayout) rootView.findViewById(R.id.ll_go_server));
        nextPatientLayout = ((LinearLayout) rootView.findViewById(R.id.ll_next_patient));
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_rl);
        orderCountText = (TextView) rootView.findViewById(R.id.tv_send_message);
        detailScrollView = ((NestedScrollView) rootView.findViewById(R.id.nsv_detail_root));
        patientDetailLayout = ((LinearLayout) rootView.findViewById(R.id.ll_patient_detail));
        patientHeadView = ((ImageView) rootView.findViewById(R.id.iv_patient_head));
        nameView = ((TextView) rootView.findViewById(R.id.tv_patient_name));
        sexView = ((TextView) rootView.findViewById(R.id.tv_patient_sex));
        ageView = ((TextView) rootView.findViewById(R.id.tv_patient_age));
        extraInfoView = ((TextView) rootView.findViewById(R.id.tv_extra_info));
        symptomView = ((TextView) rootView.findViewById(R.id.tv_symptom));
        diagnoseView = ((TextView) rootView.findViewById(R.id.tv_diagnose));
        casePicLayout = ((LinearLayout) rootView.findViewById(R.id.ll_case_pic));
        casePicRecycler = ((RecyclerView) rootView.findViewById(R.id.rv_case_pic));
        multiViewHelper = new MultiViewHelper(detailScrollView);
        offLineLayout = rootView.findViewById(R.id.off_line_ll);
        nullInfoView = rootView.findViewById(R.id.null_info);
        doctorNameView = (TextView) rootView.findViewById(R.id.tv_name);
        hospitalView = (TextView) rootView.findViewById(R.id.tv_hospital);
        deptView = (TextView) rootView.findViewById(R.id.tv_dept);
        imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
        imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);
        imageView3 = (ImageView) rootView.findViewById(R.id.imageView3);
        imageView4 = (ImageView) rootView.findViewById(R.id.imageView4);
        caseImageMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative5);
        picturesLayout = (LinearLayout) rootView.findViewById(R.id.picture_ll);
        imagesTitleView = (TextView) rootView.findViewById(R.id.tv_images_title);
        offTitleView = (TextView) rootView.findViewById(R.id.tv_off_title);


        // Case photos are laid out five per row in the vertical grid.
        GridLayoutManager manager = new GridLayoutManager(activity, 5);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        casePicRecycler.setLayoutManager(manager);


        //控制其他布局的显示隐藏
        patientDetailLayout.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
        // The empty state stays hidden until a load response decides between it and the detail
        // view.
        emptyLayout.setVisibility(View.GONE);
        // Swiping is locked at first; a successful load unlocks it only when orderCount is above
        // 1.
        if (pager != null) {    //禁止滑动
            pager.setNoScroll(true);
        }
    }

    @Override
    public void initData() {
        //给接入视频和下一患者添加点击事件
        goServerLayout.setOnClickListener(this);
        nextPatientLayout.setOnClickListener(this);
    }

    @Override
    public void lazyLoad() {
        // Deferred first load when the page becomes visible; it goes through the same guards as
        // any reload.
        initFragment();
    }

    public void initFragment() {
        // Every reload path (lazy load, resume, retry, refresh, failure recovery) funnels through
        // here with fromClean false, so one clean retry is allowed.
        loadPatientInfo(false);
    }

    //设置界面数据为当前服务的第一个患者信息
    private void loadPatientInfo(final boolean fromClean) {
        // The guards run in this order: loading disabled, connection attempt in progress, request
        // in flight; any of them drops the call silently.
        if (!loadEnabled) {
            return;
        }

        //如果正在链接 先不处理
        if (tokenHelper != null) {
            return;
        }

        //重复点击处理
        if (requesting) {
            return;
        }
        // Set before posting so that re-entrant calls return until a callback clears it.
        requesting = true;
        if (activity != null) {
            activity.showLoading();
        }
        // On the first load both orderNo and direction are null; after refreshPatient(true) with
        // order "A" the request carries "A" and 1.
        GetCurrentPatientInfo request = new GetCurrentPatientInfo(orderNo, pendingDirection);
        // Passing this as the token interface makes the request carry the bound token, since
        // getBindTokenStatu returns true.
        HttpUtil.getInstance().post2(_ServicePagerFragment.this, "https://api.clinic.example/srv/v4/doctor/appointed-patient/current/patient-info", request,
                new OnStringCallBackSupportTime() {
                    @Override
                    public void onSuccess(String response, long time) {
                        try {
                            // Stores the server time that came with the response in the badge
                            // cache before anything else is processed.
                            BadgeViewControl.getInstance().saveBadgeInsert(12, time);
                            // Cleared before parsing so that the retry in the catch block is not
                            // stopped by the in-flight guard.
                            requesting = false;
                            LoadingUtils.dismissLoading();
                            // Stops view updates once the fragment is detached from its activity.
                            if (isDetached()) {
                                return;
                            }
                            multiViewHelper.showContent();
                            patientInfoJson = response;
                            // A parse failure, or any exception in the binding below, falls into
                            // the catch block that resets state and retries.
                            PatientVideoServiceEntity videoServiceEntity = GsonUtil.fromJson2(response, PatientVideoServiceEntity.class);
                            bizType = videoServiceEntity.getBizType();
                            imRoomId = videoServiceEntity.getImRoomId();
                            orderCount = videoServiceEntity.getOrderCount();
                            // Reads the count from the entity again, so "共2位" is shown for a count
                            // of 2.
                            orderCountText.setText(String.format("共%d位", videoServiceEntity.getOrderCount()));
                            // With two or more patients a one-time image toast hints that the
                            // records can be switched.
                            if(orderCount > 1 && firstOrderToast){
                                firstOrderToast = false;
                                ToastUtils.showImageToast(getContext().getApplicationContext(), R.drawable.switch_the_medical_record, 120, 120);
                            }
                            patientCode = videoServiceEntity.getPatientCode();
                            caseList.clear();
                            CaseListBean caseListBean = new CaseListBean();
                            caseListBean.setAge(videoServiceEntity.getAge());
                            caseListBean.setDiagnose(videoServiceEntity.getDiagnose());
                            caseListBean.setSymptom(videoServiceEntity.getSymptom());
                            caseListBean.setName(videoServiceEntity.getName());
                            caseListBean.setImage(videoServiceEntity.getImage());
                            caseListBean.setSex(videoServiceEntity.getSex());
                            caseListBean.setImageList(videoServiceEntity.getImageList());
                            caseListBean.setOfflineDoctor(videoServiceEntity.getOfflineDoctor());
                            caseList.add(caseListBean);
                            // The server's order number replaces the sent one, so the next
                            // directional request is relative to the patient now shown.
                            orderNo = videoServiceEntity.getOrderNo();
                            emptyLayout.setVisibility(View.GONE);
                            detailScrollView.setVisibility(View.VISIBLE);
                            ((View) goServerLayout.getParent()).setVisibility(View.VISIBLE);
                            bindCaseInfo(caseList, 0);
                            if (pager != null) {//患者只有一个时，禁止滑动
                                // For example, orderCount 1 locks swiping and orderCount 3 unlocks
                                // it.
                                pager.setNoScroll(orderCount == 1);
                            }
                        } catch (Exception e) {
                            // The first failure clears orderNo, direction and bizType and asks
                            // again for the current patient; a second failure (fromClean true)
                            // shows the empty state instead of looping.
                            orderCount = 0;
                            if (!fromClean) {
                                // 清除脏数据
                                clearPatientState();
                                // 重新请求
                                loadPatientInfo(true);
                                return;
                            }
                            // No usable patient: show the empty layout and hide the detail view
                            // and the action bar.
                            emptyLayout.setVisibility(View.VISIBLE);
                            detailScrollView.setVisibility(View.GONE);
                            ((View) goServerLayout.getParent()).setVisibility(View.GONE);
                            if (pager != null) {//没患者，禁止滑动
                                pager.setNoScroll(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, long time) {
                        // Clears the in-flight flag so that the retry button can load again.
                        requesting = false;
                        LoadingUtils.dismissLoading();
                        detailScrollView.setVisibility(View.GONE);
                        ((View) goServerLayout.getParent()).setVisibility(View.GONE);
                        // The retry goes through initFragment, so the loading and connection
                        // guards still apply.
                        multiViewHelper.showDisconnect(new MultiViewHelper.OnDisconnectClickListener() {
                            @Override
                            public void onRetry() {
                                initFragment();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when the parent tab is visible and initView has already run,
        // since detailScrollView is null before that.
        if (parentFragment != null && parentFragment.userVisible && detailScrollView != null) {
            initFragment();
        }
    }

    public void clearPatientState() {
        // After this the next load asks for the current patient with no order or direction.
        bizType = null;
        orderNo = null;
        pendingDirection = null;
    }

    public void refreshPatient(boolean forward) {
        // Hides the content first so that the old patient is not shown while the new one loads.
        multiViewHelper.showContent();
        emptyLayout.setVisibility(View.GONE);
        detailScrollView.setVisibility(View.GONE);
        ((View) goServerLayout.getParent()).setVisibility(View.GONE);
        // The direction is dropped when there is no order number, because the server has nothing
        // to move from; for example, orderNo null with forward true sends null.
        pendingDirection = (forward) ? 1 : -1;
        if (TextUtils.isEmpty(orderNo)) {
            pendingDirection = null;
        }
        initFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay settings screen started with request code 9 is handled here; before API
        // level M there is no overlay permission to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || requestCode != 9) {
            return;
        }
        // Back from settings: start the video if the overlay permission is now granted, otherwise
        // tell the doctor how to open it.
        if (Settings.canDrawOverlays(getActivity())) {
            startVideoConsult();
        } else {
            UiUtils.showToast("悬浮窗权限未打开，请点击“接入视频”根据提示打开悬浮窗权限哦~");
        }
    }

    public void checkConsultationStatus() {
        // Asks the server about the bound order before moving on; the response decides between
        // skipping to the next patient and opening the cancel-reason chat.
        LoadingUtils.showLoading(getContext(), false);
        GetVideoTotalTimeReq req = new GetVideoTotalTimeReq();
        req.setOrderNo(orderNo);
        // A one-off token interface that always asks for the bound token to be attached.
        HttpUtil.getInstance().post2(new AccessTokenInterface() {
            @Override
            public boolean getBindTokenStatu() {
                return true;
            }
        }, "https://api.clinic.example/srv/v1/order/video-consultation/duration", req, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                LoadingUtils.dismissLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws JSONException when "status" is absent; the catch below only
                    // logs it, so nothing happens then.
                    String status = json.getString("status");
                    if (!TextUtils.isEmpty(status)) {
                        // A status starting with "2" skips forward to the next patient; any other
                        // non-empty status opens the chat screen with the cancel-reason activity;
                        // an empty status does nothing.
                        if (status.startsWith("2")) {
                            UiUtils.showToast("患者已取消，为您切换下一位");
                            refreshPatient(true);
                        } else {
                            //不去调用下一位
                            EaseLocalImBaseActivity.launch(getActivity(), orderNo, imRoomId, 1, CancelReasonImActivity.class);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                try {
                    // The failure message is parsed as an error body; only the one error code
                    // checked here moves to the next patient, and every other failure is only
                    // logged.
                    HttpErrorBean error = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                    if ("200102".equals(error.getErrCode())) {
                        UiUtils.showToast("订单状态异常，为您切换下一位");
                        refreshPatient(true);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the video button, the next-patient button, the four thumbnails and the "more"
        // tile.
        switch (v.getId()) {
            case R.id.ll_go_server://接入视频
                // Logs an analytics event with the user id before the permission request starts.
                MobclickAgent.onEvent(getActivity(), "AcceptDiagnosis", JKUser.getInstance().getUserId().concat("医生点了接诊按钮"));
                //判断权限
                PermissionUtil.getItem(getActivity())
                        .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.CAMERA)
                        .addPermission(Manifest.permission.RECORD_AUDIO)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] permissions) {
                                // Below API level M, or with the overlay permission granted, the
                                // video starts at once; otherwise a dialog sends the doctor to the
                                // overlay settings.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(MyApp.mContext)) {
                                    startVideoConsult();
                                } else {
                                    DialogHelp.showMessageDialog("此服务需要打开悬浮窗权限，请点击“打开设置”前往设置界面并打开此权限",
                                            "", "打开设置", new DialogHelp.DialogHelpListener() {
                                                @Override
                                                public void onConfirm() {
                                                    // The settings action only exists from API level 23;
                                                    // the matching result comes back to onActivityResult
                                                    // with code 9.
                                                    if (Build.VERSION.SDK_INT >= 23) {
                                                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                                                Uri.parse("package:" + getActivity().getPackageName()));
                                                        startActivityForResult(intent, 9);
                                                    }
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                }
                            }

                            @Override
                            public void onDenied(String[] permissions) {
                                // The dialog text starts with the first character of the current
                                // activity's userPhone, or with nothing when that string is empty.
                                BaseManagerStackActivity base = MyApp.stackInstance().getCurrentActivity();
                                String phonePrefix = base.userPhone.length() == 0 ? "" : base.userPhone.substring(0, 1);
                                DialogHelp.showMessageDialog(phonePrefix + "医生，此服务需要打开音视频相关权限哦~", "", "打开设置", new DialogHelp.DialogHelpListener() {
                                    @Override
                                    public void onConfirm() {
                                        PermissionUtil.openPermissionSetting();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }).request();
                break;
            case R.id.ll_next_patient://下一位患者
                // Does not reload directly; the status check decides whether refreshPatient runs.
                checkConsultationStatus();
                break;
            case R.id.imageView1:
                //唤起查看信息所有图片页面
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
        }
    }

    private void startVideoConsult() {
        // Without an order number the state is cleared and the current patient is loaded again, so
        // no token is requested.
        if (TextUtils.isEmpty(orderNo)) {   //没有订单号时重新加载
            clearPatientState();
            initFragment();
        } else {
            // Any video helper left over from an earlier attempt is destroyed before a new token
            // is requested.
            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
            LoadingUtils.showLoading(activity, "请稍候...", false);
            // The socket check thread runs for the whole attempt and is stopped in
            // handleConnectFailure.
            SocketHelper.getInstance().startCheckThread();//启动Socket监测线程
            // The singleton is fetched and given this listener only once per attempt; its being
            // non-null also blocks loadPatientInfo until it is reset.
            if (tokenHelper == null) {
                tokenHelper = ExpertGetVideoTokenHelper.getInstance();
                tokenHelper.setListener(this);
            }
            // The order number must be set before requestToken; the results come back through
            // onTokenReceived or onTokenFailed.
            tokenHelper.setOrderNo2(orderNo);
            tokenHelper.requestToken();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shared recovery for a token failure, a wait timeout, a time-up event and a failed channel
     * join: it shows a toast, tears the attempt down and reloads.
     */
    public void handleConnectFailure() {
        try {
            SocketHelper.getInstance().stopCheckThread();
            activity.dismissLoading();
            // The first matching case sets the toast: patient cancelled or order invalid, then
            // token blocked, then order expired or token invalid, and network error otherwise.
            if (!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().patientCancelled ||
                    tokenHelper != null && tokenHelper.orderInvalid) {
                UiUtils.showToast("患者繁忙，为您切换下一位");
            } else if (tokenHelper != null && tokenHelper.tokenBlocked) {   //患者取消订单
                UiUtils.showToast("患者已取消，为您切换下一位");
            } else if (!VideoServiceConnectHelper.isDestroyed && VideoServiceConnectHelper.getInstance().orderExpired ||
                    tokenHelper != null && tokenHelper.tokenInvalid) {   //订单状态异常
                UiUtils.showToast("订单状态异常，为您切换下一位");
            } else {
                UiUtils.showToast("网络异常，请稍候重试");
            }
            // Helper teardown has to come before the reload so that the next attempt starts fresh.
            if (!VideoServiceConnectHelper.isDestroyed) {
                VideoServiceConnectHelper.getInstance().destroy();
            }
            if (tokenHelper != null) {
                // tokenHelper must be null before initFragment, otherwise loadPatientInfo returns
                // early and the queue never refreshes.
                tokenHelper.reset();
                tokenHelper = null;
            }
            initFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*********************************************************/
    /*******************Video token helper********************/
    /*********************************************************/

    //以下接口方法是ExpertGetVideoTokenHelper定义好的

    @Override
    public void onTokenReceived(AgoraTokenBean tokenObj) {
        // After the token arrives the helper is started; it reports back through onRoomReady or
        // onWaitTimeout.
        tokenHelper.start();
    }

    @Override
    public void onTokenFailed() {
        // A token failure ends the attempt the same way as any other connect failure.
        handleConnectFailure();
    }

    @Override
    public void onWaitTimeout() {
        // A wait timeout from the helper also goes through the shared failure handling.
        handleConnectFailure();
    }

    @Override
    public void onRoomReady(AgoraTokenBean tokenObj) {
        //接入视频
        VideoServiceConnectHelper.callType = bizType;
        // The call type has to be set from bizType before startVideo so that the helper starts the
        // right kind of call.
        VideoServiceConnectHelper.getInstance().startVideo(tokenObj);
    }

    /**
     * 视频连接状态变化事件
     */
    @Subscribe
    public void eventVideoConnectPrepareWork(VideoServiceConnectHelper videoServiceConnectHelper) {
        // No patient has been loaded yet, so there is nothing to match the event against.
        if (TextUtils.isEmpty(patientInfoJson)) {
            return;
        }

        // Ignores events for other channels by checking that the raw patient response contains the
        // helper's channel id.
        if (!patientInfoJson.contains(VideoServiceConnectHelper.getInstance().getChannelId())) {
            return;
        }

        // Time up counts as a failure; otherwise a joined channel opens the consultation screen,
        // and a channel that has not joined is handled as a failure.
        if (VideoServiceConnectHelper.getInstance().isTimeUp()) {
            handleConnectFailure();
        } else {
            if (VideoServiceConnectHelper.getInstance().isChannelJoined()) {
                if (tokenHelper != null) {
                    // Reset here so that loads are no longer blocked when the doctor comes back
                    // from the consultation screen.
                    tokenHelper.reset();
                    tokenHelper = null;
                }
                ConsultationAndBookActivity.start(getActivity(), bizType.intValue(), patientCode, patientInfoJson);
                SocketLogger.logVideoInfo(this, "视频消息推送患者成功");
            } else {
                SocketLogger.logVideoInfo(this, "视频消息推送患者失败");
                handleConnectFailure();
            }
        }
    }

    /**
     * 绑定获取的信息.
     *
     * @param caseList
     */
    public void bindCaseInfo(List<CaseListBean> caseList, int position) {
        // position must be a valid index into caseList; the only caller passes 0 after adding one
        // bean.
        if (caseList == null) {
            return;
        }
        CaseListBean caseListBean = caseList.get(position);
        if (!hideDetails) {
            String imageUrl = caseListBean.getImage();
            String name = caseListBean.getName();
            String sex = caseListBean.getSex();
            String age = caseListBean.getAge();
            try {
                // The sex string is parsed as an int for the default avatar; a non-numeric value
                // is caught and only the avatar is skipped.
                AvatarLoadUtil.loadAvatar(name, Integer.parseInt(sex), patientHeadView, imageUrl, DefAvatarSize.SIZE_80, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            nameView.setText(name);
            // Only "0" shows 男; any other value, null included, shows 女.
            sexView.setText("0".equals(sex) ? "男" : "女");
            ageView.setText("" + age);
        }
        String Diagnose = caseListBean.getDiagnose();
        String Symptom = caseListBean.getSymptom();
        // An empty or null symptom or diagnosis is shown as "无".
        symptomView.setText(TextUtils.isEmpty(Symptom) ? "无" : Symptom);
        diagnoseView.setText(TextUtils.isEmpty(Diagnose) ? "无" : Diagnose);

        //加入病情图片
        imageUrls = caseListBean.getImageList();
        // The photo section is hidden when the list is null or empty.
        casePicLayout.setVisibility(imageUrls == null || imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
        showCaseImages(imageUrls);

        //如果casePhotoAdapter未被实例化
        if ( casePhotoAdapter== null) {
            casePhotoAdapter = new CasePhotoItemtAdapter(imageUrls, activity);
            casePicRecycler.setAdapter(casePhotoAdapter);
        } else {
            // 有创建，则更新其数据
            casePhotoAdapter.updateUrls(imageUrls);
        }


        OfflineDoctor offDoctor = caseListBean.getOfflineDoctor();
        // With an offline doctor the detail block is filled and the placeholder hidden; without
        // one only the placeholder shows.
        if (offDoctor != null) {
            offLineLayout.setVisibility(View.VISIBLE);
            nullInfoView.setVisibility(View.GONE);
            doctorNameView.setText(TextUtils.isEmpty(offDoctor.getDoctorName()) ? "无" : offDoctor.getDoctorName());
            hospitalView.setText(TextUtils.isEmpty(offDoctor.getHospitalName()) ? "无" : offDoctor.getHospitalName());
            deptView.setText(TextUtils.isEmpty(offDoctor.getDepartName()) ? "无" : offDoctor.getDepartName());
            String treatTime = offDoctor.getTreatTime();
            // Without a treatment time the title is plain; with time text "T" it reads
            // "T（线下医院就诊）".
            if (TextUtils.isEmpty(treatTime)) {
                offTitleView.setText("线下医院就诊");
            } else {
                offTitleView.setText(String.format("%s（线下医院就诊）", treatTime));
            }

        } else {
            offLineLayout.setVisibility(View.GONE);
            nullInfoView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Found in initView; shown when there are five or more photos, and opens the viewer at index
     * 4.
     */
    private RelativeLayout caseImageMoreLayout; //更多
    private LinearLayout picturesLayout;


    //显示病症图片
    private void showCaseImages(ArrayList<String> picList) {
        // A null list leaves the thumbnails as they were; bindCaseInfo hides the whole section in
        // that case.
        if (picList == null) {
            return;
        }

        //标题，显示图片张数
        imagesTitleView.setText(String.format("病症图片（%d张）:", picList.size()));
        // All slots are hidden first so that a shorter list does not leave thumbnails from the
        // previous patient.
        imageView1.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        imageView3.setVisibility(View.GONE);
        imageView4.setVisibility(View.GONE);
        caseImageMoreLayout.setVisibility(View.GONE);

        //前四张显示缩略图，第五张起显示更多
        for (int i = 0; i < picList.size(); i++) {
            if (i == 0) {
                picturesLayout.setVisibility(View.VISIBLE);
                GlideUtils.loadImageDefault(imageView1, picList.get(0));
                imageView1.setVisibility(View.VISIBLE);
                imageView1.setOnClickListener(this);
            }
            if (i == 1) {
                GlideUtils.loadImageDefault(imageView2, picList.get(1));
                imageView2.setVisibility(View.VISIBLE);
                imageView2.setOnClickListener(this);
            }
            if (i == 2) {
                GlideUtils.loadImageDefault(imageView3, picList.get(2));
                imageView3.setVisibility(View.VISIBLE);
                imageView3.setOnClickListener(this);
            }
            if (i == 3) {
                GlideUtils.loadImageDefault(imageView4, picList.get(3));
                imageView4.setVisibility(View.VISIBLE);
                imageView4.setOnClickListener(this);
            }
            if (i == 4) {

                caseImageMoreLayout.setVisibility(View.VISIBLE);
                caseImageMoreLayout.setOnClickListener(this);
            }
        }

    }

    private void openPhotoPager(int current) {
        //查看大图
        Intent intent = new Intent(getActivity(), PhotoPagerActivity.class);
        intent.putExtra("current_item", current);
        intent.putExtra("show_delete", false);
        intent.putExtra("show_delete", false);
        intent.putStringArrayListExtra("photos", imageUrls);
        intent.putExtra("visible", "1");
        // Started from the activity on top of the app stack with request code 3, not from this
        // fragment.
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String getTitle() {
        // This page supplies no title of its own.
        return null;
    }

}

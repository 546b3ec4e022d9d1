/*
 * Lets a user describe a problem about one of their service orders, pick that order from a paged
 * bottom-sheet list, attach photos and submit a support question. On startup it loads page 1 of
 * the orders, which builds the order dialog once; later pages are appended through that dialog's
 * load-more. Photos from the picker or camera go to a shared upload helper, which reports back
 * through the upload callbacks; those callbacks fill selectedPhotos, the list sent at submit.
 * Submitting posts the text, the photos and the selected order number, then either closes the
 * screen or opens a chat, depending on the jump type passed to start.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.JKOrderPhotoAdapter;
import com.alsanix.skymonkey.doctor.adapter.JkOrderAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.ConsultRecorderResponseBean;
import com.alsanix.skymonkey.doctor.bean.JKOrderCenterBean;
import com.alsanix.skymonkey.doctor.bean.ServiceOrderData;
import com.alsanix.skymonkey.doctor.bean.reqbean.JKOrderCenterRequest;
import com.alsanix.skymonkey.doctor.bean.reqbean.ServiceOrderListRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.ui.view.EmptyView;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the upload listener of the singleton helper, so its upload callbacks fire
 * for any upload started while it is alive.
 */
public class JKOrderCenterActivity extends BasePubBarActivity implements QiNiuUploadAllSuccessListener{
    /**
     * Applied only at submit time; the photo list itself may hold more entries than this.
     */
    private static final int maxPhotoCount = 5;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_right_icon)
    RelativeLayout mRlRightIcon;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.tv_order)
    TextView mTvOrder;
    @BindView(R.id.feedback_details_problem)
    EditText mFeedbackDetailsProblem;
    @BindView(R.id.tv_number_of_font)
    TextView mTvNumberOfFont;
    @BindView(R.id.add_photo_number)
    TextView mAddPhotoNumber;
    @BindView(R.id.rv_photo)
    RecyclerView mRvPhoto;
    @BindView(R.id.feedback_submit)
    TextView mFeedbackSubmit;
    @BindView(R.id.show_hide_line)
    LinearLayout mShowHideLine;
    //问题详情
    private String problemContent;
    private JkOrderAdapter orderAdapter;
    private TextView hintView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page 1 triggers the dialog build in loadOrderList; any larger value appends to the existing
     * adapter instead.
     */
    private int pageNo = 1;
    /**
     * Read from the launching intent; value 1 makes a successful submit simply close the screen,
     * and any other value, including the default 0, opens a chat.
     */
    private int jumpType;
    /**
     * Stays null until the first order page arrives, so the more-icon does nothing before then.
     */
    private Dialog dialog;
    private List<ConsultRecorderResponseBean.DataBean> recordList;
    private List<ServiceOrderData> orderList;
    /**
     * Points at the same object held by the order adapter, set on item tap and read when the
     * dialog closes and at submit.
     */
    private ServiceOrderData selectedOrder;
    /**
     * Used only to build the "uploading (1/n)" progress text.
     */
    private int photoCount;
    /**
     * Holds the photos sent with the question; uploads append to it and the picker result replaces
     * it wholesale.
     */
    private ArrayList<String> selectedPhotos;//选中的图片路径
    private JKOrderPhotoAdapter photoAdapter;
    private ArrayList<String> photoList;
    /**
     * Counts failures reported for the current batch; reset before each new upload so the summary
     * covers only that batch.
     */
    private int failCount;
    /**
     * Only ever appended to in this class.
     */
    private ArrayList<String> uploadedPhotos;
    /**
     * Request code used for the photo list picker result.
     */
    public static final int requestPickPhotos = 3;
    /**
     * Intent extra key carrying the jump type; start writes it and initViews reads it.
     */
    public static final String extraTypeJump = "extra_type_jump";

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public void onUploadProgress(String changedAddress, int configIndex) {

    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Binding must happen before any bound view below is used.
        ButterKnife.bind(this);

        jumpType = getIntent().getIntExtra(extraTypeJump,0);
        failCount = 0;
        photoList = new ArrayList<>();
        selectedPhotos = new ArrayList<>();
        uploadedPhotos = new ArrayList<>();

        hintView = (TextView) findViewById(R.id.tv_hint);
        photoAdapter = new JKOrderPhotoAdapter(photoList,this);
        // The helper is a singleton, so its type and listener are set here and cleared again in
        // onDestroy.
        UploadFileHelper.getInstance().setUploadType("support-pub").setUploadListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPhoto.setLayoutManager(linearLayoutManager);
        // Caches up to 20 photo item views so horizontal scrolling does not rebind them.
        mRvPhoto.setItemViewCacheSize(20);
        mRvPhoto.setAdapter(photoAdapter);
        String hintStr = "温馨提示：Nova客服的回复会提交至“发现—Nova助手”右上角的,消息中，请您及时查收~";
        // Colors only the leading prompt prefix of the hint text.
        hintView.setText(UiUtils.highlightMatches(hintStr,"温馨提示：", R.color.colorBlueDef));
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }


    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void initData() {
        //初始化数据
        pageNo = 1;
        // Always starts from page 1, which causes the order dialog to be built once the response
        // arrives.
        loadOrderList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_9k_order_center;
    }

    @Override
    public String getBarTitle() {
        return "Nova医生订单中心";

    }
    /**
     * Launches this screen with the given jump type stored under extraTypeJump.
     */
    public static void start(Context context,int type) {
        Intent intent = new Intent(context, JKOrderCenterActivity.class);
        intent.putExtra(extraTypeJump,type);
        context.startActivity(intent);
    }

    @Override
    public void onRightClick() {

    }

    @OnClick({R.id.rl_back, R.id.feedback_submit, R.id.iv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_more:
                // The dialog exists only after the first successful order load.
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.feedback_submit:
                problemContent = mFeedbackDetailsProblem.getText().toString();
                //数据验证并且提交
                if(checkInput()){return;}
                // Sends only the first maxPhotoCount paths; for example 7 selected photos submit
                // entries 0 to 4.
                if (selectedPhotos.size() > maxPhotoCount) {
                    ArrayList<String> photos = new ArrayList<>();
                    for (int i = 0; i < maxPhotoCount; i++) {
                        photos.add(selectedPhotos.get(i));
                    }
                    submitQuestion(photos);
                } else {
                    submitQuestion(selectedPhotos);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Checks in order: empty text, then illegal characters, then a missing order; the first
        // failure shows its message and stops.
        if (TextUtils.isEmpty(problemContent)){
            DialogHelp.showMessageDialog("问题描述不能为空", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {

                }

            });
            return true;
        }
        // Rejects the text when the UiUtils character check flags it, with a toast rather than a
        // dialog.
        boolean isInvalid = UiUtils.containsInvalidChar(problemContent);
        if (isInvalid) {
            UiUtils.showToast("不支持非法字符");
            return true;
        }
        // An order must be picked in the dialog and must carry an order number.
        if(selectedOrder==null||selectedOrder.getOrderNo()==null){
            DialogHelp.showMessageDialog("请选择您要咨询的订单", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {

                }

            });
            return true;
        }
        return false;
    }

    /**
     * Shows a loading overlay that cannot be canceled, so both callbacks must dismiss it.
     */
    private void submitQuestion(ArrayList<String> photos) {
        LoadingUtils.showNonCancelableLoading(this, "请稍候...", false);
        Logger.logDebug("UploadCaseNewMainActivi", "sendAllInfoTointerfaceNew");
        JKOrderCenterRequest request = new JKOrderCenterRequest();
        // Type is fixed at 1 and tags are sent as null.
        request.setType(1);
        request.setContent(problemContent);
        request.setImages(photos);
        request.setOrderNo(selectedOrder.getOrderNo());
        request.setTags(null);
        HttpUtil.getInstance().post2(this, "https://api.health.example/help/v1/question/create", request, new OnStringCallBack() {
            @Override
            public void onSuccess(String msg) {
                LoadingUtils.dismissLoading();
                // With jump type 1 the screen just closes; otherwise the response is parsed for
                // the chat group id and question code used to open the chat.
                if(jumpType==1){
                    finish();
                }else{
                JKOrderCenterBean data = GsonUtil.fromJson2(msg, JKOrderCenterBean.class);
                // The chat title is built from the selected order number.
                ServiceCenterImActivity.startChat(JKOrderCenterActivity.this,data.getImGroupId(),"订单号"+selectedOrder.getOrderNo(),data.getQuestionCode(),false);
                ToastUtils.showImageToast(MyApp.mContext,R.drawable.iv_toast_submit_uploadcase);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure only the overlay is dismissed, so the entered text and photos stay
                // for a retry.
                LoadingUtils.dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug(this, "RESULT_OK" + (resultCode == RESULT_OK) + " requestCode" + requestCode);
        if (resultCode == RESULT_OK && requestCode == 1) {//相册选取
            if (data != null) {
                ArrayList<String> newSelectedPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // photoCount is the batch size, shown as the total in the progress text.
                photoCount = newSelectedPaths.size();
                Logger.logDebug(this, "【选择图片结果】" + newSelectedPaths);
                failCount = 0;
                UploadFileHelper.getInstance().compressAndUpload(newSelectedPaths);
                // The progress dialog appears only when a network is present; onUploadAllSuccess
                // dismisses it.
                if (NetworkUtils.isConnected()){

                    LoadingUtils.showProgressDialog(JKOrderCenterActivity.this,"正在上传(1/"+photoCount+")");
                }
            }
        }
        // The picker returns the full photo list, so it replaces selectedPhotos instead of
        // appending.
        if (resultCode == RESULT_OK && requestCode == requestPickPhotos) {
            ArrayList<String> newSelectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            selectedPhotos = newSelectedPhotos;
            photoAdapter.setPhotos(selectedPhotos);
            // Keeps the upload helper's path list in step with the edited selection.
            UploadFileHelper.getInstance().replacePaths(newSelectedPhotos);
            // When the list comes back empty, the hidden line is shown again, the reverse of
            // onUploadAllSuccess hiding it.
            if (selectedPhotos.size() == 0 || selectedPhotos == null) {
                mShowHideLine.setVisibility(View.VISIBLE);
            }
        }
        if (resultCode == RESULT_OK && requestCode == 199) { //拍照
            ArrayList<String> addPath = new ArrayList<>();
            // The camera writes to a fixed path kept on the photo adapter, so a batch of exactly
            // one path is uploaded.
            addPath.add(JKOrderPhotoAdapter.cameraImagePath);
            failCount = 0;
            UploadFileHelper.getInstance().compressAndUpload(addPath);
            photoCount = addPath.size();
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showProgressDialog(JKOrderCenterActivity.this, "正在上传(1/" + photoCount + ")");
            }
        }

    }

    /**
     * 加载订单列表
     */
    private void loadOrderList(){
        // Requests one page of orders for the current pageNo, with the app field set to 1.
        ServiceOrderListRequest request = new ServiceOrderListRequest();
        request.setApp(1);
        request.setPage(pageNo);
        LoadingUtils.showLoading(this,true);
        HttpUtil.getInstance().post2(this, "https://api.health.example/order/v1/service-order/list", request, new OnStringCallBack() {
            @Override
            public void onSuccess(String msg) {
                LoadingUtils.dismissLoading();
                // The refresh layout exists only after the dialog is built, so the first page
                // finds it null.
                if (smartRefreshLayout != null) {
                    if (smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore();
                    }

                }
                recordList = new ArrayList<>();
                orderList = new ArrayList<>();
                // The parsed data replaces the empty list created on the line above.
                recordList = GsonUtil.fromJson2(msg, ConsultRecorderResponseBean.class).getData();
                // Copies each record into a ServiceOrderData with its selected flag cleared, so
                // new rows start unselected.
                for (int i = 0; i < recordList.size(); i++) {
                    ServiceOrderData item = new ServiceOrderData();
                    item.setSelected(false);
                    item.setBizType(recordList.get(i).getBizType());
                    item.setStartTime(recordList.get(i).getStartTime());
                    item.setEndTime(recordList.get(i).getEndTime());
                    item.setOrderNo(recordList.get(i).getOrderNo());
                    item.setPatient(recordList.get(i).getPatient());
                    item.setStatus(recordList.get(i).getStatus());
                    orderList.add(item);
                }
                Log.d("JKOrderCenterActivity", "mList:" + orderList.toString());
                // Page 1 builds the dialog; later pages append to the adapter created by that
                // build.
                if (pageNo == 1) {
                    showOrderDialog(JKOrderCenterActivity.this,orderList);
                } else {
                    orderAdapter.addData(orderList);
                }
            }
            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
                // Failure ends any refresh or load-more animation, but pageNo keeps its
                // incremented value.
                if (smartRefreshLayout != null) {
                    if (smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh();
                    }
                    if (smartRefreshLayout.isLoading()) {
                        smartRefreshLayout.finishLoadmore();
                    }

                }
            }
        });
    }

    /**
     * 创建订单选择对话框
     */
    public void showOrderDialog(Context context, List<ServiceOrderData> mList) {
        // Builds the dialog only on the first call; the list passed then becomes the adapter data.
        // It does not show the dialog; the more-icon does that.
        Logger.logDebug("AddPatientBookActivity", "showDialog");
        if (dialog == null) {
            dialog = new Dialog(context, R.style.BottomDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_jk_order_center, null);
            EmptyView emptyView = (EmptyView) view.findViewById(R.id.empty_view);
            // Whether the empty view shows is decided once, from the first page only.
            if (mList==null||mList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            view.findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
                // Belongs to this listener instance, so a bizType outside 1 to 4 leaves the
                // previous label in place.
                private String orderType;

                @Override
                public void onClick(View v) {
                    // Closing without a selection leaves the order text unchanged.
                    if(selectedOrder!=null){
                        switch (selectedOrder.getBizType()){
                            case 1:
                                orderType="预约";
                                break;
                            case 2:
                                orderType="会诊咨询";
                                break;
                            case 3:
                                orderType="急救";
                                break;
                            case 4:
                                orderType="义诊";
                                break;
                            default:
                                break;
                        }
                        mTvOrder.setText(orderType+"-"+selectedOrder.getOrderNo());
                    }
                    dialog.dismiss();
                }
            });
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle);
            // Pull-to-refresh is off; only load-more is active, and it bumps pageNo and fetches
            // the next page.
            smartRefreshLayout=view.findViewById(R.id.mSmartRefreshLayout);
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshLayout) {
                    pageNo++;
                    loadOrderList();
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            orderAdapter = new JkOrderAdapter(R.layout.item_jk_dialog, mList);
            recyclerView.setAdapter(orderAdapter);
            dialog.setContentView(view);
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is the screen height scaled by 880/1334 with integer division; for example a
            // 1920 pixel screen gives 1266.
            p.height = UiUtils.getScreenHeight() * 880 / 1334;
            Logger.logDebug("JKOrderCenterActivity", "UiUtils.getScreenHeight():" + UiUtils.getScreenHeight() + "");
            dialog.getWindow().setAttributes(p);
            // Both branches clear every item's flag and mark only the tapped one, so exactly one
            // order appears selected.
            orderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectedOrder = (ServiceOrderData) orderAdapter.getData().get(position);
                    if (orderAdapter.getData().get(position).isSelected()) {
                        for (ServiceOrderData item : orderAdapter.getData()) {
                            item.setSelected(false);
                        }
                        orderAdapter.getData().get(position).setSelected(true);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        for (ServiceOrderData item : orderAdapter.getData()) {
                            item.setSelected(false);
                        }
                        orderAdapter.getData().get(position).setSelected(true);
                        orderAdapter.notifyDataSetChanged();
                    }
                }
            });

        }
        // These window settings run on every call, including calls after the dialog was built.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onUploadAllSuccess(ArrayList<String> path) {
        LoadingUtils.dismissDialog();
        // Each result goes to the adapter, to the submit list and to uploadedPhotos.
        for (int i = 0; i < path.size(); i++) {
            photoAdapter.addPhoto(path.get(i));
            selectedPhotos.add(path.get(i));
            uploadedPhotos.add(path.get(i));
        }
        // Any new photo hides the line that is shown when no photos are present.
        if (path != null && path.size() > 0) {
            mShowHideLine.setVisibility(View.GONE);
        }
        Logger.logDebug("UploadCaseNewMainActivi", "999"+selectedPhotos.size()+selectedPhotos.toString());
        // With no failures a toast shows n/n; otherwise a dialog reports both counts, for example
        // 3 uploaded and 1 failed.
        if (failCount == 0) {
            ToastUtils.showIconToast(this, R.drawable.success_right, "成功上传(" + path.size() + "/" + path.size() + ")");
            LoadingUtils.dismissLoading();
        } else {
            DialogHelp.showMessageDialog("成功上传" + path.size() + "张,失败" + failCount + "张", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Scrolls the strip to the adapter's photo count, which is at or near the end of the list.
        mRvPhoto.smoothScrollToPosition(photoAdapter.getPhotoCount());

    }

    @Override
    public void onUploadFailed() {
        Logger.logDebug("UploadCaseNewMainActivi", "faild");
        failCount++;
        LoadingUtils.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared helper so the listener set in initViews is not kept after this screen
        // is destroyed.
        UploadFileHelper.getInstance().resetInstance();
    }

}

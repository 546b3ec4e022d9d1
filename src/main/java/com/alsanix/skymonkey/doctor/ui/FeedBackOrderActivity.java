/*
 * Runs a feedback form: the user keeps exactly one of eight category options selected, writes a
 * description, and attaches photos that are compressed and uploaded through the shared
 * UploadFileHelper before the form is submitted. initViews finds the views, builds the photo grid
 * and registers this activity as the helper's upload listener. initListeners then seeds the tag
 * list with the "other" option and wires the clicks; it dereferences views found in initViews, so
 * it relies on running after it. onActivityResult starts uploads from gallery or camera results,
 * or replaces the photo list after edits, and the upload callbacks add finished photos to
 * selectedPhotos. The submit click validates the text and calls submitFeedback, which posts the
 * request and then either closes the screen or opens a support chat.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.JKOrderPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubLeftActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.JKOrderCenterBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.JKOrderCenterRequest;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the upload listener so that UploadFileHelper can report batch results to
 * onUploadAllSuccess and onUploadFailed once initViews has registered this activity.
 */
public class FeedBackOrderActivity extends BasePubLeftActivity implements QiNiuUploadAllSuccessListener {

    private TextView submitButton; // 提交按钮


    /**
     * Sent as the request type on every submission; no code path changes it.
     */
    public static final int requestType = 2;
    private ArrayList<String> photoList;
    /**
     * Size of the batch currently uploading; used only as the denominator of the progress dialog
     * text.
     */
    private int uploadCount;
    private ArrayList<String> pendingPhotos;
    private JKOrderPhotoAdapter photoAdapter; // 照片适配器
    /**
     * Number of grid columns in the photo list, also used as the RecyclerView's view cache size.
     */
    private static final int PHOTO_SPAN_COUNT = 5;
    public static final String EXTRA_TYPE_JUMP = "extra_type_jump";
    private int jumpType;
    /**
     * Reset to 0 when each gallery or camera batch starts and incremented by onUploadFailed;
     * onUploadAllSuccess reads it to choose between a success toast and a partial-failure dialog.
     */
    private int failCount; // 上传图片失败的张数
    public static final int REQUEST_CODE_SELECT_PHOTOS = 3;
    /**
     * Caps how many photo entries submitFeedback receives; entries past this index are dropped at
     * submit time.
     */
    private  static final int MAX_PHOTO_COUNT = 5; // 最多5张
    /**
     * Launches the screen with a jump type; 1 means the screen just closes after a successful
     * submit, and any other value opens the support chat for the new question.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, FeedBackOrderActivity.class);
        intent.putExtra(EXTRA_TYPE_JUMP, type);
        context.startActivity(intent);
    }



    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedbac_orderk;
    }
    private String chatOptionText; // 聊天信息
    private String messageOptionText; // 消息不显示
    private String payOptionText; // 支付
    private String uiOptionText; // 界面
    private String videoOptionText; // 视频
    private String cartoonOptionText; // 卡顿
    private String otherText; // 其他
    private String interfaceOptionText; // 界面错乱

    private String questionContent; //问题描述的内容
    private String tagsJson; //tag 拼装成功json
    private String extraTagsJson; //额外tag 拼装成功json

    /**
     * After initListeners this list always holds exactly one entry: each option click either
     * replaces the whole list with that option's text or leaves it unchanged. submitFeedback
     * depends on this when it reads index 0.
     */
    private List<String> selectedTags; //保存选中的标签的
    private List<String> extraTags; //额外的标签

    private LinearLayout showHideLine;
    private TextView videoOption;
    private TextView cartoonOption; //卡顿
    private TextView messageOption;  // 消息不显示
    private TextView interfaceOption;  // 界面错乱
    private TextView chatOption;  // 聊天
    private TextView payOption;  // 支付
    private TextView uiOption;// 界面
    private TextView otherOption;  // 其他
    private EditText detailsEdit;
    private TextView addPhotoNumber;
    private RecyclerView photoRecycler;

    /**
     * Paths of uploaded photos: onUploadAllSuccess appends to it, and a REQUEST_CODE_SELECT_PHOTOS
     * result replaces the whole list; submit sends at most MAX_PHOTO_COUNT of its entries.
     */
    private ArrayList<String> selectedPhotos; //选中图片的集合
    private TextView wordCountView;
    private TextView hintView; //温馨提示

    @Override
    public String getBarTitle() {
        return "意见反馈";
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onBackClick() {
            finish();
    }

    @Override
    public void onUploadProgress(String eventCode, int requestCode) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initViews configured the process-wide upload helper with this activity as its listener,
        // so the helper is reset when the screen is destroyed.
        UploadFileHelper.getInstance().resetInstance();
    }

    @Override
    public void initViews() {
        super.initViews();
        // Fresh per-screen state; the lists must exist before any activity result or upload
        // callback adds to them.
        failCount = 0;
        jumpType = getIntent().getIntExtra(EXTRA_TYPE_JUMP, 0);
        pendingPhotos = new ArrayList<>();
        photoList = new ArrayList<>();
        selectedPhotos = new ArrayList<>();

        showHideLine =  findViewById(R.id.show_hide_line);
        // The photo-add row starts visible; it is hidden once an upload batch returns photos and
        // shown again when an edit leaves the list empty.
        showHideLine.setVisibility(View.VISIBLE);
        wordCountView = findViewById(R.id.tv_number_of_font);
        hintView = findViewById(R.id.tv_hint);


        videoOption = findViewById(R.id.feedback_vedio);
        cartoonOption = findViewById(R.id.feedback_kartun);
        interfaceOption = findViewById(R.id.feedback_interface_dislocation);
        chatOption = findViewById(R.id.feedback_chat);
        payOption = findViewById(R.id.feedback_pay);
        uiOption = findViewById(R.id.feedback_ui);
        messageOption = findViewById(R.id.feedback_message);
        otherOption = findViewById(R.id.feedback_other);
        detailsEdit = findViewById(R.id.feedback_details_problem);
        submitButton = findViewById(R.id.feedback_submit);

        submitButton.setBackgroundResource(R.drawable.shape_def_e0_text_bg_sel);
        // 图片的
        photoRecycler = findViewById(R.id.rv_photo);
        addPhotoNumber = findViewById(R.id.add_photo_number);

        // Vertical grid of PHOTO_SPAN_COUNT columns, so five thumbnails fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, PHOTO_SPAN_COUNT);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecycler.setLayoutManager(layoutManager);
        photoRecycler.setItemViewCacheSize(PHOTO_SPAN_COUNT);
        // The adapter starts on photoList; later content arrives through setPhotos and addPhoto,
        // not through photoList.
        photoAdapter = new JKOrderPhotoAdapter(photoList, this);
        photoRecycler.setAdapter(photoAdapter);

        // Both setters chain on the singleton, so one statement sets the upload type string and
        // makes this activity receive the upload callbacks.
        UploadFileHelper.getInstance().setUploadType("support-pub").setUploadListener(this);

        // ADJUST_PAN shifts the window instead of resizing it, so the focused description field
        // stays visible above the keyboard.
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Colors only the leading prompt prefix of the hint text, using the default blue color
        // resource.
        hintView.setText( UiUtils.highlightMatches("温馨提示：Acme客服的回复会提交至“发现-Acme助手”右上角的消息中，请您及时查收", "温馨提示：", R.color.colorBlueDef));

    }

    /**
     *  提交意见反馈
     */
    public void submitFeedback(ArrayList<String> selectedPhotos) {

        // The loading dialog opens before the request, and both callbacks below dismiss it.
        LoadingUtils.showLoading(this, "请稍候...");

        JKOrderCenterRequest jkOrderCenterRequest = new JKOrderCenterRequest();
        jkOrderCenterRequest.setTags( selectedTags );
        jkOrderCenterRequest.setContent(questionContent);
        jkOrderCenterRequest.setImages(selectedPhotos);
        jkOrderCenterRequest.setType( requestType);
        // Feedback is not tied to an order, so the order number is sent as null.
        jkOrderCenterRequest.setOrderNo(null);
        HttpUtil.getInstance().post2(this, "https://api.example/help/v1/question/create",
                jkOrderCenterRequest, new OnStringCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LoadingUtils.dismissLoading();
                        // Jump type 1 only closes the screen; any other value parses the response
                        // body and opens the support chat with its group id and question code.
                        if (jumpType == 1) {
                            FeedBackOrderActivity.this.finish();
                        } else {

                            JKOrderCenterBean body = GsonUtil.fromJson2(data,  JKOrderCenterBean.class );
                            // The chat title is the category prefix plus the single selected tag,
                            // for example the "other" option's text when the user never changed
                            // the default.
                            ServiceCenterImActivity.startChat(FeedBackOrderActivity.this,
                                    body.getImGroupId(), "问题类型—"+selectedTags.get( 0 ),
                                    body.getQuestionCode(), false);

                            ToastUtils.showImageToast(MyApp.mContext, R.drawable.iv_toast_submit_uploadcase);

                        }

                    }

                    @Override
                    public void onFailure(Exception errorMsg) {
                        LoadingUtils.dismissLoading();

                        // The exception message is parsed as a JSON error body; when parsing
                        // yields null, no message is shown. Error code "900400" maps to the
                        // illegal-character toast, and every other code maps to the
                        // network-exception image toast.
                        HttpErrorBean httpErrorBean = GsonUtil.fromJson2(errorMsg.getMessage(), HttpErrorBean.class);
                        if (httpErrorBean != null) {
                            if (TextUtils.equals(httpErrorBean.getErrCode(), "900400")) {
                                UiUtils.showToast("不支持非法字符");
                            } else {
                                ToastUtils.showImageToast(FeedBackOrderActivity.this, R.drawable.iv_toast_network_exception);
                            }
                        }
                    }
                });
    }

    @Override
    public void initListeners() {

        super.initListeners();

        // Recreates the pending list and creates both tag lists before any click can reach
        // onClick.
        pendingPhotos = new ArrayList<>();
        selectedTags = new ArrayList<>(); // 选中的标签集合
        extraTags = new ArrayList<>(); // 额外的TAG

        // Preselecting "other" and adding its text puts one entry in selectedTags before the user
        // makes any choice.
        otherOption.setSelected(true); // 默认选择其它
        otherText = otherOption.getText().toString();
        selectedTags.add( otherText );
        videoOption.setOnClickListener(this);
        submitButton.setOnClickListener( this );
        cartoonOption.setOnClickListener( this );
        interfaceOption.setOnClickListener( this );
        chatOption.setOnClickListener( this );
        messageOption.setOnClickListener( this );
        otherOption.setOnClickListener( this );
        payOption.setOnClickListener( this );
        uiOption.setOnClickListener( this );

        // Updates the counter after every edit as length over 130; for example, typing twelve
        // characters shows "12/130".
        detailsEdit.addTextChangedListener(new TextWatcher() {
            /**
             * 第一个方参数为更改文字之前的字符或字符串
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            /**
             *第一个方参数为文字更改之后的字符或字符串
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
            /**
             *文字更改之后的结果
             */
            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field again instead of using s; both hold the same text at this point.
                String reason = detailsEdit.getText().toString();

                wordCountView.setText( reason.length()+"/130");


            }
        });


    }

    @Override
    public void onClick(View v) {

        // Each category case follows one pattern: toggle the option, and if it is now selected,
        // replace the tag list with its text and deselect the other seven. If the toggle turned it
        // off, it is turned back on, so the options act as a radio group in which tapping the
        // current choice changes nothing.
        switch (v.getId()) {
            case R.id.feedback_vedio:
                // Example: with "other" selected, tapping video selects it, makes the tag list
                // contain only video's text and clears "other"; tapping video again toggles it off
                // and the else branch restores it.
                videoOption.setSelected( !videoOption.isSelected()  );
                if (videoOption.isSelected()) {
                    videoOptionText = videoOption.getText().toString();
                    selectedTags.clear();
                    selectedTags.add( videoOptionText );
                    cartoonOption.setSelected( false );
                    interfaceOption.setSelected( false );
                    messageOption.setSelected( false );
                    chatOption.setSelected( false );
                    otherOption.setSelected( false);
                    payOption.setSelected( false );
                    uiOption.setSelected( false );
                } else {
                    // Re-selects the option so that the tag list, which was not touched, still
                    // matches the highlighted option.
                    videoOption.setSelected( true);
                }
                break;

            case R.id.feedback_submit: //点击提交按钮的
                // The text is trimmed, so a description made only of spaces counts as empty below.
                questionContent = detailsEdit.getText().toString().trim();// 描述内容
                // The JSON forms of both tag lists are built here only for the log line; the
                // request carries the list itself.
                tagsJson = GsonUtil.toJson2(selectedTags);
                extraTagsJson = GsonUtil.toJson2( extraTags );

                Logger.logError("tag==",tagsJson+"::"+extraTagsJson);
                // An empty description shows a dialog and returns before any request is made; both
                // dialog buttons do nothing further.
                if (TextUtils.isEmpty( questionContent )) {

                    DialogHelp.showMessageDialog("问题描述不能为空",
                            "", "确定", new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onCancel() {

                        }
                        @Override
                        public void onConfirm() {

                        }
                    });
                    return;
                }

                // Rejects invalid characters locally; the server can still reject them with error
                // code 900400, which onFailure handles.
                if ( UiUtils.containsInvalidChar(questionContent )) {
                    UiUtils.showToast("不支持非法字符");
                    return;
                }

                // Sends only the first MAX_PHOTO_COUNT photos; for example, seven entries produce
                // a new list with indices 0 to 4.
                if (selectedPhotos.size() > MAX_PHOTO_COUNT) {

                    ArrayList<String> newPhotos = new ArrayList<>();
                    for (int i = 0; i < MAX_PHOTO_COUNT; i++) {
                        newPhotos.add(selectedPhotos.get( i ));
                    }
                    submitFeedback(newPhotos);
                } else {
                    submitFeedback( selectedPhotos );
                }

                  break;
            case R.id.feedback_kartun: //点击卡顿选项卡的
                cartoonOption.setSelected(!cartoonOption.isSelected());
                if (cartoonOption.isSelected()) {
                    cartoonOptionText = cartoonOption.getText().toString();
                    selectedTags.clear();
                    selectedTags.add( cartoonOptionText );
                    videoOption.setSelected( false );
                    interfaceOption.setSelected( false );
                    messageOption.setSelected( false );
                    chatOption.setSelected( false );
                    otherOption.setSelected( false);
                    payOption.setSelected( false );
                    uiOption.setSelected( false );
                } else {
                    cartoonOption.setSelected( true );
                }
                break;

            case R.id.feedback_interface_dislocation: //点击页面错乱选项卡的
                    interfaceOption.setSelected( !interfaceOption.isSelected());
                if (interfaceOption.isSelected()) {
                    interfaceOptionText = interfaceOption.getText().toString();
                    selectedTags.clear();
                    selectedTags.add( interfaceOptionText );
                    videoOption.setSelected( false );
                    cartoonOption.setSelected( false );
                    messageOption.setSelected( false );
                    chatOption.setSelected( false );
                    otherOption.setSelected( false);
                    payOption.setSelected( false );
                    uiOption.setSelected( false );
                } else {
                    interfaceOption.setSelected( true);
                }
                break;
            case R.id.feedback_chat: //点击聊天信息不显示
                chatOption.setSelected( !chatOption.isSelected());
                if (chatOption.isSelected()) {
                    chatOptionText = chatOption.getText().toString();
                    selectedTags.clear();
                    selectedTags.add( chatOptionText );
                    videoOption.setSelected( false );
                    cartoonOption.setSelected( false );
                    messageOption.setSelected( false );
                    interfaceOption.setSelected( false );
                    otherOption.setSelected( false);
                    payOption.setSelected( false );
                    uiOption.setSelected( false );
                } else {
                    chatOption.setSelected( true);
                }
                break;
            case R.id.feedback_message: //点击消息信息不显示
                messageOption.setSelected( !messageOption.isSelected());
                if (messageOption.isSelected()) {
                    messageOptionText = messageOption.getText().toString();
                    selectedTags.clear();
                    selectedTags.add( messageOptionText );
                    videoOption.setSelected( false );
                    interfaceOption.setSelected( false );
                    cartoonOption.setSelected( false );
                    chatOption.setSelected( false );
                    otherOption.setSelected( false);
                    payOption.setSelected( false );
                    uiOption.setSelected( false );
                } else {
                    messageOption.setSelected( true);
                }
                break;

            // Same radio pattern as the other options, except that the tag list is cleared and
            // refilled after the other options are deselected.
            case R.id.feedback_other: //点击其它
                otherOption.setSelected(!otherOption.isSelected()  );
                if (otherOption.isSelected()) {
                    otherText = otherOption.getText().toString(); //其它的文案
                    videoOption.setSelected( false );
                    interfaceOption.setSelected( false );

                    cartoonOption.setSelected( false );
                    chatOption.setSelected( false );
                    messageOption.setSelected( false );
                    payOption.setSelected( false );
                    uiOption.setSelected( false );
                    selectedTags.clear(); //清空之前选中的标签
                    selectedTags.add( otherText );
                } else {
                    otherOption.setSelected( true);
                }
                 break;
            case R.id.feedback_pay: //点击支付
                payOption.setSelected( !payOption.isSelected());
                if (payOption.isSelected()) {
                    payOptionText = payOption.getText().toString();
                    selectedTags.clear();
                    selectedTags.add( payOptionText );
                    videoOption.setSelected( false );
                    interfaceOption.setSelected( false );
                    cartoonOption.setSelected( false );
                    messageOption.setSelected( false );
                    chatOption.setSelected( false );
                    otherOption.setSelected( false);
                    uiOption.setSelected( false );
                } else {
                    payOption.setSelected( true);
                }
                break;
            case R.id.feedback_ui: //点击界面
                uiOption.setSelected( !uiOption.isSelected());
                if (uiOption.isSelected()) {
                    uiOptionText = uiOption.getText().toString();
                    selectedTags.clear();
                    selectedTags.add( uiOptionText );
                    videoOption.setSelected( false );
                    interfaceOption.setSelected( false );
                    cartoonOption.setSelected( false );
                    messageOption.setSelected( false );
                    chatOption.setSelected( false );
                    otherOption.setSelected( false);
                    payOption.setSelected( false );
                } else {
                    uiOption.setSelected( true);
                }
                break;
             default:
                 break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 第一种上传方式： 选择相册的图片回传在这里
         */
        if (resultCode == RESULT_OK && requestCode == 1 ) { // 先选择照片之后回传在这里
            if (data != null) {
                ArrayList<String> newImages = data.getStringArrayListExtra( "SELECTED_PHOTOS" );
                // The batch size sets the progress text; for example, three picks start the dialog
                // at "正在上传(1/3)".
                uploadCount = newImages.size();
                // Clears failures left from the previous batch, so the final report counts only
                // this batch.
                failCount = 0;
                Logger.logError(this, "【选择图片结果】" + newImages);
                UploadFileHelper.getInstance().compressAndUpload( newImages );
                // The progress dialog opens only when the network is connected; compression and
                // upload were already requested above in either case.
                if(NetworkUtils.isConnected()){
                    LoadingUtils.showProgressDialog(this, "正在上传(1/" + uploadCount + ")");
                }
            }
        }
        /**
         *  外部传过来的，
         */
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SELECT_PHOTOS) {
            ArrayList<String> selectedPhoto = data.getStringArrayListExtra( "SELECTED_PHOTOS" );
            // The returned list replaces selectedPhotos outright, and the same list is passed to
            // the adapter and to the helper's replacePaths.
            selectedPhotos = selectedPhoto;
            photoAdapter.setPhotos(selectedPhotos);
            UploadFileHelper.getInstance().replacePaths(selectedPhotos);
            if (selectedPhotos.size() == 0 || selectedPhotos == null) {
                // With no photos left, the add row is shown again so that more photos can be
                // picked.
                showHideLine.setVisibility(View.VISIBLE); // 图片都删除了，显示出来
            }
        }
        /**
         * 第二种上传方式：调用系统相机回传在这里
         */
        if (resultCode == RESULT_OK && requestCode == 199 ) { //拍照
            ArrayList<String> list3 = new ArrayList<>();
            // The camera writes to the path held in the adapter's static field, and that single
            // path forms a batch of one.
            list3.add(JKOrderPhotoAdapter.cameraImagePath);
            failCount = 0;
            UploadFileHelper.getInstance().compressAndUpload(list3);
            uploadCount = list3.size();
            if (NetworkUtils.isConnected()) {//网络可用
                LoadingUtils.showProgressDialog(this, "正在上传(1/" + uploadCount + ")");
            }
        }
    }

    @Override
    public void onUploadAllSuccess(ArrayList<String> list) {
        // Closes the progress dialog, then appends each returned path to both the adapter and
        // selectedPhotos so that the grid and the submit list stay in step.
        LoadingUtils.dismissDialog();
        for (int i = 0; i < list.size(); i++) {
            photoAdapter.addPhoto(list.get(i));
            selectedPhotos.add(list.get(i));
        }
        if ( list != null && list.size()>0) {
            showHideLine.setVisibility(View.GONE);
        }
        Logger.logError(this, "999" + selectedPhotos.size() + selectedPhotos.toString());
        // With no failures, a toast reports n of n; otherwise a dialog reports both counts, for
        // example "成功上传2张,失败1张" when two photos uploaded and one failed.
        if (failCount == 0) {
            ToastUtils.showImageTextToast(this, R.drawable.success_right, "成功上传(" + list.size() + "/" + list.size() + ")");
            LoadingUtils.dismissLoading();
        } else {
            DialogHelp.showMessageDialog("成功上传"+list.size()+"张,失败"+failCount+"张","", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Scrolls to the position equal to the adapter's photo count, which brings the end of the
        // grid into view.
        photoRecycler.smoothScrollToPosition(photoAdapter.getPhotoCount());
    }

    @Override
    public void onUploadFailed() {
        Logger.logError(this, "faild");
        // Each failure adds one to failCount, which the next onUploadAllSuccess for this batch
        // reads; the loading dialog is dismissed here as well.
        failCount++;
        LoadingUtils.dismissLoading();
    }

}

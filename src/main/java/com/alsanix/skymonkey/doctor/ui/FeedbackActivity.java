/*
 * Collects a feedback message with one category tag and optional photos, then posts all three in
 * one request. The category text views act as a single-choice group: clicking one selects it,
 * clears the others and replaces the tag list with its label. Photos picked from the gallery or
 * taken with the camera come back in onActivityResult and go to the shared UploadFileHelper. That
 * helper reports back through onUploadAllSuccess and onUploadFailed, which add the uploaded URLs
 * to the grid and to selectedPhotos. The listener is registered in initViews and the helper is
 * reset in onDestroy, so each screen instance drives its own uploads.
 */
package com.alsanix.skymonkey.doctor.ui;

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

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.AddFeedbackPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BasePubBarActivity;
import com.alsanix.skymonkey.doctor.bean.reqbean.FeedRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BasePubBarActivity implements TextWatcher, QiNiuUploadAllSuccessListener {

    private TextView cartoonView;
    private TextView interfaceView;
    private TextView chatView;
    private TextView messageView;
    private TextView videoView;
    private TextView otherView;
    private TextView tipView;
    private TextView wordCountView;
    private TextView moneyView;

    private EditText problemEdit;
    private TextView submitView;
    private LinearLayout showHideLayout;
    private String videoText;//视频
    private String cartoonText;//卡顿
    private String interfaceText;//界面错乱
    private String chatText;//聊天
    private String messageText;//消息提醒
    private String otherText;//其他
    private String moneyText;
    private String content;
    private List<String> tagList;
    /**
     * Holds the one chosen category label; every selection branch and initData clear or seed it so
     * that it has a single entry when submitted.
     */
    private List<String> tags = new ArrayList<>();
    public static final int REQUEST_PICK_PHOTOS = 2;
    private ArrayList<String> photoList;
    /**
     * Starts empty and gains URLs as uploads finish; a preview result can replace it wholesale,
     * and submit sends whatever it holds then.
     */
    private ArrayList<String> selectedPhotos;//点击完成时上传的图片
    /**
     * Size of the current upload batch, used only to build the progress text.
     */
    private int uploadTotal;
    private int retryCount = 0;
    private RecyclerView photoRecyclerView;
    private static final int SPAN_COUNT = 5;
    private AddFeedbackPhotoAdapter photoAdapter;
    /**
     * Counts onUploadFailed calls during the current batch, so the summary can report successes
     * and failures separately.
     */
    private int failCount;

    @Override
    public void initData() {
        // Reads otherView, so the views must already be bound by initViews; the "other" category
        // is the default selection and tag.
        tagList = new ArrayList<>();
        otherView.setSelected(true);
        otherText = otherView.getText().toString();
        tags.add(otherText);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public String getBarTitle() {
        return "意见反馈";
    }

    @Override
    public int getRightIconRes() {
        return 0;
    }

    @Override
    public boolean hasRightIcon() {
        return false;
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void initViews() {
        super.initViews();
        selectedPhotos = new ArrayList<>();
        showHideLayout = findViewById(R.id.show_hide_line);
        showHideLayout.setVisibility(View.VISIBLE);

        videoView = findViewById(R.id.feedback_vedio);
        cartoonView = findViewById(R.id.feedback_kartun);
        interfaceView = findViewById(R.id.feedback_interface_dislocation);
        chatView = findViewById(R.id.feedback_chat);
        messageView = findViewById(R.id.feedback_message);
        otherView = findViewById(R.id.feedback_other);
        problemEdit = findViewById(R.id.feedback_details_problem);
        submitView = findViewById(R.id.feedback_submit);
        photoRecyclerView = findViewById(R.id.rv_photo);
        wordCountView = findViewById(R.id.mum_text);
        moneyView = findViewById(R.id.money_tv);
        // Photos are laid out in a vertical grid of five columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        // The counter stays disabled until the text is non-empty; afterTextChanged toggles it on
        // each edit.
        wordCountView.setEnabled(false);
        photoRecyclerView.setItemViewCacheSize(5);

        // The adapter's add-photo and camera actions start the activities whose results come back
        // to onActivityResult.
        photoAdapter = new AddFeedbackPhotoAdapter(photoList, this);
        photoRecyclerView.setAdapter(photoAdapter);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registers this screen as the listener on the shared helper; later compressAndUpload
        // calls report to the callbacks below.
        UploadFileHelper.getInstance().setUploadType("support-pub").setUploadListener(this);


    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    /**
     * 提交意见反馈
     */
    public void submitFeedback(ArrayList<String> images) {
        // Uses content set by the submit click, the tags list and the given image URLs; an empty
        // list sends no images.
        FeedRequestBean feedRequestBean = new FeedRequestBean();
        feedRequestBean.setContent(content);
        feedRequestBean.setTags(tags);
        feedRequestBean.setImages(images);
        LoadingUtils.showLoading(this,"请稍候...");
        // On success it shows a thank-you toast, opens AboutUsActivity and closes this screen; on
        // failure it only hides the loading view, so the typed text and photos stay for another
        // try.
        HttpUtil.getInstance().post2(this, "https://api.health-app.example/mem/v1/suggestion/feedback", feedRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                LoadingUtils.dismissLoading();
                UiUtils.showToast("您的意见我们已经收到");
                Intent intent = new Intent(FeedbackActivity.this, AboutUsActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                LoadingUtils.dismissLoading();
            }
        });
    }
    @Override
    public void initListeners() {
        super.initListeners();
        videoView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        cartoonView.setOnClickListener(this);
        interfaceView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        messageView.setOnClickListener(this);
        otherView.setOnClickListener(this);
        problemEdit.addTextChangedListener(this);
        wordCountView.setOnClickListener(this);
        moneyView.setOnClickListener(this);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current character count, e.g. "12" after typing twelve characters.
        wordCountView.setText(s.length() + "");

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Despite its name, this flag tracks whether the feedback text is non-empty.
        boolean phone = !TextUtils.isEmpty(problemEdit.getText());
        wordCountView.setEnabled(phone);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_vedio:
                // The toggle followed by the else branch makes a click on the already selected tag
                // a no-op: if video is selected, clicking it turns it off and the else branch
                // turns it back on, leaving tags unchanged. The same pattern repeats for every
                // category below.
                videoView.setSelected(!videoView.isSelected());
                if (videoView.isSelected()) {
                    interfaceView.setSelected(false);
                    cartoonView.setSelected(false);
                    messageView.setSelected(false);
                    chatView.setSelected(false);
                    otherView.setSelected(false);
                    moneyView.setSelected(false);
                    videoText = videoView.getText().toString();
                    tags.clear();
                    tags.add(videoText);
                } else {
                    videoView.setSelected(true);
                }
                break;
            case R.id.feedback_kartun:
                cartoonView.setSelected(!cartoonView.isSelected());
                if (cartoonView.isSelected()) {
                    videoView.setSelected(false);
                    interfaceView.setSelected(false);
                    messageView.setSelected(false);
                    chatView.setSelected(false);
                    otherView.setSelected(false);
                    moneyView.setSelected(false);
                    cartoonText = cartoonView.getText().toString();
                    tags.clear();
                    tags.add(cartoonText);
                } else {
                    cartoonView.setSelected(true);
                }
                break;
            case R.id.feedback_interface_dislocation:
                interfaceView.setSelected(!interfaceView.isSelected());
                if (interfaceView.isSelected()) {
                    videoView.setSelected(false);
                    cartoonView.setSelected(false);
                    messageView.setSelected(false);
                    chatView.setSelected(false);
                    otherView.setSelected(false);
                    moneyView.setSelected(false);
                    interfaceText = interfaceView.getText().toString();
                    tags.clear();
                    tags.add(interfaceText);
                } else {
                    interfaceView.setSelected(true);
                }
                break;
            case R.id.feedback_chat:
                chatView.setSelected(!chatView.isSelected());
                if (chatView.isSelected()) {
                    chatText = chatView.getText().toString();
                    videoView.setSelected(false);
                    cartoonView.setSelected(false);
                    messageView.setSelected(false);
                    interfaceView.setSelected(false);
                    otherView.setSelected(false);
                    moneyView.setSelected(false);
                    tags.clear();
                    tags.add(chatText);
                } else {
                    chatView.setSelected(true);
                }
                break;
            case R.id.feedback_message:
                messageView.setSelected(!messageView.isSelected());
                if (messageView.isSelected()) {
                    videoView.setSelected(false);
                    interfaceView.setSelected(false);
                    cartoonView.setSelected(false);
                    chatView.setSelected(false);
                    otherView.setSelected(false);
                    moneyView.setSelected(false);
                    messageText = messageView.getText().toString();
                    tags.clear();
                    tags.add(messageText);
                } else {
                    messageView.setSelected(true);
                }
                break;
            case R.id.feedback_other:
                otherView.setSelected(!otherView.isSelected());
                if (otherView.isSelected()) {
                    videoView.setSelected(false);
                    interfaceView.setSelected(false);
                    cartoonView.setSelected(false);
                    chatView.setSelected(false);
                    messageView.setSelected(false);
                    moneyView.setSelected(false);
                    otherText = otherView.getText().toString();
                    tags.clear();
                    tags.add(otherText);
                } else {
                    otherView.setSelected(true);
                }
                break;
            case R.id.money_tv:
                moneyView.setSelected(!moneyView.isSelected());
                if (moneyView.isSelected()) {
                    videoView.setSelected(false);
                    interfaceView.setSelected(false);
                    cartoonView.setSelected(false);
                    chatView.setSelected(false);
                    messageView.setSelected(false);
                    otherView.setSelected(false);
                    moneyText = moneyView.getText().toString();
                    tags.clear();
                    tags.add(moneyText);
                } else {
                    moneyView.setSelected(true);
                }
                break;

            case R.id.feedback_submit:
                // The text is read only at submit time, so later edits are picked up.
                content = problemEdit.getText().toString();
                Logger.logDebug("tagjsonurljson==", content + "::" );
                // Text with invalid characters stops here with a toast and sends no request.
                if (UiUtils.containsInvalidChar(content)) {
                    UiUtils.showToast("不支持非法字符");
                } else {
                    submitFeedback(selectedPhotos);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the add button is hidden, failCount is reset before the batch starts and
        // the progress text shows the first item, e.g. three photos give "正在上传(1/3)".
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data != null) {

                ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                uploadTotal = photoPaths.size();
                Logger.logDebug(this, "【选择图片结果】" + photoPaths);

                //隐藏添加按钮
                showHideLayout.setVisibility(View.GONE);
                failCount = 0;
                UploadFileHelper.getInstance().compressAndUpload(photoPaths);
                LoadingUtils.showProgressDialog(this, "正在上传(1/" + uploadTotal + ")");
            }
        }
        // Preview result: the returned list replaces the selected URLs in this screen, the adapter
        // and the helper; when none remain, the add button is shown again.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_PHOTOS) {
            ArrayList<String> photo = data.getStringArrayListExtra("SELECTED_PHOTOS");
            selectedPhotos = photo;
            photoAdapter.setUrls(selectedPhotos);
            UploadFileHelper.getInstance().replacePaths(selectedPhotos);
            if (selectedPhotos == null || selectedPhotos.size() == 0) {
                //图片点叉完没有数据了
                showHideLayout.setVisibility(View.VISIBLE);

            }
        }
        //拍照
        if (resultCode == RESULT_OK && requestCode == 199) {
            // Camera result: the single path the adapter stored when the camera was launched
            // becomes a batch of one, so the progress text reads "(1/1)".
            showHideLayout.setVisibility(View.GONE);

            ArrayList<String> ps = new ArrayList<>();
            ps.add(AddFeedbackPhotoAdapter.currentPhotoPath);
            failCount = 0;
            UploadFileHelper.getInstance().compressAndUpload(ps);
            uploadTotal = ps.size();
            LoadingUtils.showProgressDialog(this, "正在上传(1/" + uploadTotal + ")");

        }
    }

    @Override
    public void onUploadProgress(String key, int percent) {
    }

    @Override
    public void onUploadAllSuccess(ArrayList<String> list) {
        // Closes the progress dialog opened when the batch started.
        LoadingUtils.dismissDialog();

        // Each URL goes into both the grid and selectedPhotos, so the preview and the submitted
        // list stay in step.
        for (int i = 0; i < list.size(); i++) {
            photoAdapter.addPhoto(list.get(i));
            selectedPhotos.add(list.get(i));
        }
        Logger.logDebug("FeedbackActivity", "999" + selectedPhotos.size() + selectedPhotos.toString());
        // failCount covers the current batch only; it is set to zero before each upload starts.
        if (failCount == 0) {
            // With no failures it shows a toast such as "成功上传(3/3)"; otherwise a dialog reports
            // both counts, e.g. two uploaded and one failed.
            ToastUtils.showIconToast(this, R.drawable.success_right, "成功上传(" + list.size() + "/" + list.size() + ")");
            LoadingUtils.dismissLoading();
        } else {
            DialogHelp.showMessageDialog("成功上传" + list.size() + "张,失败" + failCount + "张", "", "确定", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Scrolls the grid to the position equal to the current URL count so that the newest
        // photos come into view.
        photoRecyclerView.smoothScrollToPosition(photoAdapter.getUrlCount());
    }

    @Override
    public void onUploadFailed() {
        Logger.logDebug("FeedbackActivity", "faild");
        // Each failed file adds one to the count reported in onUploadAllSuccess.
        failCount++;
        LoadingUtils.dismissLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared helper instance; the next screen instance sets the type and listener
        // again in initViews.
        UploadFileHelper.getInstance().resetInstance();
    }
}

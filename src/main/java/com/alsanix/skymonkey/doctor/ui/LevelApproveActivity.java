/*
 * Collects a doctor's professional title and certificate photos and submits them for review. The
 * title comes from the "code" and "title" intent extras or from an EventBus event posted after the
 * picker screen. Photos return in onActivityResult from the album (298), the camera (299) or the
 * photo editor (REQUEST_CODE_SELECT_PHOTO). They are queued on the UploadFileHelper singleton,
 * which reports back through onUploadProgress, onUploadAllSuccess and onUploadFailed. Each
 * successful path goes into both mSelectedPhotos and the adapter. The submit button is enabled
 * only while the title text is non-empty and at least one photo is selected. Tapping it validates
 * the input and posts the code, the name and at most MAX_PHOTO_COUNT paths.
 */
package com.alsanix.skymonkey.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.AddIllnessUpLoadPhotoAdapter;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.bean.DoctorLevelListBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.TitleSubmitRequestBean;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.manager.UploadFileHelper;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.LoadingUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 职称认证
 */

public class LevelApproveActivity extends BaseActivity implements TextWatcher, QiNiuUploadAllSuccessListener {
    public static final int REQUEST_CODE_TITLE_PHOTO = 2;
    /**
     * Also used as the grid's column count and as the limit on how many paths a submit sends.
     */
    private static final int MAX_PHOTO_COUNT = 5;          // 最大添加图片数量
    /**
     * Results with this code replace the whole selection rather than adding to it.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = 2;
    private RelativeLayout mRlApprove;
    private LinearLayout mLlBack;
    private TextView mTvTitleName;
    private RecyclerView mRvPhoto;
    private TextView mTvNext;
    /**
     * Starts from the "code" extra and is replaced by eventHospitalJop. It goes into the submit
     * request and to the picker screen.
     */
    private String mTitleCode;
    private String mTitleName;
    private LinearLayout mLlShowHide;
    /**
     * The backing list handed to the adapter. The code here changes photos only through the
     * adapter's addPhoto and replacePhotos.
     */
    private ArrayList<String> mPhotoList;
    private ArrayList<String> mSelectedPhotos;    // 已经选择的图片路径
    private AddIllnessUpLoadPhotoAdapter mPhotoAdapter;
    /**
     * Starts from the "title" extra, which initData displays, and is replaced by the picked level
     * name.
     */
    private String mLevelName;
    /**
     * 是否已填写职称
     */
    private boolean mHasText;
    /**
     * 上传图片总数
     */
    private int mTotalCount;
    /**
     * 上传失败图片数
     */
    private int mFailCount;
    private Intent mIntent;

    @Override
    public void initViews() {
        // Counters start at zero, so the first batch's success and failure counts are not mixed
        // with anything earlier.
        mFailCount = 0;
        mPhotoList = new ArrayList<>();
        mSelectedPhotos = new ArrayList<>();
        Intent intent = getIntent();
        mTitleCode = intent.getStringExtra("code");
        mLevelName = intent.getStringExtra("title");
        mRlApprove = (RelativeLayout) findViewById(R.id.approve_rel);
        mLlBack = (LinearLayout) findViewById(R.id.back_line);
        mLlShowHide = (LinearLayout) findViewById(R.id.show_hide_line);
        mTvTitleName = (TextView) findViewById(R.id.titlt_name_tv);
        mTvNext = (TextView) findViewById(R.id.back_next);
        mRvPhoto = (RecyclerView) findViewById(R.id.rv_photo);

        // Photos are laid out five to a row, matching MAX_PHOTO_COUNT.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, MAX_PHOTO_COUNT);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRvPhoto.setLayoutManager(gridLayoutManager);
        // Keeps up to 20 off-screen item views built so they are not rebound while scrolling.
        mRvPhoto.setItemViewCacheSize(20);
        mPhotoAdapter = new AddIllnessUpLoadPhotoAdapter(mPhotoList, this);
        mRvPhoto.setAdapter(mPhotoAdapter);

        // This hint area stays visible until a successful upload hides it, or shows again when the
        // editor returns an empty list.
        mLlShowHide.setVisibility(View.VISIBLE);
        // The button starts disabled; only updateSubmitButton turns it on.
        mTvNext.setSelected(false);
        mTvNext.setEnabled(false);
        // The helper is a shared singleton, so it is pointed at the "certification" upload type
        // and at this activity's callbacks here and reset in onDestroy.
        UploadFileHelper.getInstance().setUploadType("certification").setUploadListener(LevelApproveActivity.this);
    }

    @Override
    public void initListeners() {
        mRlApprove.setOnClickListener(this);
        mLlBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        // Any setText on the title view, from initData or eventHospitalJop, fires afterTextChanged
        // if this watcher is already registered, which keeps mHasText current.
        mTvTitleName.addTextChangedListener(this);
    }

    @Override
    public void initData() {
        // A known level name replaces the hint; without one the hint asks the user to choose a
        // title.
        if (!TextUtils.isEmpty(mLevelName)) {
            mTvTitleName.setHint("");
            mTvTitleName.setText(mLevelName);
        } else {
            mTvTitleName.setHint("选择您的职称");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.approve_rel:
                // The picker gets the current code. The chosen title comes back through
                // eventHospitalJop, not through an activity result.
                Intent intent = new Intent(LevelApproveActivity.this, PhysicanQualificatActivity.class);
                intent.putExtra("codeTitle", mTitleCode);
                LevelApproveActivity.this.startActivity(intent);
                break;
            case R.id.back_line:  //退出
                finish();
                break;
            case R.id.back_next:
                // The name is captured before validation because submitTitle reads the field
                // rather than the view.
                mTitleName = mTvTitleName.getText().toString();
                // 输入校验
                boolean b = validateInput();
                // validateInput returns true after it shows an error dialog, so true means stop
                // without submitting.
                if (b) return;

                // URL 截取（已经保证 mSelectedPhotos.size() > 0）
                if (mSelectedPhotos.size() > MAX_PHOTO_COUNT) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    for (int i = 0; i < MAX_PHOTO_COUNT; i++) {
                        arrayList.add(mSelectedPhotos.get(i));
                    }
                    submitTitle(arrayList);
                } else {
                    submitTitle(mSelectedPhotos);
                }

                break;
        }
    }

    /**
     * 输入校验
     */
    private boolean validateInput() {
        // The title check runs first and returns at once, so only one dialog appears even if the
        // photos are missing too.
        if (TextUtils.isEmpty(mTvTitleName.getText())) {
            DialogHelp.showMessageDialog("请选择医师职称", "", "我知道了", new DialogHelp.DialogHelpListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
            return true;
        }


        // Catches both a null list and an empty one; the dialog's buttons do nothing beyond
        // closing it.
        if (mSelectedPhotos == null || mSelectedPhotos.size() == 0) {
            DialogHelp.showMessageDialog("请上传职称照片", "", "我知道了", new DialogHelp.DialogHelpListener() {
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
     * 提交职称信息
     */
    private void submitTitle(ArrayList<String> alist) {
        // The loading indicator is shown before the request is built and stays up while the
        // request runs.
        LoadingUtils.showLoading(this, true);
        TitleSubmitRequestBean titleSubmitRequestBean = new TitleSubmitRequestBean();
        titleSubmitRequestBean.setTitleCode(mTitleCode);
        titleSubmitRequestBean.setTitleImageList(alist);
        titleSubmitRequestBean.setTitleName(mTitleName);
        // Sends title code, image paths and title name. On success a notice appears, and
        // confirming it closes the screen.
        HttpUtil.getInstance().post2(this, "https://api.doctor-service.example/mem/v1/doctor/approval/title-auth-info/submit", titleSubmitRequestBean, new OnStringCallBack() {
            @Override
            public void onSuccess(String content) {
                DialogHelp.showMessageDialog("您的职称信息已提交，审核需1个工作日", "", "我知道了",
                        new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                finish();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }

            @Override
            public void onFailure(Exception ex) {
            }
        });
    }


    /**
     * Receives the level chosen on the picker screen. It updates the shown name, which also
     * triggers the text watcher, and the code that submitTitle will send.
     */
    @Subscribe
    public void eventHospitalJop(DoctorLevelListBean.DataBean bean) {
        Logger.logError(LevelApproveActivity.this, "[eventbus] - > doctorLevelBean =   " + bean);
        mTvTitleName.setHint("");
        mLevelName = bean.getLevelName();
        mTvTitleName.setText(mLevelName);
        mTitleCode = bean.getLevelCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册多选功能-返回
        if (resultCode == Activity.RESULT_OK && requestCode == 298 && data != null) {
            ArrayList<String> alList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            Logger.logError(this, "【选择图片结果】" + alList);
            mTotalCount = alList.size();
            // The failure count is zeroed for each new batch, so onUploadFailed counts only this
            // batch's failures.
            mFailCount = 0;
            UploadFileHelper.getInstance().addPaths(alList);
            UploadFileHelper.getInstance().startUpload();
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showLoading(LevelApproveActivity.this, "正在上传(1/" + mTotalCount + ")");
            }
        }

        // 添加过的图片-返回
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_PHOTO) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("SELECTED_PHOTOS");
            mSelectedPhotos = arrayList;
            mPhotoAdapter.replacePhotos(arrayList);
            // An empty result shows the hint area again; the button is disabled by the
            // updateSubmitButton call below.
            if (arrayList.size() == 0 || arrayList == null) {
                mLlShowHide.setVisibility(View.VISIBLE);
            }

            // 将图片全路径重新替换
            UploadFileHelper.getInstance().replacePaths(arrayList);
        }

        // 相机-返回
        if (resultCode == Activity.RESULT_OK && requestCode == 299) {
            // The camera result carries no paths, so the single path is read from the adapter's
            // static cameraPath, giving a batch of 1.
            ArrayList<String> list = new ArrayList<>();
            String cameraPath = AddIllnessUpLoadPhotoAdapter.cameraPath;
            list.add(cameraPath);
            mFailCount = 0;
            UploadFileHelper.getInstance().addPaths(list);
            UploadFileHelper.getInstance().startUpload();
            mTotalCount = list.size();
            if (NetworkUtils.isConnected()) {
                LoadingUtils.showLoading(LevelApproveActivity.this, "正在上传(1/" + mTotalCount + ")");
            }
        }

        // 更新 "提交按钮" 状态
        updateSubmitButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputed from the view's text instead of the Editable, with the same result.
        mHasText = !TextUtils.isEmpty(mTvTitleName.getText());
        // 更新 "提交按钮" 状态
        updateSubmitButton();
    }

    /**
     * 更新 "提交按钮" 状态
     */
    private void updateSubmitButton() {
        // Example: a title set with no photos gives false && true... rather, true && false, so the
        // button stays disabled and unselected.
        boolean hasPhotos = mSelectedPhotos.size() > 0;
        mTvNext.setEnabled(mHasText && hasPhotos);
        mTvNext.setSelected(mHasText && hasPhotos);
    }


    @Override
    public void onUploadProgress(String filePath, int index) {

    }

    /**
     * 批量图片上传完成回调
     *
     * @param alList 上传成功的图片路径集合
     */
    @Override
    public void onUploadAllSuccess(ArrayList<String> alList) {
        // Upload is finished, so the progress indicator from onActivityResult is closed.
        LoadingUtils.dismissLoading();
        LoadingUtils.dismissLoading();

        // Each successful path is appended to both the adapter and mSelectedPhotos, so later
        // batches add to earlier ones.
        for (int i = 0; i < alList.size(); i++) {
            mPhotoAdapter.addPhoto(alList.get(i));
            mSelectedPhotos.add(alList.get(i));
        }
        if (alList != null && alList.size() > 0) {
            mLlShowHide.setVisibility(View.GONE);
        }

        // 更新提交按钮样式
        updateSubmitButton();


        // Example: 3 picked with 1 failure means onUploadFailed raised mFailCount to 1, alList has
        // 2 entries, and the dialog reads "成功上传2张,失败1张". With no failures a toast shows "(n/n)"
        // instead.
        if (mFailCount == 0 && mTotalCount != 0) {
            ToastUtils.showIconToast(this, R.drawable.success_right, "成功上传(" + alList.size() + "/" + alList.size() + ")");
            LoadingUtils.dismissLoading();
        } else {
            DialogHelp.showMessageDialog("成功上传" + alList.size() + "张," + "失败" + mFailCount + "张", "", "确定",
                    new DialogHelp.DialogHelpListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }

        // Reset so failures from this batch are not counted against the next one.
        mFailCount = 0;

        Logger.logError("UploadCaseNewMainActivi", ("urls") + mSelectedPhotos.toString());
    }

    /**
     * 图片上传失败回调
     */
    @Override
    public void onUploadFailed() {
        // Counts one failed file for the summary in onUploadAllSuccess and closes the progress
        // indicator.
        mFailCount++;
        LoadingUtils.dismissLoading();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level_approve;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared upload helper that initViews set up for this screen.
        UploadFileHelper.getInstance().resetInstance();
    }

}

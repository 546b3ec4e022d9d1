/*
 * Shows the result of a finished video service order to the doctor and lets the doctor rate the
 * patient. After a 1.5 s delay it posts the order number, fills the patient, time and income views
 * from the reply, and may open a rating overlay. The flags isConsultation, isFreeClinic and
 * isInAccount are shared state: initViews sets provisional values, loadOrderDetail overwrites them
 * from the server, and updateStatusViews and updateInAccountViews turn them into titles, labels
 * and visibilities, so those two must run again after a flag changes. The rating overlay moves
 * from showCommentPanel to showCommentLoading and then to showCommentSuccess or back to the panel,
 * driven by submitComment, while showCommented is the read-only view of an existing rating.
 */
package com.alsanix.skymonkey.doctor.ui;

import agora.openlive.ui.VideoServiceConnectHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BasePubTextHasBackIconBarActivity;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.OrderDetail;
import com.alsanix.skymonkey.doctor.bean.VideoRunTimeEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.OrderDetailRequest;
import com.alsanix.skymonkey.doctor.bean.reqbean.VideoOrderSubmitComment;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.instantmessage.JKImActivity;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.manager.InputManager;
import com.alsanix.skymonkey.doctor.ui.dialog.EvaluationDialog;
import com.alsanix.skymonkey.doctor.ui.view.MyRatingBar;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频咨询服务完成详情页
 */
public class VideoServiceEndDetailActivity extends BasePubTextHasBackIconBarActivity implements MyRatingBar.OnRatingChangeListener {
    
    private static final String TAG = "VideoServiceEndDetailActivity";
    private MyRoundImageView patientAvatar;
    private TextView symptomText;
    private TextView patientNameText;
    private TextView patientSexText;
    private TextView patientAgeText;
    private LinearLayout patientOtherLayout;
    private ImageView openCommentIcon;
    private ImageView openImIcon;
    private TextView midTipText;
    private TextView totalMoneyText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView totalTimeText;
    private TextView levelText;
    private TextView inAccountStatusText;
    private TextView durationLabel;
    private TextView inAccountText;
    private RelativeLayout commentRootLayout;
    private ImageView closeIcon;
    private TextView commentTitleText;
    private TextView submitButton;
    private ImageView submittingIcon;
    private ImageView submitCompleteIcon;
    private RelativeLayout evaluationLayout;
    private MyRatingBar ratingBar;
    private TextView satisfactionText;
    private TextView incomeLabel;
    private LinearLayout goodTagsLayout;
    private LinearLayout badTagsLayout;
    private View commentLine;
    private EditText commentEdit;
    private TextView textCountText;
    private RelativeLayout openSuggestLayout;
    private RelativeLayout containerLayout;
    private TextView volunteerNoMoneyText;
    private LinearLayout midMoneyLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout bottomInAccountLayout;
    private RelativeLayout bottomLevelLayout;
    private View failView;
    private View refreshView;
    
    /**
     * Order number taken from the launch intent; both the detail request and the rating request
     * send it.
     */
    private String orderNo;
    /**
     * Current star rating, 1 to 5. It is set to 5 the first time the panel opens, changed by
     * onRatingChanged, and replaced by the server's score when a comment already exists.
     */
    private int score;
    /**
     * Rating text. buildCommentContent fills it just before submitting, or the server's existing
     * comment supplies it.
     */
    private String commentContent;
    /**
     * Decides whether the comment icon opens the editable panel or the read-only one. It comes
     * from the server and becomes true after a successful submit.
     */
    private boolean isCommented;
    /**
     * Created only by initAnimation on the first showCommentPanel call. showCommentLoading starts
     * it, which works because the submit button is reachable only through that panel.
     */
    private RotateAnimation loadingAnimation;
    /**
     * Chat room of the order; while empty or null, taps on the IM icon do nothing.
     */
    private String imRoomId;
    private String patientUid;
    private EvaluationDialog evaluationDialog;
    
    /**
     * UI逻辑
     */
    private boolean isConsultation;
    private boolean isFreeClinic;
    
    private String patientName;
    private String symptom;
    private String serviceIncome;
    /**
     * Mirrors the server's isIsSubmitSuggestion flag. It decides the in-account label, whether the
     * suggestion entry shows and whether the IM icon shows.
     */
    private boolean isInAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_service_end_detail;
    }

    @Override
    public void initViews() {
        super.initViews();

        // The extras are read before any view is updated, because updateInAccountViews and
        // updateStatusViews below already depend on isConsultation.
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        isConsultation = getIntent().getBooleanExtra(EXTRA_IS_MEET, false);

        patientAvatar = findViewById(R.id.iv_patient_avatar);
        symptomText = findViewById(R.id.tv_symptom);
        patientNameText = findViewById(R.id.tv_patient_name);
        patientSexText = findViewById(R.id.tv_patient_sex);
        patientAgeText = findViewById(R.id.tv_patient_age);
        patientOtherLayout = findViewById(R.id.ll_patient_other);
        openCommentIcon = findViewById(R.id.iv_open_comment);
        openImIcon = findViewById(R.id.iv_open_im);
        midTipText = findViewById(R.id.tv_mid_tip);
        totalMoneyText = findViewById(R.id.tv_total_money);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        totalTimeText = findViewById(R.id.tv_total_time);
        levelText = findViewById(R.id.tv_level);
        inAccountStatusText = findViewById(R.id.tv_is_in_account);
        durationLabel = findViewById(R.id.textview1);
        inAccountText = findViewById(R.id.tv_in_account);
        commentRootLayout = findViewById(R.id.rl_comment_root);
        closeIcon = findViewById(R.id.iv_close);
        commentTitleText = findViewById(R.id.tv_comment_title);
        submitButton = findViewById(R.id.tv_submit);
        submittingIcon = findViewById(R.id.pb_submitting);
        submitCompleteIcon = findViewById(R.id.iv_submit_complete);
        evaluationLayout = findViewById(R.id.rl_evaluation);
        ratingBar = findViewById(R.id.rating_evaluation);
        satisfactionText = findViewById(R.id.tv_other);
        incomeLabel = findViewById(R.id.tv_other1);
        goodTagsLayout = findViewById(R.id.good_tags);
        badTagsLayout = findViewById(R.id.bad_tags);
        commentLine = findViewById(R.id.line_comment_content);
        commentEdit = findViewById(R.id.et_comment_content);
        textCountText = findViewById(R.id.tv_text_count);
        openSuggestLayout = findViewById(R.id.rl_open_suggest);
        containerLayout = findViewById(R.id.rl_container);
        volunteerNoMoneyText = findViewById(R.id.tv_mid_volunteer_no_money);
        midMoneyLayout = findViewById(R.id.ll_mid_money);
        bottomLayout = findViewById(R.id.ll_bootom);
        bottomInAccountLayout = findViewById(R.id.rl_bootom_in_account);
        bottomLevelLayout = findViewById(R.id.rl_bootom_level);
        failView = findViewById(R.id.ll_fail);
        refreshView = findViewById(R.id.tv_refresh);
        
        // The failure block stays hidden until a response reports status 43 or 49.
        failView.setVisibility(View.GONE);

        // Hides the rating overlay and attaches its listeners before any data arrives.
        initCommentViews();
        // Until the server answers, the order is treated as in account: for a non-consultation
        // order this hides the suggestion entry and shows the IM icon.
        isInAccount = true;
        updateInAccountViews();
        
        // At this point isFreeClinic is still false, so the labels follow the intent's
        // consultation flag only. The next lines then hide the money blocks and the bottom bar
        // that this call just made visible, and the response shows them again.
        updateStatusViews();
    
        volunteerNoMoneyText.setVisibility(View.GONE);
        midMoneyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // Tears down the video connection helper singleton when its isDestroyed flag is still
        // false.
        if (!VideoServiceConnectHelper.isDestroyed) VideoServiceConnectHelper.getInstance().destroy();
    }
    
    /**
     * Free clinic takes priority over consultation for the texts. With isFreeClinic and
     * isConsultation both true, the title, tip and labels use the free-clinic wording, the
     * no-money text replaces the money block, and the in-account and level rows are hidden. The
     * bottom bar is always made visible at the end.
     */
    private void updateStatusViews() {
        
        if (isFreeClinic) {
            titleView.setText("义诊已结束");
            midTipText.setText("本次义诊收入");
            durationLabel.setText("义诊时长");
            incomeLabel.setText("义诊收入");
        } else {
            titleView.setText(isConsultation ? "会诊已结束" : "咨询已结束");
            midTipText.setText(isConsultation ? "本次会诊收入" : "本次咨询收入");
            durationLabel.setText(isConsultation ? "会诊时长" : "咨询时长");
            incomeLabel.setText(isConsultation ? "会诊收入" : "咨询收入");
        }
        // A consultation also loses the diagnostic suggestion entry.
        if (isConsultation) { // 会诊特殊处理
            openSuggestLayout.setVisibility(View.GONE);
            openCommentIcon.setVisibility(View.GONE);
        } else {
            openCommentIcon.setVisibility(View.GONE);
        }
        // Only when both flags are set does the no-money text replace the income block and the two
        // bottom rows.
        if (isFreeClinic && isConsultation) { // 志愿者
            volunteerNoMoneyText.setVisibility(View.VISIBLE);
            midMoneyLayout.setVisibility(View.GONE);
            bottomInAccountLayout.setVisibility(View.GONE);
            bottomLevelLayout.setVisibility(View.GONE);
        } else {
            midMoneyLayout.setVisibility(View.VISIBLE);
            volunteerNoMoneyText.setVisibility(View.GONE);
            bottomInAccountLayout.setVisibility(View.VISIBLE);
            bottomLevelLayout.setVisibility(View.VISIBLE);
        }
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The loading state is shown at once, and the request waits 1500 ms. The isFinishing check
        // skips the request if the activity is closing by then.
        showLoading();
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VideoServiceEndDetailActivity.this.isFinishing()) return;
                loadOrderDetail();
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the IM and suggestion screens. If
        // ServiceDetailsPageActivity is on top of the app's stack it is finished directly;
        // otherwise the stack manager destroys it by name.
        Activity activity = MyApp.stackInstance().getCurrentActivity();
        if (activity instanceof ServiceDetailsPageActivity) {
            activity.finish();
        } else {
            MyApp.stackInstance().destroyActivityByName("ServiceDetailsPageActivity");
        }
    }

    /**
     * Parse or view errors in the success handler are caught and printed, which stops the update
     * partway and leaves later views unfilled. The failure callback does nothing, so the screen
     * stays as it was.
     */
    private void loadOrderDetail() {
        OrderDetailRequest request = new OrderDetailRequest();
        request.setOrderNo(orderNo);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/srv/v2/video-consultation/doctor-order-info", request, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Analytics event whose label is the base class's userId followed by a fixed
                    // message.
                    MobclickAgent.onEvent(VideoServiceEndDetailActivity.this, "CompletedVideoConsultation", userId.concat("医生完成了本次视频咨询服务"));
                    OrderDetail orderDetail = GsonUtil.fromJson2(response, OrderDetail.class);
                    
                    isFreeClinic = orderDetail.isFreeClinic();

                    final String status = orderDetail.getStatus();
                    // Status 43 or 49 shows the settling title and the failure block with its
                    // refresh button, and hides the content. The early return leaves every other
                    // field unchanged until a refresh brings a different status.
                    if (TextUtils.equals(status, "43")
                            || TextUtils.equals(status, "49")) {
                        titleView.setText("正在结算中...");
                        failView.setVisibility(View.VISIBLE);
                        containerLayout.setVisibility(View.INVISIBLE);
                        openSuggestLayout.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        failView.setVisibility(View.GONE);
                        containerLayout.setVisibility(View.VISIBLE);
                    }
                    // Any status beginning with "2", for example "21", opens the cancel detail
                    // page and stops filling this one. The content container was already made
                    // visible just above.
                    if (status.startsWith("2")) { // 取消的订单转到取消详情页
                        VideoCancelDetailActivity.start(VideoServiceEndDetailActivity.this, orderNo);
                        return;
                    }
                    
                    imRoomId = orderDetail.getImRoomId();
                    // Replaces the intent's value, so labels chosen at startup can change once
                    // updateStatusViews runs again below.
                    isConsultation = orderDetail.isConsultation();

                    // 初始化病人的UI
                    OrderDetail.Patient patient = orderDetail.getPatient();
                    if (patient != null) {
                        patientUid = patient.getUid();
                        String imgUrl = patient.getImage();
                        patientName = patient.getName();
                        String sex = patient.getSex();
                        // The avatar helper gets 0 when the sex text equals "男" and 1 for any
                        // other value, including null.
                        AvatarLoadUtil.loadAvatar(patientName, "男".equals(sex) ? 0 : 1, patientAvatar, imgUrl, 4);
                        patientNameText.setText(patientName);
                        patientSexText.setText(sex);
                        patientAgeText.setText(patient.getAge());
                        symptom = patient.getSymptom();
                        symptomText.setText(symptom);
                    }
                    OrderDetail.DetailInfo income = orderDetail.getIncomeInfo();
                    if (income != null) {
                        String startTime = income.getStartTime();
                        String endTime = income.getEndTime();
                        startTimeText.setText(DateUtil.parseGmtDateMinutes(startTime));
                        endTimeText.setText(DateUtil.parseGmtDateMinutes(endTime));
                        final String serviceLevel = income.getServiceLevel();
                        serviceIncome = income.getServiceIncome();
                        levelText.setText(serviceLevel);
                        totalMoneyText.setText(serviceIncome);

                        // A missing or non-numeric duration throws here, and the outer catch then
                        // skips the labels, rating and title steps that follow. Both parts come
                        // from splitting showTextMS at the colon, so "12:05" is shown as
                        // "12分钟05秒".
                        int duration = Integer.parseInt(income.getServiceDuration());
                        VideoRunTimeEntity time = UiUtils.formatRunTimeMs(duration);
                        String minute = time.showTextMS.split(":")[0];
                        String seconds = time.showTextMS.split(":")[1];
                        totalTimeText.setText(String.format("%s分钟%s秒", minute, seconds));
                        
                        // The server flag decides whether the order counts as in account, and the
                        // views are refreshed with it right away.
                        isInAccount = income.isIsSubmitSuggestion();
                        updateInAccountViews();
                    }
                    
                    // Runs again now that isFreeClinic and isConsultation hold server values.
                    updateStatusViews();
                    
                    isCommented = orderDetail.isComment();
                    // The rating panel opens by itself only for a non-consultation order that has
                    // not been rated yet.
                    if (!isConsultation && !isCommented) {
                        showCommentPanel();
                    }
                    OrderDetail.Comment comment = orderDetail.getComment();
                    if (comment != null) {
                        // Truncated toward zero: a server score of "4.8" becomes 4.
                        score = (int) Float.parseFloat(comment.getScore());
                        commentContent = comment.getContent();
                    }

                    // 义诊替换
                    if (isFreeClinic) {
                        // For a free-clinic order the right subtitle is hidden and two words in
                        // the title are swapped for the free-clinic word, so "咨询已结束" becomes
                        // "义诊已结束".
                        rightSubTitleLayout.setVisibility(View.GONE);
                        String title = titleView.getText().toString();
                        if (!TextUtils.isEmpty(title)) {
                            title = title.replace("预约", "义诊").replace("咨询", "义诊");
                            titleView.setText(title);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();

        // The activity itself handles these clicks, and onClick tells the views apart by identity.
        openCommentIcon.setOnClickListener(this);
        openImIcon.setOnClickListener(this);
        openSuggestLayout.setOnClickListener(this);
        refreshView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An already rated order opens read-only; otherwise the editable panel opens. In both
        // cases the suggestion entry is hidden behind the overlay.
        if (view == openCommentIcon) {
            if (isCommented) {
                showCommented();
            } else {
                showCommentPanel();
            }
            openSuggestLayout.setVisibility(View.GONE);
        }
        // The IM screen opens only when the order has a chat room id.
        if (view == openImIcon && !TextUtils.isEmpty(imRoomId)) {
            MobclickAgent.onEvent(this, "DocCommunicateWithPatientUseIM", JKUser.getInstance().getUserId().concat("医生使用IM"));
            JKImActivity.start3(this, imRoomId, "");
        }
        if (openSuggestLayout == view) {

            MobclickAgent.onEvent(this, "WriteDiagnosticAdvice", userId.concat("医生点击填写诊断建议按钮"));

            // Opens the suggestion chat screen for this order and room.
            EaseLocalImBaseActivity.launch(this, orderNo, imRoomId, 2, SuggestionImActivity.class);
        }
        // Refresh reloads right away, without the 1500 ms delay used in initData.
        if (view == refreshView) {
            showLoading();
            loadOrderDetail();
        }
    }

    @Override
    public void onBackPressed() {
        // The close icon is hidden only while showCommentLoading is active, so back presses are
        // ignored during a submit.
        if (closeIcon.getVisibility() == View.GONE) { // 加载中
            Logger.logError(TAG, "评价中返回失败 ->> 消失");
            return;
        }
        // While the overlay is open, back closes it and refreshes the income views instead of
        // leaving the screen.
        if (commentRootLayout.getVisibility() == View.VISIBLE) {
            Logger.logError(TAG, "评价根布局可见 ->> 消失");
            commentRootLayout.setVisibility(View.GONE);
            updateInAccountViews();
        } else {
            Logger.logError(TAG, "评价根布局不可见，KEYCODE_BACK");
            super.onBackPressed();
        }
    }

    private void initCommentViews() {

        // Binds the same ids as initViews and starts with the overlay hidden.
        commentRootLayout = findViewById(R.id.rl_comment_root);
        commentRootLayout.setVisibility(View.GONE);
        closeIcon = findViewById(R.id.iv_close);
        commentTitleText = findViewById(R.id.tv_comment_title);
        submitButton = findViewById(R.id.tv_submit);
        submittingIcon = findViewById(R.id.pb_submitting);
        submitCompleteIcon = findViewById(R.id.iv_submit_complete);
        evaluationLayout = findViewById(R.id.rl_evaluation);
        ratingBar = findViewById(R.id.rating_evaluation);
        satisfactionText = findViewById(R.id.tv_other);
        goodTagsLayout = findViewById(R.id.good_tags);
        badTagsLayout = findViewById(R.id.bad_tags);
        commentEdit = findViewById(R.id.et_comment_content);
        textCountText = findViewById(R.id.tv_text_count);
        commentLine = findViewById(R.id.line_comment_content);

        setCommentListeners();
    }

    private void setCommentListeners() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentRootLayout.setVisibility(View.GONE);
                updateInAccountViews();
                InputManager.getInstance((Context) VideoServiceEndDetailActivity.this).hideKeyboardInActivity(VideoServiceEndDetailActivity.this);
            }
        });
        // The empty listener makes the overlay consume taps so they never reach the views beneath
        // it.
        commentRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // 点击 高亮
        for (int goodIndex = 0; goodIndex < goodTagsLayout.getChildCount(); goodIndex++) {
            // Each TextView tag toggles its selected state on tap. buildCommentContent later reads
            // isSelected to collect the tag texts, and children that are not TextViews get no
            // listener.
            View view = goodTagsLayout.getChildAt(goodIndex);
            if (view instanceof TextView) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setSelected(!view.isSelected());
                    }
                });
            }
        }
        for (int badIndex = 0; badIndex < badTagsLayout.getChildCount(); badIndex++) {
            View view = badTagsLayout.getChildAt(badIndex);
            if (view instanceof TextView) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setSelected(!view.isSelected());
                    }
                });
            }
        }

        // Spaces are stripped as they are typed. The setText call re-enters this watcher once, and
        // that second pass finds no spaces. The counter shows 60 minus the length, so 12
        // characters display "48".
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                String str = commentEdit.getText().toString();
                if (!TextUtils.isEmpty(str) && str.contains(" ")) {
                    // 去除字符串中的空格
                    String s = str.replaceAll(" ", "");
                    commentEdit.setText(s);
                    commentEdit.setSelection(s.length());
                    str = s;
                }
                textCountText.setText("" + (60 - str.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The remaining-count text is shown only while the input has focus.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                textCountText.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 提交评价
     */
    private void submitComment() {

        // The order matters: buildCommentContent reads the tag selection and the input text, and
        // hiding those views in showCommentLoading does not clear them. On success the panel shows
        // its done state and closes after 1500 ms. On failure showCommentPanel reopens it with the
        // same score, because the rating bar's tag is already set.
        InputManager.getInstance((Context) VideoServiceEndDetailActivity.this).hideKeyboard(commentEdit);
        showCommentLoading();
        buildCommentContent();
        // 开始评价
        VideoOrderSubmitComment commentRequest = new VideoOrderSubmitComment(orderNo, score, commentContent);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/order/v1/order-comment/to-patient", commentRequest, new OnStringCallBack() {
            @Override
            public void onSuccess(String response) {
                isCommented = true;
                showCommentSuccess();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentRootLayout.setVisibility(View.GONE);
                        updateInAccountViews();
                    }
                }, 1500);
            }

            @Override
            public void onFailure(Exception e) {
                showCommentPanel();
            }
        });
    }
    
    /**
     * Only the group matching the score counts: good tags for 5 and bad tags otherwise, so
     * selected tags in the hidden group are ignored. Each selected tag text is followed by a space
     * and the typed text is appended. Example: score 3 with bad tags "A" and "B" selected and text
     * "late" gives "A B late"; with no text the trailing space is trimmed to "A B".
     */
    public void buildCommentContent() {
        commentContent = "";
        ViewGroup tagsLayout = goodTagsLayout; // 选中的可能的标签
        if (score == 5) {
        } else {
            tagsLayout = badTagsLayout;
        }
        for (int index = 0; index < tagsLayout.getChildCount(); index++) {
            View goodView = tagsLayout.getChildAt(index);
            if (goodView instanceof TextView && goodView.isSelected()) {
                String goodText = ((TextView) goodView).getText().toString();
                commentContent += goodText + " ";
            }
        }
        if (TextUtils.isEmpty(commentEdit.getText())) {
            commentContent = commentContent.trim();
        } else {
            commentContent += commentEdit.getText().toString();
        }
    }

    /**
     * On the first call the rating bar's tag is null, so the tag is set, the score defaults to 5
     * and the spinner is created. Later calls keep the last score and only stop the spinner.
     * onRatingChanged then syncs the stars and label and shows the matching tag group again after
     * showCommented or showCommentLoading hid both groups.
     */
    public void showCommentPanel() {
        commentRootLayout.setVisibility(View.VISIBLE);
        ratingBar.setCanEdit(true);

        ratingBar.setRatingBackgroundRes(R.drawable.ratingbar_yellow);
        ratingBar.setOnRatingChangeListener(this);
        commentTitleText.setText("评价");
        submitButton.setEnabled(true);
        submitButton.setText("匿名提交");
        submitButton.setTextColor(getResources().getColor(R.color.colorBlueDef));
        satisfactionText.setTextColor(Color.parseColor("#FD8A3C"));
        submitButton.setVisibility(View.VISIBLE);
        evaluationLayout.setVisibility(View.VISIBLE);
        submittingIcon.setVisibility(View.GONE);
        submitCompleteIcon.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        if (ratingBar.getTag() == null) {
            ratingBar.setTag(true);
            score = 5; // 默认5分
            initAnimation();
        } else {
            submittingIcon.clearAnimation();
        }
        onRatingChanged(score);

        textCountText.setVisibility(View.GONE);
        commentLine.setVisibility(View.VISIBLE);
        ((View) commentEdit.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Read-only view: the stars cannot be edited, use the blue background and show the score from
     * the server. Both tag groups are hidden after onRatingChanged has shown one of them.
     */
    private void showCommented() {
        commentRootLayout.setVisibility(View.VISIBLE);
        submittingIcon.clearAnimation();
        ratingBar.setCanEdit(false);
        ratingBar.setRatingBackgroundRes(R.drawable.ratingbar_blue);
        commentTitleText.setText("已评价");
        satisfactionText.setTextColor(getResources().getColor(R.color.colorBlueDef));
        submitButton.setVisibility(View.GONE);
        evaluationLayout.setVisibility(View.VISIBLE);
        submittingIcon.setVisibility(View.GONE);
        closeIcon.setVisibility(View.VISIBLE);
        submitCompleteIcon.setVisibility(View.GONE);
        onRatingChanged(score);
        ratingBar.setCountSelected(score);

        // 不展示标签以及输入框
        goodTagsLayout.setVisibility(View.GONE);
        badTagsLayout.setVisibility(View.GONE);
        textCountText.setVisibility(View.GONE);
        commentLine.setVisibility(View.GONE);
        ((View) commentEdit.getParent()).setVisibility(View.GONE);
    }

    public void showCommentLoading() {
        // Hiding the close icon here is also what makes onBackPressed ignore back presses until
        // the request returns.
        submittingIcon.startAnimation(loadingAnimation);
        commentTitleText.setText("评价");
        submitButton.setVisibility(View.GONE);
        evaluationLayout.setVisibility(View.GONE);
        submittingIcon.setVisibility(View.VISIBLE);
        submitCompleteIcon.setVisibility(View.GONE);
        closeIcon.setVisibility(View.GONE);
        goodTagsLayout.setVisibility(View.GONE);
        badTagsLayout.setVisibility(View.GONE);
        textCountText.setVisibility(View.GONE);
        commentLine.setVisibility(View.GONE);
        ((View) commentEdit.getParent()).setVisibility(View.GONE);
    }

    public void showCommentSuccess() {
        submittingIcon.clearAnimation();
        commentTitleText.setText("评价");
        // The submit button stays visible but disabled with the success text. The 1500 ms callback
        // in submitComment then hides the overlay.
        submitButton.setEnabled(false);
        submitButton.setText("评价成功");
        submitButton.setTextColor(getResources().getColor(R.color.defTextGray999));
        submitButton.setVisibility(View.VISIBLE);
        evaluationLayout.setVisibility(View.GONE);
        submittingIcon.setVisibility(View.GONE);
        submitCompleteIcon.setVisibility(View.VISIBLE);
        closeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRatingChanged(int rating) {
        // Called both by the rating bar listener and directly by the panel methods. Ratings 1 to 5
        // get a satisfaction label, and other values leave the label unchanged but are still
        // stored. A 5 shows the good tags and anything else shows the bad tags.
        switch (rating) {
            case 1:
                satisfactionText.setText("非常不满意");
                break;
            case 2:
                satisfactionText.setText("不满意");
                break;
            case 3:
                satisfactionText.setText("一般");
                break;
            case 4:
                satisfactionText.setText("比较满意");
                break;
            case 5:
                satisfactionText.setText("非常满意");
                break;
        }
        ratingBar.setCountSelected(rating);

        goodTagsLayout.setVisibility(rating == 5 ? View.VISIBLE : View.GONE);
        badTagsLayout.setVisibility(rating == 5 ? View.GONE : View.VISIBLE);
        score = rating;
    }
    
    private void initAnimation() {
        // Spins the submitting icon about its own centre, one turn per 500 ms, repeating until
        // clearAnimation is called.
        loadingAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setDuration(500);
    }

    /**
     * The null check skips the update when the views have not been bound yet. Otherwise the order
     * is marked in account, which hides the suggestion entry and shows the IM icon.
     */
    public void markInAccount() {
        if (openSuggestLayout != null) {
            isInAccount = true;
            updateInAccountViews();
        }
    }

    /**
     * Example: a non-consultation order that is not in account shows "(未入账)", shows the suggestion
     * entry and hides the IM icon. A consultation always hides the entry and blanks the status,
     * and in both cases the IM icon follows isInAccount.
     */
    private void updateInAccountViews() {
        inAccountText.setText(String.format("+￥%s", serviceIncome));
        if (isConsultation) {
            openSuggestLayout.setVisibility(View.GONE);
            inAccountStatusText.setText("");
        } else {
            inAccountStatusText.setText(String.format("(%s)", isInAccount ? "已入账" : "未入账"));
            openSuggestLayout.setVisibility(isInAccount ? View.GONE : View.VISIBLE);
        }
        openImIcon.setVisibility(isInAccount ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public String onTokenFailed() {
        // Returns the ended-title text that matches the consultation flag.
        return isConsultation?"会诊已结束":"咨询已结束";
    }

    public static final String EXTRA_ORDER_NO = "extra_orderno";
    public static final String EXTRA_IS_MEET = "extra_is_meet";
    /**
     * A context that is not an Activity is swapped for the application context with
     * FLAG_ACTIVITY_NEW_TASK, because Android needs a new task to start an activity from outside
     * an activity.
     */
    public static void start(Context context, String orderNo, boolean isConsultation) {
        Intent intent = new Intent(context, VideoServiceEndDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        intent.putExtra(EXTRA_IS_MEET, isConsultation);
        boolean inApp = (context instanceof Activity);
        Context app = (Context) (inApp ? context : context.getApplicationContext());
        if (!inApp) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    @Override
    protected boolean isWhiteStyle() {
        return true;
    }

    @Override
    public String getBarRightSubTitle() {
        // No right subtitle is shown, so the related color and click overrides below are
        // placeholders.
        return null;
    }

    @Override
    public boolean hasBarRightSubTitle() {
        return false;
    }

    @Override
    public int getBarRightSubTitleColor() {
        return 0;
    }

    @Override
    public void onBarRightSubTitleClick() {
    }
}

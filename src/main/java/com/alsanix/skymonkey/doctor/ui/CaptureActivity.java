/*
 * Scans QR codes from the live camera preview or from a gallery picture and routes the decoded
 * text: patient invitation codes open a patient info screen, and desktop login codes post a login
 * request and return RESULT_OK to the caller. onResume calls startScanning, which either opens the
 * camera at once or waits for surfaceCreated. Either way initCamera2 opens the driver, creates the
 * capture handler and computes the framing rectangle. onPause calls stopScanning, which tears this
 * down. Camera results arrive through handleDecode, and gallery results arrive as MyHandler
 * messages from a background thread. Both reach handleScanResult, and every unrecognised case
 * shows a retry overlay whose tap restarts scanning.
 */
package com.alsanix.skymonkey.doctor.ui;

import agora.openlive.ui.VideoServiceConnectHelper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseActivity;
import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.HttpErrorBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.QrLoginRequest;
import com.alsanix.skymonkey.doctor.camera.CameraManager;
import com.alsanix.skymonkey.doctor.decode.BitmapDecoder;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.permission.PermissionUtil;
import com.alsanix.skymonkey.doctor.utils.BeepManager;
import com.alsanix.skymonkey.doctor.utils.BitmapUtils;
import com.alsanix.skymonkey.doctor.utils.CaptureActivityHandler;
import com.alsanix.skymonkey.doctor.utils.DialogHelp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.InactivityTimer;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UriDecodeFix;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "CaptureActivity";
    /**
     * Request code for the gallery chooser, matched again in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 100;
    /**
     * Message codes the gallery decode thread posts to resultHandler.
     */
    private static final int MSG_DECODE_SUCCEEDED = 200;
    private static final int MSG_DECODE_FAILED = 300;
    /**
     * Extra keys written by start4 and read back in initViews.
     */
    private static final String EXTRA_CHANNEL_TOKEN = "extra_channel_token";
    private static final String EXTRA_ORDER_NO = "extra_orderno";
    /**
     * Filled on the first isFlashOn call from the camera manager; being static, it is shared by
     * every instance of this activity.
     */
    private static android.hardware.Camera camera;
    private CameraManager cameraManager;
    /**
     * Built by initCamera2 only while null, set to null by startScanning and stopScanning, and the
     * target of restartPreviewAfterDelay.
     */
    private CaptureActivityHandler captureHandler;
    private String tempString;
    private SurfaceView preview = null;
    /**
     * The scan area in camera resolution coordinates, recomputed each time the camera opens.
     */
    private Rect framingRect = null;
    //从相册中获取到的图片路径
    private String imagePath;
    private BeepManager beepManager;
    /**
     * Created with the activity on the main thread, so gallery decode results posted from the
     * worker thread are handled where views may be touched.
     */
    private Handler resultHandler = new MyHandler(this);
    /**
     * True between surfaceCreated and surfaceDestroyed; startScanning uses it to open the camera
     * now or wait for the callback.
     */
    private boolean hasSurface = false;
    /**
     * flash on/off
     */
    boolean flashOn = true;
    private RelativeLayout container;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private ImageView flashImage;
    private ImageView photoImage;
    private ImageView myQrImage;
    private LinearLayout backLayout;
    private TextView titleView;
    private TextView hintText;
    private RelativeLayout goneLayout;
    private TextView tipText1, tipText2;
    private InactivityTimer inactivityTimer;
    /**
     * When empty or absent, the desktop login request is sent with target "1", otherwise with "2".
     */
    private String channelToken;
    private String orderNo;
    /**
     * Set from a scanned patient code and passed on as the patient id; it stays null when neither
     * query key is present.
     */
    private String inviterId;
    private String secondaryInviterId;
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void initViews() {
        // Both extras are null when the activity is started without start4.
        channelToken = getIntent().getStringExtra(EXTRA_CHANNEL_TOKEN);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        setTranslucentStatusBar();
        titleView = findViewById(R.id.zxing_tv_title);
        flashImage = findViewById(R.id.flash_img);
        preview = findViewById(R.id.capture_preview);//照相预览View
        container = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);//扫描的框
        scanLine = findViewById(R.id.capture_scan_line);// 扫描线
        photoImage = findViewById(R.id.zxing_photo_img);//相册
        myQrImage =  findViewById(R.id.my_zxing_img);//我的二维码
        backLayout = findViewById(R.id.back_linearlayout);
        hintText = findViewById(R.id.tv_text);
        goneLayout = findViewById(R.id.visic_gone_rel);
        tipText1 = findViewById(R.id.tv_info1);
        tipText2 = findViewById(R.id.tv_info2);
        // The overlay stays hidden until a scan or decode fails.
        goneLayout.setVisibility(View.GONE);
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        // Moves the scan line from the parent's top down to 90% of its height in 4.5 seconds. A
        // repeat count of -1 repeats it forever, and RESTART jumps the line back to the top each
        // time.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        animation.setDuration(4500);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanLine.startAnimation(animation);
        // An unselected icon means the light is off, so the first tap turns it on.
        flashImage.setSelected(false);
    }


    @Override
    public void initListeners() {
        backLayout.setOnClickListener(this);
        flashImage.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        myQrImage.setOnClickListener(this);
        goneLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    /**
     * Launches the scanner for a result; the last argument is used as the request code. The caller
     * gets RESULT_OK only after a desktop login succeeds.
     */
    public static void start4(Activity activity, String channelToken, String orderNo, int resultCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra(EXTRA_CHANNEL_TOKEN, channelToken);
        intent.putExtra(EXTRA_ORDER_NO, orderNo);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * 打开系统内容读取文件
     */
    public void pickImageFromGallery() {
        Intent innerIntent = new Intent(Intent.ACTION_PICK);
        // Below API 19 a GET_CONTENT request for any image type is used, otherwise PICK on
        // external images; the ACTION_PICK intent built above is replaced in both branches.
        if (Build.VERSION.SDK_INT < 19) {
            innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
        } else {
            innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        String title = "选择二维码图片";
        Intent wrapperIntent = Intent.createChooser(innerIntent, title);
        startActivityForResult(wrapperIntent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning restarts on every resume, and the icon is reset so it shows the light as off.
        flashImage.setSelected(false);
        startScanning();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Scanning stops before the superclass call, so the camera driver is closed whenever the
        // activity is paused.
        stopScanning();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Only while the video service helper is still alive is it told backPrepareInPc, the
        // counterpart of the inPc call made after a desktop login succeeds.
        if (!VideoServiceConnectHelper.isDestroyed) {
            VideoServiceConnectHelper.getInstance().backPrepareInPc();
        }
        super.onDestroy();
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera2 then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The guard stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera2(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next startScanning register the callback and wait for a new
        // surface.
        hasSurface = false;
        cameraManager.stopPreview();
    }

    /**
     * Camera-path entry for a decoded frame: records activity on the inactivity timer, beeps, then
     * routes the text. The bundle is not read.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        beepManager.playBeep();
        handleScanResult(rawResult.getText());
    }

    /**
     * Handles the two messages from the gallery decode thread. Success text goes through the same
     * routing as a camera scan, and failure shows the retry overlay.
     */
    class MyHandler extends Handler {

        private WeakReference<Activity> activityRef;

        public MyHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DECODE_SUCCEEDED:
                    handleScanResult(msg.obj.toString());
                    break;
                case MSG_DECODE_FAILED:
                    goneLayout.setVisibility(View.VISIBLE);
                    tipText1.setText("无法识别,请重新扫描");
                    tipText2.setText("轻触屏幕继续扫描");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Routing order matters. Without a network connection only a message is shown. Any text
     * containing "biz" goes to handleBizResult, so it never reaches the channel=app branch. For
     * example, "...?channel=app&inviterType=patient&inviter=42" sets inviterId to "42" and opens
     * the patient screen. Exceptions are printed and no overlay is shown.
     */
    private void handleScanResult(String rawResult) {
        Logger.logError("rawResult====", rawResult);
        try {
            if (NetworkUtils.isConnected()) {
                if (rawResult.contains("biz")) {
                    handleBizResult(rawResult);
                } else if (rawResult.contains("channel=app")) {
                    // The fallbacks accept two spellings of the type key and two keys for the
                    // inviter id.
                    String inviterType = UriDecodeFix.getQueryParam(rawResult, "inviterType");
                    if (TextUtils.isEmpty(inviterType)) {
                        inviterType = UriDecodeFix.getQueryParam(rawResult, "inviteType");
                    }
                    // Only the patient inviter type is handled; any other type shows the retry
                    // overlay.
                    if (TextUtils.equals(inviterType, "patient")) {
                        inviterId = UriDecodeFix.getQueryParam(rawResult, "inviter");
                        if (TextUtils.isEmpty(inviterId)) {
                            inviterId = UriDecodeFix.getQueryParam(rawResult, "inviteDoctorUid");
                        }
                        openPatientInfo();
                    } else {
                        goneLayout.setVisibility(View.VISIBLE);
                        tipText1.setText("无法识别,请重新扫描");
                        tipText2.setText("轻触屏幕继续扫描");
                    }
                } else {
                    goneLayout.setVisibility(View.VISIBLE);
                    tipText1.setText("无法识别,请重新扫描");
                    tipText2.setText("轻触屏幕继续扫描");
                }
            } else {
                goneLayout.setVisibility(View.VISIBLE);
                tipText1.setText("当前网络不可用");
                tipText2.setText("请检查网络设置");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void handleBizResult(String rawResult) {
        Logger.logError("rawResult====", rawResult + "===");
        // Matched as literal substrings, so only the exact text "inviterType=patient" passes;
        // unlike the channel=app branch, there is no fallback to the "inviteType" key.
        if (rawResult.contains("biz=patient")) {
            if (rawResult.contains("inviterType=patient")) {
                inviterId = UriDecodeFix.getQueryParam(rawResult, "inviter");
                if (TextUtils.isEmpty(inviterId)) {
                    inviterId = UriDecodeFix.getQueryParam(rawResult, "inviteDoctorUid");
                }
                openPatientInfo();
            } else {
                goneLayout.setVisibility(View.VISIBLE);
                tipText1.setText("无法识别,请重新扫描");
                tipText2.setText("轻触屏幕继续扫描");
            }
        } else if (rawResult.contains("biz=pc")) {
            handleDesktopLogin(rawResult);
        } else {
            goneLayout.setVisibility(View.VISIBLE);
            tipText1.setText("无法识别,请重新扫描");
            tipText2.setText("轻触屏幕继续扫描");
        }
    }

    /**
     * Appends the raw scanned text after a fixed base address and a "/" to form the request URL.
     * The request carries the user's access token, plus the channel token and order number in its
     * ext part. On success the video helper is told inPc (if still alive), and the activity
     * returns RESULT_OK with its own intent and finishes.
     */
    private void handleDesktopLogin(String rawResult) {
        try {
            String accessToken = JKUser.getInstance().getToken();
            String desktopUrl = "https://api.clinic.example".concat("/").concat(rawResult);
            Logger.logError(this,"rawResult===" + rawResult);
            Logger.logError(this,"rawResult===rawResultDesktop" + desktopUrl);
            QrLoginRequest mReq = new QrLoginRequest();
            QrLoginRequest.Ext ext = new QrLoginRequest.Ext();
            mReq.setAccessToken(accessToken);
            ext.setChannelToken(channelToken);
            ext.setOrderNo(orderNo);
            mReq.setExt(ext);
            // With no channel token the target is "1", otherwise "2".
            if (TextUtils.isEmpty(channelToken)) {
                mReq.setTarget("1");
            } else {
                mReq.setTarget("2");
            }
            HttpUtil.getInstance().post2(this, desktopUrl, mReq, new OnStringCallBack() {
                @Override
                public void onSuccess(String str) {
                    if (!VideoServiceConnectHelper.isDestroyed) {
                        VideoServiceConnectHelper.getInstance().inPc();
                    }
                    setResult(RESULT_OK, getIntent());
                    finish();
                }

                @Override
                public void onFailure(Exception e) {
                    // The exception message is parsed as a JSON error body. Only the one error
                    // code checked here shows the retry dialog; every other failure leaves the
                    // screen unchanged.
                    HttpErrorBean bean = GsonUtil.fromJson2(e.getMessage(), HttpErrorBean.class);
                    if (bean != null && TextUtils.equals(bean.getErrCode(), "400201")) {
                        DialogHelp.showTitledDialog("", "重新扫描", "登录电脑版失败", "若一直失败，可尝试重新登录App后再扫描登录电脑版，或卸载App后重新安装，再次扫描", new DialogHelp.DialogHelpListener() {
                            @Override
                            public void onConfirm() {
                                // Rescanning is a full stop then start, which closes and reopens
                                // the camera.
                                stopScanning();
                                startScanning();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends inviterId as the "patientId" extra. The scanner is finished so that Back does not
     * return to it.
     */
    private void openPatientInfo() {
        Intent mIntent = new Intent(this, ScanTwoDimenPatientInfoActivity.class);
        mIntent.putExtra("patientId", inviterId);
        startActivity(mIntent);
        finish();
    }

    /**
     * Requires a non-null holder and returns early if the camera is already open. The framing
     * rectangle is computed after openDriver because it needs the camera resolution. IOException
     * and RuntimeException both end in the error dialog, which finishes the activity.
     */
    private void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            if (captureHandler == null) {
                // decode mode flags
                captureHandler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            computeFramingRect();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            showCameraErrorDialog();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            showCameraErrorDialog();
        }
    }

    /**
     * Both the OK button and cancelling the dialog finish the activity, since there is no camera
     * to scan with.
     */
    private void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("相机打开出错，请稍候重试");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finish();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 延时重新启动预览
     */
    public void restartPreviewAfterDelay(long delayMS) {
        // This does nothing while scanning is stopped, because stopScanning sets the handler to
        // null.
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(R.id.restart_preview,
                    delayMS);
        }
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    /**
     * @description 计算预览view的Focus矩形范围
     */
    private void computeFramingRect() {
        int ph = cameraManager.getCameraResolution().y;
        int pw = cameraManager.getCameraResolution().x;
        //焦点view在布局中的位置
        int[] pos = new int[2];
        cropView.getLocationInWindow(pos);
        int x0 = pos[0];// 相对于布局左上角的位置
        // Subtracting the status bar height moves the window coordinate into the layout's frame;
        // if the lookup fails, 0 is subtracted.
        int y0 = pos[1] - getStatusBarHeight(); // 相对于布局左上角的位置
        int focusWidth = cropView.getWidth();
        int focusHeight = cropView.getHeight();
        //照相View
        int cw = container.getWidth();
        int ch = container.getHeight();
        //将初始焦点View的位置换算成照相核心区域Rect的位置
        int framingx0 = x0 * ph / cw;
        int framingy0 = y0 * pw / ch;
        int framingx1 = focusWidth * ph / cw;
        int framingy1 = focusHeight * pw / ch;
        framingRect = new Rect(framingx0, framingy0, framingx0 + framingx1, framingy0 + framingy1);
    }

    /**
     * 反射机制获取状态栏高度
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            java.lang.reflect.Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is then resolved to a pixel size.
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                // A provider without a file path column, or no cursor at all, leaves no path, and
                // the decode below reports the picture as unrecognised.
                imagePath = null;
                // A RESULT_OK reply is taken to carry a data Intent with a content URI.
                Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                if (cursor != null) {
                    int column = cursor.getColumnIndex("_data");
                    if (cursor.moveToFirst() && column >= 0) {
                        imagePath = cursor.getString(column);
                    }
                    cursor.close();
                }
                final ProgressDialog dialog = new ProgressDialog(CaptureActivity.this);
                dialog.setMessage("正在扫描...");
                dialog.setCancelable(false);
                dialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapUtils.decodeFileForScreen(imagePath);
                        Result result = new BitmapDecoder(CaptureActivity.this).decode(bitmap);
                        if (result != null) {
                            Message m = resultHandler.obtainMessage();
                            m.what = MSG_DECODE_SUCCEEDED;
                            // The result is passed through the zxing ResultParser, and its string
                            // form becomes the text that gets routed.
                            m.obj = ResultParser.parseResult(result).toString();
                            resultHandler.sendMessage(m);
                        } else {
                            Message m = resultHandler.obtainMessage();
                            m.what = MSG_DECODE_FAILED;
                            resultHandler.sendMessage(m);
                        }
                        // The dialog is dismissed after the message is posted, on both the success
                        // and failure paths.
                        dialog.dismiss();
                    }
                }).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linearlayout:
                finish();
                break;
            case R.id.flash_img:
                // The selection is flipped first, and the light then follows the new state.
                flashImage.setSelected(!flashImage.isSelected());
                if (flashImage.isSelected()) {
                    cameraManager.openLight();
                } else {
                    cameraManager.offLight();
                }
                break;
            case R.id.zxing_photo_img:
                flashImage.setSelected(false);
                // Both storage permissions must be granted before the gallery opens; on denial
                // nothing happens.
                PermissionUtil.getItem(this)
                        .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setCallback(new PermissionUtil.Callback() {
                            @Override
                            public void onGranted(String[] args) {
                                pickImageFromGallery();
                            }

                            @Override
                            public void onDenied(String[] args) {

                            }
                        }).request();
                break;
            case R.id.my_zxing_img:
                startActivity(new Intent(this, MyQRActivity.class));
                break;
            case R.id.visic_gone_rel:
                // Tapping the failure overlay hides it and restarts scanning with a full stop and
                // start.
                goneLayout.setVisibility(View.GONE);
                flashImage.setSelected(false);
                stopScanning();
                startScanning();
                break;
        }
    }

    /**
     * switch flashlight on/off
     */
    protected void toggleFlash() {
        if (flashOn) {
            flashOn = false;
            cameraManager.openLight();
        } else {
            flashOn = true;
            cameraManager.offLight();
        }
    }

    /**
     * The handler is quit and set to null before the driver closes. The surface callback is
     * removed only when there is no surface, so a live surface keeps it and surfaceDestroyed can
     * still clear hasSurface.
     */
    public void stopScanning() {
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        if (!hasSurface) {
            SurfaceHolder surfaceHolder = preview.getHolder();
            surfaceHolder.removeCallback(this);
        }
    }

    /**
     * The camera manager is created once and reused. Setting the handler to null makes initCamera2
     * build a fresh one. When a surface already exists the camera opens now; otherwise the
     * callback is registered and surfaceCreated opens it.
     */
    public void startScanning() {
        Log.d(TAG, "isHasSurface " + hasSurface);
        if (cameraManager == null) {
            cameraManager = new CameraManager(getApplication());
        }
        captureHandler = null;
        if (hasSurface) {
            initCamera2(preview.getHolder());
        } else {
            preview.getHolder().addCallback(this);
        }
        inactivityTimer.onResume();
    }

    /**
     * @description 判断闪光灯是否开启
     */
    public boolean isFlashOn() {
        // The camera is taken from the manager on the first call and reused after that; the light
        // counts as on only in torch mode.
        if (camera == null) {
            camera = cameraManager.getCamera();
        }
        String mode = camera.getParameters().getFlashMode();
        if (mode.equals(android.hardware.Camera.Parameters.FLASH_MODE_TORCH)) {
            return true;
        }
        return false;
    }

    public void setTranslucentStatusBar() {
        // The translucent status bar flag is applied only from API 19 up.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}

/*
 * Base for the QiNiu upload models: it fetches an upload token from the server for the subclass's
 * bucket, uploads the local file with the QiNiu SDK under a generated key, reports progress, the
 * full URL or a failure to one QNUploadListener, and finally hands the key to the subclass through
 * onKeyUploaded. Calls must follow that order, since uploadFile does nothing without a token.
 * Subclasses supply getBucketName, getBaseUrl and onKeyUploaded. The model keeps per-path retry
 * counts for files that are still zero bytes, and a Handler that re-runs uploadFile later on the
 * thread the model was created on.
 */
package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import android.os.Handler;
import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.reqbean.QNUploadRequestDataEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.MD5Util;
import com.alsanix.skymonkey.doctor.utils.UiUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有的七牛Model基类
 * <p>
 * 上传步骤
 * 1.请求上传token,返回过后调用2
 * 2.使用上传的方法进行文件上传
 * 此方法提供给子类（子类根据自身需求去使用这个方法）
 * 3.上传成功后设置上传成功的key给父类的监听器
 * 4.子类自定义使用对应路径粘链接
 */
public abstract class QiNiuModel implements IQiNiuModel {
    String uploadKey = "upload";

    String downKey = "down";

    //到服务器获取tokenKey
    String tokenKey = "token";

    /**
     * JSON field name of the URL array returned by the download-URL endpoint, read by the
     * subclasses' downloadUrls.
     */
    String downloadUrlsKey = "downloadUrls";
    // 重新上传计数标记
    private Map<String, Integer> retryCounts = new HashMap<>();

    //上传监听器
    private QNUploadListener uploadListener;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that built
     * the model; building the model on a thread without a Looper throws.
     */
    private Handler handler = new Handler();


    /**
     * 设置上传回调监听器
     *
     * @param uploadListener 回调监听
     */
    public void setUploadListener(QNUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 上传到指定空间
     *
     * @param path       文件路径
     * @param insertType 插入方式，覆盖还是不覆盖
     * @param tag        标记
     */
    @Override
    public void uploadToDefaultBucket(String path, int insertType, Object tag) {
        // The subclass chooses the bucket; insertType and tag pass unchanged into the token
        // request.
        requestUploadToken(path, getBucketName(), insertType, tag);

    }

    /**
     * 去获取一个安全token
     *
     * @param path       文件路径
     * @param bucket     空间
     * @param insertType 插入方式，覆盖还是不覆盖
     */
    @Override
    public void requestUploadToken(final String path, String bucket, final int insertType, final Object tag) {
        QNUploadRequestDataEntity entity = new QNUploadRequestDataEntity();
        entity.setBucket(bucket);
        // insertType is sent as the insertOnly value, INSERT_OVERWRITE 0 or INSERT_ONLY 1.
        entity.setInsertOnly(insertType);
        HttpUtil.getInstance().postSilent(this, "https://api.service.example/keygen/jkapi/v1/jkcloud/getUploadUrl", entity, new OnStringCallBack() {
            @Override
            public void onSuccess(String s) {
                Logger.logError(this, "onSuccess 获取token");
                String token = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    token = jsonObject.getString(tokenKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Without a listener, a parse failure leaves token null and falls through to
                    // the empty-token branch below.
                    if (uploadListener != null) {
                        uploadListener.onFailure(null, path, tag);
                        return;
                    }
                }

                // An empty or missing token ends the flow with a toast and onFailure; otherwise
                // the same path and tag go straight to uploadFile.
                if (TextUtils.isEmpty(token)) {
                    UiUtils.showToast("token null");
                    if (uploadListener != null) {
                        uploadListener.onFailure(token, path, tag);
                    }
                } else {
                    //上传文件逻辑
                    uploadFile(token, path, tag);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Logger.logError(this, "onError 获取token");
                if (uploadListener != null) {
                    uploadListener.onFailure(null, path, tag);
                }
            }
        }, null);
    }


    /**
     * 上传文件
     *
     * @param token 上传token
     * @param path  上传文件的路径
     * @param tag   标记
     */
    @Override
    public void uploadFile(final String token, final String path, final Object tag) {

        // Without a token nothing is uploaded and no listener is called.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        //获取到当前登录的doctorID
        int userId = Integer.parseInt(JKUser.getInstance().getUserId());

        File file = new File(path);

        // A missing path or a directory is reported as a failure at once, with no retry.
        if (!file.exists() || file.isDirectory()) {
            Logger.logInfo(this, "file 不存在或者是文件夹");
            if (uploadListener != null) {
                uploadListener.onFailure(token, path, tag);
            }
            return;
        }
        Logger.logError(this, String.format("path %s   size = %d", path, file.length()));
        // A zero-length file is retried every 800 ms on the handler. The stored count for the path
        // is 1 after the first call and rises by one on each retry; the call that finds 11 stored
        // reports failure, so there are 11 delayed retries, about 8.8 s in all.
        if (file.length() == 0) {//0k的文件 延迟800毫秒后重试
            Integer nCount = retryCounts.get(path);
            if (nCount == null) {//第一次失败 那么入队列
                retryCounts.put(path, 1);
            } else {//已经重复入队列10次 失败
                if (nCount > 10) {//重试10次失败
                    if (uploadListener != null) {
                        uploadListener.onFailure(token, path, tag);
                    }
                    return;
                } else {//重试次数计数加1
                    retryCounts.put(path, nCount + 1);
                }
            }
            Logger.logInfo(this, "size 0  次数 " + String.valueOf(retryCounts.get(path)));
            try {
                // The delayed run reuses the same token, path and tag.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadFile(token, path, tag);
                    }
                }, 800);
            } catch (Exception e) {
                e.printStackTrace();
                if (uploadListener != null) {
                    uploadListener.onFailure(token, path, tag);
                }
                return;
            }
            return;
        }
        Logger.logInfo(this, "准备上传 失败的次数:" + String.valueOf(retryCounts.get(path)));
        // A non-empty file clears its retry count, so a later zero-byte upload of the same path
        // starts again from 1.
        retryCounts.remove(path);//删除文件失败计数

        // A new HTTPS UploadManager is built for each upload.
        Configuration config = new Configuration.Builder()
                .useHttps(true)
                .build();

        UploadManager uploadManager = new UploadManager(config);

        // The key is the user id, an underscore and the hash from buildUploadKey, so user 42 gets
        // a key starting with "42_".
        String key = userId + "_" + buildUploadKey(userId);

        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        //response包含hash、key等信息，具体字段取决于上传策略的设置。
                        try {
                            // The key stored by the server replaces the one sent; a null response
                            // or missing field throws here and becomes a failure when a listener
                            // is set.
                            key = response.getString("key");
                        } catch (Exception e) {

                            e.printStackTrace();
                            if (uploadListener != null) {
                                uploadListener.onFailure(token, path, tag);
                                return;
                            }
                        }

                        // Without a listener the status check is skipped and onKeyUploaded below
                        // runs for any outcome.
                        if (uploadListener != null) {
                            // A failed status or empty key is reported as a failure and returns
                            // before onKeyUploaded; success passes getBaseUrl() plus the key.
                            if (!info.isOK() || TextUtils.isEmpty(key)) {
                                uploadListener.onFailure(token, path, tag);
                                return;
                            } else {
                                //上传成功
                                uploadListener.onComplete(getBaseUrl() + key, tag);
                            }
                        }
                        //上传成功后
                        onKeyUploaded(key, tag);

                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, double percent) {
                                Logger.logError(this, "percent" + percent);
                                // percent is scaled to thousandths, so 0.5 reaches onProgress as
                                // 500.
                                int progress = (int) (percent * 1000);
                                Logger.logError(this, "progress" + progress);
                                if (uploadListener != null)
                                    uploadListener.onProgress(progress, tag);
                            }
                        }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Uploads are never cancelled through this signal.
                        return false;
                    }
                }
                ));
    }

    /**
     * 创建key
     *
     * @param userID 用户ID
     * @return key
     */
    private String buildUploadKey(int userID) {
        // Hashes the user id, the current time and a random long seeded with that time into one
        // string for the key suffix.
        long currentTimeMillis = System.currentTimeMillis();
        return MD5Util.md5(userID + "" + currentTimeMillis + new Random(currentTimeMillis).nextLong());
    }

    /**
     * 上传成功后设置key
     *
     * @param key 上传后返回的key
     */
    protected abstract void onKeyUploaded(String key, Object tag);


    @Override
    public boolean getBindTokenStatu() {
        // Every QiNiu model reports true here.
        return true;
    }

    /**
     * 七牛上传的回调监听器
     */
    public interface QNUploadListener {


        /**
         * 上传结束
         *
         * @param encodeUrl 上传路径
         * @param tag       标记, 用来标识是哪一张图片/视频的
         */
        void onComplete(String encodeUrl, Object tag);


        /**
         * 上传失败
         *
         * @param token token
         * @param path  原始路径
         * @param tag   标记, 用来标识是哪一张图片/视频的
         */
        void onFailure(String token, String path, Object tag);


        /**
         * 时刻更新进度
         *
         * @param progress 进度
         * @param tag      标记, 用来标识是哪一张图片/视频的
         */
        void onProgress(int progress, Object tag);
    }
}

/*
 * Keeps the list of image paths a screen has selected and copies it into a bound RecyclerView
 * adapter's list. It uploads those paths through a presenter chosen by upload type and reports
 * results to a QiNiuUploadAllSuccessListener. Setup runs bindAdapter, then setUploadType, then
 * setUploadListener, which makes this helper the presenter's view so results arrive in
 * onUploadSuccess, onUploadFailure and onUploadProgress. startUpload sends one path at a time
 * through pathIterator; compressAndUpload hands every compressed file to a thread pool at once and
 * sets pathIterator to null, which is how the callbacks tell the two modes apart. pathUrlMap
 * remembers each selected path's result, so a repeated startUpload sends only the paths still
 * without one.
 */
package com.alsanix.skymonkey.doctor.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.IQiNiuQiUploadContractBase;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuArchiveUploadPresenter;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuMemberDataCertificationPresenter;
import com.alsanix.skymonkey.doctor.ease.main.presenter.qiniu.QiNiuSupportPresenter;
import com.alsanix.skymonkey.doctor.listener.QiNiuUploadAllSuccessListener;
import com.alsanix.skymonkey.doctor.utils.BitmapCompressUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadFileHelper implements IQiNiuQiUploadContractBase.IQiNiuUploadView {
    public final static String ARCHIVE_TYPE = "archivedata";
    public final static String SUPPORT_TYPE = "support-pub";
    public final static String CERTIFICATION_TYPE = "certification";
    /**
     * One shared helper; getInstance is not synchronized, and resetInstance discards the helper so
     * the next getInstance builds a fresh one.
     */
    private static UploadFileHelper instance;
    private IQiNiuQiUploadContractBase.IQiNiuUpLoadPresenter presenter;
    private QiNiuUploadAllSuccessListener listener;
    private RecyclerView.Adapter adapter;
    /**
     * The adapter's own list; notifyAdapter overwrites it with selectedPaths on every change.
     */
    private ArrayList<String> adapterPaths; //不管怎样，这里必须和Adapter中的数据同步
    private List<String> pendingPaths;
    private String currentPath;

    private ArrayList<String> uploadedPaths;
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Maps each selected path to its upload result, which is null until uploaded; prepareUpload
     * treats a null or empty value as still pending.
     */
    private Map<String, String> pathUrlMap = new HashMap<>();
    private ListIterator<String> pathIterator;

    private UploadFileHelper() {

    }

    public static UploadFileHelper getInstance() {
        if (instance == null) {
            instance = new UploadFileHelper();
        }
        return instance;
    }

    /**
     * 绑定图片Adapter
     */
    @SuppressWarnings("SameParameterValue")
    public UploadFileHelper bindAdapter(RecyclerView.Adapter adapter, @NonNull ArrayList<String> paths) {
        if (paths == null) {
            throw new IllegalArgumentException("adapterPaths is null");
        }
        this.adapter = adapter;
        this.adapterPaths = paths;
        return this;
    }

    /**
     * 设置上传文件的类型
     */
    @SuppressWarnings("SameParameterValue")
    public UploadFileHelper setUploadType(@NonNull String type) {
        // An unknown type leaves the current presenter unchanged, which may still be null.
        switch (type) {
            case ARCHIVE_TYPE:
                this.presenter = new QiNiuArchiveUploadPresenter();
                break;
            case SUPPORT_TYPE:
                this.presenter = new QiNiuSupportPresenter();
                break;
            case CERTIFICATION_TYPE:
                this.presenter = new QiNiuMemberDataCertificationPresenter();
                break;
            default:
                break;
        }
        return this;
    }

    public UploadFileHelper setUploadListener(@NonNull QiNiuUploadAllSuccessListener listener) {
        this.listener = listener;
        // setUploadType must already have set a presenter, because the view is attached to it
        // here.
        this.presenter.attachView(this);
        return this;
    }

    /**
     * 往上传图片的集合添加（包括网络）
     */
    public List<String> addPath(String path) {
        // An empty path is ignored, but the adapter is still refreshed. Adding a path twice puts
        // it in the list twice while the map holds one key; removePath then takes out one list
        // entry but drops the key.
        if (!TextUtils.isEmpty(path)) {
            selectedPaths.add(path);
            pathUrlMap.put(path, null);
        }
        notifyAdapter();
        return selectedPaths;
    }

    /**
     * 往上传图片的集合添加
     */
    public List<String> addPaths(List<String> paths) {
        if (paths != null) {
            selectedPaths.addAll(paths);
            for (String path : paths) {
                pathUrlMap.put(path, null);
            }
        }
        notifyAdapter();
        return selectedPaths;
    }

    /**
     * 往上传图片的集合删除
     */
    public List<String> removePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            selectedPaths.remove(path);
            pathUrlMap.remove(path);
        }
        notifyAdapter();
        return selectedPaths;
    }

    /**
     * 往上传图片的集合删除
     */
    @SuppressWarnings("all")
    public List<String> removePaths(List<String> paths) {
        if (paths != null) {
            selectedPaths.removeAll(paths);
            for (String path : paths) {
                pathUrlMap.remove(path);
            }
        }
        notifyAdapter();
        return selectedPaths;
    }

    /**
     * 往上传图片的集合添加（包括网络地址，和本地地址），但是这里仅会替换前端UI上显示的数据，而不上传，
     * 该方法会自动替换ArrayList<String> selectedPaths中多余的图片地址
     */
    public List<String> replacePaths(List<String> addPaths) {
        // realAddPaths is the same list object as selectedPaths, so the edits below change the
        // selection in place.
        @SuppressWarnings("CollectionAddedToSelf") List<String> realAddPaths = selectedPaths;
        List<String> cachePaths = new ArrayList<>();
        if (addPaths != null && addPaths.size() > 0) {
            // cachePaths collects paths whose upload results are discarded. Example: selection [a,
            // b] replaced by [b, c]. removeAll drops b and leaves [a], so a loses its map entry.
            // The selection becomes [b, c]; b keeps any result, and c has no map entry, so
            // startUpload does not pick it up.
            if (realAddPaths.removeAll(addPaths)) {
                cachePaths.addAll(realAddPaths);
            } else {
                Logger.logInfo(this, "replaceMultPath 错误  removeAll faild");
                for (String addPath : addPaths) {
                    if (!realAddPaths.remove(addPath)) {
                        cachePaths.add(addPath);
                    }
                }
            }
            realAddPaths.clear();
            realAddPaths.addAll(addPaths);
            for (String cachePath : cachePaths) {
                if (pathUrlMap.containsKey(cachePath)) {
                    pathUrlMap.remove(cachePath);
                }
            }
        }
        notifyAdapter();
        return selectedPaths;
    }


    public boolean startUpload() {
        return prepareUpload(true);
    }

    /**
     * clearAchieved resets the failure count and the uploaded list, so results from an earlier run
     * are not reported again.
     */
    private boolean prepareUpload(boolean clearAchieved) {
        if (clearAchieved) {
            if (uploadedPaths == null) {
                uploadedPaths = new ArrayList<>();
            }
            faildCount = 0;
            uploadedPaths.clear();
        }

        // An empty selection reports success with an empty list at once and returns false.
        if (selectedPaths == null || selectedPaths.size() <= 0) {
            if (listener != null) {
                listener.onUploadAllSuccess(new ArrayList<String>());
            }
            return false;
        }

        if (pendingPaths == null) {
            pendingPaths = new ArrayList<>();
        }
        pendingPaths.clear();

        // 只上传尚未取得上传结果的路径
        for (Map.Entry<String, String> entry : pathUrlMap.entrySet()) {
            if (selectedPaths.contains(entry.getKey()) && TextUtils.isEmpty(entry.getValue())) {
                pendingPaths.add(entry.getKey());
            }
        }
        // uploadNext sends the first pending path; from then on, each success or failure callback
        // drives the next step.
        pathIterator = pendingPaths.listIterator();
        uploadNext();
        return true;
    }

    private void uploadNext() {
        // A null iterator means no sequential run is active, so the call only reports the current
        // uploadedPaths.
        if (pathIterator == null) {
            if (listener != null) {
                listener.onUploadAllSuccess(uploadedPaths);
            }
        } else if (pathIterator.hasNext()) {
            currentPath = pathIterator.next();
            // Success callbacks store the result under currentPath, and progress reports name it.
            presenter.upload(currentPath);
        } else {
            if (listener != null) {
                listener.onUploadAllSuccess(uploadedPaths);
            }
        }
    }

    int successCount;
    private int totalCount;
    private int faildCount;

    public void compressAndUpload(ArrayList<String> imageList) {
        successCount = 0;
        faildCount = 0;
        // A null iterator switches the callbacks to the parallel counting mode.
        pathIterator = null;
        // With an empty list, no upload starts and the listener is never called.
        totalCount = imageList.size();
        ArrayList<String> compressedImageList = new ArrayList<>();
        if (uploadedPaths == null) {
            uploadedPaths = new ArrayList<>();
        }
        faildCount = 0;
        uploadedPaths.clear();

        ExecutorService executorService = Executors.newCachedThreadPool();
        for (int i = 0; i < imageList.size(); i++) {
            Logger.logError("UploadFileHelper", "i:" + i);
            Logger.logError("UploadFileHelper", "imageList.size():" + imageList.size());
            // Compression runs here on the caller's thread, one file after another; only the
            // uploads go to the pool.
            String filePath = BitmapCompressUtils.compressFile(imageList.get(i), null, 0L, 10);
            compressedImageList.add(filePath);
            // finalI captures this index, so each task uploads its own compressed file.
            int finalI = i;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.logError("UploadFileHelper", "compressedImageList.size():" + compressedImageList.size());
                    Logger.logError("UploadFileHelper", Thread.currentThread().getName() + compressedImageList.get(finalI));
                    presenter.upload(compressedImageList.get(finalI));
                }
            });
        }
    }

    @Override
    public void onUploadSuccess(String imagePath) {
        successCount++;
        // Parallel mode: each result is added as it arrives, and the listener fires when successes
        // plus failures reach totalCount. Example: with 3 images, 2 successes and 1 failure
        // complete the run.
        if (pathIterator == null) {
            Logger.logError("UploadFileHelper", imagePath);
            uploadedPaths.add(imagePath);
            pathUrlMap.put(currentPath, imagePath);
            if (listener != null) {
                Log.d("UploadFileHelper", "successCount:" + successCount);
                Log.d("UploadFileHelper", "faildCount:" + faildCount);
                Log.d("UploadFileHelper", "upLoadCount:" + totalCount);
                if (successCount + faildCount == totalCount) {
                    listener.onUploadAllSuccess(uploadedPaths);
                }
            }
        } else {
            // Sequential mode: remove drops the just-uploaded path from pendingPaths, then
            // uploadNext moves on to the next one.
            pathIterator.remove();
            uploadedPaths.add(imagePath);
            pathUrlMap.put(currentPath, imagePath);
            uploadNext();
        }
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadFailure(String currentImagePath, String error) {
        faildCount++;
        // faildCount counts every failure in the run, not per path. The sixth failure reports
        // onUploadFailed, and the sequential run stops there because uploadNext is not called.
        if (faildCount > 5) {
            if (listener != null) {
                listener.onUploadFailed();
            }
        } else {
            // 回退迭代器，重试当前路径
            if (pathIterator != null) {
                // previous steps back over the failed path, so the next call to next returns that
                // path again.
                pathIterator.previous();
                uploadNext();
            } else if (listener != null && successCount + faildCount == totalCount) {
                listener.onUploadAllSuccess(uploadedPaths);
            }
        }
    }

    @Override
    public void onUploadProgress(int progress) {
        Logger.logError(this, String.format("上传本地路径[%s],上传进度[%d]", currentPath, progress));
        if (listener != null) {
            listener.onUploadProgress(currentPath, progress);
        }
    }

    public void notifyAdapter() {
        // Does nothing until bindAdapter has been called. The bound list must be the one the
        // adapter displays, since selectedPaths is copied into it.
        if (adapter != null) {
            adapterPaths.clear();
            adapter.notifyDataSetChanged();
            adapterPaths.addAll(selectedPaths);
            adapter.notifyDataSetChanged();
        }
    }

    public void resetInstance() {
        // Existing references keep their selection, map and listener; only later getInstance calls
        // see a fresh helper.
        if (instance != null) {
            instance = null;
        }
    }
}

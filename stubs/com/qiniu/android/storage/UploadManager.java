/* Stand-in for Qiniu upload (com.qiniu.android.storage.UploadManager): put writes the file's bytes under their
   key into the folder of the System property qiniu.dir (default <java.io.tmpdir>/qiniu), where the stand-in
   backend serves them, and calls back progress and completion (with {key, hash}) on the main thread. */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

public class UploadManager {
    private static final int CHUNK_SIZE = 256 * 1024;
    private static final int BLOCK_SIZE = 4 * 1024 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The configuration is ignored in this stub, whereas Qiniu's UploadManager takes its upload
     * settings from it.
     */
    public UploadManager(Configuration config) {
    }

    /**
     * Unlike Qiniu's put, which returns at once and uploads in the background, this stub reads and
     * writes the whole file on the calling thread before it returns. The token, params, mimeType
     * and checkCrc are ignored, and nothing goes over the network.
     */
    public void put(File file, String key, String token, final UpCompletionHandler completionHandler,
                    UploadOptions options) {
        ResponseInfo info;
        JSONObject response = null;
        String savedKey = key;
        File target = null;
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            String hash = etag(data);
            savedKey = key != null ? key : hash;
            File folder = new File(System.getProperty("qiniu.dir",
                    new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
            target = new File(folder, savedKey);
            target.getParentFile().mkdirs();
            boolean cancelled = false;
            try (FileOutputStream out = new FileOutputStream(target)) {
                int offset = 0;
                do {
                    if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                        cancelled = true;
                        break;
                    }
                    int length = Math.min(CHUNK_SIZE, data.length - offset);
                    out.write(data, offset, length);
                    offset += length;
                    if (options != null && options.progressHandler != null) {
                        final double percent = data.length == 0 ? 1 : offset / (double) data.length;
                        final String progressKey = savedKey;
                        final UpProgressHandler progressHandler = options.progressHandler;
                        mainHandler.post(() -> progressHandler.progress(progressKey, percent));
                    }
                } while (offset < data.length);
            }
            if (cancelled) {
                target.delete();
                info = new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user");
            } else {
                response = new JSONObject().put("key", savedKey).put("hash", hash);
                info = new ResponseInfo(200, null);
            }
        } catch (Exception e) {
            if (target != null) {
                target.delete();
            }
            info = new ResponseInfo(ResponseInfo.NetworkError, e.toString());
        }
        final String completedKey = savedKey;
        final ResponseInfo completedInfo = info;
        final JSONObject completedResponse = response;
        mainHandler.post(() -> completionHandler.complete(completedKey, completedInfo, completedResponse));
    }

    /** Qiniu's etag: SHA-1 of the data (one 4 MB block) or of the blocks' SHA-1s, prefixed, URL-safe Base64. */
    private static String etag(byte[] data) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] digest;
        byte prefix;
        if (data.length <= BLOCK_SIZE) {
            prefix = 0x16;
            digest = sha1.digest(data);
        } else {
            prefix = (byte) 0x96;
            ByteArrayOutputStream blockDigests = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += BLOCK_SIZE) {
                blockDigests.write(sha1.digest(Arrays.copyOfRange(data, offset, Math.min(data.length, offset + BLOCK_SIZE))));
            }
            digest = sha1.digest(blockDigests.toByteArray());
        }
        byte[] tagged = new byte[digest.length + 1];
        tagged[0] = prefix;
        System.arraycopy(digest, 0, tagged, 1, digest.length);
        return Base64.getUrlEncoder().encodeToString(tagged);
    }
}

/*
 * Downloads a message's voice file once. A file already on disk short-circuits to setting the
 * attribute. Otherwise QnDownUrlHolder resolves the key to a URL, and OkHttp fetches it
 * asynchronously. The body is streamed to a ".part" file and renamed into place only when
 * complete. The attribute is set from the OkHttp callback thread after the rename.
 */
package com.alsanix.easeui.controller;

import android.text.TextUtils;

import com.alsanix.skymonkey.doctor.cache.QnDownUrlHolder;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the voice file of a message from the file store: the "content" attribute is the stored
 * file's key; the file goes into the IM voice folder and its path into the "LocalFileName"
 * attribute, where the voice row plays it from.
 */
public class MessageDownloadManage {
    /**
     * One shared client for all downloads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void download(EMMessage message) {
        final String key = message.getStringAttribute("content", null);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Every character other than a letter, digit, dot, underscore or hyphen becomes "_", so
        // "a/b c.amr" is stored as "a_b_c.amr".
        final File file = new File(PathUtil.getInstance().getVoicePath(), key.replaceAll("[^A-Za-z0-9._-]", "_"));
        // Because of the ".part" rename, a file under the final name exists only after a completed
        // download.
        if (file.exists()) {
            message.setAttribute("LocalFileName", file.getAbsolutePath());
            return;
        }
        QnDownUrlHolder.requestDownUrl(key, message, new QnDownUrlHolder.OnSuccessListener<EMMessage>() {
            @Override
            public void onSuccess(final EMMessage msg, String url) {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failed request leaves the attribute unset, so a later call tries
                        // again.
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            // Closing frees the connection when no body is read.
                            response.close();
                            return;
                        }
                        file.getParentFile().mkdirs();
                        File part = new File(file.getPath() + ".part");
                        // try-with-resources closes the body stream and the part file, even when
                        // the copy throws.
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        if (!part.renameTo(file)) {
                            // If the rename fails, the partial file is dropped and the attribute
                            // stays unset.
                            part.delete();
                            return;
                        }
                        msg.setAttribute("LocalFileName", file.getAbsolutePath());
                    }
                });
            }
        });
    }
}

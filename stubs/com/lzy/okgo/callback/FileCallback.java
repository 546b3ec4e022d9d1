/* Stand-in for OkGo 2.x (com.lzy.okgo): saves the response body as destFileName in the external storage
 * "download" folder, reporting progress, and hands over the File. */
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileName;

    /**
     * The folder is fixed here; OkGo 2.x also lets a constructor set it.
     */
    public FileCallback(String destFileName) {
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Without a name, this stub uses only the URL's last path segment; OkGo 2.x first tries
        // the Content-Disposition header.
        String name = destFileName != null ? destFileName : response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1);
        File file = new File(dir, name);
        final long total = response.body().contentLength();
        long done = 0, start = SystemClock.elapsedRealtime(), lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= 200 || done == total) {
                    lastReport = now;
                    final long current = done;
                    final long speed = current * 1000 / Math.max(1, now - start);
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(current, total, total > 0 ? current * 1f / total : 0f, speed);
                        }
                    });
                }
            }
        }
        return file;
    }
}

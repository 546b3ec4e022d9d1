/* Stand-in for Qiniu upload (com.qiniu.android.storage.Configuration): upload settings; the stand-in uploads
   to a local folder, so they change nothing. */
package com.qiniu.android.storage;

public class Configuration {
    private Configuration() {
    }

    public static class Builder {
        /**
         * The flag is ignored here, whereas Qiniu's builder uses it to choose HTTPS for uploads.
         */
        public Builder useHttps(boolean useHttps) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}

/* Stand-in for Umeng share (com.umeng.socialize.media.UMWeb): a web page to share; the stand-in shares nowhere,
   so the page is only accepted. */
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}

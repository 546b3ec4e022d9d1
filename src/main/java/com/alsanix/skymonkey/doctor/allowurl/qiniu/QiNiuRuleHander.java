/*
 * Rule handler for signed URLs that carry "?e=" and "&token=" parameters. It derives the cache key
 * from the file name in the first request URL and reads the expiry from the e parameter.
 */
package com.alsanix.skymonkey.doctor.allowurl.qiniu;

import com.alsanix.skymonkey.doctor.bean.reqbean.QNDownRequestDataEntity;
import com.wq.allowurl.base.AbsRuleHandler;

public class QiNiuRuleHander extends AbsRuleHandler<QNDownRequestDataEntity> {
    public QiNiuRuleHander( QNDownRequestDataEntity data )
    {
        super( data );
    }

    @Override
    public String getKey() {
        String autid = null;
        try {
            String urlSrc = stripQuery(getData().getUrls().get(0)); //exclude token param
            autid = urlSrc;
            int begin = autid.lastIndexOf("/");
            if(begin!=-1){
                autid = autid.substring(begin+ 1);
            }
        }catch (Exception e){}
        return autid;
    }

    @Override
    public boolean isCacheable() {
        return isExpiredAt( getExpireTime() );
    }

    public long getExpireTime()
    {
        long expireTime = 0;
        try{
            // Example: "...?e=1700000000&token=abc" gives 1700000000. A URL without "&token="
            // gives an end index of -1, the substring throws, and the result stays 0.
            expireTime = Long.parseLong(getUrl().substring(getUrl().indexOf("?e=")+3,getUrl().indexOf("&token=")));
        }catch (Exception e){}
        return expireTime; // value of the url's "e" parameter in seconds, 0 if it can't be read
    }

    private boolean isExpiredAt(long expireTime )
    {
        // Compares whole seconds, the same unit as the e parameter. An expiry of 0 always counts
        // as passed.
        return System.currentTimeMillis() / 1000 > expireTime;
    }

    /**
     * The query is cut only when "&token=" is present. A URL with other parameters keeps them,
     * while a token URL loses its whole query, e included.
     */
    static String stripQuery( String fullUrl ) {
        String result = fullUrl;
        if(result.contains("&token=")){
            int cut = result.indexOf("?");
            if (cut != -1) {
                result = result.substring(0, cut);
            }
        }
        return result;
    }
}

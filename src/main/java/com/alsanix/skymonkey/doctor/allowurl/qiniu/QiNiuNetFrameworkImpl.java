/*
 * Resolves a download URL for a rule handler. The handler's data entity is posted to the
 * getDownloadUrl endpoint through HttpUtil. The first entry of the reply's "downloadUrls" array
 * goes through UriDecodeFix.encode and is handed to the library callback. Every failure path ends
 * in callBack.onFailure(), which carries no detail.
 */
package com.alsanix.skymonkey.doctor.allowurl.qiniu;

import com.google.gson.reflect.TypeToken;
import com.alsanix.skymonkey.doctor.bean.reqbean.QNDownRequestDataEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.UriDecodeFix;
import com.wq.allowurl.base.AbsRuleHandler;
import com.wq.allowurl.callback.NetFrameworkCallBack;
import com.wq.allowurl.inter.IAllowUrNetFramework;

import java.util.List;

import org.json.JSONObject;

public class QiNiuNetFrameworkImpl implements AccessTokenInterface,IAllowUrNetFramework<QNDownRequestDataEntity> {

    @Override
    public void request(AbsRuleHandler<QNDownRequestDataEntity> data ,  final NetFrameworkCallBack callBack) {
            QNDownRequestDataEntity queryEntity = data.getData();
            // This object is passed as the AccessTokenInterface argument, and the entity from the
            // handler becomes the request body.
            HttpUtil.getInstance().postSimple(this, "https://api.example/keygen/api/v1/cloud/getDownloadUrl", queryEntity, new OnStringCallBack() {
                @Override
                public void onSuccess(String response) {
                    // A missing "downloadUrls" key, malformed JSON or an empty array (list.get(0)
                    // throws) all land in the catch. An exception thrown by callBack.onSuccess
                    // itself is caught too, and then onFailure is reported as well.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String urls = jsonObject.getJSONArray("downloadUrls").toString();
                        List<String> list = GsonUtil.fromJsonList(urls, new TypeToken<List<String>>() {}.getType());
                        callBack.onSuccess(UriDecodeFix.encode(list.get(0)));
                    }catch (Exception e){
                        onFailure(e);
                    }
                }
                @Override
                public void onFailure(Exception e) {
                    callBack.onFailure();
                }
            });
    }

    @Override
    public boolean getBindTokenStatu() {
        // Always returns true for this network part.
        return true;
    }
}

/*
 * Builds request entities for the chat backend and posts them through the shared HttpUtil
 * singleton, handing the raw response to the caller's OnStringCallBack. A single lazily created
 * instance is passed to HttpUtil as the AccessTokenInterface on each post, and it always reports
 * its token status as true. The posting methods differ only in the entity they fill, the endpoint
 * and which HttpUtil variant they use (post2, postLegacy or postSimple). No request data is kept
 * between calls. Methods that take a String id convert it with Long.parseLong first, so a null or
 * non-numeric id throws NumberFormatException before anything is sent.
 */
package com.alsanix.skymonkey.doctor.ease.main.manager;

import com.alsanix.skymonkey.doctor.bean.reqbean.EaseCreateRoomReqDataEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseDelRoomReqDataEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseGetRoomIdReqDataEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseMobRegReqDataEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseMobSendPublishMsgReqDataEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseMobSetNickReqDataEntity;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;

import java.util.List;

public class EaseMobRequestHelp implements AccessTokenInterface {
    /**
     * Holds the only instance, created on the first getInstance call.
     */
    private static EaseMobRequestHelp instance;

    private EaseMobRequestHelp() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static EaseMobRequestHelp getInstance() {
        if (instance == null) {
            instance = new EaseMobRequestHelp();
        }
        return instance;
    }

    /*环信用户注册*/
    public void registerUser(String uid, String password, String nickName, OnStringCallBack callBack) {
        EaseMobRegReqDataEntity reqDataEntity = new EaseMobRegReqDataEntity();
        // A bad uid throws here, so the exception reaches the caller and the callback is never
        // invoked.
        reqDataEntity.setUid(Long.parseLong(uid));
        reqDataEntity.setPassword(password);
        reqDataEntity.setNickName(nickName);

        // Passes this object as the token interface, so HttpUtil sees getBindTokenStatu as true
        // for this request.
        HttpUtil.getInstance().post2(this,
                "https://api.clinic.example/emergency/jkapi/v1/easeMob/RegisterUser",
                reqDataEntity, callBack);
    }

    /*设置昵称*/
    public void setNickName(String pCode, String nickName, OnStringCallBack callBack) {
        EaseMobSetNickReqDataEntity reqDataEntity = new EaseMobSetNickReqDataEntity();
        // The pCode string becomes the numeric uid, so it must hold only digits within long range.
        reqDataEntity.setUid(Long.parseLong(pCode));
        reqDataEntity.setNickName(nickName);
    }

    /*急救订单发送定向消息*/
    public void sendPublishMessage(String pCode, List<Double> location, String crystalOrderNo, int duration, OnStringCallBack callBack) {
        EaseMobSendPublishMsgReqDataEntity reqDataEntity = new EaseMobSendPublishMsgReqDataEntity();
        reqDataEntity.setUid(Long.parseLong(pCode));
        // The location list is sent as the center, the order number goes in the entity's url field
        // and the duration in its dataLen field.
        reqDataEntity.setCenter(location);
        reqDataEntity.setUrl(crystalOrderNo);
        reqDataEntity.setDataLen(duration);

        HttpUtil.getInstance().postLegacy(this,
                "https://api.clinic.example/emergency/jkapi/v1/emergencyHelp/publishMessage",
                reqDataEntity, callBack);
    }

    /*创建聊天会话*/
    public void createChatRoom(long orderNo, List<Long> members, OnStringCallBack callBack) {
        EaseCreateRoomReqDataEntity request = new EaseCreateRoomReqDataEntity();
        request.setOrderNo(orderNo);
        request.setMembers(members);

        HttpUtil.getInstance().post2(this,
                "https://api.clinic.example/emergency/jkapi/v1/IM/CreateChatRoom",
                request, callBack);
    }

    /*删除聊天会话*/
    public void delChatRoom(long uid, long orderNo, OnStringCallBack callBack) {
        EaseDelRoomReqDataEntity request = new EaseDelRoomReqDataEntity();
        request.setUid(uid);
        request.setOrderNo(orderNo);

        HttpUtil.getInstance().postLegacy(this,
                "https://api.clinic.example/emergency/jkapi/v1/IM/DelChatRoom",
                request, callBack);
    }


    /*获取聊天房间id*/
    public void getChatRoomId(long pCode, long orderNo, OnStringCallBack callBack) {
        EaseGetRoomIdReqDataEntity request = new EaseGetRoomIdReqDataEntity();
        request.setUid(pCode);
        request.setOrderNo(orderNo);

        HttpUtil.getInstance().postLegacy(this,
                "https://api.clinic.example/emergency/jkapi/v1/jkIM/GetChatRoomId",
                request, callBack);
    }

    /**
     * Reuses the room-id request entity with the same uid and order number fields, but sends it
     * through postSimple to the join endpoint.
     */
    public void joinChatRoom(long pCode, long orderNo, OnStringCallBack callBack) {
        EaseGetRoomIdReqDataEntity request = new EaseGetRoomIdReqDataEntity();
        request.setUid(pCode);
        request.setOrderNo(orderNo);

        HttpUtil.getInstance().postSimple(this,
                "https://api.clinic.example/emergency/jkapi/v1/IM/JoinChatRoom",
                request, callBack);
    }

    @Override
    public boolean getBindTokenStatu() {
        // Fixed at true, and since this object is the token interface for each post here, every
        // request in this class reports the same status.
        return true;
    }
}

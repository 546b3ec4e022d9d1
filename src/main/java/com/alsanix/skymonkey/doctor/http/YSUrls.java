/*
 * Holds the HTTP endpoints used elsewhere: image upload and download on one port, and the other
 * APIs built on jkApiBaseUrl.
 */
package com.alsanix.skymonkey.doctor.http;

public class YSUrls {
    /**
     * uploadUrl and downloadUrl repeat the imageApiBaseUrl prefix as literal text, so changing
     * that base does not change them.
     */
    public static final String uploadUrl = "http://203.0.113.10:9501/jkapi/v1/image/getUploadUrl";
    public static final String jkApiBaseUrl ="http://203.0.113.10:9505";
    public static final String downloadUrl = "http://203.0.113.10:9501/jkapi/v1/image/getDownloadUrl";
    public static final String imageApiBaseUrl = "http://203.0.113.10:9501";
    public static final String registerUserUrl = jkApiBaseUrl+"/jkapi/v1/easeMob/RegisterUser";
    public static final String setNickNameUrl = jkApiBaseUrl + "/jkapi/v1/easeMob/SetNickName";
    public static final String publishMessageUrl = jkApiBaseUrl+ "/jkapi/v1/emergencyHelp/publishMessage";
    public static final String createChatRoomUrl = jkApiBaseUrl+"/jkapi/v1/IM/CreateChatRoom";
    public static final String deleteChatRoomUrl = jkApiBaseUrl+"/jkapi/v1/IM/DelChatRoom";
    public static final String getChatRoomIdUrl=jkApiBaseUrl+"/jkapi/v1/jkIM/GetChatRoomId";
    public static final String joinChatRoomUrl = jkApiBaseUrl+"/jkapi/v1/jkIM/JoinChatRoom";
    /**
     * Unlike the others, this path puts an emergency segment before jkapi.
     */
    public static final String updateLocationUrl=jkApiBaseUrl+"/emergency/jkapi/v1/LBS/UpdateLoc";

}

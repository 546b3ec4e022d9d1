package com.alsanix.skymonkey.doctor.ease.main.model.qiniu;

import com.alsanix.skymonkey.doctor.ease.main.model.IModel;

/**
 * 七牛数据上传接口
 */
public interface IQiNiuModel extends IModel {
    String URL_FORMAT = "http://%s.cdn.example/";

    //对应七牛的重复上传
    int INSERT_OVERWRITE = 0;

    //病历库对应的空间名字
    String ARCHIVE_BUCKET = "archivedata";
    String ARCHIVE_URL = String.format(URL_FORMAT, ARCHIVE_BUCKET);

    //对应七牛的防覆盖上传
    int INSERT_ONLY = 1;

    //入口空间名字
    String EMERGENCY_BUCKET = "emergency";
    String EMERGENCY_URL = String.format(URL_FORMAT, EMERGENCY_BUCKET);

    //发送类信息空间名字
    String IM_BUCKET = "jkgj-im";
    String IM_URL = String.format(URL_FORMAT, IM_BUCKET);

    //会员数据的空间名字
    String MEMBER_DATA_BUCKET = "memberdata";
    String MEMBER_DATA_URL = String.format(URL_FORMAT, MEMBER_DATA_BUCKET);

    // 项目支持空间名字
    String SUPPORT_PUB_BUCKET = "support-pub";
    String SUPPORT_PUB_URL = String.format(URL_FORMAT, SUPPORT_PUB_BUCKET);

    // 医生认证
    String CERTIFICATION_BUCKET = "certification";
    String CERTIFICATION_URL = String.format(URL_FORMAT, "certificationdata");

    /**
     * 获取上传到什么空间
     *
     * @return 对应空间id
     */
    String getBucketName();

    /**
     * 上传路径
     *
     * @return 路径前缀
     */
    String getBaseUrl();


    /**
     * 上传到指定空间
     *
     * @param path       文件路径
     * @param insertType 插入方式，覆盖还是不覆盖
     * @param tag        标记这一切，可以是一个idx，用来标识是哪一个图片。
     */
    void uploadToDefaultBucket(String path, int insertType, Object tag);

    /**
     * 去获取一个安全token
     *
     * @param path       文件路径
     * @param bucket     空间名字
     * @param insertType 插入方式，覆盖还是不覆盖
     * @param tag        标记这一切，可以是一个idx，用来标识是哪一个图片。
     */
    void requestUploadToken(String path, String bucket, int insertType, Object tag);


    /**
     * 开始上传文件
     *
     * @param token 身份token
     * @param path  文件路径
     * @param tag   标记这一切，可以是一个idx，用来标识是哪一个图片。
     */
    void uploadFile(String token, String path, Object tag);


}

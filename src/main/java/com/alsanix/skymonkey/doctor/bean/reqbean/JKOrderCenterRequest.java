/*
 * Holds a type code, an order number, text content, images and tags, all write-only. It has the
 * same content, images and tags fields as FeedRequestBean, with images again required to be an
 * ArrayList, plus type and orderNo.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单问题反馈
 */
public class JKOrderCenterRequest {
    private int type;
    private String orderNo;
    private String content;
    private ArrayList<String> images;
    private List<String> tags;

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}

/*
 * Submits a star score for an order. It packs the order number and score into a request bean, then
 * posts it through the shared HTTP client with the caller's token source, and the callback reports
 * the result.
 */
package com.alsanix.skymonkey.doctor.http;

import com.alsanix.skymonkey.doctor.bean.reqbean.SubmitEvaluation;
import com.alsanix.skymonkey.doctor.interfaces.AccessTokenInterface;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;

public class HttpRequestHelper {

    /**
     * 提交评价
     *
     * @param tokenInterface 各模块的TokenInterface子类的实例
     * @param orderNo        订单编号
     * @param score          服务评星
     * @param callBack       接口执行结果回调
     */
    public static void submitScore(AccessTokenInterface tokenInterface, String orderNo, int score, OnStringCallBack callBack) {
        SubmitEvaluation evaluation = new SubmitEvaluation();
        evaluation.setOrderNo(orderNo);
        evaluation.setScore(score);
        HttpUtil.getInstance().post2(tokenInterface, "https://api.clinic.example/order/v1/doctor/score", evaluation, callBack);
    }
}

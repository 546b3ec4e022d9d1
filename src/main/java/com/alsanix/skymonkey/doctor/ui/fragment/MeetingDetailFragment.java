/*
 * Shows the details of a video consultation order using the views and showServiceEntity inherited
 * from ConsultationFragment. With the inherited isCached flag set, lazyLoad shows whatever the
 * inherited initFragment returns; otherwise applyOrderNo posts orderNo to the details endpoint.
 * onSuccess stores the raw response under cache_service_detail_json before parsing it into a
 * PatientVideoServiceEntity and showing it. Constructors mirror orderNo and isCached into the
 * arguments so setArguments can restore them.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.os.Bundle;

import com.alsanix.skymonkey.doctor.bean.PatientVideoServiceEntity;
import com.alsanix.skymonkey.doctor.bean.reqbean.MeetingDetailReq;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

public class MeetingDetailFragment extends ConsultationFragment implements OnStringCallBack {
    private String orderNo;

    public MeetingDetailFragment() {
    }

    /**
     * orderNo and isCached are kept in the arguments, so a fragment the system recreates gets them
     * back.
     */
    public MeetingDetailFragment(String str) {
        this();
        this.orderNo = str;
        Bundle args = new Bundle();
        args.putString("orderNo", str);
        setArguments(args);
    }

    public MeetingDetailFragment(boolean z) {
        this();
        this.isCached = z;
        Bundle args = new Bundle();
        args.putBoolean("isCached", z);
        setArguments(args);
    }

    /**
     * Each key falls back to the current field, so the orderNo bundle leaves isCached unchanged
     * and the isCached bundle leaves orderNo unchanged.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            orderNo = args.getString("orderNo", orderNo);
            isCached = args.getBoolean("isCached", isCached);
        }
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void lazyLoad() {
        if (this.isCached) {
            // initFragment here is the superclass method, whose result goes straight to
            // showServiceEntity without a request.
            showServiceEntity(initFragment());
        } else {
            applyOrderNo();
        }
    }

    private void applyOrderNo() {
        MeetingDetailReq meetingDetailReq = new MeetingDetailReq();
        meetingDetailReq.setOrderNo(this.orderNo);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v1/doctor/video-consultation-order/details", meetingDetailReq, this);
    }

    @Override
    public void onSuccess(String str) {
        try {
            // Stored before parsing, so the raw text is kept even if parsing fails.
            SharePreferencesFactory.getDefault().putValue("cache_service_detail_json", str);
            showServiceEntity(GsonUtil.fromJson2(str, PatientVideoServiceEntity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Exception exc) {

    }
}

/*
 * Shows a patient's case records as pages of a ViewPager, taken either from a case-list request or
 * from the response text last stored in default preferences under cache_medical_json. lazyLoad
 * picks the source: with useCache set and a stored string present it replays that string through
 * onSuccess, otherwise initFragment posts a request whose response reaches the same onSuccess.
 * onSuccess stores the raw text, parses it and passes the list to showData. showData toggles the
 * empty layout, posts "current/total" strings on EventBus and may show a one-time introduction
 * image. onResume retries the request until a load has succeeded, unless useCache is set.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.adapter.MedicalBookAdapter;
import com.alsanix.skymonkey.doctor.base.BaseFragment;
import com.alsanix.skymonkey.doctor.bean.MedicalBookBean;
import com.alsanix.skymonkey.doctor.bean.eventbusbean.ViewPagerChangeBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.MedicalBookReq;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.http.HttpUtil;
import com.alsanix.skymonkey.doctor.listener.OnStringCallBack;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MedicalBookFragment extends BaseFragment implements OnStringCallBack {

    @BindView(R.id.video_view_pager)
    ViewPager mVideoViewPager;
    Unbinder unbinder;
    /**
     * Set only after a response has been parsed and shown; onResume keeps retrying while it is
     * false.
     */
    boolean loaded;
    private RelativeLayout emptyRl;
    private List<MedicalBookBean.DataBean> dataList;
    private MedicalBookBean medicalBookBean;
    private boolean needIntroduce;
    private String patientCode;
    private String orderNo;
    /**
     * When true, lazyLoad tries the stored response first and onResume never retries the request.
     */
    private boolean useCache;

    /**
     * Leaves patientCode, orderNo and useCache at their defaults until setArguments supplies them.
     */
    public MedicalBookFragment() {

        this.dataList = new ArrayList<>();
        this.needIntroduce = true;
    }

    /**
     * patientCode, orderNo and useCache are kept in the arguments, so a fragment the system
     * recreates gets them back.
     */
    public MedicalBookFragment(String str, String str2) {
        this.dataList = new ArrayList<>();
        this.needIntroduce = true;

        patientCode = str;
        this.orderNo = str2;
        Bundle args = new Bundle();
        args.putString("patientCode", str);
        args.putString("orderNo", str2);
        setArguments(args);
    }

    /**
     * Used for cached display; patientCode and orderNo stay null, so a fallback request carries no
     * patient or order.
     */
    public MedicalBookFragment(boolean useCache) {
        this.dataList = new ArrayList<>();
        this.needIntroduce = true;

        this.useCache = useCache;
        Bundle args = new Bundle();
        args.putBoolean("useCache", useCache);
        setArguments(args);
    }

    /**
     * Each key falls back to the current field, so a bundle without a key leaves that field
     * unchanged; for example the useCache bundle has no patientCode, so patientCode keeps its
     * value.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            patientCode = args.getString("patientCode", patientCode);
            orderNo = args.getString("orderNo", orderNo);
            useCache = args.getBoolean("useCache", useCache);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Only the empty layout is looked up here; mVideoViewPager is filled by ButterKnife in
        // onCreateView.
        View v = inflater.inflate(R.layout.fragment_medical_book, container, false);
        this.emptyRl = (RelativeLayout) v.findViewById(R.id.empty_rl);
        return v;
    }

    @Override
    public void initView() {
    }

    @Override
    public void lazyLoad() {
        // Prefer the cached case list when this fragment was created for cached display
        if (this.useCache) {
            String cached = (String) SharePreferencesFactory.getDefault().getValue("cache_medical_json", "");
            // Nothing stored yet, or an empty string stored, falls back to the network request.
            if (TextUtils.isEmpty(cached)) {
                initFragment();
            } else {
                onSuccess(cached);
            }
        } else {
            initFragment();
        }
    }

    /**
     * The response comes back to this fragment's own onSuccess or onFailure because it passes
     * itself as the callback; officialCase is always sent as true.
     */
    private void initFragment() {
        MedicalBookReq medicalBookReq = new MedicalBookReq();

        medicalBookReq.setPatientCode(patientCode);
        medicalBookReq.setOfficialCase(true);
        medicalBookReq.setOrderNo(orderNo);
        HttpUtil.getInstance().post2(this, "https://api.clinic.example/mem/v2/case/list", medicalBookReq, this);
    }

    @Override
    public void onSuccess(String str) {
        try {
            // Stored before parsing, so a later fragment created with useCache true replays this
            // exact text; a cached replay rewrites the same value.
            SharePreferencesFactory.getDefault().putValue("cache_medical_json", str);
            this.medicalBookBean = GsonUtil.fromJson2(str, MedicalBookBean.class);

            // A null parse result shows the empty layout and leaves loaded false, so onResume will
            // request again when useCache is false.
            if (medicalBookBean == null) {
                Logger.logInfo(this, "medicalBookBean is null");
                this.emptyRl.setVisibility(View.VISIBLE);
                return;
            }
            this.dataList = this.medicalBookBean.getData();
            showData();
            this.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Exception exc) {
    }

    @Override
    public boolean getBindTokenStatu() {
        return true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * The flag lives in the user config and defaults to true; it is written false right after the
     * image toast, so the image shows at most once until that config is reset.
     */
    private void showIntroduceOnce() {
        this.needIntroduce = ((Boolean) SharePreferencesFactory.getUserConfig().getValue("case_need_introduce", true)).booleanValue();
        if (this.needIntroduce) {
            ToastUtils.showImageToast(getContext().getApplicationContext(), R.drawable.patient_book_introduce, 140, 140);
            SharePreferencesFactory.getUserConfig().putValue("case_need_introduce", false);
        }
    }

    /**
     * Example with three records: the empty layout is hidden, "1/3" is posted, the introduction
     * may show, and selecting page index 2 later posts "3/3".
     */
    private void showData() {
        if (this.dataList == null || this.dataList.size() == 0) {
            this.emptyRl.setVisibility(View.VISIBLE);
            return;
        }
        // The introduction is only offered when there is more than one page to swipe through.
        if (this.dataList.size() > 1) {
            showIntroduceOnce();
        }
        if (dataList.size() > 0) {
            this.emptyRl.setVisibility(View.GONE);
            EventBus.getDefault().post(new ViewPagerChangeBean("1/" + dataList.size()));
        }
        this.mVideoViewPager.setAdapter(new MedicalBookAdapter(this.dataList, this.medicalBookBean, getActivity()));
        this.mVideoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Pages are zero-based, so one is added to give a 1-based position over the
                // current list size.
                EventBus.getDefault().post(new ViewPagerChangeBean((i + 1) + "/" + MedicalBookFragment.this.dataList.size()));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so onDestroyView can clear mVideoViewPager.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this mVideoViewPager is null, which onResume checks before posting a retry.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retry loading shortly after resume if nothing has been loaded yet
        if (!this.loaded && !this.useCache) {
            ViewPager mVideoViewPager = this.mVideoViewPager;
            if (mVideoViewPager != null) {
                // The retry runs 100 ms later on the pager's handler and calls initFragment
                // without checking loaded again.
                mVideoViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initFragment();
                    }
                }, 100L);
            }
        }
    }
}

/*
 * Shows a doctor's academic achievements and biography from a HomePagePreviewBean. The bean
 * travels in the fragment arguments as JSON, and setArguments turns it back into doctorInfo.
 * initView finds the two text views, and lazyLoad fills them, showing placeholder text for a
 * missing or empty field.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.BaseFragment;
import com.alsanix.skymonkey.doctor.bean.HomePagePreviewBean;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

public class DoctorDetailFragment extends BaseFragment{

    private TextView achievementsText;

    private TextView introduceText;

    private HomePagePreviewBean doctorInfo;

    /**
     * Used when the system recreates the fragment; doctorInfo is then rebuilt from the
     * "doctorInfo" argument by setArguments.
     */
    public DoctorDetailFragment(){
    }

    /**
     * The bean is kept in the arguments as JSON, so a fragment the system recreates gets it back.
     */
    public DoctorDetailFragment(HomePagePreviewBean bean){
        doctorInfo = bean;
        Bundle args = new Bundle();
        args.putString("doctorInfo", GsonUtil.toJson2(bean));
        setArguments(args);
    }

    @Override
    public void setArguments(Bundle args) {
        // Parses the JSON whenever the key is present, so the bean constructor and a system
        // restore both end with doctorInfo set from the same stored string.
        super.setArguments(args);
        if (args != null && args.getString("doctorInfo") != null) {
            doctorInfo = GsonUtil.fromJson2(args.getString("doctorInfo"), HomePagePreviewBean.class);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.doctor_detail_viewpage,container,false);
    }

    @Override
    public void initView() {
        introduceText = rootView.findViewById(R.id.introduce_tv);
        achievementsText = rootView.findViewById(R.id.achievements_tv);
    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoad() {
        // A null or empty value shows the placeholder text instead; doctorInfo itself must already
        // be set before this runs.
        achievementsText.setText((doctorInfo.getAcademicAchievements() !=null&&!doctorInfo.getAcademicAchievements().isEmpty())?doctorInfo.getAcademicAchievements():"医生尚未填写");
        introduceText.setText((doctorInfo.getBiography() !=null&&!doctorInfo.getBiography().isEmpty())?doctorInfo.getBiography():"医生尚未填写");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean getBindTokenStatu() {
        return false;
    }
}

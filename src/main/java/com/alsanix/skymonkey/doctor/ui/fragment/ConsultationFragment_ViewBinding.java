/*
 * Connects ConsultationFragment's @BindView fields to views in a given root view. The constructor
 * looks up each id under source and assigns the view, cast to its class, to the matching field;
 * unbind sets those same fields back to null. findRequiredViewAsType throws if an id is missing or
 * the view has another type, and the description string names the field in that error. The binding
 * holds the fragment only until unbind, which clears it first so that a second call fails.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsanix.skymonkey.doctor.R;

public class ConsultationFragment_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that null marks the binding as spent.
     */
    private ConsultationFragment target;

    /**
     * Must run on the main thread. Its twenty-one assignments match the twenty-one annotated
     * fields; the picture slots that the fragment finds with findViewById are not covered here.
     */
    @UiThread
    public ConsultationFragment_ViewBinding(ConsultationFragment target, View source) {
        this.target = target;

        // The third argument appears only in the exception message when the view is missing or is
        // not a TextView.
        target.mConditionDescriptionTv = Utils.findRequiredViewAsType(source, R.id.condition_description_tv, "field 'mConditionDescriptionTv'", TextView.class);
        target.mPictureRecycle = Utils.findRequiredViewAsType(source, R.id.picture_recycle, "field 'mPictureRecycle'", RecyclerView.class);
        target.mPatientInforTv = Utils.findRequiredViewAsType(source, R.id.patient_infor_tv, "field 'mPatientInforTv'", TextView.class);
        target.mExpertNameTv = Utils.findRequiredViewAsType(source, R.id.expert_name_tv, "field 'mExpertNameTv'", TextView.class);
        target.mOffLineTv = Utils.findRequiredViewAsType(source, R.id.off_line_tv, "field 'mOffLineTv'", TextView.class);
        target.mOffLineExpertNameTv = Utils.findRequiredViewAsType(source, R.id.off_line_expert_name_tv, "field 'mOffLineExpertNameTv'", TextView.class);
        target.mOffLineHospitalNameTv = Utils.findRequiredViewAsType(source, R.id.off_line_hospital_name_tv, "field 'mOffLineHospitalNameTv'", TextView.class);
        target.mOffLineDepartmentsNameTv = Utils.findRequiredViewAsType(source, R.id.off_line_departments_name_tv, "field 'mOffLineDepartmentsNameTv'", TextView.class);
        target.mOffLineLl = Utils.findRequiredViewAsType(source, R.id.off_line_ll, "field 'mOffLineLl'", LinearLayout.class);
        target.mK9Ll = Utils.findRequiredViewAsType(source, R.id.k9_ll, "field 'mK9Ll'", LinearLayout.class);
        target.mPatient9kInforTv = Utils.findRequiredViewAsType(source, R.id.patient_9k_infor_tv, "field 'mPatient9kInforTv'", TextView.class);
        target.mDepartmentsNameTv = Utils.findRequiredViewAsType(source, R.id.departments_name_tv, "field 'mDepartmentsNameTv'", TextView.class);
        target.mDoctorTitleTv = Utils.findRequiredViewAsType(source, R.id.doctor_title_tv, "field 'mDoctorTitleTv'", TextView.class);
        target.mHospitalNameTv = Utils.findRequiredViewAsType(source, R.id.hospital_name_tv, "field 'mHospitalNameTv'", TextView.class);
        target.mIvUserhead = Utils.findRequiredViewAsType(source, R.id.iv_userhead, "field 'mIvUserhead'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mTvSex'", TextView.class);
        target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", TextView.class);
        target.tvOffTitle = Utils.findRequiredViewAsType(source, R.id.off_title_tv, "field 'tvOffTitle'", TextView.class);
        target.tvExpertTitle = Utils.findRequiredViewAsType(source, R.id.expert_title_tv, "field 'tvExpertTitle'", TextView.class);
        target.pictureount = Utils.findRequiredViewAsType(source, R.id.picture_count, "field 'pictureount'", TextView.class);
    }

    /**
     * Overrides must call this method, or the fields it clears stay set.
     */
    @Override
    @androidx.annotation.CallSuper
    public void unbind() {
        ConsultationFragment target = this.target;
        // Reading target and nulling it before touching any field makes unbind single-use: a
        // second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the old views be collected after the fragment's view is
        // destroyed; any later use of them in the fragment throws NullPointerException.
        target.mConditionDescriptionTv = null;
        target.mPictureRecycle = null;
        target.mPatientInforTv = null;
        target.mExpertNameTv = null;
        target.mOffLineTv = null;
        target.mOffLineExpertNameTv = null;
        target.mOffLineHospitalNameTv = null;
        target.mOffLineDepartmentsNameTv = null;
        target.mOffLineLl = null;
        target.mK9Ll = null;
        target.mPatient9kInforTv = null;
        target.mDepartmentsNameTv = null;
        target.mDoctorTitleTv = null;
        target.mHospitalNameTv = null;
        target.mIvUserhead = null;
        target.mTvTitle = null;
        target.mTvSex = null;
        target.mTvAge = null;
        target.tvOffTitle = null;
        target.tvExpertTitle = null;
        target.pictureount = null;
    }
}

/*
 * Connects a MedicalBookAdapter.ViewHolder to the views of one inflated page. The constructor
 * looks up each widget by its resource ID inside source and stores it in the matching holder
 * field, and unbind later drops those references. The constructor runs when ViewHolder calls
 * ButterKnife.bind, so every view field is set before instantiateItem touches the holder. The
 * target field also records whether unbind has already run, which limits each binding to one
 * unbind.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.R;

public class MedicalBookAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. It is non-null from construction until unbind and null
   * afterwards, which is how unbind detects a repeated call.
   */
  private MedicalBookAdapter.ViewHolder target;

  /**
   * Marked for the main thread because it reads the view hierarchy. Each lookup throws if the ID
   * is absent from source or the view is not of the requested class, and the quoted description
   * names the field in that error. A layout missing any of these IDs therefore fails at bind time
   * instead of leaving a null field. The holder's caseCode is not a view and is left untouched
   * here.
   */
  @UiThread
  public MedicalBookAdapter$ViewHolder_ViewBinding(MedicalBookAdapter.ViewHolder target, View source) {
    this.target = target;
    target.mConditionDescriptionTv = Utils.findRequiredViewAsType(source, R.id.condition_description_tv, "field 'mConditionDescriptionTv'", TextView.class);
    target.mPictureRecycle = Utils.findRequiredViewAsType(source, R.id.picture_recycle, "field 'mPictureRecycle'", RecyclerView.class);
    target.mPatientInforTv = Utils.findRequiredViewAsType(source, R.id.patient_infor_tv, "field 'mPatientInforTv'", TextView.class);
    target.mExpertNameTv = Utils.findRequiredViewAsType(source, R.id.expert_name_tv, "field 'mExpertNameTv'", TextView.class);
    // The message_list ID must resolve to an EaseChatMessageList, not a plain list view, or the
    // type check in the lookup fails.
    target.easeChatMessageList = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'easeChatMessageList'", EaseChatMessageList.class);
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
    target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'mImageView1'", ImageView.class);
    target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'mImageView2'", ImageView.class);
    target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mImageView3'", ImageView.class);
    target.mImageView4 = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'mImageView4'", ImageView.class);
    target.mRelative5 = Utils.findRequiredViewAsType(source, R.id.relative5, "field 'mRelative5'", RelativeLayout.class);
    target.mPictureLl = Utils.findRequiredViewAsType(source, R.id.picture_ll, "field 'mPictureLl'", LinearLayout.class);
    target.tvNoPic = Utils.findRequiredViewAsType(source, R.id.tv_no_pic, "field 'tvNoPic'", TextView.class);
    target.tvOffTitle = Utils.findRequiredViewAsType(source, R.id.off_title_tv, "field 'tvOffTitle'", TextView.class);
    target.tvExpertTitle = Utils.findRequiredViewAsType(source, R.id.expert_title_tv, "field 'tvExpertTitle'", TextView.class);
    // The description string repeats the holder's field name exactly as declared, so the error
    // message points at the right field.
    target.pictureount = Utils.findRequiredViewAsType(source, R.id.picture_count, "field 'pictureount'", TextView.class);
  }

  /**
   * CallSuper requires any override of this method to call it through super, so the references are
   * still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and nulls the field before clearing, so a second call finds null
    // and throws instead of clearing twice. Afterwards every view field of the holder is null, and
    // any later read through it sees null.
    MedicalBookAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mConditionDescriptionTv = null;
    target.mPictureRecycle = null;
    target.mPatientInforTv = null;
    target.mExpertNameTv = null;
    target.easeChatMessageList = null;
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
    target.mImageView1 = null;
    target.mImageView2 = null;
    target.mImageView3 = null;
    target.mImageView4 = null;
    target.mRelative5 = null;
    target.mPictureLl = null;
    target.tvNoPic = null;
    target.tvOffTitle = null;
    target.tvExpertTitle = null;
    target.pictureount = null;
  }
}

/*
 * Shows a patient's medical records one per ViewPager page. Each page combines a patient header
 * taken from medicalBook with one DataBean's symptoms, diagnosis, pictures, offline visit, 9k
 * consultation and expert suggestion messages. instantiateItem inflates and fills a fresh view and
 * returns that view as the page key, which isViewFromObject and destroyItem rely on. Picture URLs
 * are fetched per case code and cached in imageListMap, so setupPictures and openPhotoPager both
 * look images up by case code. Thumbnail clicks return to this adapter's onClick, which recovers
 * the case code from a view tag.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.adapter.message.EMAMessage;
import com.hyphenate.chat.adapter.message.EMATextMessageBody;
import com.hyphenate.chat.adapter.message.EMAVoiceMessageBody;
import com.alsanix.easeui.controller.MessageDownloadManage;
import com.alsanix.easeui.widget.EaseChatMessageList;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.EaseMessage;
import com.alsanix.skymonkey.doctor.bean.MedicalBookBean;
import com.alsanix.skymonkey.doctor.bean.reqbean.EaseSuggesionMessageReq;
import com.alsanix.skymonkey.doctor.ease.main.manager.QiNiuRequestHelper;
import com.alsanix.skymonkey.doctor.listener.QiNiuDownUrlsCallBack;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.GlideUtils;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.avatar.AvatarLoadUtil;
import com.alsanix.skymonkey.photopagerlib.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalBookAdapter extends PagerAdapter implements View.OnClickListener{
    /**
     * Pages in order: getCount returns its size and position indexes it directly. The constructor
     * replaces the initial empty list with the list passed in.
     */
    private List<MedicalBookBean.DataBean> dataList = new ArrayList<>();
    private Context context;
    /**
     * Case code of the page instantiated most recently, overwritten by every instantiateItem call.
     * The download callback therefore captures a local copy instead of reading this field.
     */
    private String caseCode;
    /**
     * URL lists keyed by case code, filled by the download success callback and never removed. A
     * cache hit lets later instantiations of the same case skip the request.
     */
    private Map<String, ArrayList<String>> imageListMap = new HashMap<>();
    /**
     * Supplies the patient header, which is the same on every page.
     */
    private MedicalBookBean medicalBook;
    /**
     * Case of the thumbnail clicked last. onClick sets it just before openPhotoPager reads it.
     */
    private String clickedCaseCode;


    public MedicalBookAdapter(List<MedicalBookBean.DataBean> list, MedicalBookBean medicalBook, Context context) {
        this.dataList = list;
        this.medicalBook = medicalBook;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Logs the size and the full contents of the list on every call before returning the size.
        Logger.logError("MedicalBookAdapter", "count=" + dataList.size());
        Logger.logError("MedicalBookAdapter", "mList=" + dataList.toString());
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the inflated page view itself
        // as the key object.
        return view == o;
    }


    /**
     * Suggestions of the page being built. Each instantiateItem call overwrites it, so it holds
     * only the latest page's list.
     */
    List<EaseSuggesionMessageReq> suggestList;
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every position, so pages never share views. It is added to
        // the container before being filled.
        View view = LayoutInflater.from(context).inflate(R.layout.item_media_book, null);
        final ViewHolder holder = new ViewHolder(view);
        container.addView(view);
        // The header comes from medicalBook, not from dataList. Sex code 0 maps to the male label,
        // 1 to the female label, and any other value to the unknown label.
        AvatarLoadUtil.loadAvatar(medicalBook.getPatient().getName(), medicalBook.getPatient().getSex(), holder.mIvUserhead,medicalBook.getPatient().getImage(), 4);
        holder.mTvTitle.setText(medicalBook.getPatient().getName());
        if (medicalBook.getPatient().getSex() == 0) {
            holder.mTvSex.setText("男");
        } else if (medicalBook.getPatient().getSex() == 1) {
            holder.mTvSex.setText("女");
        }else {
            holder.mTvSex.setText("未知");
        }
        // Appending an empty string turns the age into text. An int passed straight to setText
        // would be read as a string resource ID.
        holder.mTvAge.setText(medicalBook.getPatient().getAge() + "");

        //病情描述,线下名医就诊
        holder.mConditionDescriptionTv.setText(dataList.get(position).getSymptom());
        holder.mOffLineTv.setText(dataList.get(position).getDiagnose());

        // Starts the picture area hidden, with no images and no listeners, so only the slots that
        // loadImageViews fills become visible and clickable. The fifth tile stays hidden unless
        // setupPictures shows it.
        holder.mPictureRecycle.setVisibility(View.GONE);
        holder.mPictureLl.setVisibility(View.GONE);
        holder.mImageView1.setVisibility(View.INVISIBLE);
        holder.mImageView2.setVisibility(View.INVISIBLE);
        holder.mImageView3.setVisibility(View.INVISIBLE);
        holder.mImageView4.setVisibility(View.INVISIBLE);
        holder.mRelative5.setVisibility(View.INVISIBLE);

        //清除图片
        holder.mImageView1.setImageDrawable(null);
        holder.mImageView2.setImageDrawable(null);
        holder.mImageView3.setImageDrawable(null);
        holder.mImageView4.setImageDrawable(null);
        holder.mImageView1.setOnClickListener(null);
        holder.mImageView2.setOnClickListener(null);
        holder.mImageView3.setOnClickListener(null);
        holder.mImageView4.setOnClickListener(null);
        holder.mRelative5.setOnClickListener(null);
        // The final local keeps this page's code for the asynchronous callback. holder.caseCode
        // records which case the holder shows, and setupPictures and the click tags read it.
        caseCode = dataList.get(position).getCaseCode();
        final String caseCode = this.caseCode;
        holder.caseCode = caseCode;
        // On a cache hit the pictures are laid out at once. Otherwise the image keys are sent to
        // QiNiuRequestHelper and the layout waits for the callback.
        ArrayList<String> imageList = imageListMap.get(caseCode);
        if (dataList.get(position).getImageList() != null && dataList.get(position).getImageList().size() > 0) {
            if (imageList == null) {
                holder.tvNoPic.setVisibility(View.GONE);
                QiNiuRequestHelper.requestDownloadUrls(dataList.get(position).getImageList(), new QiNiuDownUrlsCallBack() {
                    @Override
                    public void onSuccess(ArrayList<String> urls) {
                        // The URLs are cached before the holder check, so a result is kept for the
                        // next instantiation of this case even when the holder check stops the
                        // layout.
                        imageListMap.put(caseCode, urls);
                        // setupPictures reads images through the holder's own case, so it may
                        // run only while the holder still names this page's case.
                        if (!TextUtils.equals(caseCode, holder.caseCode)) return;
                        setupPictures(holder);
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            } else {
                setupPictures(holder);
            }

        } else {
            // With no image keys, the count label reads zero and the no-picture text is shown.
            // Both the request and setupPictures are skipped.
            holder.pictureount.setText("病症图片(0张):");
            holder.tvNoPic.setVisibility(View.VISIBLE);
        }

        //线下名医就诊基本信息
        final MedicalBookBean.DataBean.OfflineDoctorBean offlineDoctor = dataList.get(position).getOfflineDoctor();
        holder.tvOffTitle.setText("线下医院就诊");
        if (offlineDoctor != null) {
            // Each offline field falls back to the none label when its value is empty.
            if (!TextUtils.isEmpty(offlineDoctor.getDoctorName())) {
                holder.mOffLineExpertNameTv.setText(offlineDoctor.getDoctorName());
            } else {
                holder.mOffLineExpertNameTv.setText("无");
            }

            // The title gets the visit time in front when one is present. This time is shown as
            // stored, unlike the service time below, which goes through DateUtil.
            final String data = offlineDoctor.getTreatTime();
            if (TextUtils.isEmpty(data)) {
                holder.tvOffTitle.setText("线下医院就诊");
            }else {
                holder.tvOffTitle.setText(String.format("%s（线下医院就诊）", data));
            }


            if (!TextUtils.isEmpty(offlineDoctor.getHospitalName())) {
                holder.mOffLineHospitalNameTv.setText(offlineDoctor.getHospitalName());
            }else {
                holder.mOffLineHospitalNameTv.setText("无");
            }
            if (!TextUtils.isEmpty(offlineDoctor.getDepartName())) {
                holder.mOffLineDepartmentsNameTv.setText(offlineDoctor.getDepartName());
            } else {
                holder.mOffLineDepartmentsNameTv.setText("无");
            }
        }

        // Because && binds tighter than ||, the section is hidden when offlineDoctor is null, or
        // when all four fields are empty or the literal text null. For example, a doctor name of
        // "null" with the other three fields empty hides the section and shows the patient info
        // text instead.
        if (offlineDoctor == null
                || (TextUtils.isEmpty(offlineDoctor.getDoctorName()) || offlineDoctor.getDoctorName().equals("null"))
                && (TextUtils.isEmpty(offlineDoctor.getDepartName()) || offlineDoctor.getDepartName().equals("null"))
                && (TextUtils.isEmpty(offlineDoctor.getHospitalName()) || offlineDoctor.getHospitalName().equals("null"))
                && (TextUtils.isEmpty(offlineDoctor.getTreatTime()) || offlineDoctor.getTreatTime().equals("null"))) {
            holder.mOffLineLl.setVisibility(View.GONE);
            holder.mPatientInforTv.setVisibility(View.VISIBLE);
        } else {
            holder.mOffLineLl.setVisibility(View.VISIBLE);
            holder.mPatientInforTv.setVisibility(View.GONE);
        }



        //9k名医咨询
        final MedicalBookBean.DataBean.ServiceDoctorBean serviceDoctor = dataList.get(position).getServiceDoctor();
        holder.tvExpertTitle.setText("9k医生咨询");
        if (serviceDoctor != null) {
            // Each consultation field also falls back to the none label when empty.
            if (!TextUtils.isEmpty(serviceDoctor.getDoctorName())) {
                holder.mExpertNameTv.setText(serviceDoctor.getDoctorName());
            } else {
                holder.mExpertNameTv.setText("无");
            }

            final String data = serviceDoctor.getServiceTime();
            if (TextUtils.isEmpty(data)) {
                holder.tvExpertTitle.setText("9k医生咨询");
            }else {
                // The service time is passed through DateUtil.formatGmtDate before it is placed in
                // front of the title label.
                final String time = DateUtil.formatGmtDate(data);
                holder.tvExpertTitle.setText(String.format("%s（9k医生咨询）", time));
            }


            if (!TextUtils.isEmpty(serviceDoctor.getHospitalName())) {
                holder.mHospitalNameTv.setText(serviceDoctor.getHospitalName());
            }else {
                holder.mHospitalNameTv.setText("无");
            }
            if (!TextUtils.isEmpty(serviceDoctor.getDepartName())) {
                holder.mDepartmentsNameTv.setText(serviceDoctor.getDepartName());
            } else {
                holder.mDepartmentsNameTv.setText("无");
            }
            if (!TextUtils.isEmpty(serviceDoctor.getTitle())) {
                holder.mDoctorTitleTv.setText(serviceDoctor.getTitle());
            }else {
                holder.mDoctorTitleTv.setText("无");
            }
            Log.d("MedicalBookAdapter","serviceDoctorBean:" + serviceDoctor);
        }

        try {
            // Applies the same hiding rule as the offline section, over five fields including
            // title. If serviceDoctor is null, the first getter throws, the catch prints the
            // trace, and both views keep the visibility they had before.
            if ((TextUtils.isEmpty(serviceDoctor.getDoctorName()) || serviceDoctor.getDoctorName().equals("null"))
                    && (TextUtils.isEmpty(serviceDoctor.getServiceTime()) || serviceDoctor.getServiceTime().equals("null"))
                    && (TextUtils.isEmpty(serviceDoctor.getHospitalName()) || serviceDoctor.getHospitalName().equals("null"))
                    && (TextUtils.isEmpty(serviceDoctor.getDepartName()) || serviceDoctor.getDepartName().equals("null"))
                    && (TextUtils.isEmpty(serviceDoctor.getTitle()) || serviceDoctor.getTitle().equals("null"))) {
                holder.mK9Ll.setVisibility(View.GONE);
                holder.mPatient9kInforTv.setVisibility(View.VISIBLE);
                Logger.logError("MedicalBookAdapter","没有咨询过");
            } else {
                holder.mK9Ll.setVisibility(View.VISIBLE);
                holder.mPatient9kInforTv.setVisibility(View.GONE);
                Logger.logError("MedicalBookAdapter","咨询过");
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        //9k专家,诊断建议
        suggestList = dataList.get(position).getSuggestList();
        if (suggestList != null && suggestList.size() != 0) {
            List<EMMessage> messageList = new ArrayList<>();
            for (int i = 0; i < suggestList.size(); i++) {
                EaseMessage.Ext ext = suggestList.get(i).getExt();
                int type1 = ext.getType();
                EMMessage message = null;
                if (type1 == EMMessage.Type.TXT.ordinal()) {
                    EMATextMessageBody body = new EMATextMessageBody(ext.getContent());
                    EMAMessage eMAMessage = EMAMessage.createReceiveMessage("", EMClient.getInstance().getCurrentUser(),
                            body, EMMessage.ChatType.Chat.ordinal());
                    message = new EMMessage(eMAMessage);
                } else if (type1 == EMMessage.Type.VOICE.ordinal()) {
                    // The voice body gets an empty local path and the suggestion's duration. The
                    // content is stored as a message attribute, and the audio download starts
                    // right away through MessageDownloadManage.
                    EMAVoiceMessageBody body = new EMAVoiceMessageBody("",ext.getDuration());
                    body.setDuration(ext.getDuration());
                    EMAMessage eMAMessage = EMAMessage.createReceiveMessage("",
                            EMClient.getInstance().getCurrentUser(), body,
                            EMMessage.ChatType.Chat.ordinal());
                    message = new EMMessage(eMAMessage);
                    message.setAttribute("content", ext.getContent());
                    message.setAttribute("content", ext.getContent());
                    MessageDownloadManage.download(message);//下载音频
                }
                if (message != null) {
                    messageList.add(message);
                }
            }
            // The refresh layout and the list view are both made visible before the messages are
            // set.
            holder.easeChatMessageList.getSwipeRefreshLayout().setVisibility(View.VISIBLE);
            holder.easeChatMessageList.getListView().setVisibility(View.VISIBLE);

            holder.easeChatMessageList.setMessages(messageList);
        }
        return view;
    }

    /**
     * Fills the thumbnail grid and click handlers from the cached URLs of the holder's case.
     */
    private void setupPictures(ViewHolder holder) {
        // Reads URLs through holder.caseCode, so callers must set that field and cache the URLs
        // under it first. With more than four URLs, only the first five go to the grid and the
        // fifth tile is shown, while the count label shows the full total. For example, 7 URLs
        // give a grid of 5 and a label of 7.
        ArrayList<String> list1 = imageListMap.get(holder.caseCode);
        if (list1 == null||list1.size()==0){
            holder.mPictureLl.setVisibility(View.GONE);
        }
        // Also fills the four fixed thumbnail slots and their click tags from the same list.
        loadImageViews(list1, holder);
        ImageViewListAdapter adapter;
        if(list1.size()>4){
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < list1.size(); i++) {
                if (i < 5) {
                    list.add(list1.get(i));
                }
            }
            holder.mRelative5.setVisibility(View.VISIBLE);
            Log.d("MyExpandableItemAdapter", "list" + list.toString());
            adapter = new ImageViewListAdapter(R.layout.item_image_list, list);
        }else {
            Log.d("MyExpandableItemAdapter", "urlss" + list1.toString());
            adapter = new ImageViewListAdapter(R.layout.item_image_list, list1);
        }
        // Five spans in a vertical grid, matching the at most five URLs passed to the grid
        // adapter.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        holder.mPictureRecycle.setLayoutManager(staggeredGridLayoutManager);
        holder.mPictureRecycle.setAdapter(adapter);
        // A grid click opens the pager on the full URL list, not the trimmed one, at the clicked
        // position, so position 4 opens the fifth image even when more images follow it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(list1.size()!=0&&list1!=null){
                    Intent intent = new Intent(context, PhotoPagerActivity.class);
                    intent.putExtra("current_item", position);
                    intent.putExtra("visible", "1");
                    Log.d("MedicalBookAdapter", "mList.get(position).getImageList():" +
                            list1);
                    intent.putStringArrayListExtra("photos", list1);

                    MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
                }
            }
        });
        // The fifth tile opens the pager at index 4 with the full list, so the images beyond the
        // grid can be browsed from there.
        holder.mRelative5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                intent.putExtra("current_item", 4);
                intent.putExtra("visible", "1");
                Log.d("MedicalBookAdapter", "mList.get(position).getImageList():" +
                        list1);
                intent.putStringArrayListExtra("photos", list1);

                MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
            }
        });
        holder.pictureount.setText("病症图片("+list1.size()+"张):");
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {
        // A single listener serves every page, so the case code comes from the tag that
        // loadImageViews stored under the picture_ll key. The clicked view's ID then selects the
        // starting index, 0 to 4.
        clickedCaseCode = (String) v.getTag(R.id.picture_ll);
        switch (v.getId()) {
            case R.id.imageView1:
                openPhotoPager(0);

                break;
            case R.id.imageView2:
                openPhotoPager(1);
                break;
            case R.id.imageView3:
                openPhotoPager( 2);
                break;
            case R.id.imageView4:
                openPhotoPager(3);
                break;
            case R.id.relative5:
                openPhotoPager( 4);
                break;
            default:
                break;
        }
    }

    /**
     * For each list index from 0 to 3, it loads that URL into the matching slot through
     * GlideUtils.loadImageWithLoading, shows the slot, makes this adapter its listener, and tags
     * it with the case code that onClick reads. Index 0 also shows the picture row. Indexes above
     * 3 change no slot.
     */
    private void loadImageViews(ArrayList<String> list, ViewHolder holder) {
        for (int i = 0; i < list.size(); i++) {
            if(i==0){
                holder.mPictureLl.setVisibility(View.VISIBLE);
                GlideUtils.loadImageWithLoading(holder.mImageView1, list.get(0));
                holder.mImageView1.setVisibility(View.VISIBLE);
                holder.mImageView1.setOnClickListener(this);
                holder.mImageView1.setTag(R.id.picture_ll, holder.caseCode);
            }
            if(i==1){
                GlideUtils.loadImageWithLoading(holder.mImageView2, list.get(1));
                holder.mImageView2.setVisibility(View.VISIBLE);
                holder.mImageView2.setOnClickListener(this);
                holder.mImageView2.setTag(R.id.picture_ll, holder.caseCode);
            }
            if(i==2){
                GlideUtils.loadImageWithLoading(holder.mImageView3, list.get(2));
                holder.mImageView3.setVisibility(View.VISIBLE);
                holder.mImageView3.setOnClickListener(this);
                holder.mImageView3.setTag(R.id.picture_ll, holder.caseCode);
            }
            if(i==3){
                GlideUtils.loadImageWithLoading(holder.mImageView4, list.get(3));
                holder.mImageView4.setVisibility(View.VISIBLE);
                holder.mImageView4.setOnClickListener(this);
                holder.mImageView4.setTag(R.id.picture_ll, holder.caseCode);
                if(i==4){
                    holder.mRelative5.setVisibility(View.VISIBLE);
                    holder.mRelative5.setOnClickListener(this);
                }
            }


        }

    }

    /**
     * Opens the photo pager at index with deletion turned off, showing the images of the case of
     * the clicked page.
     */
    private void openPhotoPager(int index) {
        // Passes the URL list cached for clickedCaseCode, so onClick must set that field first.
        // The delete flag is false, and the visible extra matches the one the grid handlers send.
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putExtra("current_item", index);
        intent.putExtra("show_delete", false);
        intent.putStringArrayListExtra("photos", imageListMap.get(clickedCaseCode));
        intent.putExtra("visible", "1");
        MyApp.stackInstance().getCurrentActivity().startActivityForResult(intent, 3);
    }

    /**
     * View references for one page. A new holder is made per instantiated page and lives on only
     * through the callbacks and listeners that capture it.
     */
    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.condition_description_tv)
        TextView mConditionDescriptionTv;
        @BindView(R.id.picture_recycle)
        RecyclerView mPictureRecycle;
        @BindView(R.id.patient_infor_tv)
        TextView mPatientInforTv;
        @BindView(R.id.expert_name_tv)
        TextView mExpertNameTv;
        @BindView(R.id.off_line_ll)
        LinearLayout mOffLineLl;
        @BindView(R.id.k9_ll)
        LinearLayout mK9Ll;
        @BindView(R.id.iv_userhead)
        ImageView mIvUserhead;
        @BindView(R.id.tv_sex)
        TextView mTvSex;
        @BindView(R.id.tv_age)
        TextView mTvAge;
        @BindView(R.id.imageView1)
        ImageView mImageView1;
        @BindView(R.id.imageView2)
        ImageView mImageView2;
        @BindView(R.id.imageView3)
        ImageView mImageView3;
        @BindView(R.id.imageView4)
        ImageView mImageView4;
        @BindView(R.id.relative5)
        RelativeLayout mRelative5;
        @BindView(R.id.picture_ll)
        LinearLayout mPictureLl;
        @BindView(R.id.hospital_name_tv)
        TextView mHospitalNameTv;
        @BindView(R.id.departments_name_tv)
        TextView mDepartmentsNameTv;
        @BindView(R.id.doctor_title_tv)
        TextView mDoctorTitleTv;
        @BindView(R.id.off_line_tv)
        TextView mOffLineTv;
        @BindView(R.id.off_line_expert_name_tv)
        TextView mOffLineExpertNameTv;
        @BindView(R.id.off_line_hospital_name_tv)
        TextView mOffLineHospitalNameTv;
        @BindView(R.id.off_line_departments_name_tv)
        TextView mOffLineDepartmentsNameTv;
        @BindView(R.id.patient_9k_infor_tv)
        TextView mPatient9kInforTv;
        @BindView(R.id.message_list)
        EaseChatMessageList easeChatMessageList;
        @BindView(R.id.tv_no_pic)
        TextView tvNoPic;
        @BindView(R.id.expert_title_tv)
        TextView tvExpertTitle;
        @BindView(R.id.off_title_tv)
        TextView tvOffTitle;
        @BindView(R.id.picture_count)
        TextView pictureount;
        /**
         * Case shown by this holder. It is compared in the download callback, read by
         * setupPictures, and stored as the click tag.
         */
        String caseCode;

        ViewHolder(View view) {
            // Fills every annotated field from view through
            // MedicalBookAdapter$ViewHolder_ViewBinding. caseCode stays null until instantiateItem
            // sets it.
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Lists a doctor's satisfaction reviews, each row showing the disease, patient name, review time,
 * content and a rounded star rating. The content starts collapsed to two lines, and the expand
 * icon toggles it. The icon's tag holds the content TextView and that view's tag holds the
 * position it was set up for; this pairing is made on the first bind of each view holder.
 * addEvaluates appends a page of reviews to the same list and rebinds everything, and
 * detailStatuses gains one entry per added review in the same order.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.CaseFromBean;
import com.alsanix.skymonkey.doctor.bean.OpenDetailStatusEntity;
import com.alsanix.skymonkey.doctor.ui.view.MyRatingBar;
import com.alsanix.skymonkey.doctor.utils.DateUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;
import com.alsanix.skymonkey.doctor.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：显示医生的满意度评价的列表
 */
public class SatisfactionPatientsAdapter extends RecyclerView.Adapter {
    private List<CaseFromBean.DataBean.EvaluatesBean> evaluates = null;
    /**
     * One status entry per review, in the same order as evaluates, each created with the review
     * text and the flags false, false, true.
     */
    private List<OpenDetailStatusEntity> detailStatuses;
    private int insertStart;
    private int lastIndex;
    private static final int DEFAULT_MAX_LINES = 2;


    /**
     * evaluates must not be null, because its size is read at once. The list is stored as given,
     * so addEvaluates and clear change the caller's list.
     */
    public SatisfactionPatientsAdapter(List<CaseFromBean.DataBean.EvaluatesBean> evaluates, RecyclerView recyclerView) {
        this.evaluates = evaluates;
        lastIndex = evaluates.size() - 1;
        detailStatuses = new ArrayList<>();
        buildDetailStatuses(evaluates);
    }

    private void buildDetailStatuses(List<CaseFromBean.DataBean.EvaluatesBean> evaluates) {
        for (int i = 0; i < evaluates.size(); i++) {
            String detail = evaluates.get(i).getContent();
            detailStatuses.add(new OpenDetailStatusEntity(detail, false, false, true));
        }
    }

    public void addEvaluates(List<CaseFromBean.DataBean.EvaluatesBean> list) {
        // Index where the appended page begins; for example, appending to 10 reviews gives 10.
        insertStart = evaluates.size();
        lastIndex += list.size() - 1;
        evaluates.addAll(list);
        buildDetailStatuses(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the review list and refreshes, so no rows remain.
     */
    public void clear() {
        if (evaluates != null) {
            evaluates.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return evaluates == null ? 0 : evaluates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ViewHolder) viewHolder, i);
    }

    public ViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_evaluation_patients_with, viewGroup, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(final ViewHolder viewHolder, final int position) {
        Logger.logError(this, "onBindViewHolder   position=" + position);
        // The top margin is set on every bind, so recycled rows keep the same spacing.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        lp.topMargin = UiUtils.getDimenPixelSize(R.dimen.def_small_margin_5);
        viewHolder.itemView.setLayoutParams(lp);
        //取出后台返回的数据
        final CaseFromBean.DataBean.EvaluatesBean dataBean = evaluates.get(position);
        if (dataBean == null) {//数据是空，return
            return;
        }
        //评价时间
        long createTime = dataBean.getCreateTime();
        //评价内容
        String detail = dataBean.getContent();
        //评价等级
        double MRB_level = dataBean.getScore();
        //用户名
        String userName = dataBean.getUserName();
        //确认疾病
        viewHolder.diseaseView.setText("确认疾病：" + dataBean.getDisease());
        //评价内容
        viewHolder.detailView.setText(detail);
        viewHolder.detailView.setEllipsize(TextUtils.TruncateAt.END);
        //当评价内容 为空时  不显示。
        viewHolder.detailView.setVisibility(TextUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        //患者：
        viewHolder.hzView.setText("患者：" + userName);
        //评价时间
        viewHolder.evaluateTimeView.setText(DateUtil.formatDate(createTime));
        //星级评价，四舍五入
        viewHolder.ratingBar.setCountSelected((int)(MRB_level + 0.5));
        // The rating above rounds half up: 3.5 gives 4 stars, 3.4 gives 3. A non-null tag here
        // means this holder was set up before. The content view is re-synced with the icon's
        // selected state only when its stored position equals the current one, and the method then
        // returns without resetting max lines, tags or the listener.
        TextView desTv = (TextView) viewHolder.expandView.getTag();
        if (desTv != null) {
            if ((int) desTv.getTag() == position) {
                desTv.setMaxLines(viewHolder.expandView.isSelected() ? DEFAULT_MAX_LINES : 100);
            }
            return;
        }

        // First bind of a holder: collapse to two lines, mark the icon selected (selected means
        // collapsed) and link the icon, the content view and the position through tags.
        viewHolder.detailView.setMaxLines(DEFAULT_MAX_LINES);
        viewHolder.expandView.setSelected(true);
        viewHolder.detailView.setTag(position);
        viewHolder.expandView.setTag(viewHolder.detailView);
        //扩展按钮（判断显示状态==》显示最大行）
        viewHolder.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView desTv = (TextView) v.getTag();
                if ((int) desTv.getTag() == position) {
                    // Toggling the icon: selected shows DEFAULT_MAX_LINES (2), unselected shows up
                    // to 100 lines.
                    v.setSelected(!v.isSelected());
                    desTv.setMaxLines(v.isSelected() ? DEFAULT_MAX_LINES : 100);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView diseaseView;  //疾病
        private ImageView expandView;  //展开图标
        private MyRatingBar ratingBar;        //评分条
        private TextView detailView;   //评价内容
        private TextView hzView;  //患者
        private TextView evaluateTimeView;   //评价时间

        public ViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            diseaseView = (TextView) itemView.findViewById(R.id.tv_ji_bing);
            expandView = (ImageView) itemView.findViewById(R.id.iv_show_more);
            ratingBar = (MyRatingBar)itemView.findViewById(R.id.rating_pj);
            detailView = itemView.findViewById(R.id.tv_pj_detail);
            hzView = itemView.findViewById(R.id.tv_hz);
            evaluateTimeView = itemView.findViewById(R.id.tv_ev_time);
        }
    }

}

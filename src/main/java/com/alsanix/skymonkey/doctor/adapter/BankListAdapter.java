/*
 * Lists a user's bank cards, each row showing the card image, bank logo, bank name and the card's
 * tail number behind three star marks. The adapter holds the caller's list directly, so clearData
 * and addData change that list in place and then redraw.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.BankListBean;
import com.alsanix.skymonkey.doctor.utils.ShowImageUtils;

import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in; it may be null, which getItemCount treats as empty.
     */
    private List<BankListBean.DataBean> dataList = null;


    public BankListAdapter(List<BankListBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void clearData() {
        // Clears the caller's list in place, so the caller sees it empty too.
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 从末尾加载
     */
    public void addData(List<BankListBean.DataBean> data) {
        // A null batch is ignored; otherwise the items are appended at the end and the whole list
        // is redrawn.
        if (data != null) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout cardBgLayout;
        private ImageView cardImage;
        private TextView tailNumber;
        private TextView starSign1;
        private TextView starSign2;
        private TextView starSign3;
        private ImageView bankLogo;
        private TextView bankName;
        private TextView bankType;

        public MyViewHolder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            //银行卡尾号
            tailNumber = (TextView) itemView.findViewById(R.id.tv_bank_card_tail_number);
            //银行卡背景图
            cardBgLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bank_card_bg);
            //银行卡背景图
            cardImage = (ImageView) itemView.findViewById(R.id.my_bank_card_list);

            //三个*
            starSign1 = (TextView) itemView.findViewById(R.id.tv_bank_card_tail_star_sign_1);
            starSign2 = (TextView) itemView.findViewById(R.id.tv_bank_card_tail_star_sign_2);
            starSign3 = (TextView) itemView.findViewById(R.id.tv_bank_card_tail_star_sign_3);

            // Stars start hidden and are shown only once a card is bound, so a blank row shows no
            // masked number.
            starSign1.setVisibility(View.INVISIBLE);
            starSign2.setVisibility(View.INVISIBLE);
            starSign3.setVisibility(View.INVISIBLE);

            //银行logo
            bankLogo = (ImageView) itemView.findViewById(R.id.iv_bank_logo);
            bankName = (TextView) itemView.findViewById(R.id.iv_bank_card_name);
            bankType = (TextView) itemView.findViewById(R.id.tv_bank_card_type);

        }
    }


    public MyViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_add_banklist, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindBankItem((MyViewHolder) holder, i);
    }

    public void bindBankItem(MyViewHolder holder, int position) {
        // With no list, the row keeps its stars hidden and nothing else is bound.
        if (dataList == null) {
            holder.starSign1.setVisibility(View.INVISIBLE);
            holder.starSign2.setVisibility(View.INVISIBLE);
            holder.starSign3.setVisibility(View.INVISIBLE);
            return;
        }
        BankListBean.DataBean dataBean = dataList.get(position);

        String tailNumberStr = dataBean.getBankCardTailNo();
        String cardImageUrl = dataBean.getImage();
        ShowImageUtils.loadImage(cardImageUrl, holder.cardImage);
        // The three stars are shown ahead of the tail number, so the row reads as a masked card
        // number.
        holder.starSign1.setVisibility(View.VISIBLE);
        holder.starSign2.setVisibility(View.VISIBLE);
        holder.starSign3.setVisibility(View.VISIBLE);
        holder.tailNumber.setText(tailNumberStr);
        String logoImgUrl = dataBean.getLogo();
        ShowImageUtils.loadImage(logoImgUrl, holder.bankLogo);
        String bankName = dataBean.getName();
        holder.bankName.setText(bankName);
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }
}

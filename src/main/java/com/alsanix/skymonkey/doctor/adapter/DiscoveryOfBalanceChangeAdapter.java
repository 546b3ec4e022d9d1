/*
 * Shows a list of balance changes in a RecyclerView, one row per bean. The adapter keeps the very
 * list passed to its constructor, so clearData and addData change that same list object and then
 * redraw every row. On each bind, the type name picks a background and three labels: the
 * service-income name gets the income set, and any other name gets the withdrawal set. The bean's
 * millisecond timestamp is formatted once and split into a date part and a time part, which go to
 * two separate text views.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfBalanceChangeResponseBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class DiscoveryOfBalanceChangeAdapter extends RecyclerView.Adapter < DiscoveryOfBalanceChangeAdapter.MyViewHolder >  {
    /**
     * The same list object the caller passed in. A null list shows no rows, and clearData skips
     * it.
     */
    private List < DiscoveryOfBalanceChangeResponseBean.DataBean > dataList ;

    public DiscoveryOfBalanceChangeAdapter( List < DiscoveryOfBalanceChangeResponseBean.DataBean > dataList ) {
        this.dataList = dataList ;
    }
    public void clearData(){
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * A null list is ignored. Otherwise the items are appended in order, and every row is rebound,
     * not only the new ones.
     */
    public void addData(List <DiscoveryOfBalanceChangeResponseBean.DataBean> list ){
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }
    /**
     * attachToRoot is false because the RecyclerView attaches the row itself. viewType is ignored,
     * since every row uses the same layout.
     */
    @Override public MyViewHolder onCreateViewHolder ( ViewGroup parent , int viewType ) {
        View view = LayoutInflater.from( parent.getContext() )
                                  .inflate( R.layout.item_find_balance_layout , parent , false ) ;

        return new MyViewHolder( view ) ;
    }



    @Override public void onBindViewHolder ( MyViewHolder holder , int position ) {
        DiscoveryOfBalanceChangeResponseBean.DataBean dataBean = dataList.get( position ) ;
        String localName = dataBean.getTypeName() ;

        // Both branches set the background and all three labels, so a recycled holder never keeps
        // the previous row's variant. TextUtils.equals treats a null type name as unequal, so a
        // bean without a type name takes the withdrawal branch.
        if (TextUtils.equals(localName, "服务收入")) {
            holder.item_discovery_balance_root_ll.setBackgroundResource(R.drawable.service_money_bg);
            holder.item_discovery_balance_type.setText("服务类型：");
            holder.item_discovery_balance_method.setText("收入方式：");
            holder.item_discovery_balance_money_time.setText("收入时间：");
        }else {
            holder.item_discovery_balance_root_ll.setBackgroundResource(R.drawable.withdraw_success);
            holder.item_discovery_balance_type.setText("提现方式：");
            holder.item_discovery_balance_method.setText("银行卡号：");
            holder.item_discovery_balance_money_time.setText("到账时间：");
        }


        holder.item_discovery_balance_title.setText(localName);

        String moneyCount = dataBean.getMoneyCount() ;
        holder.tv_item_discovery_balance_money.setText( moneyCount ) ;

        //服务类型
        String serverDescription = dataBean.getServerDescription() ;
        holder.item_discovery_balance_type_content.setText(serverDescription);

        //收入方式
        String  incomeDescription = dataBean.getIncomeDescription() ;
        holder.item_discovery_balance_method_content.setText(incomeDescription);

        //时间
        long createdTime = dataBean.getCreatedTime() ;
        // Uses the device's default locale and time zone. format accepts the long because
        // DateFormat takes any Number as milliseconds since the epoch.
        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" ) ;
        String dateString = formatter.format( createdTime ) ;
        System.out.println( "Format To String(Date):"+dateString ) ;

        // The pattern always yields 19 characters. Indexes 0 to 9 hold yyyy-MM-dd, index 10 is the
        // space, and 11 to 18 hold HH:mm:ss. So substring(0, 10) gives the date and substring(11)
        // gives the time of day.
        String substring = dateString.substring( 0 , 10 ) ;
        String substring1 = dateString.substring( 11 ) ;

        holder.item_discovery_balance_money_time_content.setText(substring);
        holder.item_discovery_balance_reciver_time.setText( substring1 ) ;

    }



    @Override public int getItemCount () {
        return dataList == null ? 0 : dataList.size() ;
    }

    /**
     * The fields are package-private, not private, because the binding class in this package
     * assigns them directly.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_discovery_balance_reciver_time)
        TextView item_discovery_balance_reciver_time ;

        @BindView(R.id.item_discovery_balance_root_ll)
        LinearLayout item_discovery_balance_root_ll ;

        @BindView(R.id.item_discovery_balance_title)
        TextView item_discovery_balance_title ;

        @BindView(R.id.tv_item_discovery_balance_money)
        TextView tv_item_discovery_balance_money ;

        @BindView(R.id.item_discovery_balance_type)
        TextView item_discovery_balance_type ;

        @BindView(R.id.item_discovery_balance_type_content)
        TextView item_discovery_balance_type_content ;

        @BindView(R.id.item_discovery_balance_method)
        TextView item_discovery_balance_method ;

        @BindView(R.id.item_discovery_balance_method_content)
        TextView item_discovery_balance_method_content ;

        @BindView(R.id.item_discovery_balance_money_time)
        TextView item_discovery_balance_money_time ;

        @BindView(R.id.item_discovery_balance_money_time_content)
        TextView item_discovery_balance_money_time_content ;


        /**
         * ButterKnife.bind fills every annotated field here, so all of them are set before
         * onBindViewHolder reads them.
         */
        public MyViewHolder ( View view ) {
            super( view ) ;
            ButterKnife.bind( this , view ) ;
        }
    }
}

/*
 * Shows system messages in a RecyclerView, one row per bean, with title, content and receive time.
 * The adapter keeps the caller's list, so clearData and addData change that same list and redraw
 * every row. Each bind formats the bean's millisecond timestamp once and splits it between a date
 * view and a time-of-day view.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.DiscoveryOfSystemMsgListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class DiscoveryOfSystemInfoAdapter extends RecyclerView.Adapter<DiscoveryOfSystemInfoAdapter.MyViewHolder> {
    private List<DiscoveryOfSystemMsgListBean.DataBean> dataList ;

    public DiscoveryOfSystemInfoAdapter( List < DiscoveryOfSystemMsgListBean.DataBean > dataList ) {
        this.dataList = dataList ;
    }
    public void clearData(){
        if (dataList != null) {
            dataList.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * A null list is ignored. Otherwise the items are appended in order.
     */
    public void addData(List <DiscoveryOfSystemMsgListBean.DataBean> list ){
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself. viewType is unused,
     * since every row uses the same layout.
     */
    @Override public MyViewHolder onCreateViewHolder ( ViewGroup parent , int viewType ) {
        View view = LayoutInflater.from( parent.getContext() )
                                  .inflate( R.layout.item_discovery_of_system_info , parent , false ) ;

        return new MyViewHolder( view ) ;
    }



    @Override public void onBindViewHolder ( MyViewHolder holder , int position ) {
        if (dataList == null)
            return;
        DiscoveryOfSystemMsgListBean.DataBean dataBean = dataList.get( position ) ;
        String content = dataBean.getContent() ;
        holder.tv_item_discovery_sys_info_content.setText( content ) ;

        String title = dataBean.getTitle() ;
        holder.tv_item_discovery_sys_info_title.setText( title ) ;
        //接收的时间(时间戳的时间转化为天)
        long createTime = dataBean.getCreateTime() ;
        // Uses the device's default locale and time zone, and reads the long as milliseconds since
        // the epoch.
        SimpleDateFormat formatter = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss" ) ;
        String dateString = formatter.format( createTime ) ;
        System.out.println( "Format To String(Date):"+dateString ) ;

        // The formatted text has 19 characters: indexes 0 to 9 are the date, index 10 is the
        // space, and 11 to 18 are the time. So substring(0, 10) and substring(11) give the two
        // parts.
        String substring = dateString.substring( 0 , 10 ) ;
        String substring1 = dateString.substring( 11 ) ;
        holder.tv_item_discovery_sys_info_time.setText(substring);
        holder.tv_receive_sys_info_time.setText( substring1 ) ;
    }



    @Override public int getItemCount () {
        // A null list gives zero rows, so no row is ever bound.
        return dataList == null ? 0 : dataList.size() ;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_discovery_sys_info_title)
        TextView tv_item_discovery_sys_info_title ;

        @BindView(R.id.tv_receive_sys_info_time)
        TextView tv_receive_sys_info_time ;

        @BindView(R.id.tv_item_discovery_sys_info_time)
        TextView tv_item_discovery_sys_info_time ;

        @BindView(R.id.tv_item_discovery_sys_info_content)
        TextView tv_item_discovery_sys_info_content ;


        public MyViewHolder ( View view ) {
            super( view ) ;
            // ButterKnife.bind sets all four fields before initViews runs.
            ButterKnife.bind( this , view ) ;
            initViews() ;
        }

        private void initViews () {
        }
    }
}

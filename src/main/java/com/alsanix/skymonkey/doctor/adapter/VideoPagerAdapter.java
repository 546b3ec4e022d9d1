/*
 * Shows one full-screen video page per entry in a result list inside a ViewPager, and turns a tap
 * on a page's order icon into an accept-order request. instantiateItem inflates a page, binds a
 * ViewHolder to it, sets up the embedded player and autoplays the first page; destroyItem removes
 * the page and releases the players. Accepting an order posts a JSON body through RetrofitUtil. A
 * non-empty reply is saved to shared preferences before the live room activity opens. The close
 * icon posts a finish event on the default EventBus.
 */
package com.alsanix.skymonkey.doctor.adapter;

import agora.openlive.ui.LiveRoomActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.google.gson.Gson;
import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.bean.AcceptOrderBean;
import com.alsanix.skymonkey.doctor.bean.OrderNoBean;
import com.alsanix.skymonkey.doctor.bean.ResultsBean;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.eventbus.VideoPagerToVideoListEvent;
import com.alsanix.skymonkey.doctor.http.RetrofitUtil;
import com.alsanix.skymonkey.doctor.subscribers.ProgressSubscriber;
import com.alsanix.skymonkey.doctor.subscribers.SubscriberOnNextListener;
import com.alsanix.skymonkey.doctor.ui.AcceptOrderActivity;
import com.alsanix.skymonkey.doctor.ui.view.MyRoundImageView;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class VideoPagerAdapter extends PagerAdapter {
    private Context context;

    private List<ResultsBean> results = new ArrayList<>();
    /**
     * Start button of the first page's player, remembered so the delayed runnable can click it.
     */
    private View currentVideoView;
    /**
     * A new listener replaces this one on every acceptOrder call.
     */
    private SubscriberOnNextListener acceptOrderListener;//接单的监听
    public VideoPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflating with a null parent means the root's layout parameters are not applied; the
        // view is attached by addView below instead.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
        VideoPagerAdapter.ViewHolder holder = new ViewHolder(view);
        JZVideoPlayerStandard jzVideoPlayerStandard = view.findViewById(R.id.jc_video);
        jzVideoPlayerStandard.setUp("http://2449.vod.myqcloud.com/2449_22ca37a6ea9011e5acaaf51d105342e3.f20.mp4", 2, "");

        container.addView(view);
        Logger.logError(this, "hasOnClickListeners" + holder.mJcVideo.startButton.hasOnClickListeners());
        // Only page 0 autoplays: 100 ms after it is created, its start button is clicked
        // programmatically.
        if (position == 0) {
            currentVideoView = holder.mJcVideo.startButton;
            currentVideoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentVideoView.performClick();//模拟点击按钮
                }
            }, 100);

        }

        // This replaces the debounced listener that the ViewHolder binding put on the same icon. A
        // tap therefore runs acceptOrder and then clicks the player's start button, rather than
        // onMOrderTakingIvClicked.
        holder.mOrderTakingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击接单
                acceptOrder();
                holder.mJcVideo.startButton.performClick();//模拟点击按钮play
            }
        });
        return view;
    }

    /**
     * getItemPosition is not overridden, so notifyDataSetChanged here and in reload updates the
     * page count but keeps pages that were already created.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void reload() {
        notifyDataSetChanged();
    }


    class ViewHolder {
        @BindView(R.id.video_user_icon)
        MyRoundImageView mVideoUserIcon;
        @BindView(R.id.video_user_phone)
        TextView mVideoUserPhone;
        @BindView(R.id.video_user_time)
        TextView mVideoUserTime;
        @BindView(R.id.close_video_iv)
        ImageView mCloseVideoIv;
        @BindView(R.id.rl)
        RelativeLayout mRl;
        @BindView(R.id.order_taking_iv)
        ImageView mOrderTakingIv;
        @BindView(R.id.video_user_detial)
        TextView mVideoUserDetial;

        @BindView(R.id.jc_video)
        JZVideoPlayerStandard mJcVideo;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.order_taking_iv)
        public void onMOrderTakingIvClicked() {
            //点击接单
            AcceptOrderActivity.start(context);
        }

        @OnClick(R.id.close_video_iv)
        public void onMCloseVideoIvClicked() {
            EventBus.getDefault().post(new VideoPagerToVideoListEvent("finish"));
        }
    }

    /**
     * Builds an order-number bean, serializes it with Gson and wraps it as a UTF-8 JSON request
     * body; the ProgressSubscriber delivers the parsed reply list to the listener's onNext.
     */
    private void acceptOrder() {
        // 调用服务器的接单接口
        //订单号orderNo ,传递空值
        OrderNoBean bean = new OrderNoBean();
        bean.setOrderNo("");
        Gson gson = new Gson();
        String json = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        acceptOrderListener = new SubscriberOnNextListener<List<AcceptOrderBean>>() {
            @Override
            public void onNext(List<AcceptOrderBean> subjects) {
                Logger.logInfo("VideoPagerAdapter","subjects="+subjects);
                // Only the first element is read; a null or empty reply stores nothing and opens
                // no activity.
                if (subjects != null && !subjects.isEmpty()) {
                    //此处存储token-向服务器端申请的
                    SharePreferencesFactory.getDefault().putValue("video_agora_channel_token_str",subjects.get(0).getChannelToken());
                    SharePreferencesFactory.getDefault().putValue("video_expert_uid_str",subjects.get(0).getExpertUid());
                    SharePreferencesFactory.getDefault().putValue("video_patient_uid_str",subjects.get(0).getPatientUid());
                    SharePreferencesFactory.getDefault().putValue("video_agora_record_token_str",subjects.get(0).getRecordToken());
                    SharePreferencesFactory.getDefault().putValue("chat_room_id_str",subjects.get(0).getImRoomId());

                    //接单 后加入房间
                    Intent intent = new Intent(context, LiveRoomActivity.class);
                    context.startActivity(intent);
                }
            }
        };
        RetrofitUtil.getInstance().subscribeAcceptOrders(new ProgressSubscriber(acceptOrderListener, context), body);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // releaseAllVideos releases every player, not only the one on the removed page.
        container.removeView((View) object);
        JZVideoPlayer.releaseAllVideos();
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
        notifyDataSetChanged();
    }

    public void replaceResults(List<ResultsBean> resultsBeanList) {
        // A null list becomes an empty one, so getCount returns 0; setResults above stores its
        // argument as given.
        results = resultsBeanList == null ? new ArrayList<ResultsBean>() : resultsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }
}

/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.contract): the list of one's red packets. */
package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.ArrayList;

public interface RPRecordContract {
    interface View {
        void refreshListData(ArrayList<RedPacketInfo> list, RedPacketInfo header, PageInfo pageInfo);

        void addMoreListData(ArrayList<RedPacketInfo> list, PageInfo pageInfo);

        void onLoadError(String loadingType, String message);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void getRecordList(int eventType, int offset, int length);
    }
}

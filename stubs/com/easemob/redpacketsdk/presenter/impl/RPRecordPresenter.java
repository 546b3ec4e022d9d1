/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.presenter.impl): the list of one's red
   packets. No packet is ever paid for here, so the list is empty. */
package com.easemob.redpacketsdk.presenter.impl;

import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.RPRecordContract;
import com.easemob.redpacketsdk.presenter.BasePresenter;

import java.util.ArrayList;

public class RPRecordPresenter extends BasePresenter<RPRecordContract.View>
        implements RPRecordContract.Presenter<RPRecordContract.View> {

    public RPRecordPresenter(int recordType) {
    }

    @Override
    public void getRecordList(int eventType, int offset, int length) {
        if (mView == null) {
            return;
        }
        PageInfo pageInfo = new PageInfo(offset, length);
        // Offset 0 refreshes with a zero-count header, later offsets append nothing; the SDK
        // fetches records from its server.
        if (offset == 0) {
            RedPacketInfo header = new RedPacketInfo();
            header.totalCount = 0;
            mView.refreshListData(new ArrayList<RedPacketInfo>(), header, pageInfo);
        } else {
            mView.addMoreListData(new ArrayList<RedPacketInfo>(), pageInfo);
        }
    }
}

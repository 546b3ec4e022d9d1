/*
 * Groups the contract for the first-aid list screen: the view shows a FirstAidListBean, and the
 * presenter starts fetching it with loadData.
 */
package com.alsanix.skymonkey.doctor.presenter;

import com.alsanix.skymonkey.doctor.bean.FirstAidListBean;
import com.alsanix.skymonkey.doctor.interfaces.BaseView;

/**
 * 功能描述:常见急救
 */

public interface FirstAidListPresenter {
    interface View extends BaseView<FirstAidListBean> {
        void showFirstAidList(FirstAidListBean firstAidListBean);
    }

    interface Presenter {
        void loadData();

    }
}

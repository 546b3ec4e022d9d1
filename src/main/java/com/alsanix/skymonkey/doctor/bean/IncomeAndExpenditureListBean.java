/*
 * One page of transaction records with its paging numbers; page, pageSize and totalCount stay 0
 * and data stays null unless reflection fills them.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class IncomeAndExpenditureListBean {
    private int page;
    private int pageSize;
    private int totalCount;
    private List<IncomeAndExpanditureListDataBean> data;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<IncomeAndExpanditureListDataBean> getData() {
        return data;
    }
}

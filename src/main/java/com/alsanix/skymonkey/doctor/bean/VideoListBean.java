/*
 * Wraps a list of ResultsBean entries and returns it as stored.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class VideoListBean {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }
}

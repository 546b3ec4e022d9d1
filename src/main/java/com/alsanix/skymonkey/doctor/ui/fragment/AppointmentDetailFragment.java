/*
 * Shows a video service detail inside the inherited consultation screen, choosing its source when
 * lazyLoad runs. Built with a service id and JSON, it parses that JSON into a
 * PatientVideoServiceEntity and also writes it to the default shared-preference store under a
 * fixed key. Built with the cache flag, it takes the entity from the inherited initFragment
 * instead.
 */
package com.alsanix.skymonkey.doctor.ui.fragment;

import com.alsanix.skymonkey.doctor.bean.PatientVideoServiceEntity;
import com.alsanix.skymonkey.doctor.cache.sp.SharePreferencesFactory;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

public class AppointmentDetailFragment extends ConsultationFragment {

    public AppointmentDetailFragment() {
    }

    public AppointmentDetailFragment(String serviceId, String json) {
        this();
        this.serviceId = serviceId;
        this.detailJson = json;
        SharePreferencesFactory.getDefault().putValue("cache_service_detail_json", json);
    }

    public AppointmentDetailFragment(boolean isCache) {
        this();
        this.isCached = isCache;
    }

    private String serviceId;
    private String detailJson;

    @Override
    public void lazyLoad() {
        if (isCached) {
            showServiceEntity(initFragment());
            return;
        }
        Logger.logInfo("save", "4 AppointmentDetailFragment Json = " + detailJson);
        PatientVideoServiceEntity entity = GsonUtil.fromJson2(detailJson, PatientVideoServiceEntity.class);
        showServiceEntity(entity);
    }
}

/*
 * Lists city search results. Each row shows the result's display name, or the plain name when that
 * is empty. Tapping a row posts the chosen City on the default EventBus and then closes screens
 * from MyApp's activity stack.
 */
package com.alsanix.skymonkey.doctor.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsanix.skymonkey.doctor.R;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.bean.CityBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityResultAdapter extends RecyclerView.Adapter {
    private List<CityBean.City> results = null;
    private CityBean.City selectedCity;

    public CityResultAdapter(List<CityBean.City> result) {
        // The caller's list is kept by reference; clearResults and setResults change it in place,
        // so it must be non-null and modifiable for setResults to work.
        this.results = result;
    }

    public List<CityBean.City> getResults() {
        return results;
    }

    public void clearResults() {
        if (results != null) {
            results.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the current results. A null or empty input leaves the list cleared.
     */
    public void setResults(List<CityBean.City> urls) {
        clearResults();
        if (urls == null || urls.size() == 0) return;
        results.addAll(urls);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindResult((MyViewholder) holder, position);
    }


    public MyViewholder createResultViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_depart_result, parent, false);
        return new MyViewholder(v);
    }

    public void bindResult(MyViewholder holder, final int position) {
        if (results == null) return;
        final ViewGroup itemView = (ViewGroup) holder.itemView;
        CharSequence resultName = results.get(position).getSearchResultName();
        // getSearchResultName may carry styled text for the match; an empty value falls back to
        // the plain city name.
        holder.nameView.setText(TextUtils.isEmpty(resultName) ?
                results.get(position).getName() : resultName);
        final CityBean.City city = results.get(position);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择城市,把城市传递出去
                EventBus.getDefault().post(city);
                // The City is posted before finishTopActivities(2, true) runs, so a subscriber on
                // an earlier screen receives the choice as these screens close.
                MyApp.stackInstance().finishTopActivities(2, true);

            }
        });
    }

    @Override
    public int getItemCount() {
        return results == null ? 0 : results.size();
    }

    public class MyViewholder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public MyViewholder(View itemView) {
            super(itemView);
            findViews();
        }

        private void findViews() {
            nameView = (TextView) itemView.findViewById(R.id.contact_name);
        }
    }
}

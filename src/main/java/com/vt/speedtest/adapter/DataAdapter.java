/*
 * Binds a list of DataInfo rows to a RecyclerView, one inflated item per day. Each holder looks up
 * its four TextViews once, and binding copies the row's ready-made strings straight into them. The
 * adapter formats nothing, so the rows must already carry their units.
 */
package com.vt.speedtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vt.speedtest.R;
import com.vt.speedtest.utils.DataInfo;

import java.util.List;

/**
 * One row a day: date, wifi, mobile and total. dataList is public so the owner can swap in a
 * rebuilt list before notifying.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    public List<DataInfo> dataList;
    private Context mContext;

    public DataAdapter(Context context, List<DataInfo> dataList) {
        mContext = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, which RecyclerView does itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.data_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes whatever list dataList currently refers to, so a swapped list must
        // be in place before any notify call.
        DataInfo dataInfo = dataList.get(position);
        holder.tvDate.setText(dataInfo.date);
        holder.tvWifi.setText(dataInfo.wifi);
        holder.tvMobile.setText(dataInfo.mobile);
        holder.tvTotal.setText(dataInfo.total);
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows; a null list would throw here.
        return dataList.size();
    }

    /**
     * Caches the four views of one row so binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate, tvWifi, tvMobile, tvTotal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvWifi = itemView.findViewById(R.id.tvWifi);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvTotal = itemView.findViewById(R.id.tvTotal);
        }
    }
}

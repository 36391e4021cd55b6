package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.entity.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a track: time and place name per row.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    private Context context;
    private List<LocationBean.DataBean> datas = new ArrayList<>();

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<LocationBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.time.setText(datas.get(position).getAddTime());
        holder.address.setText(datas.get(position).getPlaceName());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView address;

        public MyViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            address = itemView.findViewById(R.id.address);
        }
    }
}

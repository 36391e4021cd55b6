package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.zaldetec.watchfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places near a point: title and district per row; a tap hands the place on.
 */
public class SelectaddressAdapter extends RecyclerView.Adapter<SelectaddressAdapter.MyViewHolder> {
    private Context context;
    private List<PoiItem> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public SelectaddressAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<PoiItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selectaddress, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(datas.get(position).getTitle());
        holder.address.setText(datas.get(position).getAdName());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            address = itemView.findViewById(R.id.address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(PoiItem item);
    }
}

package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.entity.Fileurlentity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片汇总适配器
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.MyViewHolder> {

    private Context context;
    private List<Fileurlentity.DataBean> datas;


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public PhotoAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    /**
     * Keeps the caller's list by reference, not a copy.
     */
    public void setDatas(List<Fileurlentity.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Clears the same list that was passed to setDatas, so the caller's list is emptied too.
     */
    public void refresh() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(datas.get(position).getNickname());
        holder.time.setText(datas.get(position).getCtime());
        // handle_content is loaded as the image source.
        Glide.with(context).load(datas.get(position).getHandle_content()).into(holder.image);

        // Read on every bind. Both visibilities are set because holders are recycled. The delete
        // icon is hidden when the stored guardian phone contains 13800000000.
        if(SharedUtil.getString("shouhuphone").contains("13800000000")){
            holder.deleteimage.setVisibility(View.GONE);
        }else   holder.deleteimage.setVisibility(View.VISIBLE);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        ImageView image;
        ImageView deleteimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            image = itemView.findViewById(R.id.image);
            deleteimage = itemView.findViewById(R.id.deleteimage);
            // Position is read at click time, and the whole data bean is passed to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(datas.get(getAdapterPosition()));
                    }
                }
            });
            deleteimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickdelete(datas.get(getAdapterPosition()));
                    }
                }
            });
        }

    }

    public interface OnItemClickListener {
        void onClick(Fileurlentity.DataBean data);

        void onClickdelete(Fileurlentity.DataBean data);

    }

}

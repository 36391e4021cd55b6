package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.entity.Myitementity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级内容界面
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.MyViewHolder> {

    private Context context;
    /**
     * Replaced by reference in setDatas, not copied.
     */
    private List<Myitementity> datas;


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public ItemAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();


    }

    public void setDatas(List<Myitementity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mybutton, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.texttitle.setText(datas.get(position).getName());

        // getImage() is used as a drawable resource id.
        holder.image.setImageResource(datas.get(position).getImage());

    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView texttitle;
        LinearLayout rl1;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            rl1 = itemView.findViewById(R.id.rl1);
            texttitle = itemView.findViewById(R.id.texttitle);
            image = itemView.findViewById(R.id.image);


            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v, datas.get(getAdapterPosition()).getType());
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int type);

    }

}

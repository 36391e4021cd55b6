package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.entity.Courseentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tutorial sections: a title and its images, one under the other.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {
    private Context context;
    private List<Courseentity> datas = new ArrayList<>();

    public CourseAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<Courseentity> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(datas.get(position).getTitle());
        holder.images.removeAllViews();
        for (String url : datas.get(position).getList()) {
            ImageView image = new ImageView(context);
            image.setAdjustViewBounds(true);
            image.setTag(url);
            holder.images.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Glide.with(context).load(url).into(image);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout images;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            images = itemView.findViewById(R.id.images);
        }
    }
}

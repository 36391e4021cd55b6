package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.watchfamily.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Image tiles plus a trailing add tile, which disappears once the list holds exactly 6 entries.
 */
public class ImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> datas;

    public static final int VIEW_TYPE_FOOT = 0;
    public static final int VIEW_TYPE_ITEM = 1;

    public int deleteposition = -1;

    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the passed list itself; remove and cleanDatas change the caller's list too. Null makes
     * getItemCount throw.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * position must be an image index, not the add tile.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public void cleanDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // 5 images give 6 rows (5 + add tile); 6 images give 6 rows with no add tile. Any other
        // size still gets the add tile.
        if (datas.size() == 6) {
            return datas.size();
        } else {
            return datas.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The add tile binds no data, so a bare ViewHolder is enough.
        if (viewType == VIEW_TYPE_FOOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_productmall, parent, false);
            ImageView commoditylogo = view.findViewById(R.id.commoditylogo);
            commoditylogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addonClick();
                    }
                }
            });
            //这里可以直接返回foot
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupmessage, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the add tile, which has no URL to load.
        if (holder instanceof MyViewHolder) {
            Glide.with(context).load(datas.get(position)).into(((MyViewHolder) holder).productmallimage);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // When the list holds 6 entries, position 6 is never requested, so no add tile is created.
        if (position == datas.size()) {
            return VIEW_TYPE_FOOT;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        ImageView productmallimage;
        ImageView delete;

        public MyViewHolder(View itemView) {
            super(itemView);
            productmallimage = itemView.findViewById(R.id.productmallimage);
            delete = itemView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.deleteposition(position, datas.get(position));
                    }
                }
            });
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(v, getAdapterPosition());
                // Returning true consumes the long press, so onClick does not fire as well.
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onClick(v, position, datas.get(position));
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position, String data);

        void deleteposition(int position, String data);

        void onLongClick(View view, int position);

        void addonClick();
    }

}

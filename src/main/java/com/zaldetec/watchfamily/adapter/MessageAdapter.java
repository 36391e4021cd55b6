package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.entity.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    private Context context;
    private List<MessageBean.DataBean> messageBeans;

    private OnItemClickListener onItemClickListener;

    public MessageAdapter(Context context) {
        messageBeans = new ArrayList<>();
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference; getDatas returns that same list, so outside changes
     * reach the adapter.
     */
    public void setDatas(List<MessageBean.DataBean> datas) {
        messageBeans = datas;
        notifyDataSetChanged();
    }

    public List<MessageBean.DataBean> getDatas() {
        return messageBeans;
    }

    /**
     * notifyItemRemoved shifts later rows down. The click handlers read getAdapterPosition at
     * click time, so they see the new index.
     */
    public void remove(int position) {
        messageBeans.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 2 is the layout with agree and refuse buttons, 1 is the agreed layout, and anything else
        // is the refused layout. 3 is passed explicitly so the holder adds no buttons.
        if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_new_item, parent, false);
            return new MyViewHolder(view, viewType);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.message_agree_item, parent, false);
            return new MyViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.message_refuse_item, parent, false);
            return new MyViewHolder(view, 3);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.time.setText(messageBeans.get(position).getCtime());
        holder.message.setText(messageBeans.get(position).getText());

    }

    @Override
    public int getItemCount() {
        return messageBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getStatus() must be an integer string or parseInt throws. infoType containing "1" uses
        // the status directly. Other infoTypes swap 2 and 3 and map everything else to 1. For
        // example, status "3" gives type 2 here but type 3 for infoType "1".
        if (messageBeans.get(position).getInfoType().contains("1")) {
            return Integer.parseInt(messageBeans.get(position).getStatus());
        } else {
            switch (Integer.parseInt(messageBeans.get(position).getStatus())) {
                case 2:
                    return 3;
                case 3:
                    return 2;
            }
            return 1;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView time;
        ImageView deletemess;
        TextView refuse;
        TextView agree;
        TextView message;

        /**
         * Only type 2 looks up refuse and agree; for other types those fields stay null.
         */
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);

            time = itemView.findViewById(R.id.time);
            deletemess = itemView.findViewById(R.id.deletemess);
            deletemess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row already removed, or not yet laid out, has no position and is ignored.
                    int position = getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClickdelete(v, position, messageBeans.get(position));
                    }
                }
            });
            message = itemView.findViewById(R.id.message);
            if (viewType == 2) {
                refuse = itemView.findViewById(R.id.refuse);
                refuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onClickrefuse(v, messageBeans.get(position));
                        }
                    }
                });
                agree = itemView.findViewById(R.id.agree);
                agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            onItemClickListener.onClickagree(v, messageBeans.get(position));
                        }
                    }
                });
            }

        }

    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        void onClickdelete(View view, int position, MessageBean.DataBean dataBean);

        void onClickrefuse(View view, MessageBean.DataBean dataBean);

        void onClickagree(View view, MessageBean.DataBean dataBean);

    }
}

package com.zaldetec.watchfamily.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.entity.Friendentity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页亲情号界面
 */
public class HomeListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Friend rows only; the add-button footer is not stored here and is always appended after
     * them.
     */
    private List<Friendentity.DataBean> users = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public HomeListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not shown until this is called again. A null argument throws.
     */
    public void setDatas(List<Friendentity.DataBean> datas) {
        users.clear();
        for (Friendentity.DataBean bean : datas)
        users.add(bean);
        notifyDataSetChanged();
    }

    /**
     * Empties the list; the add-button footer stays as the only row.
     */
    public void refresh() {
        users.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The extra row is the add-button footer, so an empty list still gives one row. With 3
        // friends: rows 0-2 are friends and row 3 is the footer.
        return users.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must agree with getItemViewType: type 1 is a friend row, anything else gets the footer
        // layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_btn, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position (equal to users.size()) binds nothing; its click is wired once in
        // FootViewHolder.
        if (position < users.size()) {
            // A type containing "demo" shows the xntext label. ontrial ends up hidden on every
            // path here.
            if(users.get(position).getType()!=null&&users.get(position).getType().contains("demo")) {
                ((MyViewHolder) holder).xntext.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).ontrial.setVisibility(View.GONE);
                if(SharedUtil.getString("appStore").contains("华为")){
                    ((MyViewHolder) holder).ontrial.setVisibility(View.GONE);
                }
            }else{
                ((MyViewHolder) holder).xntext.setVisibility(View.GONE);
                ((MyViewHolder) holder).ontrial.setVisibility(View.GONE);
            }
            // A non-null remark wins over the nickname, even when it is empty.
            if (users.get(position).getBeizhu() != null) {
                ((MyViewHolder) holder).name.setText(users.get(position).getBeizhu());
            } else {
                ((MyViewHolder) holder).name.setText(users.get(position).getNickname());
            }
            ((MyViewHolder) holder).number.setText(users.get(position).getPhone());
            // getPhone() must not be null here. A number containing 13800000000 is shown as
            // 138****0000, replacing the text set just above.
            if(users.get(position).getPhone().contains("13800000000")){
                ((MyViewHolder) holder).number.setText("138****0000");
            }
            // Empty head URLs and the two placeholder markers use the default icon; only other
            // values go through Glide.
            if (!TextUtils.isEmpty(users.get(position).getHeadTmg())) {
                //处理头像
                if (users.get(position).getHeadTmg().contains("xx")) {
                    ((MyViewHolder) holder).headimg.setImageResource(R.drawable.icon_headimg);
                } else if (users.get(position).getHeadTmg().contains("icon_groupsendheard")) {
                    ((MyViewHolder) holder).headimg.setImageResource(R.drawable.icon_headimg);
                }else {
                    Glide.with(context).load(users.get(position).getHeadTmg()).into(((MyViewHolder) holder).headimg);
                }
            } else {
                ((MyViewHolder) holder).headimg.setImageResource(R.drawable.icon_headimg);
            }

            // Every branch sets selected and text because holders are recycled between rows.
            // Guardian status 1 wins; otherwise friend status 1 gives "切换", and anything else
            // gives "申请守护".
            if (users.get(position).getDangqingShouhuStatus() == 1) {
                ((MyViewHolder) holder).btn.setSelected(true);
                ((MyViewHolder) holder).btn.setText("当前守护人");

            } else {
                ((MyViewHolder) holder).btn.setSelected(false);
                if (users.get(position).getFriendStatus() == 1) {
                    ((MyViewHolder) holder).btn.setSelected(false);
                    ((MyViewHolder) holder).btn.setText("切换");

                } else {
                    ((MyViewHolder) holder).btn.setSelected(false);
                    ((MyViewHolder) holder).btn.setText("申请守护");
                }
            }
            // This reads back the button text set above, so renaming the "申请守护" label changes
            // whether the location row appears.
            if (!((MyViewHolder) holder).btn.getText().toString().contains("申请守护")) {
                // Both branches reset the text and visibility so a recycled holder does not keep
                // another row's place.
                if (users.get(position).getLocation() != null) {
                    ((MyViewHolder) holder).homelocation.setVisibility(View.VISIBLE);
                    ((MyViewHolder) holder).locationInfo.setText(users.get(position).getLocation().getPlaceName());
                } else {
                    ((MyViewHolder) holder).locationInfo.setText(" ");
                    ((MyViewHolder) holder).homelocation.setVisibility(View.GONE);
                }
            } else {
                ((MyViewHolder) holder).locationInfo.setText(" ");
                ((MyViewHolder) holder).homelocation.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position < users.size()) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Click listeners are set once per holder and look up the row at click time. Only friend rows
     * use this holder, so the index is always inside users.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView agreetype;
        TextView typetext;
        TextView number;
        TextView name;
        TextView time;
        TextView locationInfo;
        View typeview;
        ImageView headimg;
        TextView btn;
        ImageView homelocation;
        TextView xntext;
        TextView ontrial;
        ImageView agreetypeimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            homelocation = itemView.findViewById(R.id.homelocation);
            locationInfo = itemView.findViewById(R.id.locationInfo);
            agreetypeimage = itemView.findViewById(R.id.agreetypeimage);
            xntext = itemView.findViewById(R.id.xntext);
            ontrial = itemView.findViewById(R.id.ontrial);
            number = itemView.findViewById(R.id.number);
            agreetype = itemView.findViewById(R.id.agreetype);
            typetext = itemView.findViewById(R.id.typetext);
            typeview = itemView.findViewById(R.id.typeview);
            headimg = itemView.findViewById(R.id.headimg);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            btn = itemView.findViewById(R.id.btn);

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // A holder with no current adapter position, for example just after a
                        // data change, drops the click.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            onItemClickListener.onClickqh(v, users.get(getAdapterPosition()));
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            onItemClickListener.onClick(v, users.get(getAdapterPosition()));
                    }
                }
            });
            ontrial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        if (getAdapterPosition() != RecyclerView.NO_POSITION)
                            onItemClickListener.ontrial(v);
                    }
                }
            });
        }

    }

    /**
     * Footer row; its add button needs no position or data.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.addbtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addonClick(v);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(View v, Friendentity.DataBean t);

        void onClickqh(View v, Friendentity.DataBean t);

        void addonClick(View v);

        void ontrial(View v);
    }
}

/*
 * Shows the current user's message list and lets the user accept, refuse or delete each message
 * through server calls. initData fetches the list for the user ID stored under "userID" and swaps
 * between the list and one of two empty states. initData runs from the pull-to-refresh listener
 * and again after each accept or refuse response, while deletes patch the adapter in place. Accept
 * and refuse go to agreeApply or updateShouhuqingqiu depending on the message's info type, and
 * both show the shared loading dialog while the call runs. Network work runs on the io scheduler,
 * and every result is handled on the main thread.
 */
package com.zaldetec.watchfamily.mvpo.ui.friend;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.adapter.MessageAdapter;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.entity.FirstEvent;
import com.zaldetec.watchfamily.entity.MessageBean;
import com.zaldetec.watchfamily.entity.RequestFriend;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.mvpo.fragment.FriendFragment;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.Showbuffer;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/***************************************************************************************************
 * 功能描述：消息界面
 **************************************************************************************************/
public class MessageActivity extends BaseActivity {
    private SwipeRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Empty-state text and image. initData shows them with either the no-messages or the
     * network-failure variant whenever it hides the list.
     */
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private MessageAdapter adapter;
    /**
     * Shared by agreeApply and updateShouhuqingqiu. Each call opens it, and it is closed in both
     * onCompleted and onError.
     */
    private final Showbuffer showbuffer = new Showbuffer();//加载框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // On Lollipop and later the layout extends under a transparent status bar; older versions
        // only get the translucent status bar flag.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        recyclerView.setLongPressDragEnabled(false); // 长按拖拽，默认关闭。
        recyclerView.setItemViewSwipeEnabled(false); // 侧滑删除，默认关闭。
        adapter = new MessageAdapter(this);
        // Messages whose info type contains "1" go through agreeApply and the rest through
        // updateShouhuqingqiu, and the two paths send different codes ("3"/"1" versus "2"/"1").
        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onClickrefuse(View view, MessageBean.DataBean dataBean) {
                // Refusing a type "1" message sends code "3" at once, without the confirmation
                // dialog used for accepting.
                if (dataBean.getInfoType().contains("1")) {
                    agreeApply(dataBean, "3");
                } else {
                    updateShouhuqingqiu(dataBean, "2");
                }

            }

            @Override
            public void onClickagree(View view, MessageBean.DataBean dataBean) {
                if (dataBean.getInfoType().contains("1")) {
                    // Accepting this kind of message first asks for confirmation; the request is
                    // sent only from the dialog's agree button.
                    showagreeApplyDialog(dataBean);
                } else {
                    updateShouhuqingqiu(dataBean, "1");
                }
            }

            @Override
            public void onClickdelete(View view, int position, MessageBean.DataBean dataBean) {
                // The row is removed only after the server confirms, at its position by then.
                deletenews(dataBean.getId());
            }


            // Tapping a row outside its buttons has no effect.
            @Override
            public void onClick(View view, int position) {


            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        // initData is not called directly in onCreate, so the list loads only through the refresh
        // listener or after an accept or refuse response.
        refreshLayout.autoRefresh();
        refreshLayout.setHeaderMaxDragRate(1.5f);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });


    }

    /**
     * Reloads the whole message list for the stored user ID and the app's joinType string.
     */
    private void initData() {
        ApiRetrofit.getInstance().getApiService().getMessageList(SharedUtil.getString("userID"), getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageBean>() {
                    @Override
                    public void onCompleted() {
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络断开，请检查网络后下拉刷新");
                        tv_no_date.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // The refresh spinner must also be stopped here, because RxJava does not
                        // call onCompleted after onError.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(MessageBean messageBean) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + messageBean);
                        // A code other than 1 and an empty list are treated alike: both show the
                        // no-messages state.
                        if (messageBean.getCode() == 1 && messageBean.getData().size() > 0) {
                            adapter.setDatas(messageBean.getData());
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);

                        } else {
                            // The adapter keeps the rows it last held; only the list's visibility
                            // hides them.
                            icon_novisitor.setImageResource(R.drawable.icon_novisitor);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_date.setText("暂无消息");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Confirmation dialog for accepting a type "1" message. Cancel dismisses it without sending
     * any request.
     */
    private void showagreeApplyDialog(final MessageBean.DataBean dataBean) {
        final Dialog dialog = new Dialog(MessageActivity.this, R.style.DialogTheme);
        View view = View.inflate(MessageActivity.this, R.layout.dialog_agreed, null);
        dialog.setContentView(view);
        dialog.show();
        // The width is four fifths of the screen, divided before multiplying. A 1080-pixel screen
        // gives 216 * 4 = 864, and a 1079-pixel one gives 215 * 4 = 860.
        dialog.getWindow().setLayout((getResources().getDisplayMetrics().widthPixels / 5) * 4, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeApply(dataBean, "1");
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the decision on a type "1" message with code "1" (from the dialog) or "3" (refuse).
     */
    private void agreeApply(final MessageBean.DataBean dataBean, final String type) {
        showbuffer.showdialog(MessageActivity.this);
        ApiRetrofit.getInstance().getApiService().agreeApply(SharedUtil.getString("userID"), getString(R.string.joinType), dataBean.getId(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RequestFriend>() {
                    @Override
                    public void onCompleted() {

                        showbuffer.closedialog();
                    }

                    // A failure only closes the loading dialog; no message is shown and the list
                    // is not reloaded.
                    @Override
                    public void onError(Throwable e) {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onNext(RequestFriend friend) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + dataBean.toString()+friend.toString());

                        // The stored Messageid is cleared when it contains this message's id. This
                        // is a substring match, so any stored value that includes the id is
                        // cleared.
                        if (SharedUtil.getString("Messageid")!=null&&SharedUtil.getString("Messageid").contains(dataBean.getId())) {

                            SharedUtil.putString("Messageid",null);
                        }
                        // Only an accept refreshes the friend list through FriendFragment and
                        // posts a sticky event, which EventBus also delivers to subscribers that
                        // register later.
                        if (type.contains("1")) {
                            FriendFragment.getuid(dataBean.getPhone(), MessageActivity.this,"shuaxin");
                            // 通知web页面刷新
                            EventBus.getDefault().postSticky(new FirstEvent("shuaxinweb"));
                        }
                        // The toast and the reload happen for any response that arrives, whatever
                        // its code.
                        Toast.makeText(MessageActivity.this, friend.getMsg(), Toast.LENGTH_SHORT).show();
                        initData();
                    }
                });
    }

    /**
     * Same flow as agreeApply for messages whose info type lacks "1". It sends "1" to accept or
     * "2" to refuse and expects a Codeentity response.
     */
    private void updateShouhuqingqiu(final MessageBean.DataBean dataBean, final String type) {
        showbuffer.showdialog(MessageActivity.this);
        ApiRetrofit.getInstance().getApiService().updateShouhuqingqiu(SharedUtil.getString("userID"), getString(R.string.joinType), dataBean.getId(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + dataBean.toString()+codeentity.toString());

                        if (SharedUtil.getString("Messageid")!=null&&SharedUtil.getString("Messageid").contains(dataBean.getId())) {

                            SharedUtil.putString("Messageid",null);
                        }
                        // Only the accept code "1" triggers the friend refresh and the sticky web
                        // event; a refuse with "2" just reloads the list.
                        if (type.contains("1")) {
                            FriendFragment.getuid(dataBean.getPhone(), MessageActivity.this,"shuaxin");
                            // 通知web页面刷新
                            EventBus.getDefault().postSticky(new FirstEvent("shuaxinweb"));
                        }
                        Toast.makeText(MessageActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        initData();
                    }
                });
    }
    /**
     * Deletes one message on the server by its id. Unlike the accept and refuse calls, it shows no
     * loading dialog and reports nothing on failure.
     */
    private void deletenews(final String id) {

        ApiRetrofit.getInstance().getApiService().deletenews(SharedUtil.getString("userID"), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Only code 1 removes the row; any other code leaves the list unchanged
                        // and shows nothing.
                        if (codeentity.getCode() == 1) {
                            // The row is looked up by id rather than by the tapped position, and
                            // the loop stops at the first match. If the id is no longer in the
                            // adapter, nothing is removed.
                            for (int i = 0; i < adapter.getDatas().size(); i++) {
                                if (id.equals(adapter.getDatas().get(i).getId())) {
                                    adapter.remove(i);
                                    break;
                                }
                            }
                            Toast.makeText(MessageActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}

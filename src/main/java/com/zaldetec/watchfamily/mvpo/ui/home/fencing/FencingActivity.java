/*
 * Lets the user view, add, change and delete one location fence, made of an address and a radius,
 * for the person whose id is stored under "shouhuid". onCreate wires the buttons and then calls
 * initData, which loads the fences from the server, keeps the first one in dataBean and shows its
 * address and radius in a panel. Picking an address opens SelectaddressActivity with request code
 * 2, and onActivityResult stores the address and coordinates it returns; the radio group sets
 * radius. Saving sends an update when dataBean is set and an add otherwise. A successful add or
 * update reloads dataBean, and a successful delete clears it, so the next save makes the right
 * call.
 */
package com.zaldetec.watchfamily.mvpo.ui.home.fencing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.entity.Fencingentity;
import com.zaldetec.watchfamily.entity.FirstsEvent;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.mvpo.fragment.FriendFragment;
import com.zaldetec.watchfamily.mvpo.ui.friend.FrienddetailsActivity;
import com.zaldetec.watchfamily.mvpo.ui.home.CameraActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.Showdiog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FencingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private TextView selectlocationtext;
    /**
     * Set only from the address-picker result; while it is null or empty, both save paths stop
     * with a toast.
     */
    private String address;
    /**
     * Boxed and null until an address is picked; set in the same step as address, and 0 if the
     * result lacks the extra.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Kept as a string of metres because it is sent to the server as is; "100" matches the first
     * radio button.
     */
    private String radius = "100";
    private LinearLayout fencingly;
    private TextView addresstext;
    private TextView radiustext;
    /**
     * First fence returned by the server. When it is non-null, save updates this fence by id and
     * the delete button acts; when it is null, save adds a new fence.
     */
    private Fencingentity.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fencing);
        Window window = getWindow();
        // From Lollipop on, the layout draws under a transparent status bar; older versions fall
        // back to the translucent-status flag.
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
            public void onClick(View view) {
                finish();
            }
        });
        radioGroup = findViewById(R.id.rg);
        radioGroup.setOnCheckedChangeListener(this);

        String nameBeenShow = getIntent().getStringExtra("name");
        TextView nametext = findViewById(R.id.nametext);
        if (!TextUtils.isEmpty(nameBeenShow)) {
            nametext.setText(nameBeenShow);
        }
        findViewById(R.id.typeswitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A sticky event stays held by EventBus, so a subscriber that registers after this
                // activity finishes still receives it.
                EventBus.getDefault().postSticky(new FirstsEvent("gotoFriendFragment"));
                finish();
            }
        });
        findViewById(R.id.selectaddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FencingActivity.this, SelectaddressActivity.class);
                // Request code 2 is the only code onActivityResult reads.
                startActivityForResult(intent, 2);
            }
        });
        selectlocationtext = findViewById(R.id.selectlocationtext);
        // Clicking the first button fires onCheckedChanged, which keeps radius in step with the
        // button shown as checked from the start.
        radioGroup.getChildAt(0).performClick();
        findViewById(R.id.setfencing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked here before any dialog, so no agreement prompt appears without an
                // address.
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(FencingActivity.this, "请选择围栏地址", Toast.LENGTH_SHORT).show();

                } else {
                    // When the stored "shouhuphone" contains this number, only a success toast is
                    // shown and no request is sent.
                    if (SharedUtil.getString("shouhuphone").contains("13000000000")) {
                        Toast.makeText(FencingActivity.this, "虚拟好友电子围栏设置成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // The save runs only from the determine callback given to
                        // CameraActivity.getisagree. Its onCancel opens a refusal dialog whose
                        // confirm passes the stored shouhuid and shouhuphone to
                        // FrienddetailsActivity.addShouhuQingqiu.
                        CameraActivity.getisagree(new Showdiog.OnClickListeners() {
                            @Override
                            public void determine() {
                                // address is checked again because the callback can run after the
                                // first check.
                                if (!TextUtils.isEmpty(address)) {
                                    if (dataBean != null) {
                                        updatefencing(dataBean.getId());
                                    } else {
                                        setfencing();
                                    }
                                } else {
                                    Toast.makeText(FencingActivity.this, "请选择围栏地址", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancel() {
                                new Showdiog().showonrefuse(FencingActivity.this, new Showdiog.OnClickListeners() {
                                    @Override
                                    public void determine() {
                                        FrienddetailsActivity.addShouhuQingqiu(FencingActivity.this, SharedUtil.getString("shouhuid"), SharedUtil.getString("shouhuphone"));
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                            }
                        });
                    }
                }
            }
        });
        fencingly = findViewById(R.id.fencingly);
        addresstext = findViewById(R.id.address);
        radiustext = findViewById(R.id.radius);
        ImageView delete = findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a loaded fence there is no id to delete, so the tap does nothing.
                if (dataBean != null) {
                    Showdiog showdiog = new Showdiog();
                    showdiog.showDeletefence(FencingActivity.this, new Showdiog.OnClickListeners() {
                        @Override
                        public void determine() {
                            deleteData(dataBean.getId());
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

            }
        });

        // Runs last because its callback writes into fencingly, addresstext and radiustext, which
        // are assigned above.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves address and coordinates unchanged; data
        // is read only on RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 2) {
            // These extra keys must match the ones SelectaddressActivity puts: "address",
            // "Latitude" and "Longitude".
            address = data.getStringExtra("address");
            latitude = data.getDoubleExtra("Latitude", 0);
            longitude = data.getDoubleExtra("Longitude", 0);
            selectlocationtext.setText(address);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps each radio id to a radius in metres. An id not listed leaves radius unchanged.
        switch (i) {
            case R.id.gb1:
                radius = "100";
                break;
            case R.id.gb2:
                radius = "300";
                break;
            case R.id.gb3:
                radius = "500";
                break;
            case R.id.gb4:
                radius = "1000";
                break;
        }
    }

    //postaddfenceing
    public void setfencing() {
        // Adds a fence from the user id, the joinType string, the stored shouhuid, address and
        // radius, with the coordinates turned to strings (29.5 becomes "29.5"). The sendwebsoket
        // call and the message toast run whatever code comes back.
        ApiRetrofit.getInstance().getApiService().addfencing(SharedUtil.getString("userID"), getString(R.string.joinType), SharedUtil.getString("shouhuid"), address, radius, latitude + "", longitude + "")
                .subscribeOn(Schedulers.io())                //在IO线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())    //回到主线程中更新UI
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only shows a toast; dataBean and the panel keep their
                        // state.
                        Toast.makeText(FencingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Reloading puts the new fence into dataBean, so the next save becomes an
                        // update instead of a second add.
                        if (codeentity.getCode() == 1) {
                            initData();
                        }
                        FriendFragment.sendwebsoket(SharedUtil.getString("shouhuid"), "sestfence");
                        Toast.makeText(FencingActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void updatefencing(String id) {
        // Same flow as setfencing, but it names the fence by id and sends neither joinType nor
        // shouhuid.
        ApiRetrofit.getInstance().getApiService().updatefencing(SharedUtil.getString("userID"), id, address, radius, latitude + "", longitude + "")
                .subscribeOn(Schedulers.io())                //在IO线程中进行网络请求
                .observeOn(AndroidSchedulers.mainThread())    //回到主线程中更新UI
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(FencingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Reloading shows the changed address and radius in the panel.
                        if (codeentity.getCode() == 1) {
                            initData();
                        }
                        FriendFragment.sendwebsoket(SharedUtil.getString("shouhuid"), "sestfence");
                        Toast.makeText(FencingActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initData() {
        // With no stored user id, no request is sent and the panel keeps the visibility set by the
        // layout.
        if (SharedUtil.getString("userID") != null) {
            ApiRetrofit.getInstance().getApiService().getfencing(SharedUtil.getString("userID"), "from")//像这种需要将id传过去的，自己定义接口要在括号里添加参数
                    .subscribeOn(Schedulers.io())                //在IO线程中进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())    //回到主线程中更新UI
                    .subscribe(new Subscriber<Fencingentity>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Load errors are ignored, so the panel and dataBean keep whatever they
                        // held before.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Fencingentity fencingentity) {

                            // Only the first fence is shown and kept, even when the server returns
                            // several; a radius of 300 is shown as "300米".
                            if (fencingentity.getCode() == 1 && fencingentity.getData() != null && fencingentity.getData().size() != 0) {
                                fencingly.setVisibility(View.VISIBLE);
                                dataBean = fencingentity.getData().get(0);
                                addresstext.setText(fencingentity.getData().get(0).getAddr());
                                radiustext.setText(fencingentity.getData().get(0).getRadius() + "米");

                            } else {
                                fencingly.setVisibility(View.GONE);
                            }

                        }
                    });
        }
    }

    /**
     * A reply with code 1 hides the panel and clears dataBean, so the next save adds a new fence.
     * The server's message is shown whatever the code.
     */
    private void deleteData(String id) {
        if (SharedUtil.getString("userID") != null) {
            // Deletes by the id of the fence held in dataBean.
            ApiRetrofit.getInstance().getApiService().delWeilan(SharedUtil.getString("userID"), id)//像这种需要将id传过去的，自己定义接口要在括号里添加参数
                    .subscribeOn(Schedulers.io())                //在IO线程中进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())    //回到主线程中更新UI
                    .subscribe(new Subscriber<Codeentity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(FencingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Codeentity codeentity) {
                            if (codeentity.getCode() == 1) {
                                fencingly.setVisibility(View.GONE);
                                dataBean = null;
                            }

                            Toast.makeText(FencingActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}

/*
 * Shows details of the guarded person's device, fetched once when the screen opens. getdevices
 * requests the info for the stored user ID and the app's joinType string on the io scheduler, then
 * fills the text views on the main thread. A field is written only when its server value is
 * non-empty, so a missing value leaves the layout's own text in place. The online status is the
 * one field that is always written whenever data is present, because it comes from a numeric flag
 * rather than a string.
 */
package com.zaldetec.watchfamily.mvpo.ui.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Guarddeviceentity;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicesdetailsActivity extends BaseActivity {
    private TextView phonetext;
    /**
     * Each view shows one field of the response data. onlinetext gets a fixed word chosen from the
     * numeric online flag.
     */
    private TextView onlinetext, modeltext, systemtext, appnumbertext, electrictext, intenttext, resolvingtext, lasttimetext, iptext, addresstext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devicesdetails);
        // On Lollipop and later content is laid out under a transparent status bar; before that
        // only the translucent flag is set.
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
        phonetext = findViewById(R.id.phonetext);
        onlinetext = findViewById(R.id.onlinetext);
        modeltext = findViewById(R.id.modeltext);
        systemtext = findViewById(R.id.systemtext);
        appnumbertext = findViewById(R.id.appnumbertext);
        electrictext = findViewById(R.id.electrictext);
        intenttext = findViewById(R.id.intenttext);
        resolvingtext = findViewById(R.id.resolvingtext);
        lasttimetext = findViewById(R.id.lasttimetext);
        iptext = findViewById(R.id.iptext);
        addresstext = findViewById(R.id.addresstext);

        // Called after all views are bound, since onNext writes to them. The screen has no
        // refresh, so the values stay as they were when it opened.
        getdevices();

    }

    /**
     * On error the exception is printed and the user is asked to check the network; every view
     * keeps the text from the layout.
     */
    public void getdevices() {
        ApiRetrofit.getInstance().getApiService().getShouhuPhoneInfo(SharedUtil.getString("userID"), getString(R.string.joinType)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Guarddeviceentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Toast.makeText(DevicesdetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Guarddeviceentity guarddeviceentity) {
                // The response is written both to standard output and to the debug log.
                System.out.println(guarddeviceentity.toString());
                Log.d("print", getClass().getSimpleName() + ">>>>----守护人设备详情--------->" + guarddeviceentity);
                // A code other than 1 or null data changes nothing and shows no message, unlike a
                // network error, which shows a toast.
                if (guarddeviceentity.getCode()==1) {
                    if (guarddeviceentity.getData()!=null) {
                        // TextUtils.isEmpty treats null and "" alike, so either one keeps the
                        // layout's text for that field.
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getPhone()))
                            phonetext.setText(guarddeviceentity.getData().getPhone());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getXinghao()))
                            modeltext.setText(guarddeviceentity.getData().getXinghao());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getXitong()))
                            systemtext.setText(guarddeviceentity.getData().getXitong());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getApps()))
                            appnumbertext.setText(guarddeviceentity.getData().getApps());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getDianliang()))
                            electrictext.setText(guarddeviceentity.getData().getDianliang());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getLianwang()))
                            intenttext.setText(guarddeviceentity.getData().getLianwang());
                        // Only 1 means online; 0 or any other value shows offline.
                        if (guarddeviceentity.getData().getIsonline()==1) {
                            onlinetext.setText("在线");
                        } else {
                            onlinetext.setText("离线");

                        }

                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getFenbianlv()))
                            resolvingtext.setText(guarddeviceentity.getData().getFenbianlv());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getLogintime()))
                            lasttimetext.setText(guarddeviceentity.getData().getLogintime());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getIp()))
                            iptext.setText(guarddeviceentity.getData().getIp());
                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getIpdiqu()))
                            addresstext.setText(guarddeviceentity.getData().getIpdiqu());
                    }

                }


            }
        });

    }
}

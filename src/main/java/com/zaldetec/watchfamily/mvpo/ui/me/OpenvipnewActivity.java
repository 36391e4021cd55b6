/*
 * Shows the membership purchase screen. It loads price entries from the server and merges them by
 * goods name into per-plan beans that carry separate WeChat and Alipay prices. It then fills three
 * plan cards and starts a payment for the selected one. The selected card index lives in viptype
 * and indexes info's plan list, which is filled only after getprice succeeds, so the pay button
 * depends on that request. WeChat results arrive as a sticky FirstEvent through EventBus
 * (registered in onCreate, unregistered in onDestroy), Alipay results come back from a worker
 * thread through mHandler, and both successes end in showdiogsuccess. When the stored flag "203"
 * is true, the pay button leads to an ad-reward flow instead of payment.
 */
package com.zaldetec.watchfamily.mvpo.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.TTAdManagerHolder;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Adsystiementity;
import com.zaldetec.watchfamily.entity.Alipayentity;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.entity.FirstEvent;
import com.zaldetec.watchfamily.entity.MemberPricesBean;
import com.zaldetec.watchfamily.entity.MemberPricessBean;
import com.zaldetec.watchfamily.entity.Wxplyentity;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.activity.RewardVideoActivity;
import com.zaldetec.watchfamily.mvpo.activity.WebViewActivity;
import com.zaldetec.watchfamily.mvpo.fragment.HomeFragment;
import com.zaldetec.watchfamily.mvpo.fragment.LocationFragment;
import com.zaldetec.watchfamily.mvpo.ui.me.login.OneKeyLoginActivity;
import com.zaldetec.watchfamily.toolutil.Getmtdate;
import com.zaldetec.watchfamily.toolutil.NetWorkUtils;
import com.zaldetec.watchfamily.toolutil.OnMultiClickListener;
import com.zaldetec.watchfamily.toolutil.PayResult;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.Sharepayment;
import com.zaldetec.watchfamily.toolutil.Showbuffer;
import com.zaldetec.watchfamily.toolutil.Showdiog;
import com.zaldetec.watchfamily.toolutil.sin.SignForInster;
import com.zaldetec.watchfamily.weightview.CountdownspinkView;
import com.zaldetec.watchfamily.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also serves as the click listener for the three plan cards, which bindEvent registers.
 */
public class OpenvipnewActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout nomonthvip;
    private LinearLayout monthvip;
    private ConvenientBanner convenientBanner;
    private List<Integer> localImages;
    /**
     * Plan card ids in display order. Index i matches viptype i and personalvip entry i, so
     * reordering this array breaks the link between a card and its price.
     */
    private int[] rids = {R.id.purchase1, R.id.purchase2, R.id.purchase3};
    private TextView texttime1, texttime2, texttime3, description1, description2, description3,
            pricetext1, pricetext2, pricetext3,
            datetiem1, datetiem2, datetiem3,
            pricedatetext1, pricedatetext2, pricedatetext3;
    /**
     * Stays null until a price response with code 1 arrives. The pay button checks it, and payment
     * reads info.getPersonalvip().get(viptype).
     */
    private MemberPricesBean info;
    private CountdownspinkView countdownView;
    /**
     * Index of the selected plan, from 0 to 2. It defaults to 2 to match the
     * settype(R.id.purchase3) call in onCreate.
     */
    int viptype = 2;
    /**
     * Parsed from the stored "getAdsetData70" JSON only when the pay button runs in ad mode.
     * onResume reads it again when the reward flag is set.
     */
    private Adsystiementity adsystiementity;
    /**
     * The what code that the Alipay worker thread uses when it posts its result map to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created and registered again on every WeChat order that comes back with errorMsg "success".
     */
    private IWXAPI api;
    /**
     * Holds the back-confirmation dialog so that its view listeners can dismiss it.
     */
    private AlertDialog alertDialog;

    /**
     * Optional "phone" intent extra. When present, both order requests send it as beinvitedPhone.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membernew);
        Window window = this.getWindow();
        // On Lollipop and later the status bar turns transparent over content laid out fullscreen
        // behind it. On KitKat only the translucent status flag is available, so that is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Lets the window paint the status bar background. setStatusBarColor only takes effect
            // when this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The close icon goes through the same showdiogback path as the back key.
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdiogback();
            }
        });

        bindEvent();
        texttime1 = findViewById(R.id.texttime1);
        texttime2 = findViewById(R.id.texttime2);
        texttime3 = findViewById(R.id.texttime3);

        description1 = findViewById(R.id.description1);
        description2 = findViewById(R.id.description2);
        description3 = findViewById(R.id.description3);

        pricetext1 = findViewById(R.id.pricetext1);
        pricetext2 = findViewById(R.id.pricetext2);
        pricetext3 = findViewById(R.id.pricetext3);

        datetiem1 = findViewById(R.id.datetiem1);
        datetiem2 = findViewById(R.id.datetiem2);
        datetiem3 = findViewById(R.id.datetiem3);

        pricedatetext1 = findViewById(R.id.pricedatetext1);

        // Paint.setFlags replaces the paint's flag set with the strike-through flag, so the
        // original prices are drawn struck through. Both other original-price views get the same
        // treatment.
        pricedatetext1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        pricedatetext2 = findViewById(R.id.pricedatetext2);
        pricedatetext2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        pricedatetext3 = findViewById(R.id.pricedatetext3);
        pricedatetext3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        countdownView = findViewById(R.id.datetimeid);
        // Marks the third card selected so that the visuals agree with the default viptype of 2.
        settype(R.id.purchase3);
        TextView gotopayment = findViewById(R.id.gotopayment);
        // In ad mode ("203" true) the button starts the reward flow. Otherwise it pays for the
        // plan at index viptype once prices have loaded.
        gotopayment.setOnClickListener(new OnMultiClickListener() {
                                           @Override
                                           public void onMultiClick(View view) {
                                               if (SharedUtil.getBoolean("203")) {
                                                   adsystiementity = new Gson().fromJson(SharedUtil.getString("getAdsetData70"), Adsystiementity.class);
                                                   // When the ad config's getIsGuankan text contains
                                                   // "1", a rewarded video is offered first. Otherwise
                                                   // the view is logged straight away through
                                                   // addAdView.
                                                   if (adsystiementity.getInfo().getIsGuankan().contains("1")) {
                                                       // Once the stored use count reaches the stored
                                                       // maximum, only the daily-limit message appears and
                                                       // no video starts.
                                                       if (SharedUtil.getInt("advodieusesun") >= SharedUtil.getInt("advodiemax")) {
                                                           Showdiog showdiog = new Showdiog();
                                                           showdiog.showgetreward(OpenvipnewActivity.this, adsystiementity.getInfo().getAdDayLimit());
                                                       } else {
                                                           Showdiog showdiog = new Showdiog();
                                                           // The prompt adds the current watch count, so stored
                                                           // values 1 and 3 show "(1/3)". Confirming opens the
                                                           // rewarded video screen, and cancelling does
                                                           // nothing.
                                                           showdiog.showadtishi(OpenvipnewActivity.this, adsystiementity.getInfo().getTanChuang() + "\n当前观看次数（" + SharedUtil.getInt("advodieuse") + "/" + SharedUtil.getInt("advodie") + ")", "立即领取", new Showdiog.OnClickListeners() {
                                                               @Override
                                                               public void determine() {
                                                                   // After this screen returns, onResume checks the
                                                                   // obtainingrewards flag.
                                                                   Intent intent = new Intent(OpenvipnewActivity.this, RewardVideoActivity.class);
                                                                   intent.putExtra("vertical_rit", TTAdManagerHolder.rewardvid);
                                                                   intent.putExtra("is_express", true);
                                                                   intent.putExtra("title", "xxxxx");
                                                                   startActivity(intent);
                                                               }

                                                               @Override
                                                               public void onCancel() {

                                                               }
                                                           });
                                                       }
                                                   } else {
                                                       addAdView();
                                                   }

                                               } else {
                                                   // info is still null when the price request failed,
                                                   // returned a code other than 1, or has not finished
                                                   // yet.
                                                   if (info == null) {
                                                       Toast.makeText(OpenvipnewActivity.this, "系统维护中", Toast.LENGTH_SHORT).show();
                                                   } else {
                                                       payment(info.getPersonalvip().get(viptype));
                                                   }
                                               }
                                           }
                                       }
        );
        // Registering delivers any sticky FirstEvent already posted to onMsgEvent right away.
        // onDestroy unregisters this activity.
        EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");

        convenientBanner = findViewById(R.id.convenientBanner);
        //本地图片例子
        localImages = new ArrayList<>();
        localImages.add(R.drawable.icon_vipbanner3);
        localImages.add(R.drawable.icon_vipbanner2);
        localImages.add(R.drawable.icon_vipbanner1);

        // The banner reuses HomeFragment's image holder, advances every 7000 ms and ignores item
        // clicks.
        convenientBanner.setPages(
                new CBViewHolderCreator<HomeFragment.LocalImageHolderView>() {
                    @Override
                    public HomeFragment.LocalImageHolderView createHolder() {
                        return new HomeFragment.LocalImageHolderView();
                    }
                }, localImages)
                .startTurning(7000)
                .setPageIndicator(new int[]{R.drawable.page, R.drawable.page_now})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
        nomonthvip = findViewById(R.id.nomonthvip);
        monthvip = findViewById(R.id.monthvip);
        TextView vipPolicytext = findViewById(R.id.vipPolicytext);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("注意：根据相关隐私规定，本软件需要双方下载,注册,授权同意后在线使用，不得在对方不知情情况下使用，仅限亲人/情侣等熟人使用，仅限安卓设备使用。APP需合规使用，违规使用我们将有权冻结相关账号。使用会员前请先阅读《会员服务条例》");

        // Characters 106 to 112 of the text above open the policy page in WebViewActivity, and the
        // same range is recolored below. If the text changes length, both span ranges must be
        // moved to match.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(OpenvipnewActivity.this, WebViewActivity.class);
                intent.putExtra("title", "会员服务条例");
                intent.putExtra("url", getString(R.string.vipPolicy));
                startActivity(intent);
            }
        }, 106, 112, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vipPolicytext.setText(style);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textUnSelect)), 106, 112, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        vipPolicytext.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        // The second setText shows the text again after the color span and the link movement
        // method have been added.
        vipPolicytext.setText(style);
        // A transparent highlight keeps the tapped link from flashing a background.
        vipPolicytext.setHighlightColor(Color.parseColor("#00000000"));

        TextView ontrial = findViewById(R.id.ontrial);

        ontrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A trial needs a logged-in user. With no stored userID the user is sent to one-key
               // login instead.
               if (SharedUtil.getString("userID") == null) {
                    Intent intent = new Intent(OpenvipnewActivity.this, OneKeyLoginActivity.class);
                    startActivity(intent);
                } else {
                    trial();
                }
            }
        });

        LinearLayout lookadlys = findViewById(R.id.lookadly);

        // In ad mode the ad hint block is hidden and the pay button is relabelled.
        if (SharedUtil.getBoolean("203")) {
            lookadlys.setVisibility(View.GONE);
            gotopayment.setText("免费领取会员");
        }
        // Runs after all the card views are bound, because its response writes straight into them.
        getprice();


    }

    /**
     * Registers this activity as the click listener for each id in rids.
     */
    private void bindEvent() {
        for (int i = 0; i < rids.length; i++) {
            findViewById(rids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // The toast does not return, so the card selection below still changes.
        if (info == null) {
            Toast.makeText(this, "支付系统故障", Toast.LENGTH_SHORT).show();
        }
        // Cards 1 and 2 show the monthvip block and card 3 the nomonthvip block. Each case sets
        // viptype to the card's index in rids.
        switch (view.getId()) {

            case R.id.purchase1:
                viptype = 0;
                nomonthvip.setVisibility(View.GONE);
                monthvip.setVisibility(View.VISIBLE);
                settype(R.id.purchase1);
                break;
            case R.id.purchase2:
                viptype = 1;
                settype(R.id.purchase2);
                nomonthvip.setVisibility(View.GONE);
                monthvip.setVisibility(View.VISIBLE);

                break;
            case R.id.purchase3:
                viptype = 2;
                settype(R.id.purchase3);
                nomonthvip.setVisibility(View.VISIBLE);
                monthvip.setVisibility(View.GONE);

                break;
        }

    }

    /**
     * Exactly the view with the given id becomes selected, and all others are cleared; an id not
     * in rids clears all three.
     */
    public void settype(int id) {
        for (int index : rids) {
            findViewById(index).setSelected(id == index);
        }
    }

    /**
     * Stores the plan's vtype and sets the two user-info refresh flags before the network check,
     * so they are set even when no payment starts. The chooser then offers whichever of WeChat and
     * Alipay the plan enables.
     */
    public void payment(MemberPricesBean.PersonalvipBean infoBean) {

        SharedUtil.putString("vtype", infoBean.getVtype() + "");
        SharedUtil.putBoolean("updateuserinfo", true);
        SharedUtil.putBoolean("timelistgetuserinfo", true);
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // A plan with neither channel enabled gets a maintenance toast instead of the chooser.
            if (infoBean.isWxStatus() || infoBean.isZfbStatus()) {
                Sharepayment sharepayment = new Sharepayment();
                sharepayment.showDialog(this, infoBean, new Sharepayment.OnClicklistener() {
                    @Override
                    public void onClickwx() {
                        // The WeChat choice creates a prepay order on the server. The Alipay
                        // choice requests an order string.
                        addPreTradingRecord(infoBean);
                    }

                    @Override
                    public void onClickzfb() {
                        alipay(infoBean);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                Toast.makeText(this, "支付系统在维护", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the dialog appears, so each set of the flag shows the reward
        // message once. adsystiementity is the object parsed when the pay button started the ad
        // flow.
        if (SharedUtil.getBoolean("obtainingrewards")) {
            SharedUtil.putBoolean("obtainingrewards", false);
            Showdiog d = new Showdiog();
            d.showgetreward(this, adsystiementity.getInfo().getGetHuiyuan());
            SharedUtil.putBoolean("updateuserinfo", true);
            SharedUtil.putBoolean("timelistgetuserinfo", true);
        }

    }


    /**
     * Requests prices with the joinType resource, the stored appStore, and the userID, or "no"
     * when logged out. A loading dialog stays up until the request completes or fails.
     */
    private void getprice() {
        final Showbuffer showbuffer = new Showbuffer().showdialoggolden(this);
        ApiRetrofit.getInstance()
                .getApiService()
                .getPrices(getString(R.string.joinType), SharedUtil.getString("appStore"), SharedUtil.getString("userID") == null ? "no" : SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showbuffer.closedialog();
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + e);
                    }

                    @Override
                    public void onNext(String dates) {
                        System.out.println(dates);
                        MemberPricessBean datas = new Gson().fromJson(dates, MemberPricessBean.class);
                        System.out.println(datas);
                        // Only code 1 is handled. Any other code leaves info null and the cards
                        // unfilled.
                        if (datas.getCode() == 1) {
                            Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + datas.toString());
                            List<String> goodsname = new ArrayList<>();
                            List<MemberPricessBean.InfoBean> infoBeans = datas.getInfo();
                            // Sorts the entries by getQuanZhong parsed as an integer, in ascending
                            // order. Weights "3", "1", "2" give the order 1, 2, 3. A non-numeric
                            // weight throws NumberFormatException inside onNext.
                            Collections.sort(infoBeans, new Comparator<MemberPricessBean.InfoBean>() {
                                @Override
                                public int compare(MemberPricessBean.InfoBean infoBean, MemberPricessBean.InfoBean t1) {

                                    int a = Integer.parseInt(infoBean.getQuanZhong());
                                    int b = Integer.parseInt(t1.getQuanZhong());
                                    return a - b;
                                }
                            });
                            // Collects the distinct goods names in sorted order, keeping the first
                            // time each appears. Entries A-wx, A-zfb, B-wx yield [A, B], so each
                            // name becomes one card.
                            for (MemberPricessBean.InfoBean infoBean : infoBeans) {
                                if (!goodsname.contains(infoBean.getGoodsName())) {
                                    goodsname.add(infoBean.getGoodsName());
                                }
                            }
                            List<MemberPricesBean.PersonalvipBean> personalvip = new ArrayList<>();
                            for (String goodsname1 : goodsname) {
                                // getinfobean scans datas.getInfo() for the first entry with this
                                // name whose pay type contains "wx" or "zfb".
                                MemberPricessBean.InfoBean wx = getinfobean(goodsname1, "wx", datas);
                                MemberPricessBean.InfoBean zfb = getinfobean(goodsname1, "zfb", datas);
                                MemberPricesBean.PersonalvipBean bean;
                                // With both channels present, the id, original price, days, name
                                // and description come from the wx entry. The fourth argument is
                                // the zfb price, the fifth is the wx price, and the per-day figure
                                // is based on the zfb price.
                                if (wx != null && zfb != null) {
                                    bean = new MemberPricesBean.PersonalvipBean(true, true, wx.getId(), zfb.getPrice(), wx.getPrice(), wx.getYuanPrice(), wx.getHuiyuanDays(), getdatepice(zfb.getPrice(), wx.getHuiyuanDays()), wx.getGoodsName(), wx.getDescription());
                                    personalvip.add(bean);
                                } else if (wx != null) {
                                    // Only wx exists: the flags are (false, true), and the wx
                                    // price fills both price arguments.
                                    bean = new MemberPricesBean.PersonalvipBean(false, true, wx.getId(), wx.getPrice(), wx.getPrice(), wx.getYuanPrice(), wx.getHuiyuanDays(), getdatepice(wx.getPrice(), wx.getHuiyuanDays()), wx.getGoodsName(), wx.getDescription());
                                    personalvip.add(bean);
                                } else if (zfb != null) {
                                    // Only zfb exists: the flags are (true, false), and the wx
                                    // price argument is "0". A name with neither channel adds no
                                    // plan.
                                    bean = new MemberPricesBean.PersonalvipBean(true, false, zfb.getId(), zfb.getPrice(), "0", zfb.getYuanPrice(), zfb.getHuiyuanDays(), getdatepice(zfb.getPrice(), zfb.getHuiyuanDays()), zfb.getGoodsName(), zfb.getDescription());
                                    personalvip.add(bean);
                                }

                            }
                            for (MemberPricessBean.InfoBean infoBean : datas.getInfo()) {
                                Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + infoBean.toString());
                            }
                            // The lines below read plans 0 to 2, so the response must yield at
                            // least three distinct goods names.
                            info = new MemberPricesBean(true, true, personalvip);

                            description1.setText(info.getPersonalvip().get(0).getDescription());
                            description2.setText(info.getPersonalvip().get(1).getDescription());
                            description3.setText(info.getPersonalvip().get(2).getDescription());

                            texttime1.setText(info.getPersonalvip().get(0).getDaytitle());
                            texttime2.setText(info.getPersonalvip().get(1).getDaytitle());
                            texttime3.setText(info.getPersonalvip().get(2).getDaytitle());

                            pricedatetext1.setText("原价" + personalvip.get(0).getOriginalPrice());
                            pricedatetext2.setText("原价" + personalvip.get(1).getOriginalPrice());
                            pricedatetext3.setText("原价" + personalvip.get(2).getOriginalPrice());
                            datetiem1.setText(info.getPersonalvip().get(0).getMean());
                            datetiem2.setText(info.getPersonalvip().get(1).getMean());
                            datetiem3.setText(info.getPersonalvip().get(2).getMean());
                            // Reapplies the current selection after the cards are refilled, so a
                            // card picked before the prices arrived stays highlighted.
                            if (viptype == 2) {
                                settype(R.id.purchase3);
                            }
                            if (viptype == 1) {
                                settype(R.id.purchase2);
                            }
                            if (viptype == 0) {
                                settype(R.id.purchase1);
                            }


                            // Shows the main price, which is the zfb price whenever zfb exists,
                            // with a yuan sign in front.
                            pricetext1.setText("￥" + personalvip.get(0).getPrice());
                            pricetext2.setText("￥" + personalvip.get(1).getPrice());
                            pricetext3.setText("￥" + personalvip.get(2).getPrice());


                            // Both branches show the countdown. Logged-out users get gettimelong
                            // and logged-in users get gettimelongs.
                            if (SharedUtil.getString("userID") == null) {
                                countdownView.setVisibility(View.VISIBLE);
                                countdownView.setlongtime(gettimelong());
                            } else {
                                countdownView.setVisibility(View.VISIBLE);
                                countdownView.setlongtime(gettimelongs());
                            }

                        }
                    }
                });
    }

    /**
     * Divides price by days and keeps two decimals, rounding toward zero: "30" and "7" give 4.28/天
     * because 30/7 = 4.2857. A day count of "0" makes divide throw ArithmeticException, and
     * non-numeric input throws NumberFormatException.
     */
    public String getdatepice(String price, String day) {


        BigDecimal a = new BigDecimal(price);
        BigDecimal b = new BigDecimal(day);

        // a.divide(b); 不能整除会抛出异常
        BigDecimal result2 = a.divide(b, 2, BigDecimal.ROUND_DOWN);
        return result2.toString() + "/天";
    }

    /**
     * Returns the first entry whose goods name equals goodsname and whose pay type contains
     * paytype as a substring, or null when there is none. Callers treat null as "channel not
     * offered".
     */
    public MemberPricessBean.InfoBean getinfobean(String goodsname, String paytype, MemberPricessBean memberPricessBean) {
        for (MemberPricessBean.InfoBean infoBean : memberPricessBean.getInfo()) {
            if (infoBean.getGoodsName().equals(goodsname) && infoBean.getPayType().contains(paytype)) {
                return infoBean;
            }
        }
        return null;
    }

    /**
     * Returns System.currentTimeMillis() plus 3*60*1000 = 180000 ms, the countdown end used for
     * logged-out users.
     */
    public static long gettimelong() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long hours22 = System.currentTimeMillis() + 3 * 60 * 1000;
        return hours22;
    }

    /**
     * Reads the stored registertime with pattern yyyy-MM-dd HH:mm:ss, or falls back to gettimelong
     * when it is absent. A malformed value makes the method return 0. Otherwise the result is now
     * plus 180000 ms.
     */
    public static long gettimelongs() {
        long hours22;
        try {
            long olddatetime;
            if (SharedUtil.getString("registertime") != null) {
                olddatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("registertime")).getTime();
            } else {
                olddatetime = gettimelong();
            }

            Calendar cal = Calendar.getInstance();
            int newyear = cal.get(Calendar.YEAR);
            int newmonth = cal.get(Calendar.MONTH);
            int newday = cal.get(Calendar.DATE);
            int hour2 = 12;
            // The calendar takes the registration time of day on today's date. If that moment has
            // already passed, 12 hours are added.
            cal.setTimeInMillis(olddatetime);
            cal.set(Calendar.YEAR, newyear);
            cal.set(Calendar.MONTH, newmonth);
            cal.set(Calendar.DATE, newday);
            if (System.currentTimeMillis() > cal.getTimeInMillis()) {
                cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + hour2);

            }
            hours22 = System.currentTimeMillis() + 3 * 60 * 1000;


        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return hours22;
    }

    /**
     * 开通会员
     */
    public void alipay(MemberPricesBean.PersonalvipBean info) {
        // Requires a stored userID. Without one only a toast appears and no request is sent.
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("print", this.getClass().getSimpleName() + ">>>>------支付宝------->");
        // The TreeMap orders keys by String.compareTo, so maptobody receives beinvitedPhone,
        // dayNum, goodsId, joinType, total_amount, userToken in that order.
        Map<String, String> maps = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {//传入的参数为key值
                return o1.compareTo(o2);
            }
        });
        maps.put("joinType", getString(R.string.joinType));
        maps.put("userToken", SharedUtil.getString("userID"));
        maps.put("goodsId", info.getId() + "");
        // Alipay sends the plan's main price, while the WeChat path sends getWxprice.
        maps.put("total_amount", info.getPrice());
        maps.put("dayNum", info.getDay());
        if (phone != null) {
            maps.put("beinvitedPhone", phone);
        }
        String signbody = SignForInster.maptobody(maps);

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), signbody);
        ApiRetrofit.getInstance()
                .getApiService()
                .alipay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Alipayentity>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {

                        System.out.println(e);
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------zh------->" + e);
                        Toast.makeText(OpenvipnewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Alipayentity response) {
                        System.out.println(response.toString());
                        if (response.getCode() == 1) {
                            Log.d("print", this.getClass().getSimpleName() + ">>>>---支付宝订单---------->" + response.toString());
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    // payV2 blocks until the Alipay flow ends and returns a result
                                    // map. The true argument asks the SDK to show its loading
                                    // view.
                                    PayTask alipay = new PayTask(OpenvipnewActivity.this);
                                    Map<String, String> result = alipay.payV2(response.getOrderString(), true);
                                    Log.i("msp", result.toString());
                                    Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + result.toString());

                                    // Hands the result map to mHandler, which runs on the main
                                    // thread, so that UI work happens there.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // A response code other than 1 produces a failure toast and starts no
                            // Alipay flow.
                            Toast.makeText(OpenvipnewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }


    /**
     * 开通微信会员
     * 获取订单号
     */
    public void addPreTradingRecord(MemberPricesBean.PersonalvipBean infoBean) {
        // Without a userID this opens login, shows a toast and stops before any request is sent.
        if (SharedUtil.getString("userID") == null) {
            Intent intent = new Intent(OpenvipnewActivity.this, OneKeyLoginActivity.class);
            startActivity(intent);
            Toast.makeText(OpenvipnewActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog closes in onCompleted or onError.
        final Showbuffer showbuffer = new Showbuffer().showdialog(this);
        Map<String, String> maps = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {//传入的参数为key值
                return o1.compareTo(o2);
            }
        });

        maps.put("joinType", getString(R.string.joinType));
        maps.put("userToken", SharedUtil.getString("userID"));
        maps.put("goodsId", infoBean.getId() + "");
        // The WeChat order carries the plan's wx price rather than its main price.
        maps.put("total_amount", infoBean.getWxprice());
        maps.put("dayNum", infoBean.getDay());
        if (phone != null) {
            maps.put("beinvitedPhone", phone);
        }
        String signbody = SignForInster.maptobody(maps);

        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), signbody);
        ApiRetrofit.getInstance()
                .getApiService()
                .addPreTradingRecord(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Wxplyentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();

                    }

                    @Override
                    public void onError(Throwable e) {

                        showbuffer.closedialog();
                        System.out.println(e);
                        Toast.makeText(OpenvipnewActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Wxplyentity wxplyentity) {
                        System.out.println(wxplyentity);
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + wxplyentity);
                        // Only an errorMsg of "success" goes on to WeChat. Otherwise the server's
                        // msg is shown as a toast.
                        if (wxplyentity.getInfo().getErrorMsg().equals("success")) {
                            // The API is registered with the fixed WX_APP_ID, while the request's
                            // appId below comes from the server response.
                            api = WXAPIFactory.createWXAPI(OpenvipnewActivity.this, WXEntryActivity.WX_APP_ID, true);
                            api.registerApp(WXEntryActivity.WX_APP_ID);
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(OpenvipnewActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                                return;
                            }


                            // Every field except packageValue is copied from the server's
                            // app_response. packageValue is the constant "Sign=WXPay", and the
                            // timestamp is turned into a string.
                            PayReq request = new PayReq();
                            request.appId = wxplyentity.getInfo().getResponseData().getApp_response().getAppid();
                            request.partnerId = wxplyentity.getInfo().getResponseData().getApp_response().getPartnerid();
                            request.prepayId = wxplyentity.getInfo().getResponseData().getApp_response().getPrepayid();
                            request.nonceStr = wxplyentity.getInfo().getResponseData().getApp_response().getNoncestr();
                            request.timeStamp = wxplyentity.getInfo().getResponseData().getApp_response().getTimestamp() + "";
                            request.packageValue = "Sign=WXPay";
                            request.sign = wxplyentity.getInfo().getResponseData().getApp_response().getSign();
                            api.sendReq(request);
                        } else {
                            Toast.makeText(OpenvipnewActivity.this, wxplyentity.getMsg(), Toast.LENGTH_SHORT).show();

                        }

                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)//获取微信支付的信息
    public void onMsgEvent(FirstEvent event) {
        Log.d("printg", this.getClass().getSimpleName() + ">>>>-----修改--onMsgEvent------>" + event.getMsg());

        // Removing the sticky event stops a later registration from receiving the same result
        // again.
        EventBus.getDefault().removeStickyEvent(event);

        // Any message that contains "success" counts as a completed payment.
        if (event.getMsg().contains("success")) {
            Log.d("print", this.getClass().getSimpleName() + ">>>>------支付成功------->");
            showdiogsuccess();
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs on the UI thread
     * even though the Alipay result comes from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------支付成功------->");
                        showdiogsuccess();
                    } else {
                        // A result other than 9000 is only logged, and the user sees no message.
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------支付失败------->");
                    }
                    break;
                }


                default:


                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is routed to showdiogback instead of super.onKeyDown. Other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiogback();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Refreshes the user through MainActivity.getUserInfo. Inside the callback it marks
     * isaddlocation and uploads the stored location when latitude, longitude and userID all exist
     * and latitude is not 0, then calls updatelocation, shows a toast and closes the screen.
     */
    public void showdiogsuccess() {
        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
            @Override
            public void onOk() {
                SharedUtil.putBoolean("isaddlocation", true);

                if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                    Double lat = Double.parseDouble(SharedUtil.getString("latitude"));
                    Double.valueOf(Double.parseDouble(SharedUtil.getString("longitude")));
                    if (lat != 0) {
                        // Uploads the stored longitude, latitude, address and positionway, with
                        // the current time formatted as yyyy-MM-dd HH:mm:ss.
                        LocationFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));

                    }
                }

                LocationFragment.updatelocation(OpenvipnewActivity.this);
                Toast.makeText(OpenvipnewActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

    }


    public void showdiogback() {
        // Members leave at once. Everyone else sees the retention dialog first.
        if (SharedUtil.getBoolean("ismember")) {
            finish();
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        View views = inflater.inflate(R.layout.dialog_memberback, null);
        LinearLayout countly = views.findViewById(R.id.countly);
        // countly is hidden, so the dialog shows no countdown block.
        countly.setVisibility(View.GONE);

        // Tapping the dialog's root view only dismisses it and keeps the user on this screen. The
        // close button dismisses it and finishes the activity.
        views.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        views.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(views)
                .create();

        // Not cancelable, so neither back nor an outside touch closes the dialog; one of the two
        // taps above is needed.
        alertDialog.setCancelable(false);
        alertDialog.show();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching an activity that has been
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开通试用
     */
    public void trial() {
        // Requests a trial for the stored userID. onNext runs for any response code: it posts the
        // "shuaxinguser" event, refreshes user info, uploads location the same way showdiogsuccess
        // does, and shows the server's message in a dialog.
        ApiRetrofit.getInstance()
                .getApiService()
                .maketryOuts(SharedUtil.getString("userID"))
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
                    public void onNext(Codeentity rsms) {

                        Log.d("print", this.getClass().getSimpleName() + ">>>>---xx---------->" + rsms);
                        EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                            @Override
                            public void onOk() {
                                SharedUtil.putBoolean("isaddlocation", true);

                                if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                                    Double lat = Double.parseDouble(SharedUtil.getString("latitude"));
                                    Double.valueOf(Double.parseDouble(SharedUtil.getString("longitude")));
                                    if (lat != 0) {
                                        LocationFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));

                                    }
                                }

                                LocationFragment.updatelocation(OpenvipnewActivity.this);
                                Showdiog showdiog = new Showdiog();
                                showdiog.showontrialmess(OpenvipnewActivity.this, rsms.getMsg());
                            }
                        });


                    }
                });
    }


    //上报观看广告记录并提示领取结果
    private void addAdView() {

        // Builds a JSON body with userToken and the appStore channel as qudao, then posts it
        // through Getmtdate.getmktdate to the addAdViewLog70 path.
        JSONObject js = new JSONObject();
        js.put("userToken", SharedUtil.getString("userID"));
        js.put("qudao", SharedUtil.getString("appStore"));
        Getmtdate.getmktdate("/Publicapi/User/addAdViewLog70", js.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String date) {
                Codeentity code = new Gson().fromJson(date, Codeentity.class);

                // Code 2 sets the two refresh flags, shows the server message and refreshes user
                // info with an empty callback. Code -1 only shows the message, and any other code
                // shows nothing.
                if (code.getCode() == 2) {
                    SharedUtil.putBoolean("updateuserinfo", true);
                    SharedUtil.putBoolean("timelistgetuserinfo", true);
                    Showdiog showdiog = new Showdiog();
                    showdiog.showgetreward(OpenvipnewActivity.this, code.getMsg());
                    MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                        @Override
                        public void onOk() {

                        }
                    });
                } else if (code.getCode() == -1) {
                    Showdiog showdiog = new Showdiog();
                    showdiog.showgetreward(OpenvipnewActivity.this, code.getMsg());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


}

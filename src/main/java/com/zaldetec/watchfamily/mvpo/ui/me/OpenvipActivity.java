/*
 * Runs a membership purchase screen. It fetches prices from the server, merges the returned rows
 * into one plan per product name, fills three plan cards and lets the user pick one. It then pays
 * through Alipay or WeChat Pay. The selected index is kept in viptype and the merged plans in
 * info; the buy button reads both and calls payment(), whose chooser leads to alipay() or
 * addPreTradingRecord(). An Alipay success arrives on mHandler and a WeChat success message
 * arrives through onMsgEvent. Both call showdiogsuccess(), which refreshes user info, re-uploads
 * the stored location and closes the screen.
 */
package com.zaldetec.watchfamily.mvpo.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Alipayentity;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.entity.FirstEvent;
import com.zaldetec.watchfamily.entity.MemberPricesBean;
import com.zaldetec.watchfamily.entity.MemberPricessBean;
import com.zaldetec.watchfamily.entity.Wxplyentity;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.activity.WebViewActivity;
import com.zaldetec.watchfamily.mvpo.fragment.HomeFragment;
import com.zaldetec.watchfamily.mvpo.fragment.LocationFragment;
import com.zaldetec.watchfamily.mvpo.ui.me.login.OneKeyLoginActivity;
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
 * Also serves as the click listener for the three plan cards wired in bindEvent(). The activity
 * must stay registered with EventBus while open, because onMsgEvent is where a WeChat success
 * message is handled.
 */
@SuppressLint("CheckResult")
public class OpenvipActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Card text views filled by getprice(). Suffixes 1 to 3 match plan indexes 0 to 2 of the
     * merged list, and the pricedatetext views get a strike-through in onCreate to show the
     * original price.
     */
    private  TextView texttime1,texttime2,texttime3,description1,description2,description3,pricetext1,pricetext2,pricetext3,datetiem1,datetiem2,datetiem3,pricedatetext1,pricedatetext2,pricedatetext3;
    /**
     * Card ids in plan order. Position i here is the viptype value i and the index into
     * info.getPersonalvip(), so reordering this array changes which plan each card buys.
     */
    private int[] rids = new int[]{R.id.purchase1, R.id.purchase2, R.id.purchase3};
    /**
     * Countdown made visible once prices load; its deadline comes from gettimelong() or
     * gettimelongs().
     */
    private CountdownspinkView countdownView;
    /**
     * Created and registered only after a WeChat prepay order succeeds.
     */
    private IWXAPI api;
    private ConvenientBanner convenientBanner;

    private List<Integer> localImages;
    /**
     * Holds the latest exit dialog so its click handlers can dismiss it; it is replaced on every
     * showdiogback() call.
     */
    private AlertDialog alertDialog;
    /**
     * Only one of these panels is visible at a time: the third plan shows nomonthvip, the first
     * two show monthvip.
     */
    private LinearLayout nomonthvip,monthvip;
    /**
     * Merged plans; null until getprice() succeeds, and checked by the buy button before any
     * payment starts.
     */
    private MemberPricesBean info;
    /**
     * Index of the selected plan, 0 to 2. It starts at 2, so the third card is selected until the
     * user taps another.
     */
    int viptype = 2;
    /**
     * Optional number taken from the intent extra phone; when present it is sent as beinvitedPhone
     * with both kinds of payment order.
     */
    private String phone;
    /**
     * Message code that marks an Alipay result posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it uses the main looper and handleMessage runs on the UI thread. alipay() sends the PayTask
     * result map here from its worker thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in alipay().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。*/
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------支付成功------->");
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showdiogsuccess();
                    } else {
                        // Any other status only logs; no dialog or toast is shown to the user.
                        Log.d("print", getClass().getSimpleName() + ">>>>------支付失败------->");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member);
        Window window = getWindow();//如果在Fragment中，则使用getActivity().getWindow();
        // On API 21 and later the status bar becomes transparent with content drawn beneath it; on
        // API 19 and 20 only the translucent flag is available.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消设置透明状态栏
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//内容延伸到状态栏下方
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//添加Flag把状态栏设为可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏,这样才能让 ContentView 向上
        }

        // The close button is wired before the redirect below and opens the exit dialog rather
        // than finishing directly.
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdiogback();
            }
        });
        // When the stored flag 203 is true, this screen hands off to OpenvipnewActivity and
        // finishes. Returning here skips card setup, EventBus registration and the price request.
        if (SharedUtil.getBoolean("203")){
            Intent intent = new Intent(this,OpenvipnewActivity.class);
            startActivity(intent);
            finish();
            return;
        }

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
        pricedatetext1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        pricedatetext2 = findViewById(R.id.pricedatetext2);
        pricedatetext2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        pricedatetext3 = findViewById(R.id.pricedatetext3);
        pricedatetext3.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        countdownView = findViewById(R.id.datetimeid);
        // Selects the third card to match the initial viptype of 2.
        settype(R.id.purchase3);
        TextView gotopayment = findViewById(R.id.gotopayment);
        // The buy button pays only when info is loaded and viptype is inside the plan list;
        // otherwise the tap does nothing. payment() sets the same two refresh flags again.
        gotopayment.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                SharedUtil.putBoolean("updateuserinfo",true);
                SharedUtil.putBoolean("timelistgetuserinfo",true);
                if (info != null && viptype < info.getPersonalvip().size()){
                    payment(info.getPersonalvip().get(viptype));
                }
            }
        });
        // Registered here and unregistered in onDestroy. Because onMsgEvent is sticky, a matching
        // event posted before this call is delivered as soon as it runs.
        EventBus.getDefault().register(this);
        phone = getIntent().getStringExtra("phone");

        // Three local images rotate every 7000 ms (7 seconds) with a centred indicator; tapping a
        // page does nothing.
        convenientBanner = findViewById(R.id.convenientBanner);
        localImages = new ArrayList<>();
        localImages.add(R.drawable.icon_vipbanner3);
        localImages.add(R.drawable.icon_vipbanner2);
        localImages.add(R.drawable.icon_vipbanner1);


        //本地图片集合
        convenientBanner.setPages(new CBViewHolderCreator<HomeFragment.LocalImageHolderView>() {
            @Override
            public HomeFragment.LocalImageHolderView createHolder() {
                return new HomeFragment.LocalImageHolderView();
            }
        }, localImages).startTurning(7000).setPageIndicator(new int[]{R.drawable.page, R.drawable.page_now}).
                setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });

        nomonthvip = findViewById(R.id.nomonthvip);
        monthvip = findViewById(R.id.monthvip);
        TextView textView = findViewById(R.id.vipPolicytext);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The clickable span and the colour span both use the fixed character range 109 to 115 of
        // this string, so editing the text means recomputing both offsets.
        String string = "注意：根据相关隐私规定，本软件需要双方下载,注册,付费,授权同意后在线使用，不得在对方不知情情况下使用，仅限亲人/情侣等熟人使用，仅限安卓设备使用。APP需合规使用，违规使用我们将有权冻结相关账号。购买会员前请先阅读《会员服务条例》";
        spannableString.append(string);
        // Tapping the span opens WebViewActivity with the title and the vipPolicy URL from
        // resources.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 开启WebViewActivity 并传参
                Intent intent1 = new Intent(OpenvipActivity.this,WebViewActivity.class);
                intent1.putExtra("title", "会员服务条例");
                intent1.putExtra("url", getString(R.string.vipPolicy));
                startActivity(intent1);
            }
        },109,115, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        // The text is set again after the colour span is added so the view shows both spans.
        // LinkMovementMethod is what lets the ClickableSpan receive taps, and the fully
        // transparent highlight hides the press highlight.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textUnSelect)),109,115,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
        textView.setHighlightColor(Color.parseColor("#00000000"));

        TextView ontrial = findViewById(R.id.ontrial);
        ontrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing userID means the user is not logged in, so they go to the login screen
                // instead of requesting a trial.
                if (SharedUtil.getString("userID")==null){
                    Intent intent = new Intent(OpenvipActivity.this, OneKeyLoginActivity.class);
                    startActivity(intent);
                }else {
                    trial();
                }

            }
        });
        // Started last so the views it fills are already bound.
        getprice();
    }
    /**
     * Routes taps on every card in rids to onClick(View).
     */
    private void bindEvent() {
        for (int i = 0; i < rids.length; i++) {
            findViewById(rids[i]).setOnClickListener(this);
        }
    }

    /**
     * Updates viptype, the card selection and which panel is visible. With info still null it
     * shows a toast, but the selection still changes; the buy button checks info again before
     * paying. Ids not in rids return with no change.
     */
    @Override
    public void onClick(View v) {
        if (info==null){
            Toast.makeText(this, "支付系统故障", Toast.LENGTH_SHORT).show();
        }
        switch (v.getId()) {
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
            default:
                return;
        }
    }

    /**
     * Marks the card whose id equals type as selected and clears the others; an id not in rids
     * clears all three.
     */
    public void settype(int type) {
        for (int i = 0; i < rids.length;i++){
            boolean flag = type == rids[i];
            findViewById(rids[i]).setSelected(flag);
        }
    }
    /**
     * Saves the plan's vtype and the refresh flags, then requires a network. If both isWxStatus
     * and isZfbStatus are false, payment is blocked with a maintenance toast. Otherwise
     * Sharepayment shows a chooser: the WeChat choice calls addPreTradingRecord, the Alipay choice
     * calls alipay, and cancelling does nothing.
     */
    public void payment(MemberPricesBean.PersonalvipBean infoBean){
        SharedUtil.putString("vtype",infoBean.getVtype()+"");
        SharedUtil.putBoolean("updateuserinfo",true);
        SharedUtil.putBoolean("timelistgetuserinfo",true);
        if (NetWorkUtils.isNetworkAvailable(OpenvipActivity.this)){
            if (!infoBean.isWxStatus()&&!infoBean.isZfbStatus()){
                Toast.makeText(OpenvipActivity.this, "支付系统在维护", Toast.LENGTH_SHORT).show();
                return;
            }
            Sharepayment sharepayment = new Sharepayment();
            sharepayment.showDialog(this, infoBean, new Sharepayment.OnClicklistener() {
                @Override
                public void onClickwx() {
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
        }else {
            Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
        }

    }
    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Requests prices with joinType, the stored appStore value and the userID, or no when logged
     * out. A loading dialog covers the request and closes on completion or error. Errors are only
     * logged, leaving info null and the cards empty.
     */
    private void getprice() {
        Showbuffer showbuffer = new Showbuffer().showdialoggolden(this);
        ApiRetrofit.getInstance().getApiService().getPrices(getString(R.string.joinType),SharedUtil.getString("appStore"),SharedUtil.getString("userID")==null?"no":SharedUtil.getString("userID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                showbuffer.closedialog();
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + e);
            }

            @Override
            public void onNext(String s) {
                System.out.println(s);
                MemberPricessBean memberPricessBean = new Gson().fromJson(s, MemberPricessBean.class);
                System.out.println(memberPricessBean);
                // Only a response with code 1 is used; any other code leaves the cards and info
                // untouched.
                if (memberPricessBean.getCode() == 1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + memberPricessBean.toString());
                    List<String> goodsNames = new ArrayList<>();
                    List<MemberPricessBean.InfoBean>goodsinfo = memberPricessBean.getInfo();
                    // 升序比较器
                    Comparator<MemberPricessBean.InfoBean> comparator = new Comparator<MemberPricessBean.InfoBean>() {
                        public int compare(MemberPricessBean.InfoBean s1, MemberPricessBean.InfoBean s2) {
                            // Orders rows by quanZhong parsed as an int, ascending. A non-numeric
                            // value throws NumberFormatException inside onNext.
                            return Integer.parseInt(s1.getQuanZhong())-Integer.parseInt(s2.getQuanZhong());
                        }
                    };
                    Collections.sort(goodsinfo,comparator);
                    // Collects distinct goods names in sorted order, keeping the first occurrence.
                    // Example: rows weighted 1 A, 2 B, 3 A give the names A, B.
                    for (MemberPricessBean.InfoBean info: goodsinfo) {
                        if (!goodsNames.contains(info.getGoodsName())){
                            goodsNames.add(info.getGoodsName());
                        }
                    }
                    List<MemberPricesBean.PersonalvipBean> personalvipBeanList = new ArrayList<>();
                    // Builds one plan per name from its WeChat row and its Alipay row, found by
                    // getinfobean. With both rows, the WeChat row supplies the id, original price,
                    // days, name and description, while the Alipay row supplies the price slot and
                    // the per-day text. With one row only, that row supplies everything, and an
                    // Alipay-only plan gets 0 in the WeChat price slot. A name with neither row is
                    // skipped.
                    for (String goodsName:goodsNames) {
                        MemberPricessBean.InfoBean wxgood = getinfobean(goodsName,"wx",memberPricessBean);
                        MemberPricessBean.InfoBean zfbgood = getinfobean(goodsName,"zfb",memberPricessBean);
                        MemberPricesBean.PersonalvipBean personalvipBean;
                        if (wxgood!=null&&zfbgood!=null){
                            personalvipBean = new MemberPricesBean.PersonalvipBean(true,true,wxgood.getId(),zfbgood.getPrice(),wxgood.getPrice(),wxgood.getYuanPrice(),wxgood.getHuiyuanDays(),getdatepice(zfbgood.getPrice(),wxgood.getHuiyuanDays()),wxgood.getGoodsName(),wxgood.getDescription());
                            personalvipBeanList.add(personalvipBean);
                        }else if (wxgood!=null){
                            personalvipBean = new MemberPricesBean.PersonalvipBean(false,true,wxgood.getId(),wxgood.getPrice(),wxgood.getPrice(),wxgood.getYuanPrice(),wxgood.getHuiyuanDays(),getdatepice(wxgood.getPrice(),wxgood.getHuiyuanDays()),wxgood.getGoodsName(),wxgood.getDescription());
                            personalvipBeanList.add(personalvipBean);
                        }else  if (zfbgood!=null){
                            personalvipBean = new MemberPricesBean.PersonalvipBean(true,false,zfbgood.getId(),zfbgood.getPrice(),"0",zfbgood.getYuanPrice(),zfbgood.getHuiyuanDays(),getdatepice(zfbgood.getPrice(),zfbgood.getHuiyuanDays()),zfbgood.getGoodsName(),zfbgood.getDescription());
                            personalvipBeanList.add(personalvipBean);
                        }
                    }
                    for (MemberPricessBean.InfoBean info:memberPricessBean.getInfo()) {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + info.toString());
                    }
                    // The cards below read indexes 0 to 2 and so expect at least three merged
                    // plans; with fewer, get throws inside onNext.
                    info =  new MemberPricesBean(true,true,personalvipBeanList);
                    description1.setText(info.getPersonalvip().get(0).getDescription());
                    description2.setText(info.getPersonalvip().get(1).getDescription());
                    description3.setText(info.getPersonalvip().get(2).getDescription());
                    texttime1.setText(info.getPersonalvip().get(0).getDaytitle());
                    texttime2.setText(info.getPersonalvip().get(1).getDaytitle());
                    texttime3.setText(info.getPersonalvip().get(2).getDaytitle());

                    pricedatetext1.setText("原价"+personalvipBeanList.get(0).getOriginalPrice());
                    pricedatetext2.setText("原价"+personalvipBeanList.get(1).getOriginalPrice());
                    pricedatetext3.setText("原价"+personalvipBeanList.get(2).getOriginalPrice());
                    datetiem1.setText(info.getPersonalvip().get(0).getMean());
                    datetiem2.setText(info.getPersonalvip().get(1).getMean());
                    datetiem3.setText(info.getPersonalvip().get(2).getMean());
                    // Reapplies the selection for the current viptype, since the user may have
                    // tapped a card while prices were loading.
                    if (viptype==2){
                        settype(R.id.purchase3);
                    }
                    if (viptype==1){
                        settype(R.id.purchase2);
                    }
                    if (viptype==0){
                        settype(R.id.purchase1);
                    }
                    pricetext1.setText("￥"+personalvipBeanList.get(0).getPrice());
                    pricetext2.setText("￥"+personalvipBeanList.get(1).getPrice());
                    pricetext3.setText("￥"+personalvipBeanList.get(2).getPrice());
                    // Both branches show the countdown; only the deadline source differs,
                    // gettimelong() when logged out and gettimelongs() when logged in.
                    if (SharedUtil.getString("userID")==null){
                        countdownView.setVisibility(View.VISIBLE);
                        countdownView.setlongtime(gettimelong());
                    }else {
                        countdownView.setVisibility(View.VISIBLE);
                        countdownView.setlongtime(gettimelongs());
                    }

                }
            }
        });
    }
    /**
     * Divides price by days, keeps two decimals by dropping further digits, and appends the
     * per-day unit. Example: price 30 and days 31 give 0.967..., which is cut to 0.96/天. A day
     * count of zero throws ArithmeticException, and non-numeric input throws
     * NumberFormatException.
     */
    public String getdatepice(String price,String day){
        BigDecimal a =new BigDecimal(price);
        BigDecimal b =new BigDecimal(day);
        BigDecimal money = a.divide(b,2,BigDecimal.ROUND_DOWN);//divide(除数，保留多少位小数，舍去多余位数)
        return money.toString()+"/天";
    }
    /**
     * Returns the first row whose goods name equals goodname and whose pay type contains paytype,
     * or null if none matches. Matching uses a substring test, so a pay type holding both wx and
     * zfb would match both lookups.
     */
    public MemberPricessBean.InfoBean getinfobean(String goodname,String paytype,MemberPricessBean memberPricessBean ){
        for (MemberPricessBean.InfoBean infoBean: memberPricessBean.getInfo()) {
            if (infoBean.getGoodsName().equals(goodname)&&infoBean.getPayType().contains(paytype)){
                return infoBean;
            }
        }
        return null;
    }
    /**
     * Returns the current time plus 180000 ms, a deadline three minutes from now.
     */
    public static long gettimelong(){
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.MILLISECOND,0);
        return System.currentTimeMillis()+180000;
    }
    /**
     * Reads the stored registertime in yyyy-MM-dd HH:mm:ss form, falling back to gettimelong()
     * when it is absent. The value returned is the current time plus 180000 ms, except that a
     * registertime that fails to parse makes it return 0.
     */
    public static long gettimelongs(){
        long start = 0;
        try {
            if (SharedUtil.getString("registertime")!=null){
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                start =format.parse(SharedUtil.getString("registertime")).getTime();
            }else {
                start = gettimelong();
            }
            Calendar c= Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);

            c.setTimeInMillis(start);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DATE, day);
            if (System.currentTimeMillis()>c.getTimeInMillis()){
                c.add(Calendar.HOUR_OF_DAY,12);
            }
            return System.currentTimeMillis()+180000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
    //支付宝
    public void alipay(MemberPricesBean.PersonalvipBean infoBean) {

        // Alipay requires a logged-in user. Unlike the WeChat path, it only shows a toast and does
        // not open the login screen.
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("print", getClass().getSimpleName() + ">>>>------支付宝------->");
        // The TreeMap keeps keys in ascending string order, so maptobody receives beinvitedPhone,
        // dayNum, goodsId, joinType, total_amount and userToken in that order.
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });
        map.put("joinType", getString(R.string.joinType));
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("goodsId", infoBean.getId());
        // The Alipay order uses the plan's price slot, while the WeChat order uses getWxprice.
        map.put("total_amount", infoBean.getPrice());
        map.put("dayNum", infoBean.getDay());
        if (phone!=null){
            map.put("beinvitedPhone",phone);
        }
        String body = SignForInster.maptobody(map);
        // The string built from the sorted map is sent as a form-urlencoded body.
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        ApiRetrofit.getInstance().getApiService().alipay( requestBody1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Alipayentity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                Log.d("print", getClass().getSimpleName() + ">>>>------zh------->" + e);
                Toast.makeText(OpenvipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Alipayentity response) {
                System.out.println(response.toString());
                // Code 1 carries the order string for the Alipay SDK; any other code shows a
                // payment-failure toast.
                if (response.getCode() == 1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>---支付宝订单---------->" + response.toString());
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // payV2 blocks until the Alipay flow ends, so it runs on its own
                            // thread and hands the result map to mHandler for the main thread.
                            PayTask alipay = new PayTask(OpenvipActivity.this);
                            Map<String, String> result = alipay.payV2(response.getOrderString(), true);
                            Log.i("msp", result.toString());
                            Log.d("print", getClass().getSimpleName() + ">>>>------------->" + result.toString());
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中发起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    Toast.makeText(OpenvipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //微信支付
    public void addPreTradingRecord(MemberPricesBean.PersonalvipBean infoBean) {
        // A logged-out user is sent to the login screen and no order is created.
        if (SharedUtil.getString("userID") == null) {
            Intent intent = new Intent(this, OneKeyLoginActivity.class);
            startActivity(intent);
            Toast.makeText(this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog stays up until the prepay request completes or fails.
        Showbuffer showbuffer = new Showbuffer().showdialog(this);
        Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                // 升序排序
                return obj1.compareTo(obj2);
            }
        });
        map.put("joinType", getString(R.string.joinType));
        map.put("userToken", SharedUtil.getString("userID"));
        map.put("goodsId", infoBean.getId());
        map.put("total_amount", infoBean.getWxprice());
        map.put("dayNum", infoBean.getDay());
        if (phone!=null){
            map.put("beinvitedPhone",phone);
        }
        String body = SignForInster.maptobody(map);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
        ApiRetrofit.getInstance().getApiService().addPreTradingRecord( requestBody1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Wxplyentity>() {
            @Override
            public void onCompleted() {
                showbuffer.closedialog();
            }

            @Override
            public void onError(Throwable e) {
                showbuffer.closedialog();
                System.out.println(e);
                Toast.makeText(OpenvipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Wxplyentity wxplyentity) {
                System.out.println(wxplyentity);
                Log.d("print", getClass().getSimpleName() + ">>>>------------->" + wxplyentity);
                // Success is decided by the nested errorMsg being success; otherwise the server's
                // msg is shown as a toast.
                if (wxplyentity.getInfo().getErrorMsg().equals("success")) {
                    // The API object is registered with the app's own WeChat id, but the PayReq
                    // appId below is copied from the server response.
                    api = WXAPIFactory.createWXAPI(OpenvipActivity.this, WXEntryActivity.WX_APP_ID, true);
                    // 将应用的appId注册到微信
                    api.registerApp(WXEntryActivity.WX_APP_ID);
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(OpenvipActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        PayReq req = new PayReq();
                        req.appId = wxplyentity.getInfo().getResponseData().getApp_response().getAppid();
                        req.partnerId = wxplyentity.getInfo().getResponseData().getApp_response().getPartnerid();
                        req.prepayId = wxplyentity.getInfo().getResponseData().getApp_response().getPrepayid();
                        req.nonceStr = wxplyentity.getInfo().getResponseData().getApp_response().getNoncestr();
                        req.timeStamp = wxplyentity.getInfo().getResponseData().getApp_response().getTimestamp() + "";
                        // The package value is the fixed constant the WeChat SDK expects for app
                        // payments; the other fields are copied unchanged from the server's
                        // app_response.
                        req.packageValue = "Sign=WXPay";
                        req.sign = wxplyentity.getInfo().getResponseData().getApp_response().getSign();
                        // sendReq only hands off to WeChat, and no result comes back to this
                        // method; onMsgEvent is where a success message is handled.
                        api.sendReq(req);
                    }
                } else {
                    Toast.makeText(OpenvipActivity.this, wxplyentity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    //支付成功更新接口
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstEvent event) {
        // Each received event is removed from the sticky store so it is not delivered again. Only
        // a message containing success leads to showdiogsuccess(). For example, the shuaxinguser
        // event posted by trial() also reaches here but is ignored.
        Log.d("printg", getClass().getSimpleName() + ">>>>-----修改--onMsgEvent------>" + event.getMsg());
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getMsg().contains("success")) {
            Log.d("print", getClass().getSimpleName() + ">>>>------支付成功------->");
            showdiogsuccess();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and is not passed to super.onKeyDown, so leaving goes through
        // that dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showdiogback();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * When MainActivity.getUserInfo calls onOk, this sets isaddlocation. It uploads the stored
     * position with the current time when latitude, longitude and userID are all stored and
     * latitude is not zero. It then refreshes location, shows a toast and finishes. Stored
     * coordinates that are not numbers throw NumberFormatException.
     */
    public void showdiogsuccess(){
        MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
            @Override
            public void onOk() {
                SharedUtil.putBoolean("isaddlocation", true);
                if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                    Double latitude = Double.parseDouble(SharedUtil.getString("latitude"));
                    Double lingitude = Double.valueOf(Double.parseDouble(SharedUtil.getString("longitude")));
                    if (latitude != 0) {
                        LocationFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
                    }
                }
                LocationFragment.updatelocation(OpenvipActivity.this);
                Toast.makeText(OpenvipActivity.this, "会员开通成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
    /**
     * Builds a non-cancelable exit dialog. Tapping the background view only dismisses it and keeps
     * the screen open, while the close view dismisses it and finishes the activity.
     */
    public void showdiogback() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_memberback, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        View texttrue = contentView.findViewById(R.id.close);
        texttrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog)
                .setView(contentView)
                .create();//   创建对话框
        alertDialog.setCancelable(false);
        alertDialog.show();//   显示对话框

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests a trial for the stored userID. Every response, whatever its code, posts a
     * FirstEvent, refreshes user info and repeats the location upload of showdiogsuccess(). It
     * then shows the server message in a Showdiog dialog without closing the screen. onError does
     * nothing, so a failed request leaves the screen unchanged.
     */
    public void trial() {
        ApiRetrofit.getInstance().getApiService().maketryOuts(SharedUtil.getString("userID")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Codeentity codeEntity) {
                Log.d("print", getClass().getSimpleName() + ">>>>---xx---------->" + codeEntity);
                EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                //跳转成功弹窗
                MainActivity.getUserInfo(getString(R.string.joinType), new MainActivity.OnClickListeners() {
                    @Override
                    public void onOk() {
                        SharedUtil.putBoolean("isaddlocation", true);
                        if (SharedUtil.getString("latitude") != null && SharedUtil.getString("longitude") != null && SharedUtil.getString("userID") != null) {
                            Double latitude = Double.parseDouble(SharedUtil.getString("latitude"));
                            Double lingitude = Double.valueOf(Double.parseDouble(SharedUtil.getString("longitude")));
                            if (latitude != 0) {
                                LocationFragment.putLocation(SharedUtil.getString("longitude"), SharedUtil.getString("latitude"), SharedUtil.getString("address"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), SharedUtil.getString("positionway"));
                            }
                        }
                        LocationFragment.updatelocation(OpenvipActivity.this);
                        new Showdiog().showontrialmess(OpenvipActivity.this,codeEntity.getMsg());
                    }
                });
            }
        });
    }
}

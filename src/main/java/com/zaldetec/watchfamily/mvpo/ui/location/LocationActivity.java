/*
 * Shows one person's recorded positions on an AMap map for a chosen time range, as a track line or
 * as a list of addresses. onCreate sets the range to today, reads the phone, name, avatar URL and
 * optional friend id from the Intent, and usually calls initData straight away. initData posts the
 * range and ids to the record query. Its response, or for the 13000000000 number a copy cached
 * under "yanshiguiji" passed to addmoniguiji, is filtered into data and three LatLng lists. Those
 * lists then feed drawLine and showaddress. The pickers in showtime change startTiemLong and
 * endTiemLong, which only the next initData call reads; the MapView gets the lifecycle calls it
 * needs.
 */
package com.zaldetec.watchfamily.mvpo.ui.location;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.adapter.AddressAdapter;
import com.zaldetec.watchfamily.entity.LocationBean;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.mvpo.ui.friend.AddFriendActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OptimizationActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.login.OneKeyLoginActivity;
import com.zaldetec.watchfamily.toolutil.Getmtdate;
import com.zaldetec.watchfamily.toolutil.NetWorkUtils;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.Showdiog;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocationActivity extends BaseActivity {
    private MapView mMapView;
    private TextView phonenumber,startTime,endTime,name;
    private String phonenumberstr,namestr,searchtimes;
    /**
     * onCreate replaces it with "yanshi" for the 13000000000 number. It decides whether
     * beinvitedUid is sent and which dialog showlocation and the not-today branch open.
     */
    private String friendid;//不为空，就代表是查看好友信息过来的
    private TextView type1,type2;
    private AMap aMap;
    private AlertDialog alertDialog;
    private Calendar cal;
    /**
     * Inclusive bounds in epoch millis, used both in the request body and to filter returned
     * records. They start as today 00:00:00 and 23:59:59 local time and change only through the
     * confirm button in showtime.
     */
    private long startTiemLong, endTiemLong;
    /**
     * Every record kept by the range filter, in response order. drawLine may append an offset
     * point and overwrite one element before handing it to the moving marker.
     */
    private List<LatLng>  latLngs =new ArrayList<>();//轨迹点+
    private List<LatLng>  latLng1 =new ArrayList<>();//今天之前
    private List<LatLng>  latLng2 =new ArrayList<>();//今天
    private List<LocationBean.DataBean> data =new ArrayList<>();//时间范围内的记录

    /**
     * Builds the screen, sets the default range and the header, and wires the buttons. It then
     * loads the track unless a "startTiemLongs" extra names a day other than today.
     * mMapView.onCreate runs before initMap, since initMap reads the map from the view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        Window window = getWindow();
        // On Lollipop and later the status bar is made transparent and the layout extends under
        // it; older versions only get the translucent status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_sign_in = findViewById(R.id.tv_sign_in);

        // Only members get the start picker (type 1). Others are sent to OpenvipActivity when a
        // network is available and get a toast otherwise.
        findViewById(R.id.starttimely).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SharedUtil.getBoolean("ismember")){
                    if (NetWorkUtils.isNetworkAvailable(LocationActivity.this)){
                        startActivity(new Intent(LocationActivity.this, OpenvipActivity.class));
                        Toast.makeText(LocationActivity.this, "请开通会员解锁产品功能", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(LocationActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();

                    }
                }else {
                    showtime(1);
                }
            }
        });
        // Same member gate as the start row, opening the picker in end mode (type 2).
        findViewById(R.id.endtimely).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SharedUtil.getBoolean("ismember")){
                    if (NetWorkUtils.isNetworkAvailable(LocationActivity.this)){
                        startActivity(new Intent(LocationActivity.this, OpenvipActivity.class));
                        Toast.makeText(LocationActivity.this, "请开通会员解锁产品功能", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(LocationActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();

                    }
                }else {
                    showtime(2);
                }

            }
        });
        startTime = findViewById(R.id.starttime);
        endTime = findViewById(R.id.endtime);

        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        startTime.setText(simpleDateFormat2.format(new Date()));
        endTime.setText(simpleDateFormat2.format(new Date()));

        try {
            // Formatting today as a day string and parsing it back gives local midnight. Appending
            // " 23:59:59" gives the last whole second of today, so the default range covers all of
            // today. On a ParseException the field keeps its previous value, 0 on first run.
            startTiemLong =( simpleDateFormat2.parse(simpleDateFormat2.format(new Date()))).getTime();
            endTiemLong = ( simpleDateFormat1.parse(simpleDateFormat2.format(new Date())+" 23:59:59")).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        initMap();
        Intent intent = getIntent();
        phonenumber = findViewById(R.id.phonenumber);
        phonenumberstr = intent.getStringExtra("phonenumber");
        phonenumber.setText("("+phonenumberstr+")");
        String heardurl = intent.getStringExtra("heardurl");
        friendid = intent.getStringExtra("friendid");

        name = findViewById(R.id.name);
        namestr = intent.getStringExtra("name");
        name.setText(namestr);

        tv_sign_in.setText(namestr);

        ImageView heardimg = findViewById(R.id.headimg);
        if (friendid!=null){
            // For the 13000000000 number the header gets a fixed label, the default avatar and a
            // masked number. friendid becomes "yanshi" so later calls take the cached-track path.
            if (phonenumberstr.contains("13000000000")){
                tv_sign_in.setText("演示账号");

                name.setText("演示账号");
                heardimg.setImageResource(R.drawable.icon_headimg);
                friendid="yanshi";
                phonenumber.setText("130****0000");

            }else {
                // A null avatar URL, or one containing "icon_groupsendheard", falls back to the
                // bundled default image; any other URL is loaded with Glide.
                if (heardurl!=null && !heardurl.contains("icon_groupsendheard")){
                    Glide.with(this).load(heardurl).into(heardimg);
                }else {
                    Glide.with(this).load(R.drawable.icon_headimg).into(heardimg);
                }
            }

        }else {
            // Without a friend id the header shows the signed-in user, whose avatar URL comes from
            // SharedUtil "headimgurl" under the same fallback rule.
            if (SharedUtil.getString("headimgurl")!=null && !SharedUtil.getString("headimgurl").contains("icon_groupsendheard")){
                Glide.with(this).load(SharedUtil.getString("headimgurl")).into(heardimg);
            }else {
                Glide.with(this).load(R.drawable.icon_headimg).into(heardimg);
            }
        }

        type1 = findViewById(R.id.guiji);
        type2 = findViewById(R.id.looklocation);
        // guiji reloads and draws the track only; looklocation also opens the address list through
        // initSelected(true).
        type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData(false);
            }
        });
        type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData(true);
            }
        });
        // A "startTiemLongs" extra loads the track only when isdate says it falls on today.
        // Otherwise a dialog opens, chosen by friendid, whose cancel action opens
        // OptimizationActivity, and nothing is loaded. Without the extra the track loads directly.
        searchtimes = intent.getStringExtra("startTiemLongs");
        if (searchtimes!=null){
            boolean isdate = isdate(searchtimes);

            if (isdate){//判断是今天的就可以
                initData(false);

            }else {
                if (friendid!=null) {
                    new Showdiog().showlookDialog(this, new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {
                            Intent intent = new Intent(LocationActivity.this, OptimizationActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void determine() {

                        }
                    });
                }else {
                    new Showdiog().showlookmyDialog(this, new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {
                            Intent intent = new Intent(LocationActivity.this, OptimizationActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void determine() {

                        }
                    });
                }

            }



        }else {
            initData(false);

        }

        // Seconds, hours and minutes are zeroed, so cal ends at midnight. Adding one minute first
        // moves the day forward only when started in the last minute: 23:59:30 becomes 00:00:30 of
        // the next day, then 00:00:00. showtime overwrites cal from the range before each use.
        cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, 1);//精确到分
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE, 0);

        findViewById(R.id.addbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null "userID" counts as not signed in and leads to OneKeyLoginActivity;
                // otherwise AddFriendActivity opens.
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(LocationActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(LocationActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(LocationActivity.this, AddFriendActivity.class);
                    startActivity(intent);
                }

            }
        });
        TextView textname = findViewById(R.id.textname);
        boolean showad = SharedUtil.getBoolean("showad");
        if (showad){
            textname.setVisibility(View.GONE);
        }else {
            textname.setVisibility(View.VISIBLE);
        }
        textname.setVisibility(View.VISIBLE);
        TextView textnumber = findViewById(R.id.textnumber);
        if (showad){
            textnumber.setVisibility(View.GONE);
        }else {
            textnumber.setVisibility(View.VISIBLE);
        }
        textnumber.setVisibility(View.VISIBLE);


    }
    /**
     * Parses a full "yyyy-MM-dd HH:mm:ss" timestamp and reduces both it and the current time to
     * day strings. It returns true only when they match. A timestamp that does not parse, or one
     * from another day, returns false.
     */
    public boolean isdate(String data){
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse = simpleDateFormat1.parse(data);
            String format = simpleDateFormat2.format(parse);
            Date date = new Date();
            String format1 = simpleDateFormat2.format(date);
            if (format.contains(format1)){
                return true;
            }else {
                return  false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置缩放按钮
        aMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
    }
    /**
     * Does nothing when no "userID" is stored. isshow is passed through unchanged to initSelected
     * or addmoniguiji and decides whether the address list opens after drawing.
     */
    private void initData(boolean isshow){
        if (SharedUtil.getString("userID")!=null){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken",SharedUtil.getString("userID"));
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The range goes out as "yyyy-MM-dd HH:mm:ss" strings; the response is filtered again
            // against the same millis below.
            jsonObject.put("startTime",simpleDateFormat1.format(startTiemLong));
            jsonObject.put("endTime",simpleDateFormat1.format(endTiemLong));
            if (friendid!=null){

                // For the 13000000000 number the request names "yanshi" plus the app's joinType
                // string. If a cached response exists, it is replayed through addmoniguiji and the
                // network call is skipped.
                if (phonenumberstr.contains("13000000000")){
                    jsonObject.put("beinvitedUid","yanshi");
                    jsonObject.put("yanshiAppId",getString(R.string.joinType));
                    if (SharedUtil.getString("yanshiguiji")!=null){
                        LocationBean locationBean = new Gson().fromJson(SharedUtil.getString("yanshiguiji"), LocationBean.class);
                        addmoniguiji(locationBean,isshow);
                        return;
                    }
                }else {
                    jsonObject.put("beinvitedUid",friendid);
                }

            }

            // Posts the JSON body to the position-record path. onNext receives the raw response
            // string, which Gson maps to LocationBean.
            Getmtdate.getmktdate("/Newtool/Positioning/queryPositionRecord", jsonObject.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onNext(String message) {
                    LocationBean locationBean = new Gson().fromJson(message, LocationBean.class);
                    if (friendid!=null){
                        // Only a successful demo response is cached, so a failed one is asked
                        // again next time.
                        if (phonenumberstr.contains("13000000000") && locationBean.getCode() == 1) {
                            SharedUtil.putString("yanshiguiji", message);
                        }
                    }
                    Log.d("printlocationfragment",locationBean.toString());
                    // Code 1 is success; any other code shows the server's msg. A successful
                    // response with null data leaves the lists and the map as they were.
                    if (locationBean.getCode()==1){
                        if (locationBean.getData()!=null){
                            // The four lists are cleared together so a new range never mixes with
                            // points from an earlier load.
                            data.clear();
                            latLngs.clear();
                            latLng1.clear();
                            latLng2.clear();
                            // The start of the local day: local millis (UTC plus the raw zone
                            // offset) floored to a whole day, less the offset again. Points at or
                            // after it go to latLng2, earlier ones to latLng1.
                            long time1 = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset();
                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            for (LocationBean.DataBean data1: locationBean.getData()){
                                Log.d("printlocationTimeAll",data1.getAddTime()+"=="+data1.getPhone());
                                try {
                                    // A record whose addTime fails to parse is logged and skipped;
                                    // the other records are still processed.
                                    long time = simpleDateFormat1.parse(data1.getAddTime()).getTime();
                                    Log.e("time", startTiemLong+","+time+","+endTiemLong);
                                    // Both bounds are inclusive. With the default range, a record
                                    // at 23:59:59 today is kept and one at 00:00:00 tomorrow is
                                    // dropped.
                                    if (time>=startTiemLong && time<=endTiemLong){
                                        Log.e("printlocationTimeC", data1.toString());
                                        Log.d("print",this.getClass().getSimpleName()+">>>>------------->"+data1.toString());
                                        data.add(data1);
                                        // With a raw offset of +8 h and local time 10:00, time1 is
                                        // local 00:00 today. A kept point at 09:00 today goes to
                                        // latLng2, and one at 23:00 yesterday goes to latLng1. The
                                        // raw offset ignores daylight saving.
                                        if (time>=time1){
                                            latLng2.add(new LatLng(Double.parseDouble(data1.getLatitude()),Double.parseDouble(data1.getLongitude())));
                                        }else {
                                            latLng1.add(new LatLng(Double.parseDouble(data1.getLatitude()),Double.parseDouble(data1.getLongitude())));
                                        }
                                        // For each kept point handled once both lists are
                                        // non-empty, latLng2's first point is appended to latLng1.
                                        // This makes the earlier line run into the first point of
                                        // today.
                                        if (latLng2.size()!=0&& latLng1.size()!=0)
                                            latLng1.add(latLng2.get(0));
                                        LatLng latLng = new LatLng(Double.parseDouble(data1.getLatitude()),Double.parseDouble(data1.getLongitude()));
                                        latLngs.add(latLng);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Fits the camera to all kept points with 200 px padding. With no
                            // points the camera stays and drawLine handles the empty case.
                            if (latLngs.size() > 0) {
                                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(latLngs), 200));
                            }
                            initSelected(isshow);
                        }
                    }else {
                        Toast.makeText(LocationActivity.this, locationBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(LocationActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCompleted() {

                }
            });
       }

    }
    /**
     * Returns bounds covering every point given; the shown callers pass only non-empty lists.
     */
    public static LatLngBounds getBounds(List<LatLng> points) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (points == null) {
            return b.build();
        } else {
            for(int i = 0; i < points.size(); ++i) {
                b.include(points.get(i));
            }

            return b.build();
        }
    }
    /**
     * Draws first, so when the address list opens it sits over the refreshed map.
     */
    private void initSelected(boolean isshow) {
              drawLine();
        if (isshow){
                showaddress();
          }
    }

    /**
     * aMap.clear removes earlier markers and lines so repeated loads don't stack. No points opens
     * the showlocation dialog and one point gets a single marker. Two or more get a moving marker,
     * start and end markers, and two polylines.
     */
    private void drawLine() {
        aMap.clear();
        if (latLngs==null || latLngs.size()==0){
            showlocation();
        }else if (latLngs.size() == 1) {

            MarkerOptions option = new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.icon_show)))
                    .position(latLngs.get(0));
            aMap.addMarker(option);

        }else {
            //起点与终点重合时稍作偏移，使轨迹可见
            if (latLngs.get(0).longitude==latLngs.get(latLngs.size()-1).longitude && latLngs.get(0).latitude==latLngs.get(latLngs.size()-1).latitude){
                latLngs.add(new LatLng(latLngs.get(0).latitude+0.0001,latLngs.get(0).longitude+0.0001));
                latLng2.add(new LatLng(latLngs.get(0).latitude+0.0001,latLngs.get(0).longitude+0.0001));
            }
            SmoothMoveMarker smoothMoveMarker = new SmoothMoveMarker(aMap);
            // 设置滑动的图标
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.drawable.icon_cursor));

            LatLng drivePoint = latLngs.get(0);
            // The pair holds an index in latLngs and the closest point on the path to drivePoint.
            // The element at that index is replaced by drivePoint, and the sublist from it to the
            // end becomes the moving marker's path over 40 seconds.
            Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs, drivePoint);
            latLngs.set(pair.first, drivePoint);
            // 设置移动的点
            smoothMoveMarker.setPoints(latLngs.subList(pair.first, latLngs.size()));
            //设置移动的总时间 单位秒
            smoothMoveMarker.setTotalDuration(40);
            smoothMoveMarker.startSmoothMove();
            // The start marker sits on latLngs' first element and the end marker on its last.
            // latLng1 is drawn in R.color.greed and latLng2 in R.color.lineColor, each 10 px wide.
            MarkerOptions option = new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.icon_start_texts)))
                    .position(latLngs.get(0));
            aMap.addMarker(option);
            //绘制线路图
            aMap.addPolyline(new PolylineOptions().
                    addAll(latLng1).width(10).color(getResources().getColor(R.color.greed)));
            aMap.addPolyline(new PolylineOptions().
                    addAll(latLng2).width(10).color(getResources().getColor(R.color.lineColor)));
            MarkerOptions options = new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                    R.drawable.icon_end_texts)))
                    .position(latLngs.get(latLngs.size()-1));

            aMap.addMarker(options);

        }
    }

    /**
     * With no kept records this opens the showlocation dialog instead of the list. The dialog goes
     * into the alertDialog field shared with showtime, and its close button dismisses whatever
     * that field holds when clicked.
     */
    public void showaddress(){
       if (data.size()==0){
           showlocation();
       }else {
           View inflate = LayoutInflater.from(this).inflate(R.layout.diolog_address, null);
           inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   alertDialog.dismiss();
               }
           });
           RecyclerView ry = inflate.findViewById(R.id.ry);
           ry.setLayoutManager(new LinearLayoutManager(this));
           AddressAdapter addressAdapter = new AddressAdapter(this);
           ry.setAdapter(addressAdapter);
           // The 13000000000 number lists at most the first five records: 3 records show 3, and 12
           // show 5. Other numbers show all of data.
           if (phonenumberstr.contains("13000000000")) {
               List<LocationBean.DataBean> data2 = new ArrayList<>();
               for (int x=0;x<5 && x<data.size();x++){
                   data2.add(data.get(x));
               }
               addressAdapter.setDatas(data2);
           }else {
               addressAdapter.setDatas(data);
           }

           alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate)
                   .create();
           alertDialog.show();
       }
    }

    /**
     * Picks one of two Showdiog dialogs by whether friendid is set. Cancel opens
     * OptimizationActivity and confirm does nothing, so the dialog's own handling decides what
     * else happens.
     */
    public void showlocation(){
        if (friendid!=null){
            new Showdiog().showlookDialog(this, new Showdiog.OnClickListeners() {
                @Override
                public void onCancel() {
                    Intent intent = new Intent(LocationActivity.this, OptimizationActivity.class);
                    startActivity(intent);
                }

                @Override
                public void determine() {

                }
            });
        }else {
            new Showdiog().showlookmyDialog(this, new Showdiog.OnClickListeners() {
                @Override
                public void onCancel() {
                    Intent intent = new Intent(LocationActivity.this, OptimizationActivity.class);
                    startActivity(intent);
                }

                @Override
                public void determine() {

                }
            });
        }
    }



    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Adds nothing beyond the base class; the map has no stop call here.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();

    }
    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Opens a date and time picker for the start (type 1) or end (any other type) bound, loaded
     * from that bound's current millis through cal. Month is shifted +1 into the picker, which
     * uses 1-based months, and −1 when read back for Calendar.
     */
    private void showtime(int type){
        View inflate2 = LayoutInflater.from(this).inflate(R.layout.dialog_calendar, null);
        TextView texttitel = inflate2.findViewById(R.id.texttitel);
        if (type==1){
            texttitel.setText("开始时间");
            cal.setTimeInMillis(startTiemLong);
        }else {
            texttitel.setText("结束时间");
            cal.setTimeInMillis(endTiemLong);
        }
        datePicker = inflate2.findViewById(R.id.datePicker);
        hourAndMinutePicker = inflate2.findViewById(R.id.hourAndMinutePicker);

        datePicker.setDate(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH));
        hourAndMinutePicker.setTime( cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));


        TextView cancle = inflate2.findViewById(R.id.cancel2);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the pickers to the current time and writes cal's full timestamp into the
                // matching label. startTiemLong and endTiemLong stay unchanged.
                datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.DATE));
                hourAndMinutePicker.setTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY),Calendar.getInstance().get(Calendar.MINUTE));
                if (type==1){
                    startTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime().getTime()));
                }else {
                    endTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime().getTime()));
                }
            }
        });
        TextView sure = inflate2.findViewById(R.id.sure2);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // cal.set with five fields keeps cal's previous seconds and millis. Choosing 18:30
                // on the end picker when the end was 23:59:59 gives 18:30:59.
                cal.set(datePicker.getYear() ,datePicker.getMonth()-1,datePicker.getDay(),hourAndMinutePicker.getHour(),hourAndMinutePicker.getMinute());
                if (type==1){
                    //选择的时候来进行比较
                    long timeInMillis1 = cal.getTime().getTime();
                    // A start after the end is rejected with a toast and the bound stays as it
                    // was; a start equal to the end is accepted. The label shows only the date,
                    // and no reload happens until guiji or looklocation is tapped.
                    if (timeInMillis1>endTiemLong){
                       Toast.makeText(LocationActivity.this, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
                       return;
                    }else {
                        startTiemLong =timeInMillis1;
                        startTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime().getTime()));
                    }

                }else {
                    long timeInMillis1 = cal.getTime().getTime();
                    // Mirrors the start check: an end before the start is rejected, and equal
                    // values pass.
                    if (startTiemLong>timeInMillis1){
                        Toast.makeText(LocationActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        endTiemLong =timeInMillis1;
                        endTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime().getTime()));
                    }
                }
            }
        });
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate2)
                .create();
        alertDialog.show();



    }
    /**
     * Reassigned from each new dialog's layout in showtime, so the confirm and cancel listeners
     * read the pickers of the dialog that is open.
     */
    private DatePicker datePicker ;
    private HourAndMinutePicker hourAndMinutePicker;

    /**
     * Replays a cached LocationBean through the same filtering and drawing as initData's onNext.
     * Before filtering, each record's addTime is moved onto the start bound's date. The cached
     * points can therefore land inside whatever range is selected.
     */
    public void addmoniguiji(LocationBean locationBean,boolean isshow){
        if (locationBean.getCode()==1){
            if (locationBean.getData()!=null){
                data.clear();
                latLngs.clear();
                latLng1.clear();
                latLng2.clear();
                long time1 = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset();
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                for (LocationBean.DataBean data1: locationBean.getData()){
                    // Keeps the record's time of day (the text after the first space) and puts the
                    // start bound's date in front of it. A record at 08:15:00 becomes the start
                    // day at 08:15:00, so a start picked at 09:00 drops it. addTime must contain a
                    // space for the [1] index to exist.
                    data1.setAddTime(new SimpleDateFormat("yyyy-MM-dd").format(startTiemLong)+" "+data1.getAddTime().split(" ")[1]);
                    Log.d("printlocationTimeAll",data1.getAddTime()+"=="+data1.getPhone());
                    try {
                        long time = simpleDateFormat1.parse(data1.getAddTime()).getTime();
                        Log.e("time", startTiemLong+","+time+","+endTiemLong);
                        if (time>=startTiemLong && time<=endTiemLong){
                            Log.e("printlocationTimeC", data1.toString());
                            Log.d("print",this.getClass().getSimpleName()+">>>>------------->"+data1.toString());
                            data.add(data1);
                            if (time>=time1){
                                latLng2.add(new LatLng(Double.parseDouble(data1.getLatitude()),Double.parseDouble(data1.getLongitude())));
                            }else {
                                latLng1.add(new LatLng(Double.parseDouble(data1.getLatitude()),Double.parseDouble(data1.getLongitude())));
                            }
                            if (latLng2.size()!=0&& latLng1.size()!=0)
                                latLng1.add(latLng2.get(0));
                            LatLng latLng = new LatLng(Double.parseDouble(data1.getLatitude()),Double.parseDouble(data1.getLongitude()));
                            latLngs.add(latLng);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The camera is fitted only when some record passed the range check; otherwise
                // drawLine opens the showlocation dialog.
                if (latLngs.size() > 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(latLngs), 200));
                }
                initSelected(isshow);
            }
        }else {
            Toast.makeText(LocationActivity.this, locationBean.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}

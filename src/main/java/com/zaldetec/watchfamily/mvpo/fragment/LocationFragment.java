/*
 * Shows a map tab with the latest known position of the guarded person, and also holds static
 * helpers that take one device fix and upload it or buffer it. onCreateView builds the map once
 * and calls initMap and getdevices. getdevices asks the server for the guarded device: it either
 * shows the current user or stores the guardian's uid and calls getfriendloation, which fills
 * latLngs and hands off to drawlocation and drawCircle. EventBus messages "LocationFragment" and
 * "LocationFragmentshuaxin" rerun getdevices, and putLocation posts the latter after a successful
 * upload. updatelocation feeds putLocation, which sends a fix at once or writes it to SQLite
 * depending on Datedbutil.issuccessUpload(5).
 */
package com.zaldetec.watchfamily.mvpo.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaldetec.watchfamily.AppContext;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.entity.FirstEvent;
import com.zaldetec.watchfamily.entity.Guarddeviceentity;
import com.zaldetec.watchfamily.entity.LocationBean;
import com.zaldetec.watchfamily.entity.Locationentity;
import com.zaldetec.watchfamily.gaodeapi.Datedbutil;
import com.zaldetec.watchfamily.mvpo.activity.MainActivity;
import com.zaldetec.watchfamily.mvpo.ui.friend.AddFriendActivity;
import com.zaldetec.watchfamily.mvpo.ui.location.LocationActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.OpenvipActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.login.LoginActivity;
import com.zaldetec.watchfamily.mvpo.ui.me.login.OneKeyLoginActivity;
import com.zaldetec.watchfamily.toolutil.Getmtdate;
import com.zaldetec.watchfamily.toolutil.MyDataBase;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.sin.SignForInster;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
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
 * Shares state across callbacks: aMap and myLocationStyle come from onCreateView and initMap, and
 * id, name, phonenumber and headimage are set by getdevices' response and read later by the guiji
 * click handler.
 */
public class LocationFragment extends Fragment implements AMap.OnMapClickListener {
    private AMap aMap;
    private View mView;
    /**
     * Rebuilt from scratch each time getfriendloation gets a non-empty position list; drawlocation
     * reads only its last element.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    private MapView mMapView;
    /**
     * Built in initMap and set on the map again in getdevices, after aMap.clear(), so the current
     * user's own location dot keeps its custom look.
     */
    MyLocationStyle myLocationStyle;
    private ImageView headimg;
    private LinearLayout addbtn;
    private TextView nametext;
    private TextView phonenumbertext;
    private TextView time;
    private TextView locationInfo;
    /**
     * Stays null until the first getdevices response arrives, so an early tap on guiji passes null
     * extras to LocationActivity.
     */
    public String phonenumber;
    private String headimage;
    private String id;
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached for the fragment's lifetime, so the map view is created and
        // given savedInstanceState only on the first call.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_location, container, false);
            mMapView = mView.findViewById(R.id.map);
            //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
            mMapView.onCreate(savedInstanceState);
            if (aMap == null) {
                aMap = mMapView.getMap();
            }
        } else {
            // A cached view may still be attached to the old container; a view can have only one
            // parent, so it is detached before being returned again.
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }

        // These lookups run on every call; on a cached view they return the same widgets, and all
        // of them must be set before getdevices writes to them.
        headimg = mView.findViewById(R.id.headimg);
        nametext = mView.findViewById(R.id.nametext);
        phonenumbertext = mView.findViewById(R.id.phonenumber);
        time = mView.findViewById(R.id.timeCurrent);
        locationInfo = mView.findViewById(R.id.locationInfo);

        // The track button needs a login first; after that a member or a trial guardian is let
        // through and a non-member is sent to the membership page.
        mView.findViewById(R.id.guiji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    // A guardian whose stored phone contains the trial number gets in even without
                    // membership.
                    if (SharedUtil.getBoolean("ismember") || SharedUtil.getString("shouhuphone").contains("13900001234")) {
                        // The trial guardian skips the location-service check and opens the track
                        // screen straight away.
                        if (SharedUtil.getString("shouhuphone").contains("13900001234")) {
                            Intent intent = new Intent(getContext(), LocationActivity.class);
                            intent.putExtra("friendid", id);
                            intent.putExtra("name", name);
                            intent.putExtra("type", 2);
                            intent.putExtra("phonenumber", phonenumber);
                            intent.putExtra("heardurl", headimage);
                            startActivity(intent);
                        } else {
                            boolean locService = MainActivity.isLocServiceEnable(getActivity());
                            if (!locService) {
                                // Only a subscriber elsewhere acts on "permissions"; this
                                // fragment's own handler reacts to two other messages only.
                                EventBus.getDefault().post(new FirstEvent("permissions"));
                            } else {
                                Intent intent = new Intent(getContext(), LocationActivity.class);
                                intent.putExtra("friendid", id);
                                intent.putExtra("name", name);
                                intent.putExtra("type", 2);
                                intent.putExtra("phonenumber", phonenumber);
                                intent.putExtra("heardurl", headimage);
                                startActivity(intent);
                            }
                        }
                    } else {
                        startActivity(new Intent(getActivity(), OpenvipActivity.class));
                        Toast.makeText(getContext(), "您还未开通会员，请先开通会员", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        addbtn = mView.findViewById(R.id.addbtn);
        // Only a logged-in user may open the add-friend screen.
        addbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(getActivity(), OneKeyLoginActivity.class));
                    Toast.makeText(getActivity(), "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getContext(), AddFriendActivity.class);
                    startActivity(intent);
                }
            }
        });

        // initMap needs aMap from the block above, and getdevices writes to the text views found
        // above, so both must run after those lookups.
        initMap();
        getdevices();
        // Paired with unregister in onDestroy; a view made again while the fragment lives keeps the
        // one registration. Events are delivered on the main thread, so the handler may touch
        // views directly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        TextView textname = mView.findViewById(R.id.textname);
        // The "showad" flag picks the first visibility of the label.
        if (SharedUtil.getBoolean("showad")) {
            textname.setVisibility(View.GONE);
        } else {
            textname.setVisibility(View.VISIBLE);
        }
        textname.setVisibility(View.VISIBLE);
        TextView textnumber = mView.findViewById(R.id.textnumber);
        if (SharedUtil.getBoolean("showad")) {
            textnumber.setVisibility(View.GONE);
        } else {
            textnumber.setVisibility(View.VISIBLE);
        }
        textnumber.setVisibility(View.VISIBLE);
        // The trial button works with or without a login and passes fixed extras: friend id
        // "yanshi" and the same phone number that elsewhere marks a trial guardian.
        mView.findViewById(R.id.trial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                Intent intent = new Intent(getContext(), LocationActivity.class);
                intent.putExtra("friendid", "yanshi");
                intent.putExtra("name", "体验账号");
                intent.putExtra("type", 2);
                intent.putExtra("phonenumber", "13900001234");
                intent.putExtra("heardurl", "xx");
                startActivity(intent);
            }
        });
        // Writes the map SDK's content approval number to the debug log.
        Log.d("print", this.getClass().getSimpleName() + ">>>>------GS (2023)551号 | GS (2023)2175号------->" + aMap.getMapContentApprovalNumber());
        return mView;
    }

    /**
     * Styles the user's own location dot, sets zoom level 17, hides the SDK's location and zoom
     * buttons, turns the location layer on and registers this fragment as the map click listener.
     * It runs again whenever onCreateView runs.
     */
    private void initMap () {
        // 自定义系统定位小蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType (1);//定位模式
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(Color.parseColor("#0572F8"));//边框颜色：#0572F8
        myLocationStyle.radiusFillColor(Color.parseColor("#500572F8"));//圆形填充色：#500572F8
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_show));//设置小蓝点的图片，参数为BitmapDescriptor对象
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style（参见类文档）
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 隐藏定位按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏缩放按钮
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        aMap.setOnMapClickListener(this);
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume () {
        super.onResume();
        // Forwards the lifecycle event so the map view starts drawing again.
        mMapView.onResume();
        if (SharedUtil.getString("userID") == null) {
            aMap.clear();
        }
        // A logged-out user sees a not-logged-in notice on an empty map, since the guardian's
        // marker and circle are cleared.
        if (SharedUtil.getString("userID") == null) {
            locationInfo.setText("你当前暂未登录");
            aMap.clear();
        } else {
            // With location services off, the label becomes a prompt to grant location permission,
            // which replaces any address shown before.
            boolean locService = MainActivity.isLocServiceEnable(getActivity());
            if (!locService) {
                locationInfo.setText("请先授权位置权限");
            }
            if (!locationInfo.getText().toString().contains("请先授权位置权限") && !locationInfo.getText().toString().contains("你当前暂未登录")) {
                locationInfo.getText().toString().contains("暂无位置信息");
            }
        }
        // Members get no add button; everyone else sees it again on each resume.
        if (SharedUtil.getBoolean("ismember")) {
            addbtn.setVisibility(View.GONE);//会员隐藏添加按钮
        } else {
            addbtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause () {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    public void onStop () {
        super.onStop();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Pairs with the register call in onCreateView, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * "LocationFragment" refreshes the guardian data and, for a logged-in user with location
     * services off, asks for the permission prompt unless the stored appStore value contains one
     * particular channel name. "LocationFragmentshuaxin", posted by putLocation after an upload,
     * only refreshes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread (FirstEvent event) {
        if (event.getMsg().equals("LocationFragment")) {
            getdevices();
            if (SharedUtil.getString("userID") != null) {
                if (!MainActivity.isLocServiceEnable(getActivity()) && !SharedUtil.getString("appStore").contains("华为")) {
                    EventBus.getDefault().post(new FirstEvent("permissions"));
                }
            }
        }
        if (event.getMsg().equals("LocationFragmentshuaxin")) {
            getdevices();
        }
    }

    //单点定位
    public static void updatelocation (Context applicationContext) {
        try {
            AMapLocationClient gaodeMapLocationClient = new AMapLocationClient(applicationContext);
            AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位监听
            gaodeMapLocationClient.setLocationListener(new AMapLocationListener() {
                // Holds the label for how the fix was obtained; every successful fix sets it again
                // in the switch below.
                String positionway = "WIFI";

                @Override
                public void onLocationChanged (AMapLocation aMapLocation) {
                    if (null != aMapLocation) {
                        // 判断是否成功定位
                        if (aMapLocation.getErrorCode() == 0) {
                            // 获取定位类型
                            int type = aMapLocation.getLocationType();
                            // Cached last fixes, GPS fixes and any unlisted type are all labelled
                            // "GPS"; only Wi-Fi and cell-tower fixes get their own labels.
                            switch (type) {
                                case AMapLocation.LOCATION_TYPE_LAST_LOCATION_CACHE://上次定位结果
                                    positionway = "GPS";
                                    break;
                                case AMapLocation.LOCATION_TYPE_WIFI://Wifi定位结果
                                    positionway = "WIFI";
                                    break;
                                case AMapLocation.LOCATION_TYPE_GPS:
                                    //GPS定位结果
                                    positionway = "GPS";
                                    break;
                                case AMapLocation.LOCATION_TYPE_CELL://基站定位结果
                                    positionway = "基站";
                                    break;
                                default:
                                    positionway = "GPS";
                                    break;
                            }
                            // 获取纬度
                            double latitude = aMapLocation.getLatitude();
                            // 获取经度
                            double longitude = aMapLocation.getLongitude();
                            String add = aMapLocation.getAddress();
                            // These values are stored even when the upload below is skipped;
                            // getdevices later shows the stored address as the user's own location
                            // text.
                            SharedUtil.putString("latitude", latitude + "");
                            SharedUtil.putString("longitude", longitude + "");
                            SharedUtil.putString("address", add + "");
                            SharedUtil.putString("positionway", positionway);
                            // One formatted timestamp, for example "2020-01-01 08:30:00" in this
                            // pattern, serves both the log line and the upload.
                            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            Log.d("print", this.getClass().getSimpleName() + ">>>>---定位信息---单点--------->" + latitude + "  " + longitude + "  " + df.format(new Date()) + add);
                            // A zero coordinate is taken as no usable fix, so nothing is uploaded
                            // for it.
                            if (latitude != 0.0 && longitude != 0.0) {
                                if (SharedUtil.getString("userID") != null) {
                                    if (latitude != 0.0 && !TextUtils.isEmpty(add)) {
                                        SharedUtil.putBoolean("isaddlocation", false);
                                        putLocation(longitude + "", latitude + "", add, df.format(new Date()), positionway);
                                    }
                                }
                            }
                        } else {
                            //定位失败
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + aMapLocation.getErrorCode() + ", errInfo:"
                                    + aMapLocation.getErrorInfo());
                        }
                    }
                    // The client gives one fix only, so it is released after it.
                    gaodeMapLocationClient.onDestroy();
                }
            });
            //设置仅定位一次
            aMapLocationClientOption.setOnceLocation(true);
            //设置是否返回最新的GPS定位结果
            aMapLocationClientOption.setOnceLocationLatest(true);
            //启动定位
            gaodeMapLocationClient.setLocationOption(aMapLocationClientOption);
            gaodeMapLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends a single fix at once if Datedbutil.issuccessUpload(5) is false; otherwise it only
     * appends the fix to the local buffer for a later batch upload. The database is opened from
     * the application context, so this static method works without a fragment.
     */
    public static void putLocation (String longitude, String latitude, String add, String mydate, String positionway) {
        SQLiteDatabase writableDatabase = new MyDataBase(AppContext.getContext()).getReadableDatabase();
        //5分钟内已上传过则先缓存到数据库
        boolean issuccessUpload = Datedbutil.issuccessUpload(5);
        if (!issuccessUpload) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Both timestamps are set to now before the request goes out, whatever the server
            // later answers.
            SharedUtil.putString("savedbtime", format.format(new Date()));
            SharedUtil.putString("lastuploadtime", format.format(new Date()));
            // In this method x carries latitude and y carries longitude; the JSON keys below and
            // the Locationentity constructor follow that same order.
            String locationxnew = latitude;
            String locationynew = longitude;

            List<Locationentity> dbcachelist = Datedbutil.getdbcachelist("locationnew", writableDatabase);

            // 缓存中有相同地址时沿用其经纬度
            for (int i = dbcachelist.size() - 1; i >= 0; i--) {
                if (add.contains(dbcachelist.get(i).getAddress())) {
                    Log.d("print", ">>>>---------单点--查看缓存数据库查重覆盖经纬度-->" + dbcachelist.get(i));
                    locationxnew = dbcachelist.get(i).getLocationx() + "";
                    locationynew = dbcachelist.get(i).getLocationy() + "";
                    break;
                }
            }

            // The entity takes the coordinates after any replacement from the cache, so the stored
            // record and the uploaded one agree.
            Locationentity locationentity = new Locationentity(Double.parseDouble(locationxnew), Double.parseDouble(locationynew), mydate, add, positionway, SharedUtil.getString("ip"));


            // The device id from LoginActivity.getPesudoUniqueID and the stored ip are sent with
            // each fix next to the user token.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userToken", SharedUtil.getString("userID"));
            jsonObject.put("longitude", locationynew + "");
            jsonObject.put("latitude", locationxnew + "");
            jsonObject.put("placeName", add);
            jsonObject.put("addTime", mydate);
            jsonObject.put("equipNum", LoginActivity.getPesudoUniqueID());
            jsonObject.put("positionway", positionway);
            jsonObject.put("ip", SharedUtil.getString("ip"));
            Getmtdate.getmktdate("/Newtool/Positioning/addPositionInfo235", jsonObject.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onNext (String string) {
                    // Only code 1 counts as success; it refreshes this fragment and the home
                    // screen through EventBus before the fix is cached.
                    Codeentity codeentity = new Gson().fromJson(string, Codeentity.class);
                    if (codeentity.getCode() == 1) {
                        Log.d("location", "上传成功");
                        EventBus.getDefault().post(new FirstEvent("LocationFragmentshuaxin"));
                        EventBus.getDefault().post(new FirstEvent("HomeFragment"));
                        // The fix is added to the local cache only after the server answers with
                        // code 1. A failed upload keeps the fix in the buffer for the batch upload.
                        Datedbutil.addonecachedate(writableDatabase, locationentity);
                    }
                }

                @Override
                public void onCompleted () {
                }

                @Override
                public void onError (Throwable e) {
                    // A network failure writes the fix with adddate, the same call the
                    // within-window branch uses, so it waits for the batch upload.
                    Datedbutil.adddate(writableDatabase, locationentity);
                }
            });

        } else {
            // An upload happened inside the window, so no request is sent and the fix goes
            // straight to the buffer.
            Log.d("print", ">>>>----5分钟内上传过数据--------->5");


            // The same latitude-first order as the upload branch, but without the address-based
            // coordinate replacement.
            Locationentity locationentity = new Locationentity(Double.parseDouble(latitude), Double.parseDouble(longitude), mydate, add, positionway, SharedUtil.getString("ip"));


            Datedbutil.adddate(writableDatabase, locationentity);
        }
    }

    /**
     * Uploads a list that the caller has already serialized into one string field. Only a code-1
     * answer leads to Datedbutil.addcachedate on the caller's database; a non-1 code or an error
     * changes nothing here.
     */
    public static void putLocationlist (String locationList, SQLiteDatabase writableDatabase) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userToken", SharedUtil.getString("userID"));
        jsonObject.put("locationlist", locationList + "");
        jsonObject.put("equipNum", LoginActivity.getPesudoUniqueID());

        Getmtdate.getmktdate("/Newtool/Positioning/moreNewPositionInfo235", jsonObject.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onNext (String string) {
                Codeentity codeentity = new Gson().fromJson(string, Codeentity.class);
                if (codeentity.getCode() == 1) {
                    Log.d("print", getClass().getSimpleName() + ">>>>---定位信息--xxxx---上传成功--多条----->");
                    Datedbutil.addcachedate(writableDatabase);
                }

            }

            @Override
            public void onCompleted () {

            }

            @Override
            public void onError (Throwable e) {

            }
        });
    }

    /**
     * Asks the server which device the user guards and fills the card and map on the main thread.
     * Nothing happens on a non-1 code, null data or an error, apart from console output, so the
     * card keeps what it showed before.
     */
    public void getdevices () {
        if (SharedUtil.getString("userID") != null) {
            ApiRetrofit.getInstance().getApiService().getShouhuPhoneInfo(SharedUtil.getString("userID"), getString(R.string.joinType))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Guarddeviceentity>() {
                        @Override
                        public void onCompleted () {

                        }

                        @Override
                        public void onError (Throwable e) {
                            System.out.println(e);
                        }

                        @Override
                        public void onNext (Guarddeviceentity guarddeviceentity) {
                            System.out.println(guarddeviceentity.toString());
                            Log.d("print", getClass().getSimpleName() + ">>>>----守护人设备详情--------->" + guarddeviceentity);
                            if (guarddeviceentity.getCode() == 1) {
                                if (guarddeviceentity.getData() != null) {
                                    //守护人账号是体验账号且为会员，就显示我自己
                                    if (guarddeviceentity.getData().getPhone().contains("13900001234") && SharedUtil.getBoolean("ismember")) {
                                        //显示当前账号数据
                                        nametext.setText("我自己");
                                        name = "我自己";
                                        phonenumbertext.setText(SharedUtil.getString("phonenumber"));
                                        phonenumber = SharedUtil.getString("phonenumber");
                                        // Saving the guardian phone here is what makes the guiji
                                        // handler and getfriendloation treat later calls as trial
                                        // calls.
                                        SharedUtil.putString("shouhuphone", guarddeviceentity.getData().getPhone());
                                        // A stored head image URL is used unless it points at the
                                        // group-send placeholder icon; otherwise the default head
                                        // icon is loaded.
                                        if (SharedUtil.getString("headimgurl") != null && !SharedUtil.getString("headimgurl").contains("icon_groupsendheard")) {
                                            Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(headimg);
                                        } else {
                                            Glide.with(getContext()).load(R.drawable.icon_headimg).into(headimg);
                                        }
                                        headimage = SharedUtil.getString("headimgurl");
                                        // With id null the track screen gets no friend id, and no
                                        // friend positions are fetched in this branch.
                                        id = null;
                                        aMap.clear();
                                        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style（参见类文档）
                                        if (SharedUtil.getString("userID") != null) {
                                            boolean locService = MainActivity.isLocServiceEnable(getActivity());
                                            if (!locService) {
                                                locationInfo.setText("请先授权位置权限");
                                            } else {
                                                // The address comes from updatelocation; a missing
                                                // value or one containing the error marker shows a
                                                // waiting-for-GPS message instead.
                                                if (SharedUtil.getString("address") != null && !SharedUtil.getString("address").contains("错误")) {
                                                    String maddress = SharedUtil.getString("address");
                                                    locationInfo.setText(maddress);
                                                } else {
                                                    locationInfo.setText("正在连接GPS信号中");
                                                }
                                            }
                                        } else {
                                            locationInfo.setText("你当前暂未登录");
                                        }
                                    } else {//否则显示当前守护人的信息
                                        // Phone, nickname and uid are stored in SharedUtil as well
                                        // as in fields, so other screens can read the guardian
                                        // without a new request.
                                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getPhone())) {
                                            phonenumber = guarddeviceentity.getData().getPhone();
                                            phonenumbertext.setText(phonenumber);
                                            SharedUtil.putString("shouhuphone", phonenumber);
                                            // The trial number is shown masked even though the
                                            // full number is stored.
                                            if (SharedUtil.getString("shouhuphone").contains("13900001234")) {
                                                phonenumbertext.setText("139****1234");
                                            }
                                        }
                                        if (!TextUtils.isEmpty(guarddeviceentity.getData().getNickname())) {
                                            SharedUtil.putString("shouhuname", guarddeviceentity.getData().getNickname());
                                            nametext.setText(guarddeviceentity.getData().getNickname());
                                            name = guarddeviceentity.getData().getNickname();
                                        }
                                        id = guarddeviceentity.getData().getUid();
                                        SharedUtil.putString("shouhuid", id);
                                        headimage = guarddeviceentity.getData().getHeadTmg();
                                        if (headimage != null && !headimage.contains("icon_groupsendheard")) {
                                            Glide.with(getContext()).load(headimage).into(headimg);
                                        } else {
                                            Glide.with(getContext()).load(R.drawable.icon_headimg).into(headimg);
                                        }
                                        // The old marker and circle are cleared before the
                                        // request, so a failed fetch leaves an empty map rather
                                        // than stale data.
                                        aMap.clear();
                                        getfriendloation(id);
                                    }
                                }
                            }
                        }
                    });
        } else {
            // Logged out: only the name label is set, and the other card fields keep their layout
            // defaults.
            nametext.setText("我自己");
        }

    }

    private void getfriendloation (String id) {
        if (SharedUtil.getString("userID") != null) {
            // The comparator gives the same ascending key order as natural String order, so
            // SignForInster.maptobody reads the keys sorted, for example beinvitedUid, userToken,
            // yanshiAppId.
            Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
                public int compare (String obj1, String obj2) {
                    // 升序排序

                    return obj1.compareTo(obj2);

                }

            });
            map.put("userToken", SharedUtil.getString("userID"));
            // A trial guardian is looked up with the fixed id "yanshi" plus this app's join type
            // instead of the stored uid.
            if (SharedUtil.getString("shouhuphone").contains("13900001234")) {
                map.put("beinvitedUid", "yanshi");
                map.put("yanshiAppId", getString(R.string.joinType));
            } else {
                map.put("beinvitedUid", id);
            }
            String maptobody = SignForInster.maptobody(map);
            // The body goes out form-encoded, as built by maptobody from the sorted map.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), maptobody);
            ApiRetrofit.getInstance().getApiService().getMeLocation(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LocationBean>() {
                        @Override
                        public void onCompleted () {

                        }

                        @Override
                        public void onError (Throwable e) {

                        }

                        @Override
                        public void onNext (LocationBean locationBean) {
                            Log.d("print", locationBean.toString());
                            if (locationBean.getCode() == 1) {
                                // The last entry in the server's list is taken as the latest: with
                                // three entries, index 2 gives the time, place and camera target.
                                if (locationBean.getData() != null && locationBean.getData().size()!=0) {
                                    latLngs.clear();
                                    for (LocationBean.DataBean bean : locationBean.getData()
                                    ) {
                                        // Latitude and longitude arrive as strings and are parsed
                                        // to doubles here.
                                        latLngs.add(new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude())));
                                    }
                                    if (locationBean.getData().size() > 0) {
                                        LocationBean.DataBean dataBean = locationBean.getData().get(locationBean.getData().size() - 1);
                                        LatLng latLng = new LatLng(Double.parseDouble(dataBean.getLatitude()), Double.parseDouble(dataBean.getLongitude()));
                                        time.setText(dataBean.getAddTime());
                                        locationInfo.setText(dataBean.getPlaceName());
                                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//移动地图
                                    }
                                    // Draws the marker and circle for the same last point the
                                    // camera was just moved to.
                                    drawlocation();
                                } else {
                                    // An empty list shows either the permission prompt or a
                                    // no-location message, chosen by the location-service state.
                                    boolean locService = MainActivity.isLocServiceEnable(getActivity());
                                    if (!locService) {
                                        locationInfo.setText("请先授权位置权限");
                                    } else {
                                        locationInfo.setText("暂无位置信息");
                                    }
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Clears the map, then marks the newest point in latLngs, centres the camera there and adds a
     * circle around it; an empty list only shows a toast.
     */
    private void drawlocation () {
        aMap.clear();
        LatLng latLng;

        if (latLngs == null || latLngs.size() == 0) {
            Toast.makeText(getContext(), "暂无该时间段定位信息", Toast.LENGTH_SHORT).show();
        } else {
            {
                //画点/////////////////
                latLng = latLngs.get(latLngs.size() - 1);
                MarkerOptions markerOption = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_show)))
                        .position(latLng);
                aMap.addMarker(markerOption);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//移动地图
                drawCircle(latLng);
            }
        }
    }

    /**
     * Holds the last circle added; it leaves the map when aMap.clear() runs in drawlocation or
     * getdevices.
     */
    Circle circle;

    /**
     * Draws a 100-metre circle whose centre is moved 0.00025 degrees of latitude north of the
     * point, so a point at latitude 30.0 gets a centre at 30.00025. The fill colour is built by
     * inserting "50" after the '#', giving "#500572F8", the same translucent blue as the location
     * dot's fill.
     */
    public void drawCircle (LatLng latLng) {
        LatLng ll = new LatLng((latLng.latitude) + 0.00025, latLng.longitude);
        StringBuilder stringBuilder1 = new StringBuilder("#0572F8");
        stringBuilder1.insert(1, "50");
        if (circle != null) {
            circle = null;
        }
        circle = aMap.addCircle(new CircleOptions()
                .center(ll)
                .radius(100)
                .fillColor(Color.parseColor(stringBuilder1.toString()))
                .strokeColor(Color.parseColor("#0572F8"))
                .strokeWidth(3));
    }

    /**
     * Map taps are delivered here because initMap registers this fragment, and they have no
     * effect.
     */
    @Override
    public void onMapClick (LatLng latLng) {
    }
}

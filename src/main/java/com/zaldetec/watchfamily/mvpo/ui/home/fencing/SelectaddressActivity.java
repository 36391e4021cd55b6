/*
 * Shows a map and a list of nearby places so the user can pick a fence address, which is returned
 * to the caller. initMap turns on the device location layer. Each location change calls
 * getfriendloation, which requests the watched person's latest position, marks it on the map and
 * searches for places within 800 m of it. When no usable position comes back, the search uses a
 * fixed fallback point instead. Tapping the map also marks that point and searches around it.
 * Results fill the adapter, and tapping an item puts "address", "Latitude" and "Longitude" into
 * the launching intent and finishes with RESULT_OK. The activity forwards its lifecycle calls to
 * the map view.
 */
package com.zaldetec.watchfamily.mvpo.ui.home.fencing;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.adapter.SelectaddressAdapter;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.LocationBean;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.sin.SignForInster;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectaddressActivity extends AppCompatActivity implements AMap.OnMapClickListener {
    private MapView mMapView;
    MyLocationStyle myLocationStyle;
    private AMap aMap;
    private ProgressBar bufferid;
    private RecyclerView rl;
    private SelectaddressAdapter adapter;
    /**
     * Holds only the most recent position request. Each location change replaces it, so onDestroy
     * can cancel only the latest one.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectaddress);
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
            public void onClick(View view) {
                finish();
            }
        });

        mMapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used; onResume,
        // onPause, onDestroy and onSaveInstanceState below forward to it as well.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        initMap();
        bufferid = findViewById(R.id.bufferid);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectaddressAdapter(this);
        rl.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectaddressAdapter.OnItemClickListener() {
            @Override
            public void onClick(PoiItem item) {
                // Reuses the launching intent as the result. The address joins the area name and
                // the title with nothing between them, so area "A" and title "B" give "AB".
                Intent intent = getIntent();
                intent.putExtra("address", item.getAdName() + item.getTitle());
                intent.putExtra("Latitude", item.getLatLonPoint().getLatitude());
                intent.putExtra("Longitude", item.getLatLonPoint().getLongitude());
                setResult(RESULT_OK, intent);
                finish();

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The position request still under way no longer reaches this screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void initMap() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.strokeColor(Color.parseColor("#0572F8"));
        myLocationStyle.radiusFillColor(Color.parseColor("#500572F8"));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_thumbtack));//设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        // Sets a fixed starting zoom; later camera moves change only the centre, so the zoom
        // stays.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Turning the location layer on is what starts the location-change callbacks, and those
        // drive the first search.
        aMap.setMyLocationEnabled(true);
        // Fires on every location fix, not just the first, so a server request and a new search
        // follow each update.
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                getfriendloation(SharedUtil.getString("shouhuid"));
            }
        });
        aMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.d("print", getClass().getSimpleName() + ">>>>------------->经度" + latLng.longitude + "纬度" + latLng.latitude);
        // Clears every marker, including one placed from the server position, so only the tapped
        // point stays marked.
        aMap.clear();
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumbtack)))
                .position(latLng);
        aMap.addMarker(markerOptions);
        try {
            // The keyword is empty so that any kind of place near the tap is listed; an
            // AMapException is only logged.
            query("", latLng.latitude, latLng.longitude);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress bar and hides the list until results arrive. An empty keyword and empty
     * type ask for any kind of place: first page, at most 50 items. If the search fails or getPois
     * returns null, the bar stays visible and the list stays hidden.
     */
    private void query(String keyword, double latitude, double longitude) throws AMapException {
        bufferid.setVisibility(View.VISIBLE);
        rl.setVisibility(View.GONE);
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "");//keyword表示搜索字符串，第二个参数表示POI搜索类型
        query.setPageSize(50);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码

        PoiSearch poiSearch = new PoiSearch(SelectaddressActivity.this, query);
        // Limits results to an 800 m radius around the given point.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 800));//800米范围内
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                List<PoiItem> poiItems = poiResult == null ? null : poiResult.getPois();
                if (poiItems != null) {
                    bufferid.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                    adapter.setDatas(poiItems);
                    for (PoiItem items : poiItems) {
                        Log.d("print", getClass().getSimpleName() + ">>>>----搜索--------->" + items.getProvinceName() + "-" + items.getCityName() + "-" + items.getAdName() + "-" + items.getTitle() + "-" + items.getTel() + "-");
                    }
                }

            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });// 设置查询结果的监听
        // Results arrive later in onPoiSearched; when several searches overlap, the last result to
        // arrive fills the list.
        poiSearch.searchPOIAsyn();// 异步查询
    }

    private void getfriendloation(String id) {
        if (SharedUtil.getString("userID") != null) {
            // The TreeMap keeps keys in ascending order, so maptobody receives them as
            // beinvitedUid, userToken, then yanshiAppId when present.
            Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
                @Override
                public int compare(String obj1, String obj2) {
                    // 升序排序
                    return obj1.compareTo(obj2);
                }
            });
            map.put("userToken", SharedUtil.getString("userID"));
            // For that stored phone number, the fixed value "yanshi" and the joinType string are
            // sent instead of the given id.
            if (SharedUtil.getString("shouhuphone").contains("13000000000")) {
                map.put("beinvitedUid", "yanshi");
                map.put("yanshiAppId", getString(R.string.joinType));
            } else {
                map.put("beinvitedUid", id);
            }
            String body = SignForInster.maptobody(map);
            // The sorted map is encoded into a form-urlencoded body and sent as the whole request.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
            subscription = ApiRetrofit.getInstance().getApiService().getMeLocation(requestBody)//像这种需要将id传过去的，自己定义接口要在括号里添加参数
                    .subscribeOn(Schedulers.io())                //在IO线程中进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())    //回到主线程中更新UI
                    .subscribe(new Subscriber<LocationBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request, or a position that can't be read, falls back to
                            // the fixed point as well.
                            try {
                                query("", 29.560333868513766, 106.58486630968038);
                            } catch (AMapException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public void onNext(LocationBean locationBean) {
                            Log.d("print", locationBean.toString());
                            if (locationBean.getCode() == 1 && locationBean.getData() != null && locationBean.getData().size() > 0) {
                                // Uses the last entry of the list; with three entries that is
                                // index 2.
                                LocationBean.DataBean dataBean = locationBean.getData().get(locationBean.getData().size() - 1);
                                aMap.clear();
                                LatLng latLng = new LatLng(Double.parseDouble(dataBean.getLatitude()), Double.parseDouble(dataBean.getLongitude()));
                                MarkerOptions markerOptions = new MarkerOptions()
                                        .icon(BitmapDescriptorFactory
                                                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_thumbtack)))
                                        .position(latLng);
                                aMap.addMarker(markerOptions);
                                // Only the centre changes, so the zoom set in initMap stays.
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                                // A latitude of exactly 0 counts as no position. The search then
                                // uses the fallback point, although the marker was already placed
                                // at the parsed point.
                                if (latLng.latitude != 0) {
                                    try {
                                        query("", latLng.latitude, latLng.longitude);
                                    } catch (AMapException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        query("", 29.560333868513766, 106.58486630968038);
                                    } catch (AMapException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // The same fixed fallback is used when the code is not 1 or
                                    // the data is null or empty. In that case the map is not
                                    // cleared.
                                    query("", 29.560333868513766, 106.58486630968038);
                                } catch (AMapException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }


}

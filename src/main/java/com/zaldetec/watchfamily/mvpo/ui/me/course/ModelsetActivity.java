/*
 * Builds a screen of illustrated setup steps chosen from four launch extras. Two display texts go
 * into the title, and a model key plus a system string decide which sections appear. onCreate
 * styles the status bar, reads the extras and attaches a CourseAdapter to a vertical RecyclerView.
 * It then fills a local list of Courseentity sections, each a title with an ordered list of image
 * URLs. The four helpers build those URLs under one fixed base path, either from explicit names or
 * from a model, system, letter and count pattern. They differ only in how the .jpg or .png
 * extension is chosen.
 */
package com.zaldetec.watchfamily.mvpo.ui.me.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.adapter.CourseAdapter;
import com.zaldetec.watchfamily.entity.Courseentity;

import java.util.ArrayList;
import java.util.List;

/**
 * A single screen with no fields; all state lives in locals of onCreate, and the helpers are
 * stateless and depend only on their arguments.
 */
public class ModelsetActivity extends AppCompatActivity {
    /**
     * Sets up the window, reads the extras, builds every section and passes the result to the
     * adapter in one call at the end, so nothing is shown until the switch below has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modelset);
        Window window = getWindow();
        // On Lollipop and later the status bar is made fully transparent and the layout extends
        // under it; on KitKat only the translucent flag is available, and older versions keep the
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag has to be cleared and the system-bar-backgrounds flag added, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the content draw behind the status bar, so the layout itself must leave room at
            // the top.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The close image only finishes the activity and returns nothing to the caller.
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All four extras are read as strings; model and system are required later, because
        // switching on a null string or calling contains on null throws a NullPointerException.
        Intent intent = getIntent();
        String modeltext = intent.getStringExtra("modeltext");
        String model = intent.getStringExtra("model");
        String systemtext = intent.getStringExtra("systemtext");
        String system = intent.getStringExtra("system");

        TextView title = findViewById(R.id.titletext);
        // The title is formed from the two display texts only; model and system are used for
        // selection and URLs, not for display. A missing display text is shown as the word null.
        title.setText("品牌："+modeltext+"  版本："+systemtext);

        // Sections are appended here in display order, so the order of the add calls in each
        // branch is the order on screen.
        List<Courseentity> list = new ArrayList<>();
        RecyclerView rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached while still empty and receives the data only once, after the
        // switch.
        CourseAdapter adapter = new CourseAdapter(this);
        rl.setAdapter(adapter);

        // Reused for every section; each Courseentity receives the list object returned at that
        // moment, and reassigning lis afterwards does not change sections already built.
        List<String> lis;

        // An unknown model key falls through with no default branch, leaving list empty, so the
        // screen shows only the title.
        switch (model){
            case "h":
                // Branches test the system string with contains, in order. The first match wins,
                // so "8.1" takes the "8" branch, and a string matching none of them leaves the
                // list empty.
                if (system.contains("7")){
                    lis = getlists(new String[]{"h7a1","h7a2","h7a3","sh7a4"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlists(new String[]{"h7b1","h7b2","h7b3","sh7b4","sh7b5"});
                    Courseentity entity2 = new Courseentity("关联启动",lis);
                    lis = getlist(new String[]{"h7c1","sh7c2"});
                    Courseentity entity3 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"h7d1","h7d2","sh7d3","sh7d4","sh7d5"});
                    Courseentity entity4 = new Courseentity("权限及自动启动",lis);
                    // Uses literal "h" and "7" rather than the incoming strings, so the URLs are
                    // h7e1.jpg to h7e3.jpg whatever the exact system text was.
                    lis = getlists("h","7","e",3);
                    Courseentity entity5 = new Courseentity("受保护",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                    list.add(entity5);

                }else if (system.contains("8")){
                    // Pattern helpers join model and system verbatim; with model "h" and system
                    // "8" this gives h8a1.jpg through h8a6.jpg, but a system of "8.0" would give
                    // h8.0a1.jpg instead.
                    lis = getlists(model,system,"a",6);
                    Courseentity entity1 = new Courseentity("电池管理",lis);
                    // The h8b1/sh8b2 pair recurs in almost every branch of every model, so
                    // changing its images affects all of them.
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"h8c1","h8c2","sh8c3"});
                    Courseentity entity3 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                }else if (system.contains("9")){
                    lis = getlists(model,system,"a",5);
                    Courseentity entity1 = new Courseentity("关闭后台运行提醒",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"h9c1","h9c2","h9c3","h9c4","h9c5","sh9c6","sh9c7","h9c8","h9c9"});
                    Courseentity entity3 = new Courseentity("省电管理",lis);
                    lis = getlists(new String[]{"h8c1","h8c2","sh8c3"});
                    Courseentity entity4 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                }else if (system.contains("10")){
                    // getlist, unlike getlists, chooses the extension per name: h10a1 and h10a2
                    // become .png, while sh10a3, starting with s, becomes .jpg.
                    lis = getlist(new String[]{"h10a1","h10a2","sh10a3"});
                    Courseentity entity1 = new Courseentity("电池优化",lis);
                    lis = getlist(new String[]{"h10b1","h10b2","h10b3","h10b4","sh10b5","sh10b6"});
                    Courseentity entity2 = new Courseentity("定位权限",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity3 = new Courseentity("加锁防一键清理",lis);
                    // The .png pattern variant; with model "h" and system "10" it yields h10d1.png
                    // through h10d4.png.
                    lis = getlist(model,system,"d",4);
                    Courseentity entity4 = new Courseentity("省电管理",lis);
                    lis = getlist(new String[]{"h10e1","h10e2","h10e3","sh10e4"});
                    Courseentity entity5 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                    list.add(entity5);

                }
                break;
            case "x":
                if (system.contains("7")){

                    lis = getlists(model,system,"a",4);
                    Courseentity entity1 = new Courseentity("WLAN始终联网",lis);
                    lis = getlists(new String[]{"x7b1","x7b2","x7b3","x7b4","x7b5","x7b6","x7b7","sx7b8","sx7b9","x7b10","x7b11","x7b12","x7b13"});
                    Courseentity entity2 = new Courseentity("电量和性能",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity3 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"x7d1","x7d2","sx7d3","x7d4","sx7d5"});
                    Courseentity entity4 = new Courseentity("加锁清理白名单",lis);
                    lis = getlists(new String[]{"x7e1","x7e2","sx7e3","sx7e4"});
                    Courseentity entity5 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                    list.add(entity5);
                }else if (system.contains("8")){
                    lis = getlists(model,system,"a",4);
                    Courseentity entity1 = new Courseentity("WLAN始终联网",lis);
                    lis = getlists(new String[]{"x7b1","x7b2","x7b3","x7b4","x7b5","x7b6","x7b7","sx7b8","sx7b9","x7b10","x7b11","x7b12","x7b13"});
                    Courseentity entity2 = new Courseentity("电量和性能",lis);
                    // Same step names as the 7 branch except the third, and since getlists forces
                    // .jpg the q prefix has no effect on the extension.
                    lis = getlists(new String[]{"x7d1","x7d2","qx7d3","x7d4","sx7d5"});
                    Courseentity entity3 = new Courseentity("加速清理白名单",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity4 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"x7e1","x7e2","sx7e3","sx7e4"});
                    Courseentity entity5 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                    list.add(entity5);

                }else if (system.contains("9")){
                    // Names from a different system can be mixed into a list; x8a3 sits among the
                    // x9 names and keeps its position as the third image.
                    lis = getlists(new String[]{"x9a1","x9a2","x8a3","sx9a4","sx9a5","x9a6","x9a7"});
                    Courseentity entity1 = new Courseentity("电池管理",lis);
                    lis = getlists(model,system,"b",3);
                    Courseentity entity2 = new Courseentity("关闭省电模式",lis);
                    lis = getlists(model,system,"c",3);
                    Courseentity entity3 = new Courseentity("关闭省电优化",lis);
                    lis = getlists(new String[]{"x7d1","x7d2","qx7d3","x7d4","sx7d5"});
                    Courseentity entity4 = new Courseentity("加速清理白名单",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity5 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"x7e1","x7e2","sx7e3","sx7e4"});
                    Courseentity entity6 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                    list.add(entity5);
                    list.add(entity6);
                }else if (system.contains("10")){
                    // With model "x" and system "10", getlist yields x10a1.png, x10a2.png and
                    // x10a3.png.
                    lis = getlist(model,system,"a",3);
                    Courseentity entity1 = new Courseentity("电池管理",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlist(model,system,"c",2);
                    Courseentity entity3 = new Courseentity("优化加速",lis);
                    lis = getlist(new String[]{"x10d1","x10d2","x10d3","x10d4","sx10d5"});
                    Courseentity entity4 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                }
                break;
            case "v":
                if (system.contains("8")){
                    lis = getlists(model,system,"a",4);
                    Courseentity entity1 = new Courseentity("WLAN",lis);
                    lis = getlists(new String[]{"v8b1","v8b2","v8b3","sv8b4"});
                    Courseentity entity2 = new Courseentity("电池",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity3 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"v8d1","v8d2","sv8d3","sv8d4"});
                    Courseentity entity4 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);

                }else if (system.contains("9")){
                    lis = getlists(new String[]{"v9a1","v9a2","sv9a3"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"v9c1","sv9c2","sv9c3"});
                    Courseentity entity3 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                }else if (system.contains("10")){
                    lis = getlists(new String[]{"v9a1","v9a2","sv9a3"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"v10c1","v10c2","sv10c3","sv10c4","sv10c5"});
                    Courseentity entity3 = new Courseentity("权限与自启动",lis);
                    lis = getlists(new String[]{"v10d1","v10d2","v10d3","sv10d4"});
                    Courseentity entity4 = new Courseentity("有权查看使用情况的应用",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                }else if (system.contains("11")){
                    lis = getlist(new String[]{"v11a1","v11a2","sv11a3","sv11a4"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlist(new String[]{"v11c1","v11c2","sv11c3","sv11c4","sv11c5","sv11c6","sv11c7"});
                    Courseentity entity3 = new Courseentity("权限与自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                }
                break;
            case "o":
                if (system.contains("7")){
                    lis = getlists(new String[]{"o7a1","o7a2","o7a3","so7a4","o7a5"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"o7c1","so7c2"});
                    Courseentity entity3 = new Courseentity("悬浮窗",lis);
                    lis = getlists(new String[]{"o7d1","so7d2"});
                    Courseentity entity4 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                }else if (system.contains("8")){
                    lis = getlists(new String[]{"o8a1","o8a2","o8a3","so8a4"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlists(new String[]{"o8b1","o8b2","so8b3","o8b4","so8b5"});
                    Courseentity entity2 = new Courseentity("耗电保护",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity3 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"o8d1","o8d2","o8d3","so8d4","so8d5"});
                    Courseentity entity4 = new Courseentity("自启动",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                    list.add(entity4);
                }else if (system.contains("9")){
                    lis = getlists(new String[]{"o9a1","o9a2","o9a3","o9a4","o9a5","so9a6"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlists(new String[]{"o9c1","o9c2","so9c3","so9c4","o9c5"});
                    Courseentity entity3 = new Courseentity("自启动与耗电保护",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                }else if (system.contains("10")){
                    // getlist mixes extensions within one list: o10a1 to o10a3 and o10a6 to o10a7
                    // become .png, while so10a4 and so10a5 become .jpg.
                    lis = getlist(new String[]{"o10a1","o10a2","o10a3","so10a4","so10a5","o10a6","o10a7"});
                    Courseentity entity1 = new Courseentity("电池",lis);
                    lis = getlist(new String[]{"h8b1","sh8b2"});
                    Courseentity entity2 = new Courseentity("加锁防一键清理",lis);
                    lis = getlist(new String[]{"o10c1","o10c2","so10c3","so10c4","o10c5","o10c6","so10c7"});
                    Courseentity entity3 = new Courseentity("自启动与耗电保护",lis);
                    list.add(entity1);
                    list.add(entity2);
                    list.add(entity3);
                }
                break;
        }
        // Hands over the finished list in one call; whether the adapter keeps or copies it is
        // decided by CourseAdapter.
        adapter.setDatas(list);

    }

    // Names starting with "s" map to .jpg, all others to .png
    public List<String> getlist(String[] lis){
        // Output keeps input order and size, one URL per name, and duplicate names give duplicate
        // URLs.
        List<String> list = new ArrayList<>();
        for (String node : lis){
            // Only the first character is tested, so "sh8b2" maps to .jpg and "h8b1" to .png; an
            // empty name makes substring throw StringIndexOutOfBoundsException.
            if (node.substring(0,1).contains("s")){
                list.add("https://assets.example/image/location/course/"+node+".jpg");
            }else {
                list.add("https://assets.example/image/location/course/"+node+".png");
            }
        }
        return list;
    }
    /**
     * Appends .jpg to every name regardless of its prefix, so ["x7d1","qx7d3"] gives x7d1.jpg and
     * qx7d3.jpg.
     */
    public List<String> getlists(String[] lis){
        List<String> list = new ArrayList<>();
        for (String node : lis){
            list.add("https://assets.example/image/location/course/"+node+".jpg");
        }
        return list;
    }

    /**
     * Builds num URLs named model+system+node+index with the index starting at 1, all ending in
     * .png; num of zero or below yields an empty list. Example: ("x","10","c",2) gives x10c1.png
     * and x10c2.png.
     */
    public List<String> getlist(String model,String system,String node,int num){
        List<String> list = new ArrayList<>();
        // The printed index is a+1, so the loop runs from 0 but the names start at 1 and end at
        // num.
        for (int a = 0; a<num; a++){
            list.add("https://assets.example/image/location/course/"+model+system+node+(a+1)+".png");
        }
        return list;
    }

    /**
     * Same sequence as the pattern getlist but always .jpg; for example ("v","8","a",4) gives
     * v8a1.jpg to v8a4.jpg.
     */
    public List<String> getlists(String model,String system,String node,int num){
        List<String> list = new ArrayList<>();
        for (int a = 0; a<num; a++){
            list.add("https://assets.example/image/location/course/"+model+system+node+(a+1)+".jpg");
        }
        return list;
    }


}

/*
 * Robolectric tests that host each list adapter in a RecyclerView set as the content of a real
 * AddFriendActivity. Each test feeds the adapter data parsed with Gson or built directly, lays the
 * list out through AppRun.row and checks the bound row views. They cover the home list's
 * per-status buttons and footer, the image grid's add tile, item click types, photo delete
 * visibility that follows the stored shouhuphone, and the message list's layouts.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldetec.watchfamily.adapter.HomeListAdapter;
import com.zaldetec.watchfamily.adapter.ImageAdapter;
import com.zaldetec.watchfamily.adapter.ItemAdapter;
import com.zaldetec.watchfamily.adapter.MessageAdapter;
import com.zaldetec.watchfamily.adapter.PhotoAdapter;
import com.zaldetec.watchfamily.entity.Fileurlentity;
import com.zaldetec.watchfamily.entity.Friendentity;
import com.zaldetec.watchfamily.entity.MessageBean;
import com.zaldetec.watchfamily.entity.Myitementity;
import com.zaldetec.watchfamily.mvpo.ui.friend.AddFriendActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J14 the list adapters that have no screen in this commit, each in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private AddFriendActivity activity;
    private RecyclerView list;

    /**
     * Runs before each test, so every test gets its own activity and list.
     */
    @Before
    public void host() {
        activity = Robolectric.setupActivity(AddFriendActivity.class);
        list = new RecyclerView(activity);
        // The layout manager is required: a RecyclerView without one lays out no rows, and
        // AppRun.row would find no view holder.
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    /**
     * Throws a ClassCastException if the id is not a TextView and a NullPointerException if the
     * row lacks that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListShowsFriendsByStatusThenTheFooter() {
        // Three entries: one with dangqingShouhuStatus 1 and a location, one with a beizhu and
        // friendStatus 1 but no location, and one of type demo that has a location.
        List<Friendentity.DataBean> friends = new Gson().fromJson("["
                + "{\"nickname\":\"爸爸\",\"phone\":\"13800000000\",\"dangqingShouhuStatus\":1,\"location\":{\"placeName\":\"解放碑\"}},"
                + "{\"nickname\":\"妈妈\",\"beizhu\":\"老妈\",\"phone\":\"13600000002\",\"friendStatus\":1},"
                + "{\"nickname\":\"体验\",\"phone\":\"13700000003\",\"type\":\"demo\",\"location\":{\"placeName\":\"观音桥\"}}]",
                new TypeToken<List<Friendentity.DataBean>>() { }.getType());
        HomeListAdapter adapter = new HomeListAdapter(activity);
        // A one-element array lets the anonymous listener count clicks, since a captured local
        // must be effectively final.
        int[] added = {0};
        adapter.setOnItemClickListener(new HomeListAdapter.OnItemClickListener() {
            public void onClick(View v, Friendentity.DataBean t) { }

            public void onClickqh(View v, Friendentity.DataBean t) { }

            public void addonClick(View v) {
                added[0]++;
            }

            public void ontrial(View v) { }
        });
        list.setAdapter(adapter);
        adapter.setDatas(friends);
        // Three friends plus one footer row give 4.
        assertEquals(4, adapter.getItemCount());

        View guardian = AppRun.row(list, 0);
        assertEquals("当前守护人", text(guardian, R.id.btn));
        assertTrue(guardian.findViewById(R.id.btn).isSelected());
        // The phone is masked: the first three and last four digits stay, and the middle four
        // become asterisks.
        assertEquals("138****0000", text(guardian, R.id.number));
        assertEquals(View.VISIBLE, guardian.findViewById(R.id.homelocation).getVisibility());
        assertEquals("解放碑", text(guardian, R.id.locationInfo));

        View friend = AppRun.row(list, 1);
        // The beizhu is shown in place of the nickname.
        assertEquals("老妈", text(friend, R.id.name));
        assertEquals("切换", text(friend, R.id.btn));
        assertEquals(View.GONE, friend.findViewById(R.id.homelocation).getVisibility());

        // The demo-type entry hides its location row even though the data carries one, and shows
        // xntext instead.
        View stranger = AppRun.row(list, 2);
        assertEquals("申请守护", text(stranger, R.id.btn));
        assertEquals(View.GONE, stranger.findViewById(R.id.homelocation).getVisibility());
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.xntext).getVisibility());

        // The last row is the footer, and its addbtn calls addonClick exactly once.
        AppRun.row(list, 3).findViewById(R.id.addbtn).performClick();
        assertEquals(1, added[0]);
    }

    @Test
    public void imageGridDropsTheAddTileAtSixImages() {
        ImageAdapter adapter = new ImageAdapter(activity);
        list.setAdapter(adapter);
        List<String> images = new ArrayList<>(Arrays.asList("a", "b", "c", "d", "e"));
        adapter.setDatas(images);
        // Five images plus the add tile give six items, and the sixth is VIEW_TYPE_FOOT.
        assertEquals(6, adapter.getItemCount());
        assertEquals(ImageAdapter.VIEW_TYPE_FOOT, adapter.getItemViewType(5));
        assertNotNull(AppRun.row(list, 5).findViewById(R.id.commoditylogo));
        // This adds to the same list passed earlier, so setDatas is called again to make the
        // adapter rebind.
        images.add("f");
        adapter.setDatas(images);
        // With six images the count stays 6, and the sixth row no longer holds the add tile's
        // commoditylogo.
        assertEquals(6, adapter.getItemCount());
        assertNull(AppRun.row(list, 5).findViewById(R.id.commoditylogo));
    }

    @Test
    public void itemButtonsPassTheirType() {
        ItemAdapter adapter = new ItemAdapter(activity);
        int[] clicked = {0};
        adapter.setOnItemClickListener((view, type) -> clicked[0] = type);
        list.setAdapter(adapter);
        adapter.setDatas(Arrays.asList(new Myitementity("消息", R.drawable.icon_show, 7), new Myitementity("围栏", R.drawable.icon_show, 9)));
        View second = AppRun.row(list, 1);
        assertEquals("围栏", text(second, R.id.texttitle));
        // A row click passes the entity's third constructor value, so the second row reports 9.
        second.performClick();
        assertEquals(9, clicked[0]);
    }

    @Test
    public void photosHideDeleteForTheDemoGuardian() {
        PhotoAdapter adapter = new PhotoAdapter(activity);
        list.setAdapter(adapter);
        List<Fileurlentity.DataBean> photos = new Gson().fromJson("[{\"nickname\":\"妈妈\",\"ctime\":\"2026-12-01 10:00:00\",\"handle_content\":\"https://assets.example/p.jpg\"}]",
                new TypeToken<List<Fileurlentity.DataBean>>() { }.getType());
        // The delete button follows the stored shouhuphone. With the first value it is GONE, and
        // with the second it shows. setDatas is repeated so the row rebinds with the new stored
        // value.
        SharedUtil.putString("shouhuphone", "13800000000");
        adapter.setDatas(photos);
        View row = AppRun.row(list, 0);
        assertEquals("妈妈", text(row, R.id.name));
        assertEquals(View.GONE, row.findViewById(R.id.deleteimage).getVisibility());
        SharedUtil.putString("shouhuphone", "13600000002");
        adapter.setDatas(photos);
        assertEquals(View.VISIBLE, AppRun.row(list, 0).findViewById(R.id.deleteimage).getVisibility());
    }

    @Test
    public void messagesUseThreeLayouts() {
        MessageAdapter adapter = new MessageAdapter(activity);
        list.setAdapter(adapter);
        MessageBean messages = new Gson().fromJson("{\"data\":[{\"id\":\"1\",\"infoType\":\"1\",\"status\":\"2\",\"text\":\"新申请\"},"
                + "{\"id\":\"2\",\"infoType\":\"1\",\"status\":\"1\",\"text\":\"已同意的\"},{\"id\":\"3\",\"infoType\":\"1\",\"status\":\"3\",\"text\":\"已拒绝的\"}]}", MessageBean.class);
        // Status 2 rows carry agree and refuse buttons, while status 1 and 3 rows carry neither
        // and instead end in a status label.
        adapter.setDatas(messages.getData());
        View fresh = AppRun.row(list, 0);
        assertEquals("新申请", text(fresh, R.id.message));
        assertNotNull(fresh.findViewById(R.id.agree));
        assertNull(AppRun.row(list, 1).findViewById(R.id.agree));
        assertNull(AppRun.row(list, 2).findViewById(R.id.refuse));
        assertEquals("已同意", labelOf(AppRun.row(list, 1)));
        assertEquals("已拒绝", labelOf(AppRun.row(list, 2)));
    }

    /** The last label of a row: its layout's status text. */
    private static String labelOf(View row) {
        // Assumes the row's root is a ViewGroup whose last child is a TextView; any other shape
        // throws a ClassCastException.
        android.view.ViewGroup group = (android.view.ViewGroup) row;
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }
}

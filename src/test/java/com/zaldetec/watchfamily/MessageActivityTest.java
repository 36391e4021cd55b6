/*
 * Opens the message list against the server and checks how a friend application is agreed through
 * a dialog, how a guardian request is refused, that delete waits for the server, what the empty
 * and offline states show, and how MessageAdapter picks view types. open() polls until the adapter
 * has rows because the list loads asynchronously. Each action is verified by the server's state
 * through status, and by the socket messages recorded for the other side.
 */
package com.zaldetec.watchfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaldetec.watchfamily.adapter.MessageAdapter;
import com.zaldetec.watchfamily.entity.FirstEvent;
import com.zaldetec.watchfamily.entity.MessageBean;
import com.zaldetec.watchfamily.mvpo.ui.friend.MessageActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.server.StandInServer;

/** J6 messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private StandInServer server;

    @After
    public void stop() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    private static RecyclerView list(MessageActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private MessageActivity open() throws Exception {
        MessageActivity activity = Robolectric.setupActivity(MessageActivity.class);
        AppRun.await(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    private String status(String id) {
        // findFirst().get() throws NoSuchElementException when no message to u1001 has this id,
        // which fails the test.
        return server.messagesTo("u1001").stream().filter(m -> m.getString("id").equals(id)).findFirst().get().getString("status");
    }

    @Test
    public void agreeingAFriendApplicationGoesThroughTheDialogAndTellsTheOtherSide() throws Exception {
        server = AppRun.start(AppRun.ME);
        MessageActivity activity = open();
        // The seed holds two messages to u1001: row 0 is the application with id 101 and row 1 the
        // request with id 102.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        View application = AppRun.row(list(activity), 0);
        assertNotNull(application.findViewById(R.id.refuse));
        // The row's agree button opens a confirmation dialog, and only that dialog's agree button
        // sends the reply.
        application.findViewById(R.id.agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        AppRun.await(() -> server.socketMessagesFor("yanshi").contains("shuaxin"));
        // After agreeing, the server status is 1, the applicant's socket gets a refresh message,
        // and a sticky FirstEvent carries the web refresh text.
        assertEquals("1", status("101"));
        assertEquals("shuaxinweb", EventBus.getDefault().getStickyEvent(FirstEvent.class).getMsg());
    }

    @Test
    public void refusingAGuardianRequestSendsTwo() throws Exception {
        server = AppRun.start(AppRun.ME);
        MessageActivity activity = open();
        // Refusing sets status 2 on the server and sends no socket message to the guardian.
        AppRun.row(list(activity), 1).findViewById(R.id.refuse).performClick();
        AppRun.await(() -> "2".equals(status("102")));
        assertTrue(server.socketMessagesFor("u1002").isEmpty());
    }

    @Test
    public void deleteRemovesTheRowOnlyAfterTheServerConfirms() throws Exception {
        server = AppRun.start(AppRun.ME);
        MessageActivity activity = open();
        View delete = AppRun.row(list(activity), 1).findViewById(R.id.deletemess);
        delete.performClick();
        // Right after the tap the list still has two rows, so the row is removed only when the
        // server's reply arrives.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        AppRun.await(() -> list(activity).getAdapter().getItemCount() == 1);
        assertEquals(1, server.messagesTo("u1001").size());
        // a second tap on the removed row finds no position and sends nothing
        delete.performClick();
        AppRun.settle();
        // The delete path was called once in total, so the tap on the stale row sent no second
        // request.
        assertEquals(1, server.requestCount("Newtool/Message/deletenews"));
    }

    @Test
    public void anEmptyListAndAnUnreachableServerShowTheirTexts() throws Exception {
        // User u1002 has no messages in the seed, so the empty text shows; after shutdown the same
        // request fails and the network-error text shows instead.
        server = AppRun.start("token-u1002");
        MessageActivity empty = Robolectric.setupActivity(MessageActivity.class);
        TextView noData = empty.findViewById(R.id.tv_no_date);
        AppRun.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("暂无消息", noData.getText().toString());

        server.shutdown();
        MessageActivity offline = Robolectric.setupActivity(MessageActivity.class);
        TextView error = offline.findViewById(R.id.tv_no_date);
        AppRun.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("网络断开，请检查网络后下拉刷新", error.getText().toString());
    }

    @Test
    public void viewTypeFollowsStatusByInfoType() {
        MessageBean messages = new Gson().fromJson("{\"code\":1,\"data\":["
                + "{\"infoType\":\"1\",\"status\":\"2\"},{\"infoType\":\"1\",\"status\":\"3\"},{\"infoType\":\"1\",\"status\":\"1\"},"
                + "{\"infoType\":\"2\",\"status\":\"3\"},{\"infoType\":\"2\",\"status\":\"2\"},{\"infoType\":\"2\",\"status\":\"1\"}]}", MessageBean.class);
        MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication());
        adapter.setDatas(messages.getData());
        int[] types = new int[6];
        for (int i = 0; i < 6; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        // For these six inputs the view type equals the status, whatever the infoType: 2,3,1 for
        // infoType 1 and 3,2,1 for infoType 2 map to 2,3,1,2,3,1.
        assertEquals(Arrays.toString(new int[]{2, 3, 1, 2, 3, 1}), Arrays.toString(types));
    }
}

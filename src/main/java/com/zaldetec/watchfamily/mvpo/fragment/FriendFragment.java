package com.zaldetec.watchfamily.mvpo.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The friends page. Its static calls tell another user's phone to refresh, through the server's
 * web socket at "websocket" under the base URL.
 */
public class FriendFragment extends Fragment {
    /**
     * Asks the server for the uid of that phone, then sends it the message type.
     */
    public static void getuid(String phone, Context context, String type) {
        ApiRetrofit.getInstance().getApiService().getuid(SharedUtil.getString("userID"), phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                        JSONObject answer = JSONObject.parseObject(s);
                        if (answer.getIntValue("code") == 1) {
                            sendwebsoket(answer.getJSONObject("data").getString("uid"), type);
                        }
                    }
                });
    }

    /**
     * Sends {"touid": uid, "type": type} over the web socket, then closes it.
     */
    public static void sendwebsoket(String uid, String type) {
        String url = SharedUtil.getString("BASE_SERVER_URL").replaceFirst("^http", "ws") + "websocket";
        JSONObject message = new JSONObject();
        message.put("userToken", SharedUtil.getString("userID"));
        message.put("touid", uid);
        message.put("type", type);
        new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                webSocket.send(message.toJSONString());
                webSocket.close(1000, null);
            }
        });
    }
}

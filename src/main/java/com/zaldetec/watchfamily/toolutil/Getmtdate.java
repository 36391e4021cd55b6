package com.zaldetec.watchfamily.toolutil;

import com.zaldetec.watchfamily.api.ApiRetrofit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * POSTs a JSON text to a path under the base URL and answers on the main thread.
 */
public class Getmtdate {
    public interface OndateListener {
        void onNext(String string);

        void onError(Throwable e);

        void onCompleted();
    }

    public static void getmktdate(String path, String json, OndateListener listener) {
        // Relative to the base URL, so a base URL with a path keeps it.
        String relative = path.startsWith("/") ? path.substring(1) : path;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiRetrofit.getInstance().getApiService().postJson(relative, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        listener.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(String s) {
                        listener.onNext(s);
                    }
                });
    }
}

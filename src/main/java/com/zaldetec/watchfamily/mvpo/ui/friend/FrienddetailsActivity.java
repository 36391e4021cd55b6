/*
 * Sends a guard request for another user from the logged-in user and shows the server's reply
 * message as a toast. The request goes out on the io scheduler and the reply comes back on the
 * main thread, where the toast is shown.
 */
package com.zaldetec.watchfamily.mvpo.ui.friend;

import android.app.Activity;
import android.widget.Toast;

import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.RequestFriend;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A friend's details.
 */
public class FrienddetailsActivity extends BaseActivity {
    /**
     * Asks that user to be guarded by the logged-in user and shows the server's message.
     */
    public static void addShouhuQingqiu(Activity activity, String uid, String phone) {
        // The joinType comes from the app's string resources, so the given activity supplies it as
        // well as the toast context.
        ApiRetrofit.getInstance().getApiService().addShouhuQingqiu(SharedUtil.getString("userID"), activity.getString(R.string.joinType), uid, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RequestFriend>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows nothing to the user; the error is only printed.
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(RequestFriend requestFriend) {
                        // The toast shows msg whatever the reply's code, so both acceptance and
                        // refusal reach the user this way.
                        Toast.makeText(activity, requestFriend.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

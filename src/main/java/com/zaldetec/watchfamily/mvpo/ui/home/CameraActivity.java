/*
 * Asks the server whether the current guarded person has agreed and answers through the Showdiog
 * listener, on the main thread. A failed request calls neither listener method, so a caller
 * waiting on the listener gets no answer.
 */
package com.zaldetec.watchfamily.mvpo.ui.home;

import com.zaldetec.watchfamily.AppContext;
import com.zaldetec.watchfamily.R;
import com.zaldetec.watchfamily.api.ApiRetrofit;
import com.zaldetec.watchfamily.entity.Codeentity;
import com.zaldetec.watchfamily.mvpo.activity.BaseActivity;
import com.zaldetec.watchfamily.toolutil.SharedUtil;
import com.zaldetec.watchfamily.toolutil.Showdiog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The remote camera page.
 */
public class CameraActivity extends BaseActivity {
    /**
     * determine() when the current guarded person has agreed to be guarded, else onCancel().
     */
    public static void getisagree(Showdiog.OnClickListeners listener) {
        // Takes joinType from the application context, so it can be called without an activity.
        ApiRetrofit.getInstance().getApiService().getisagree(SharedUtil.getString("userID"), AppContext.getContext().getString(R.string.joinType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // Only a code of exactly 1 leads to determine; for example 0 or 2 both
                        // lead to onCancel.
                        if (codeentity.getCode() == 1) {
                            listener.determine();
                        } else {
                            listener.onCancel();
                        }
                    }
                });
    }
}

/*
 * Each instance serves one file: the constructor fixes the object key, and
 * asyncPutObjectFromLocalFile builds a client, starts the upload and returns at once. The storage
 * SDK reports on its own thread, so both outcomes are posted to a main-looper Handler before
 * reaching Putimage.
 */
package com.zaldetec.watchfamily.toolutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * Uploads one local file to object storage under folder + file name and hands back its public
 * URL. The endpoint is the setting OSS_ENDPOINT, else the server's BASE_SERVER_URL; the keys are
 * the settings OSS_ACCESS_KEY_ID and OSS_ACCESS_KEY_SECRET. Callbacks come on the main thread.
 */
public class PutObjectSamples {
    public interface Putimage {
        /**
         * Receives the object's public URL.
         */
        void onSuccess(String url);

        /**
         * Gets no cause; the SDK's exceptions are not passed on.
         */
        void onFailure();
    }

    private final Context context;
    private final String bucket;
    private final String objectKey;
    private final String localPath;
    private final Putimage putimage;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PutObjectSamples(Context context, String bucket, String folder, String localPath, Putimage putimage) {
        // The application context is kept so a pending upload does not hold an activity.
        this.context = context.getApplicationContext();
        this.bucket = bucket;
        // The millisecond time keeps two uploads of the same file name apart. The folder is used
        // as given, so it needs its own trailing slash: folder "img/" and /sdcard/a.jpg give
        // img/<millis>_a.jpg.
        this.objectKey = folder + System.currentTimeMillis() + "_" + new File(localPath).getName();
        this.localPath = localPath;
        this.putimage = putimage;
    }

    public void asyncPutObjectFromLocalFile() {
        String endpoint = SharedUtil.getString("OSS_ENDPOINT");
        // A missing setting reads as null, which selects the fallback.
        if (endpoint == null) {
            // Trailing slashes are stripped, so a base URL ending in one or more slashes loses all
            // of them.
            endpoint = SharedUtil.getString("BASE_SERVER_URL").replaceAll("/+$", "");
        }
        OSSClient oss = new OSSClient(context, endpoint, new OSSPlainTextAKSKCredentialProvider(
                String.valueOf(SharedUtil.getString("OSS_ACCESS_KEY_ID")), String.valueOf(SharedUtil.getString("OSS_ACCESS_KEY_SECRET"))));
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, localPath);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL uses the same bucket and key as the upload.
                String url = oss.presignPublicObjectURL(bucket, objectKey);
                mainHandler.post(() -> putimage.onSuccess(url));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mainHandler.post(putimage::onFailure);
            }
        });
    }
}

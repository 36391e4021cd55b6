/*
 * Builds one shared Retrofit client for the app. getInstance lazily creates a single ApiRetrofit.
 * Its constructor assembles an OkHttpClient with a cache-header interceptor (registered as both an
 * application and a network interceptor), a debug logging interceptor, a custom TLS trust manager
 * and 20-second connect and read timeouts, then binds ApiService to it. The base URL is read from
 * SharedUtil under "BASE_SERVER_URL" only at construction, so it must be stored before the first
 * getInstance call. Later changes to it are not seen by the existing instance. The installed trust
 * manager runs platform chain validation and then refuses the handshake while a Wi-Fi proxy or VPN
 * is detected.
 */
package com.zaldetec.watchfamily.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.zaldetec.watchfamily.AppContext;
import com.zaldetec.watchfamily.mvpo.activity.WelcomeActivity;
import com.zaldetec.watchfamily.toolutil.NetWorkUtils;
import com.zaldetec.watchfamily.toolutil.SharedUtil;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    /**
     * Built once in the constructor and shared by every call made through mApiService.
     */
    private OkHttpClient mClient;
    private ApiService mApiService;
    private final Retrofit mRetrofit;
    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ApiRetrofit mApiRetrofit;
    private String TAG = "ApiRetrofit";

    /**
     * Reads FLAG_DEBUGGABLE from this package's installed ApplicationInfo through
     * AppContext.mContext, so AppContext must already hold a context. If the package is not found,
     * the result is false.
     */
    public static boolean isDebuggable() {
        Context context = AppContext.mContext;
        PackageManager pm = context.getPackageManager();
        boolean debuggable = false;
        try {
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            // unknown package: treat as not debuggable
        }
        return debuggable;
    }

    /**
     * The debuggable flag is looked up again on every message, not cached.
     */
    public void logdmsg(String msg) {
        if (isDebuggable()) {
            Log.d(TAG, msg);
        }
    }

    public ApiRetrofit() {

        try {
            //初始化okhttpclient
            mClient = new OkHttpClient.Builder()
                    .addInterceptor(mCacheInterceptor)
                    .addNetworkInterceptor(mCacheInterceptor)
                    .addInterceptor(mLogInterceptor)
                    .sslSocketFactory(getSSLSocketFactory(), new MyX509TrustManager())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Retrofit requires this URL to end in "/", or build throws IllegalArgumentException.
        // Scalars is added before Gson because Retrofit uses the first converter that accepts a
        // type, so String bodies stay plain text.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(SharedUtil.getString("BASE_SERVER_URL"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();
        // Retrofit generates the ApiService implementation here, and callers reach it through
        // getApiService.
        mApiService = mRetrofit.create(ApiService.class);
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer one from building two clients.
     */
    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            synchronized (Object.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }
    public ApiService getApiService() {
        return mApiService;
    }
    //cache机制
    private Interceptor mCacheInterceptor = chain -> {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        // max-age 0 with max-stale 365 days accepts a stored response of any age up to a year
        // instead of going to the network.
        cacheBuilder.maxAge(0, TimeUnit.SECONDS);
        cacheBuilder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = cacheBuilder.build();

        Request request = chain.request();
        // Only offline requests get this cache control. Online requests keep their own headers.
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        // Connectivity is checked again after proceed, so the header reflects the state when the
        // response arrives.
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            int maxAge = 0;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ," + "max-age=" + maxAge)
                    .build();
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days.
            int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
            // Offline: only-if-cached with max-stale asks later cache lookups to serve stored data
            // up to 28 days old without touching the network.
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    };

    //log机制(拦截器)
    private Interceptor mLogInterceptor = chain -> {
        Request request = chain.request();
        logdmsg("| url:" + request.url().toString());
        //获取开始时间
        long t1 = System.currentTimeMillis();
        // The same request that was logged above is sent on unchanged.
        Response response = chain.proceed(chain.request());
        //获取结束时间
        long t2 = System.currentTimeMillis();
        //获取响应体
        MediaType mediaType = response.body().contentType();
        // The whole body is read into memory even when logging is off, because the debuggable
        // check happens only inside logdmsg.
        String content = response.body().string();

        logdmsg("----------Request Start----------------");

        logdmsg("| 请求头:" + request.headers().toString());
        // Only POST bodies are printed. OkHttp requires a POST to carry a body, so bodyToString
        // has one to write.
        if ("POST".equals(request.method()))
            logdmsg("| 请求体:" + bodyToString(request));
        logdmsg("| 响应体:" + content);
        // t2 - t1 covers the rest of the chain and the network, but not reading the body, which
        // happens after t2.
        logdmsg("----------Request End:" + (t2 - t1) + "毫秒----------");
        // the body was consumed above, so hand on a fresh copy
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();

    };

    /**
     * 请求体
     *
     * @param request
     * @return
     */
    private static String bodyToString(final Request request) {
        // Writes the request body into an okio Buffer and reads it back as UTF-8. An IOException
        // yields the literal text "error".
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "error";
        }
    }
    /**
     * Trust manager handed to both the SSL context and OkHttp. Client certificate chains are not
     * checked.
     */
    private class MyX509TrustManager implements X509TrustManager{
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            // TrustManagerFactory.init with a null KeyStore uses the platform's default CA store.
            // A CertificateException from these managers propagates and aborts the handshake.
            // Setup exceptions are only printed.
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance("X509");
                trustManagerFactory.init((KeyStore)(null));
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                for(TrustManager trustManager : trustManagers ){
                    ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, s);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            // Index 0 is the server's own (leaf) certificate. Of the values read from it here,
            // only the issuer reaches the log below.
            X509Certificate x509Certificate = x509Certificates[0];
            //获取服务器的公钥
            PublicKey publicKey = x509Certificate.getPublicKey();
            //获取公钥的数据
            String encoded = new BigInteger( 1 ,publicKey.getEncoded()).toString(16);
            String subjectDomain = x509Certificate.getSubjectDN().getName();
            String issuser = x509Certificate.getIssuerDN().getName();
            // While WelcomeActivity reports a Wi-Fi proxy or active VPN, every handshake fails
            // with this exception, so no request succeeds.
            if(WelcomeActivity.isWifiProxy(AppContext.mContext)||WelcomeActivity.checkVPN(AppContext.mContext)){
                //此时说明手机使用了代理
                Log.d("print",getClass().getSimpleName()+">>>>-------开启代理和vpn------>"+issuser);
                throw new CertificateException("开启代理和vpn");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

    }

    /**
     * Pinning variant: after platform validation, it compares the leaf certificate's public-key
     * hex, subject DN and issuer DN against a PEM certificate read from assets. It throws on the
     * first mismatch, in that order.
     */
    private class MyX509TrustManagers implements X509TrustManager{
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String s)
                throws CertificateException {
            // If the asset cannot be read, these stay empty and the key comparison below rejects
            // any real key.
            String servicekey ="";
            String servicesubject = "";
            String serviceissuer = "";
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory
                        .getInstance("X509");
                trustManagerFactory.init((KeyStore)(null));
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                for(TrustManager trustManager : trustManagers ){
                    ((X509TrustManager) trustManager).checkServerTrusted(x509Certificates, s);
                }
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            //读取本地保存的接口证书
            try {
                CertificateFactory instance = CertificateFactory.getInstance("X.509");
                InputStream inputStream = AppContext.mContext.getAssets().open("7792762__mkt918.com.pem");
                X509Certificate certificate = (X509Certificate) instance.generateCertificate(inputStream);
                // The key bytes become a positive BigInteger (signum 1) printed in hex, so keys
                // compare as strings. Leading zero bytes drop out on both sides, for example bytes
                // 00 1f give "1f".
                servicekey = new BigInteger(1 ,certificate.getPublicKey().getEncoded()).toString(16);
                servicesubject = certificate.getSubjectDN().getName();
                serviceissuer = certificate.getIssuerDN().getName();
                Log.d("print",getClass().getSimpleName()+">>>>------接口证书公钥------->"+servicekey);
                Log.d("print",getClass().getSimpleName()+">>>>--------接口证书域名----->"+servicesubject);
                Log.d("print",getClass().getSimpleName()+">>>>-------接口证书issuser------>"+serviceissuer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            X509Certificate x509Certificate = x509Certificates[0];
            //获取服务器返回的证书的公钥
            PublicKey publicKey = x509Certificate.getPublicKey();
            String encoded = new BigInteger( 1 ,publicKey.getEncoded()).toString(16);
            Log.d("print",getClass().getSimpleName()+">>>>-------校验证书公钥------>"+encoded);
            if(!servicekey.equals(encoded)){
                throw new CertificateException("服务器的公钥不等于客户端的公钥");
            }
            //获取证书的域名
            String name = x509Certificate.getSubjectDN().getName();
            Log.d("print",getClass().getSimpleName()+">>>>-------校验证书域名------>"+name);
            if(!servicesubject.equals(name)){
                throw new CertificateException("服务器的域名不等于客户端的域名");
            }
            //获取证书的issuser
            String name1 = x509Certificate.getIssuerDN().getName();
            Log.d("print",getClass().getSimpleName()+">>>>-------校验证书issuser------>"+name1);
            if(!serviceissuer.equals(name1)){
                throw new CertificateException("服务器的issuser不等于客户端的issuser");
            }
        }
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Uses the "SSL" protocol name, the default key managers (null) and a fresh SecureRandom. The
     * constructor also passes OkHttp a separate MyX509TrustManager instance.
     */
    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        //校验方式的中间件
        sslContext.init(null, new TrustManager[]{new MyX509TrustManager()},new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        return sslSocketFactory;
    }
}

/*
 * Builds one shared Retrofit instance and hands out cached API proxies from it. The base URL is
 * chosen by the debug flag in preferences and may then be replaced by a system property. The
 * OkHttp client adds a disk cache, timeouts and body-level logging. It also adds an interceptor
 * that wraps .apk downloads so their read progress flows to onProgress and on to any DownListener.
 * createApi creates each interface's proxy once and reuses it on later calls.
 */
package com.soltenia.android.common;

import com.soltenia.android.common.bean.ApiBean;
import com.soltenia.android.common.retrofit.ApiService;
import com.soltenia.android.common.retrofit.DownResponseBody;
import com.soltenia.android.common.retrofit.ProgressListener;
import com.soltenia.android.common.utils.CacheUtil;
import com.soltenia.android.common.utils.MLog;
import com.soltenia.android.common.utils.SharePreferencesHelper;

import java.io.File;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Connection;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ModelFactory implements ProgressListener {

    public static final String DEBUG_URL = "http://debug.example/";

    public static final String RELEASE_URL = "http://api.example/";

    /**
     * volatile so a thread that skips the lock in getInstance sees a fully built factory.
     */
    private static volatile ModelFactory mFactory;

    /**
     * Maps each API interface to its cached Retrofit proxy.
     */
    private HashMap<Class<?>, ApiBean> apiMap;

    private DownListener downListener;

    private Retrofit mRetrofit;

    public String BASE_URL;

    public ApiService apiService;

    public static final int TIME_OUT_CONNECT = 10;

    public static final int TIME_OUT_READ = 15;

    private ModelFactory() {
        // Preferences are read through the application object, so the first getInstance call must
        // come after BaseApplication is set up.
        if (SharePreferencesHelper.getInstance(BaseApplication.getApplication()).isDebug()) {
            this.BASE_URL = DEBUG_URL;
        } else {
            this.BASE_URL = RELEASE_URL;
        }
        // A run may point the app at another server, e.g. the stand-in server on this machine.
        this.BASE_URL = System.getProperty("alarmclient.baseUrl", BASE_URL);
        // Every request and response line, bodies included because of Level.BODY, is sent to MLog
        // under the Retrofit tag.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String line) {
                MLog.mLog("Retrofit", "https ---> " + line);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        File file = new File(CacheUtil.CACHE_DIR, "data");
        // Responses are cached in the data folder under CacheUtil.CACHE_DIR, up to 1024 × 1024 ×
        // 20 = 20,971,520 bytes (20 MB).
        Cache cache = new Cache(file, 1024 * 1024 * 20);
        // Reads time out after 15 seconds and connects after 10; Proxy.NO_PROXY makes connections
        // go direct, ignoring any system proxy setting.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(cache)
                .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(createDownInterceptor(this))
                .proxy(Proxy.NO_PROXY)
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiMap = new HashMap<>();
    }

    public <T> T createApi(Class<T> api) {
        if (api == null)
            throw new RuntimeException("Api接口不能为空");
        // The first call for an interface creates the Retrofit proxy and stores it, and later
        // calls return that same object.
        ApiBean<T> apiBean = apiMap.get(api);
        if (apiBean == null) {
            apiBean = new ApiBean<>();
            apiBean.setApi(mRetrofit.create(api));
            apiMap.put(api, apiBean);
        }
        return apiBean.getApi();
    }

    /**
     * Only responses whose request URL ends in .apk get their body wrapped in DownResponseBody,
     * which reports progress to the given listener, here the factory itself. Example: a URL ending
     * in app.apk is wrapped, but one ending in app.apk?v=2 is not, because the query string ends
     * the URL.
     */
    private Interceptor createDownInterceptor(ProgressListener downListener) {
        return (chain) -> {
            Request request = chain.request();
            HttpUrl oldUrl = request.url();
            Response response = chain.proceed(request);
            if (oldUrl.toString().endsWith(".apk")) {
                response = response.newBuilder().body(new DownResponseBody(response.body(), downListener)).build();
            }
            return response;
        };
    }

    private Interceptor createLoggingInterceptor() {
        return (chain) -> {
            Connection connection = chain.connection();
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
            Request request = chain.request();
            HttpUrl url = request.url();
            MLog.mLog(request.method() + " url = " + url.toString() + " " + protocol);
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    MLog.mLog("name = " + formBody.name(i) + ", value = " + formBody.value(i));
                }
            } else {
                okio.Buffer requestBuffer = new okio.Buffer();
                requestBody.writeTo(requestBuffer);
                MLog.mLog("request = " + requestBuffer.readUtf8());
            }
            Response response = chain.proceed(request);
            BufferedSource source = response.body().source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            okio.Buffer buffer = source.buffer();
            Charset UTF8 = Charset.forName("UTF-8");
            String bodyString = buffer.clone().readString(UTF8);
            MLog.mLog("\nresult = " + bodyString);
            MLog.mLog("<-- END HTTP (" + buffer.size() + "-byte body)");
            return response;
        };
    }

    /**
     * The unlocked check avoids taking the lock once the factory exists. The second check inside
     * the lock stops two threads that both saw null from each building a factory.
     */
    public static ModelFactory getInstance() {
        if (mFactory == null) {
            synchronized (ModelFactory.class) {
                if (mFactory == null) {
                    mFactory = new ModelFactory();
                }
            }
        }
        return mFactory;
    }

    /**
     * Clears the cached proxies and the singleton, so the next getInstance builds a new factory
     * and reads the base URL again.
     */
    public void destroy() {
        if (mFactory != null) {
            apiMap.clear();
            mFactory = null;
        }
    }

    @Override
    public void onProgress(long progress, long total, boolean done) {
        if (downListener != null) {
            downListener.onProgress(progress, total, done);
        }
    }

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }


    public interface DownListener {

        void onProgress(long progress, long total, boolean done);
    }


}

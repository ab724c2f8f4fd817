/*
 * Builds one shared OkHttpClient in a static initializer and hands out Retrofit ApiService proxies
 * over it for the main, news and probe hosts. The client wraps sockets for TLS 1.2, limits
 * connect, read and write to 3 seconds each, sets the User-Agent on every network request, and
 * logs bodies only in SDK debug mode. Each getter builds a new Retrofit instance, but all of them
 * share CLIENT, so the connection pool and interceptors are common.
 */
package cn.evvitra.ad.data.network.api;

import android.util.Log;

import retrofit2.Retrofit;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.data.network.util.Tls12SocketFactory;
import cn.evvitra.ad.data.network.util.NetworkMarker;
import com.zaltavia.frame.api.http.ServerSetting;
import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * RestAdapter工具类
 */
public class RestAdapterUtil {
    /**
     * getUrl chooses between this and API_NEWS_URL each time it is called, so flipping ADManager's
     * new-service flag only affects services obtained afterwards.
     */
    private static final String API_URL = "https://api.adsdk.example/";
    private static final String API_NEWS_URL = "https://api2.adsdk.example/";
    private static final String NEWS_URL = "https://news.feedhost.example/bd/news/";
    private static final String DEBUG_URL = "https://test.adsdk.example:8042/";
    private static final String PROBE_URL = "https://probe.stats.example/";
    private static final String TAG = "API";
    private static Retrofit RETROFIT;
    private static final int DEF_CONNECT_TINEOUT = 3;

    static {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The log level is read once, at class load; changing the debug flag later does not change
        // logging.
        logging.setLevel(ADManager.isSDKDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        try {
            //设置TLS 1.2
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null arguments make the SSLContext use the default key managers, trust managers and
            // random source.
            sslContext.init(null, null, null);
            builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()));
        } catch (Exception e) {
            // On failure the builder keeps OkHttp's default socket factory and the client is still
            // built.
            Log.e(TAG, "RetrofitUtil", e);
            // 支持TLS 1.2失败
        }

        // 超时时间
        builder.connectTimeout(DEF_CONNECT_TINEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEF_CONNECT_TINEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEF_CONNECT_TINEOUT, TimeUnit.SECONDS);

        // Keeps at most 5 idle connections, each evicted after 10 idle seconds.
        builder.connectionPool(new ConnectionPool(5, 10, TimeUnit.SECONDS));

        //ua
        builder.addNetworkInterceptor(new Interceptor() {
            // As a network interceptor it runs on every network request, including redirects, and
            // header() replaces any User-Agent the caller set; the device info is read anew for
            // each request.
            @Override
            public Response intercept(Chain chain) throws IOException {
                //制定全局统一UA
                Request requestBuilder = chain.request()
                        .newBuilder()
                        .header("User-Agent", ADManager.getDeviceInfo().getUserAgent())
                        .build();
                return chain.proceed(requestBuilder);
            }
        });
        // Application interceptors run in the order added: logging first, then ServerSetting's.
        builder.addInterceptor(logging); // 拦截器
        builder.addInterceptor(ServerSetting.INTERCEPTOR);

        // CLIENT is assigned only here, so every Retrofit built by getRestAPI shares this one
        // configured client.
        CLIENT = builder.build();
    }

    public static final OkHttpClient CLIENT;


    /**
     * 获取默认RetrofitUtil
     *
     * @return ApiService
     */
    public static ApiService getApiService() {
        // The base URL is resolved through getUrl at call time, not cached.
        return getRestAPI(getUrl(), ApiService.class);
    }

    /**
     * 获取下载RetrofitUtil
     *
     * @return ApiService
     */
    public static ApiService getDownloadService(NetworkMarker marker) {
        return getRestAPI(getUrl(), ApiService.class, marker);
    }

    /**
     * 获取新闻RetrofitUtil
     *
     * @return ApiService
     */
    public static ApiService getNewsService() {
        return getRestAPI(NEWS_URL, ApiService.class);
    }

    /**
     * 获取探测RetrofitUtil
     *
     * @return ApiService
     */
    public static ApiService getProbeService() {
        return getRestAPI(PROBE_URL, ApiService.class);
    }

    private static <T> T getRestAPI(String baseUrl, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(baseUrl)
                .client(CLIENT)
                .build();
        // With no converter factory added, Retrofit's built-in converters handle only raw bodies,
        // which is what every ApiService method returns.
        return retrofit.create(clazz);
    }

    public static String getUrl() {
        return ADManager.isNewService() ? API_NEWS_URL : API_URL;
    }

    private static <T> T getRestAPI(String baseUrl, Class<T> clazz, NetworkMarker marker) {
        return getRestAPI(3000, 3000, baseUrl, clazz, marker);
    }

    /**
     * All five-argument requests share CLIENT, the same as the two-argument overload.
     */
    private static <T> T getRestAPI(int connTimeout, int readTimeout, String baseUrl, Class<T> clazz, NetworkMarker marker) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .build();
        return retrofit.create(clazz);
    }

}

/*
 * Lets a request opt into cache-only handling. When its HEADER header equals the marker value, the
 * request goes on as a bodiless GET with FORCE_CACHE. A valid response whose request method
 * differs then gets the original request reattached.
 */
package unnamed;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 强制使用缓存
 */
public class ForceCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //是否需要强制使用缓存
        String force = chain.request().header("HEADER");
        boolean forceCache = "NemoForceuseCache".equals(force);
        //拿到请求对象
        Request originalRequest = chain.request();
        Response response;
        response = chain.proceed(forceCache
                ? originalRequest.newBuilder()
                        .method("GET", null)
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build()
                : originalRequest);
        // The original request is restored only when the methods differ, so a request that was not
        // rewritten comes back unchanged.
        if(com.zzxy.httplibrary.HttpManager.isValidResponse(response) && !originalRequest.method().equals(response.request().method())){
            return response.newBuilder()
                    .request(originalRequest)
                    .build();
        }
        return response;
    }
}

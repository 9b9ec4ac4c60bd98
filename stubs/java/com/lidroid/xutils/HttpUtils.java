// Stand-in for xUtils 2's HttpUtils: GET/POST and file download on OkHttp (which follows the JVM proxy
// settings and trust store). Calls run on OkHttp's threads; callbacks come back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    // 共用一个连接池和线程池，各实例只换超时
    private static final OkHttpClient sClient = new OkHttpClient();

    private final OkHttpClient mClient;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        mClient = sClient.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** No cache is kept, so there is nothing to configure. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        // The expiry is ignored here, whereas xUtils 2 uses it as the lifetime of its cached GET
        // responses.
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /** The body string is handed on as the result (T is String for every caller). GET sends no body. */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        // Unlike xUtils 2, where send returns an HttpHandler that can cancel the request, nothing
        // is returned here, so a caller cannot cancel a request once it is started.
        callBack.onStart();
        Request.Builder builder = new Request.Builder().url(url);
        Reply<T> reply = new Reply<T>(callBack) {
            @Override
            @SuppressWarnings("unchecked")
            T read(Response response) throws IOException {
                return (T) response.body().string();
            }
        };
        if (method == HttpRequest.HttpMethod.POST) {
            try {
                builder.post(params == null ? RequestBody.create(null, new byte[0]) : params.getRequestBody());
            } catch (IOException e) {
                reply.onFailure(null, e);
                return;
            }
        }
        mClient.newCall(builder.build()).enqueue(reply);
    }

    /** Streams the body into target, reporting onLoading(total, current, false) as bytes arrive. */
    public void download(String url, final String target, final RequestCallBack<File> callBack) {
        // As with send, nothing is returned, whereas xUtils 2 hands back an HttpHandler for
        // cancelling the download.
        callBack.onStart();
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Reply<File>(callBack) {
            @Override
            File read(Response response) throws IOException {
                final long total = response.body().contentLength();
                File file = new File(target);
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long loaded = current;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, loaded, false);
                            }
                        });
                    }
                } finally {
                    out.close();
                }
                return file;
            }
        });
    }

    /** Posts read's result of a successful response to the main thread, or the failure. */
    private abstract static class Reply<T> implements Callback {
        final Handler handler = new Handler(Looper.getMainLooper());
        private final RequestCallBack<T> callBack;

        Reply(RequestCallBack<T> callBack) {
            this.callBack = callBack;
        }

        abstract T read(Response response) throws IOException;

        @Override
        public void onFailure(Call call, IOException e) {
            post(null, new HttpException(e), e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) {
            try {
                if (response.isSuccessful()) {
                    post(read(response), null, null);
                } else {
                    post(null, new HttpException(response.code(), response.message()), response.message());
                }
            } catch (IOException e) {
                onFailure(call, e);
            } finally {
                response.close();
            }
        }

        private void post(final T result, final HttpException error, final String msg) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callBack.onSuccess(new ResponseInfo<T>(result));
                    } else {
                        callBack.onFailure(error, msg);
                    }
                }
            });
        }
    }
}

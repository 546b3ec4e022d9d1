/*
 * Builds one Retrofit client over OkHttp for the order service, with an interceptor that adds a
 * bearer token to every call. subscribeAcceptOrders runs the call on the io scheduler and unwraps
 * subjects from the BaseHttpBean envelope. It then delivers the list to the subscriber on the
 * Android main thread.
 */
package com.alsanix.skymonkey.doctor.http;

import com.alsanix.skymonkey.doctor.base.user.JKUser;
import com.alsanix.skymonkey.doctor.bean.AcceptOrderBean;
import com.alsanix.skymonkey.doctor.bean.BaseHttpBean;
import com.alsanix.skymonkey.doctor.service.AcceptOrderService;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RetrofitUtil {

    private static final int timeoutSeconds = 30;
    public static final String baseUrl ="https://api.doctor-service.example";
    private Retrofit retrofit;
    private AcceptOrderService acceptOrderService;
    private String token;

    private RetrofitUtil() {
        //手动创建一个OkHttpClient设置拦截器 并添加到我们的Retrofit 中
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Only the connect timeout is set to 30 seconds; read and write timeouts keep OkHttp's
        // defaults.
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(new mTokenInterceptor());

        // The RxJava call adapter lets AcceptOrderService methods return Observable, and bodies
        // are decoded by ResponseConvertFactory.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(ResponseConvertFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        acceptOrderService = retrofit.create(AcceptOrderService.class);
    }

    public static RetrofitUtil getInstance() {
        return RetrofitUtil.SingletonHolder.instance;
    }

    /**
     * Posts body through acceptOrder and maps the envelope to its subjects list before the
     * subscriber sees it.
     */
    public void subscribeAcceptOrders(Subscriber<List<AcceptOrderBean>> subscriber,RequestBody body) {
        subscribeObservable(acceptOrderService.acceptOrder(body)
                .map(new RetrofitUtil.HttpResultFunc<List<AcceptOrderBean>>()), subscriber);
    }

    /**
     * subscribeOn io keeps the network call off the UI thread; observeOn mainThread brings results
     * and errors back so the subscriber can touch views.
     */
    private <T> void subscribeObservable(Observable<T> observable,Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                  .unsubscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())  //最后在主线程中执行
                  .subscribe(subscriber);
    }

    /**
     * 将BaseHttpBean的subjects部分剥离出来返回给subscriber
     *
     * @param <T> T
     */
    private class HttpResultFunc<T> implements Func1<BaseHttpBean<T>, T> {
        @Override
        public T call(BaseHttpBean<T> httpResult) {
            // Only subjects passes on; every other envelope field is dropped here.
            return httpResult.getSubjects();
        }
    }

    /**
     * Token拦截器
     */
    private class mTokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
         // The token is read from JKUser on every request, so a new login applies without
         // rebuilding the client; the field only keeps the last value sent.
         token = JKUser.getInstance().getToken();
            // header replaces any Authorization header already on the request instead of adding a
            // second one.
            Request request = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + token)
                    .build();
            return chain.proceed(request);
        }

    }

    /**
     * The holder class is loaded on the first getInstance call, so the client is built lazily and
     * exactly once by JVM class initialization.
     */
    private static class SingletonHolder {
        private static final RetrofitUtil instance= new RetrofitUtil();
    }
}

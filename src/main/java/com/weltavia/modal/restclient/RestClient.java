package com.weltavia.modal.restclient;

import android.os.Handler;
import android.os.Looper;

import com.weltavia.utils.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One shared Api for the whole app, built on first use against Constants.BASE_URL.
 */
public class RestClient {

    private static Api api;

    /**
     * synchronized so two threads racing the first call cannot build two Api instances; every
     * caller gets the same one.
     */
    public static synchronized Api get() {
        if (api == null) {
            // Bound to the main looper explicitly, so callbacks reach the main thread even when
            // get() first runs on another thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks touch views, so they run on the main thread. Retrofit does this by
                    // itself only when it detects the Dalvik VM; this makes it hold on any VM.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
            api = retrofit.create(Api.class);
        }
        return api;
    }
}

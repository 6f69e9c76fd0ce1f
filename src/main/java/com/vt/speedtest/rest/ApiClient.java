package com.vt.speedtest.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients with the Gson converter. Each base URL can be replaced by a system property
 * (graph.base.url, api.base.url, vt.base.url), so that a run can point the app at another host.
 * Callbacks run on the main thread.
 */
public class ApiClient {

    private static final String BASE_URL = "https://api.example/";
    private static final String VT_BASE_URL = "https://vt-api.example/";

    public static Retrofit getClient(String baseUrl) {
        return build(System.getProperty("graph.base.url", baseUrl));
    }

    public static Retrofit getClient() {
        return build(System.getProperty("api.base.url", BASE_URL));
    }

    public static Retrofit getVtClient() {
        return build(System.getProperty("vt.base.url", VT_BASE_URL));
    }

    private static Retrofit build(String baseUrl) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}

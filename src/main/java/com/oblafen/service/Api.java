/*
 * Builds the Retrofit instance behind ApiInterface, using OkHttp with 30-second connect and read
 * timeouts and Gson for response bodies. Each getClient call builds a new one and overwrites the
 * static field.
 */
package com.oblafen.service;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The interceptor is configured but never attached to the client.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // The base URL comes from the oblafen.api.url system property. Retrofit requires it to end
        // in a slash so that paths such as login.php resolve beneath it.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("oblafen.api.url", "https://backend.example/app/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        return retrofit;
    }

}

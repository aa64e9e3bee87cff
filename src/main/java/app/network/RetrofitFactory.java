/*
 * Builds one Retrofit instance on first use, with an OkHttp client that runs ApiInterceptor and a
 * Gson converter. Every later call returns that cached instance.
 */
package app.network;

import android.content.Context;

import app.interceptor.ApiInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    public static Retrofit retrofit;

    public static Retrofit createRetrofit(Context context) {

        //places url here
        String BASE_URL = "http://media-api.example:8880/";

        // The context is only used on the first call; later calls ignore both it and the local
        // base URL.
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            ApiInterceptor httpInterceptor = new ApiInterceptor(context);
            client.interceptors().add(httpInterceptor);


            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}

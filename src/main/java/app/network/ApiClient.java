/*
 * Lazily creates one shared client that builds a Gson-backed Retrofit instance for the video API
 * under a fixed base path, then hands out VideoApi proxies from it.
 */
package app.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static ApiClient instance;
    public static Retrofit retrofit;

    public ApiClient() {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("http://media-api.example:8080/funnyvideos/");

        builder.addConverterFactory(GsonConverterFactory.create());


        // The instance is stored statically, so every constructor call replaces the one shared by
        // all callers.
        retrofit = builder.build();
    }

    public static synchronized ApiClient getInstance(){

        if (instance == null){
            instance = new ApiClient();
        }
        return instance;
    }

    public VideoApi getVideoApi() {
        return retrofit.create(VideoApi.class);
    }

}

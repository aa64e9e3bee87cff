package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import app.core.util.NoConnectivityException;
import app.data.VideoDatabaseTest;
import app.model.CategoryResponse;
import app.shortvideo.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Without a connection a v4 call fails with the app's no-network exception before any request is sent. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Test
    public void offlineCallFailsWithNoInternetConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RetrofitFactory.retrofit = null;

        AtomicReference<Throwable> failure = new AtomicReference<>();
        RetrofitFactory.createRetrofit(app).create(VideoApi.class)
                .fetchCategories(ApiConfig.authHeader(ApiConfig.authorization))
                .enqueue(new Callback<CategoryResponse>() {
                    @Override
                    public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<CategoryResponse> call, Throwable t) {
                        failure.set(t);
                    }
                });

        Throwable t = VideoDatabaseTest.await(failure);
        assertTrue(t instanceof NoConnectivityException);
        assertEquals("No Internet Connection", t.getMessage());
    }
}

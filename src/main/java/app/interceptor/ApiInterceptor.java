/*
 * An OkHttp interceptor that checks the device's connectivity before each request and throws
 * NoConnectivityException instead of sending the request when it is offline. Because that
 * exception is an IOException, the call fails through the normal network-failure path, and the
 * caller's failure callback receives it.
 */
package app.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import app.core.util.NoConnectivityException;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails every request with NoConnectivityException while the device has no active connection.
 */
public class ApiInterceptor implements Interceptor {

    public Context context;

    public ApiInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isOnline()) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }

    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all, so both a null value and a
        // disconnected network count as offline.
        return netInfo != null && netInfo.isConnected();
    }
}

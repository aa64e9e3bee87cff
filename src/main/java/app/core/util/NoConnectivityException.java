/*
 * An IOException whose message is always the same fixed no-connection text, so any screen that
 * shows getMessage prints that text.
 */
package app.core.util;

import java.io.IOException;

/**
 * Thrown by ApiInterceptor when there is no connection; the screens show its message.
 */
public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}

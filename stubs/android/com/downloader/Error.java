// Stand-in for PRDownloader (com.mindorks.android:prdownloader 0.6.0, package com.downloader), not served here.
// A server error (an HTTP status other than 2xx) or a connection error (an IOException); the app's
// onError(Error) reads nothing from it.
package com.downloader;

/**
 * This Error is empty, whereas the library's Error reports its kind through isServerError and
 * isConnectionError.
 */
public class Error {
}

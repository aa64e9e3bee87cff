/*
 * Process-wide static settings and helpers: string and int values read from the private
 * videostatus preferences, the request keys and media base paths used by the feed code, the file
 * currently being shared, and helpers that share or copy a video file or take the player off its
 * page. The fields are plain mutable statics, so they must be set before any screen reads them.
 */
package app.shortvideo.config;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import xyz.doikki.videoplayer.player.VideoView;

/** The app's one config class: values loaded from preferences by MainActivity, and share helpers. */
public class ApiConfig {

    public static final String PREFS = "videostatus";

    // keys for the v4 and the v3 (short video) API
    public static String authorization = "123";
    public static String funnyAuthorization = "123";
    // media base URLs: v4 videos, images, v3 (short) videos
    public static String vurlPath = "";
    public static String imgUrlPath = "";
    public static String funnyVurlPath = "";
    public static int adTime = 30;
    public static int dayRange = 10;
    public static int specialTag;

    // watch history ids, followed user ids and the feed's start time for the v3 feeds
    public static String joinedIds = "0";
    public static String followingIds = "0";
    public static long startTime;
    // pause before a failed or refused request is sent again
    public static final int RETRY_DELAY_MS = 3000;

    public static File funnyVideosDir;
    /**
     * Overwritten by every share or WhatsApp tap, so the file of the latest tap is the one in use.
     */
    public static File currentFile;

    public static String getStringPref(Context context, String key, String defValue) {
        // Both pref readers open the same private preferences file, so a key written elsewhere
        // under PREFS is visible here.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /** The value of the Authorization header for a key. */
    public static String authHeader(String key) {
        // Returns the key unchanged, so the header carries the raw key.
        return key;
    }

    /** Takes the player out of the page that held it. */
    public static void resetPlayer(VideoView player) {
        // A View can have only one parent, so the player is removed here before it is added to
        // another page. A null player, or one that is not inside a ViewGroup, is left alone.
        if (player != null && player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
    }

    public static void shareFile(Activity activity, File file) {
        shareFile(activity, null, file);
    }

    public static void shareToWhatsapp(Activity activity, File file) {
        shareFile(activity, "com.whatsapp", file);
    }

    /** Shares the video file, to one app when a package is given, else through the chooser. */
    public static void shareFile(Activity activity, String targetPackage, File file) {
        // The authority is the app's package name followed by .fileprovider; it must match a
        // FileProvider declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (targetPackage != null) {
            intent.setPackage(targetPackage);
            // When the target app is not installed, startActivity throws
            // ActivityNotFoundException, and this method does not catch it.
            activity.startActivity(intent);
        } else {
            activity.startActivity(Intent.createChooser(intent, "Share Video"));
        }
    }

    /** Copies the file's bytes into a new MediaStore entry; a file that can't be copied stays in the app's folder only. */
    public static void copyToMediaStore(ContentResolver resolver, Uri uri, File file) {
        // Try-with-resources closes both streams even when a read or write fails. An IOException
        // ends the copy early and can leave a partly written entry at uri.
        try (InputStream in = new FileInputStream(file);
             OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8 * 1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // nothing more to do
        }
    }
}

/*
 * Supplies directory paths for saved videos: two fixed folders on shared external storage and a
 * per-app folder taken from the given context.
 */
package app.network;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {

    /**
     * Evaluated once at class load. Both paths end with a separator, ready for a file name to be
     * appended.
     */
    public static final String statusVideosPath = Environment.
            getExternalStorageDirectory().getAbsolutePath() + File.separator + "Status Videos" + File.separator;


    public static final String halfVideosPath = Environment.
            getExternalStorageDirectory().getAbsolutePath() + File.separator + "Status Videos"
            + File.separator + "Half Videos" + File.separator;

    public static String getFunnyVideosPath(Context context){

        return context.
                getExternalFilesDir("external") +
                File.separator + "Funny Videos" + File.separator;
    }
}

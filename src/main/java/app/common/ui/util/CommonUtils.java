/*
 * Sets a dialog window's size and background color in one call; width and height accept pixel
 * sizes or layout constants such as WRAP_CONTENT.
 */
package app.common.ui.util;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public class CommonUtils {

    /**
     * Sizes a dialog window and fills its background with color (0 is transparent).
     */
    public static void setupWindow(Window window, int width, int height, int color) {
        window.setLayout(width, height);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}

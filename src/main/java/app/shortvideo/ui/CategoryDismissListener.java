/*
 * Click handler that closes the category screen's report dialog, read from activity.reportDialog
 * at click time rather than held here.
 */
package app.shortvideo.ui;

import android.view.View;

import com.jalrafen.shortvideo.CategoryVideoActivity;

public class CategoryDismissListener implements View.OnClickListener {

    public final CategoryVideoActivity activity;

    public CategoryDismissListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reportDialog.dismiss();
    }
}

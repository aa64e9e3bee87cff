/*
 * Builds the category screen's paging view model from activity.catId and ignores the requested
 * class. catId must therefore be set before the provider asks for a model.
 */
package app.shortvideo.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalrafen.shortvideo.CategoryVideoActivity;

import video.paging.VideoViewModel;

public class CategoryViewModelFactory implements ViewModelProvider.Factory {

    public final CategoryVideoActivity activity;

    public CategoryViewModelFactory(CategoryVideoActivity activity) { this.activity = activity; }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new VideoViewModel(activity.catId);
    }
}

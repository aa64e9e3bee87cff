/*
 * Creates the paging view model for one user's videos from activity.userId, whatever class is
 * requested. userId must therefore be set before the provider first asks for a model.
 */
package app.shortvideo.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalrafen.shortvideo.UserByVideoActivity;

import video.paging.UserVideoViewModel;

public class UserByVideoViewModelFactory implements ViewModelProvider.Factory {

    public final UserByVideoActivity activity;

    public UserByVideoViewModelFactory(UserByVideoActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new UserVideoViewModel(activity.userId);
    }
}

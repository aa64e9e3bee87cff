/*
 * Caches one VideoViewModel in a static field: the first getViewModel call creates it from the
 * given owner, and later calls return that instance whatever owner is passed.
 */
package app.data;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public class WatchViewModelProvider {
    public static VideoViewModel viewModel;
    public WatchViewModelProvider() {
    }
    public static VideoViewModel getViewModel(ViewModelStoreOwner viewModelStoreOwner) {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(viewModelStoreOwner).get(VideoViewModel.class);
        }
        return viewModel;
    }
}

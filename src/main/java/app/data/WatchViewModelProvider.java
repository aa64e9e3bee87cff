package app.data;

import c.o.b0;
import c.o.d0;

public class WatchViewModelProvider {
    public static VideoViewModel viewModel;
    public WatchViewModelProvider() {
    }
    /**
     * The instance is cached statically, so later callers get it whatever owner they pass.
     */
    public static VideoViewModel getViewModel(d0 viewModelStoreOwner) {
        if (viewModel == null) {
            viewModel = new b0(viewModelStoreOwner).a(VideoViewModel.class);
        }
        return viewModel;
    }
}

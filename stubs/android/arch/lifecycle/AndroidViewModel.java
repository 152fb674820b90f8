// A stand-in for android.arch.lifecycle:viewmodel (not served), not the library: what
// ViewModelProvider.AndroidViewModelFactory creates.
package android.arch.lifecycle;

import android.app.Application;

/**
 * A view model that knows the application.
 */
public class AndroidViewModel extends ViewModel {
    private final Application mApplication;

    public AndroidViewModel(Application application) {
        mApplication = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) mApplication;
    }
}

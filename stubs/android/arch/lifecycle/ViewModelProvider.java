// A stand-in for android.arch.lifecycle:viewmodel (not served), not the library: the members that the
// support library 28, ViewModelProviders (lifecycle extensions) and the project call.
package android.arch.lifecycle;

import android.app.Application;

/**
 * Gives the view model of a class from a store, creating it with the factory the first time.
 */
public class ViewModelProvider {
    private static final String KEY_PREFIX = "android.arch.lifecycle.ViewModelProvider.DefaultKey:";

    /**
     * Creates view models.
     */
    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore mViewModelStore;
    private final Factory mFactory;

    public ViewModelProvider(ViewModelStore store, Factory factory) {
        mViewModelStore = store;
        mFactory = factory;
    }

    /**
     * The same store gives the same instance for the same class until the store is cleared.
     */
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(Class<T> modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = KEY_PREFIX + canonicalName;
        ViewModel viewModel = mViewModelStore.get(key);
        if (modelClass.isInstance(viewModel)) {
            return (T) viewModel;
        }
        T created = mFactory.create(modelClass);
        mViewModelStore.put(key, created);
        return created;
    }

    /**
     * Creates a view model through its public no-argument constructor.
     */
    public static class NewInstanceFactory implements Factory {
        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                return modelClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }

    /**
     * Creates an AndroidViewModel with the application, any other view model as NewInstanceFactory
     * does.
     */
    public static class AndroidViewModelFactory extends NewInstanceFactory {
        private static AndroidViewModelFactory sInstance;

        /**
         * One factory per application.
         */
        public static AndroidViewModelFactory getInstance(Application application) {
            // This stub makes a new factory when a different application is passed; the library
            // keeps the first factory whatever application comes later.
            if (sInstance == null || sInstance.mApplication != application) {
                sInstance = new AndroidViewModelFactory(application);
            }
            return sInstance;
        }

        private final Application mApplication;

        public AndroidViewModelFactory(Application application) {
            mApplication = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
                try {
                    return modelClass.getConstructor(Application.class).newInstance(mApplication);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
            }
            return super.create(modelClass);
        }
    }
}

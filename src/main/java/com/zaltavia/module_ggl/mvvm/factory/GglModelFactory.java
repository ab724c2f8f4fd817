/*
 * Singleton ViewModelProvider factory that builds GglViewModel instances, each given a new
 * GglRepository over the Application captured by the first getInstance call.
 */
package com.zaltavia.module_ggl.mvvm.factory;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.module_ggl.mvvm.repository.GglRepository;
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel;

public class GglModelFactory extends ViewModelProvider.NewInstanceFactory {


    /**
     * Keeps the Application, not an Activity. It is volatile so the double-checked getInstance
     * hands other threads a fully constructed factory.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile GglModelFactory instance;
    private final Application application;

    /**
     * Only the first call's application is stored. Later arguments are ignored until resetInstance
     * clears the field.
     */
    public static GglModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (GglModelFactory.class) {
                if (instance == null) {
                    instance = new GglModelFactory(application);
                }
            }
        }
        return instance;
    }

    private GglModelFactory(Application application) {
        this.application = application;
    }

    @VisibleForTesting
    public static void resetInstance() {
        instance = null;
    }

    /**
     * 在此处完成对ViewModel注入
     *
     * @param <T>        passed {@link ViewModel} class
     * @param modelClass class of {@link ViewModel}
     * @return instance
     */
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so asking for ViewModel.class returns a
        // GglViewModel as well; any unrelated class reaches the exception.
        if (modelClass.isAssignableFrom(GglViewModel.class)) {
            // The unchecked cast holds because the check above limits T to GglViewModel or one of
            // its supertypes.
            return (T) new GglViewModel(
                    application,
                    new GglRepository(application));
        }

        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }

}

/*
 * Process-wide factory that builds the three view models of this module. Each one gets a freshly
 * constructed repository and the Application captured by the first getInstance call.
 */
package com.zaltavia.core.main.mvvm.factory;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zaltavia.core.main.mvvm.repository.GuideRepository;
import com.zaltavia.core.main.mvvm.repository.MainRepository;
import com.zaltavia.core.main.mvvm.repository.SplashRepository;
import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.mvvm.viewmodel.SplashViewModel;

public class MainViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    @SuppressLint("StaticFieldLeak")
    private static volatile MainViewModelFactory instance;
    private final Application application;

    /**
     * Double-checked locking on the volatile field: the unlocked check skips synchronization once
     * the factory is built, and the locked check stops two threads from both constructing one.
     * After the first call the argument is ignored, so a later Application never replaces the
     * stored one.
     */
    public static MainViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (MainViewModelFactory.class) {
                if (instance == null) {
                    instance = new MainViewModelFactory(application);
                }
            }
        }
        return instance;
    }

    @VisibleForTesting
    public static void resetInstance() {
        instance = null;
    }

    private MainViewModelFactory(Application application) {
        this.application = application;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom is true when the requested class is the concrete class or one of its
        // supertypes, so the order of the tests matters: asking for ViewModel.class itself returns
        // a SplashViewModel.
        if (modelClass.isAssignableFrom(SplashViewModel.class)) {
            return (T) new SplashViewModel(application, new SplashRepository(application));
        } else if (modelClass.isAssignableFrom(GuideViewModel.class)) {
            return (T) new GuideViewModel(application, new GuideRepository(application));
        } else if (modelClass.isAssignableFrom(MainViewModel.class)) {
            return (T) new MainViewModel(application
                    , new MainRepository(application));
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
    }
}

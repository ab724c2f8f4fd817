/*
 * Supplies WallpaperViewModel instances through a single process-wide factory bound to the
 * Application. getOrCreate builds the factory once, using double-checked locking on a volatile
 * field. create then pairs each new view model with a fresh WallpaperModel.
 */
package com.zaltavia.module_wallpaper.mvvm.factory

import android.annotation.SuppressLint
import android.app.Application

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zaltavia.module_wallpaper.mvvm.model.WallpaperModel
import com.zaltavia.module_wallpaper.mvvm.viewmodel.WallpaperViewModel

class WallpaperModelFactory private constructor(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that WallpaperViewModel cannot be assigned to is rejected with an exception.
        if (!modelClass.isAssignableFrom(WallpaperViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
        }
        return WallpaperViewModel(application, WallpaperModel(application = application)) as T
    }

    companion object {

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: WallpaperModelFactory? = null

        /**
         * Returns the existing factory; the first call's application is kept, and later arguments
         * are ignored.
         */
        fun getOrCreate(application: Application): WallpaperModelFactory? {
            if (instance == null) {
                synchronized(WallpaperModelFactory::class.java) {
                    if (instance == null) {
                        instance =
                            WallpaperModelFactory(
                                application
                            )
                    }
                }
            }
            return instance
        }

        @VisibleForTesting
        fun clearInstance() {
            instance = null
        }
    }
}

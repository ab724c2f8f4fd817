/*
 * Supplies one shared factory that builds the module's two video view models, each given the
 * factory's Application and a fresh VideoModel. Callers get it through getOrCreate and hand it to
 * a ViewModelProvider, which calls create with the requested class.
 */
package com.zaltavia.module_video.mvvm.factory

import android.app.Application
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltavia.module_video.mvvm.viewmodel.VideoListViewModel
import com.zaltavia.module_video.mvvm.viewmodel.VideoViewModel
import com.zaltavia.module_video.mvvm.viewmodel2.VideoModel

class VideoModelFactory private constructor(private val mApplication: Application) : ViewModelProvider.NewInstanceFactory() {
    companion object {
        /**
         * Volatile so a factory written inside the synchronized block is seen by threads doing the
         * unlocked first null check.
         */
        @Volatile private var instance: VideoModelFactory? = null

        /**
         * Double-checked locking means only the first call builds the factory, so the Application
         * passed on later calls is ignored until clearInstance resets it.
         */
        fun getOrCreate(application: Application): VideoModelFactory? {
            if (instance == null) {
                synchronized(VideoModelFactory::class.java) {
                    if (instance == null) {
                        instance = VideoModelFactory(application)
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

    /**
     * Each model created here gets its own new VideoModel. Any class other than these two
     * throws IllegalArgumentException.
     */
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches supertypes, so a request for ViewModel itself takes
            // this first branch and gets a VideoViewModel.
            modelClass.isAssignableFrom(VideoViewModel::class.java) -> VideoViewModel(mApplication,
                VideoModel(mApplication)
            ) as T
            modelClass.isAssignableFrom(VideoListViewModel::class.java) -> VideoListViewModel(mApplication,
                VideoModel(mApplication)
            ) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}

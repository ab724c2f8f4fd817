/*
 * Provides one shared ObservableTransformer for compose() that runs the upstream on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.zaltavia.game_guess_idiom.network

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxSchedulers {
    /**
     * Shared transformer that applies the request schedulers to an upstream.
     */
    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> {
        // The single instance is typed Any and cast unchecked; this holds because the transformer
        // only changes schedulers, never element types.
        return ApplySchedulers.instance as ApplySchedulers<T, T>
    }

    private class ApplySchedulers<Upstream, Downstream> : ObservableTransformer<Upstream, Downstream> {

        companion object {

            val instance: ApplySchedulers<Any, Any> = ApplySchedulers()

        }


        override fun apply(upstream: Observable<Upstream>): ObservableSource<Downstream> {
            return transform(upstream) as ObservableSource<Downstream>
        }


        fun transform(observable: Observable<Upstream>): Observable<Upstream> {
            // subscribeOn places the network work on io; observeOn then switches emissions to the
            // main thread so subscribers can update views.
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
        }
    }
}

package com.zaltavia.game_guess_idiom.network

import io.reactivex.ab
import io.reactivex.ag
import io.reactivex.ah
import io.reactivex.a.b.a_2
import io.reactivex.k.b_2

object RxSchedulers {
    /**
     * Shared transformer that applies the request schedulers to an upstream.
     */
    @JvmStatic
    fun <T> applySchedulers(): ah<T, T> {
        // One shared instance serves every element type. The unchecked cast works because
        // transform passes the upstream's items through unchanged.
        return ApplySchedulers.instance as ApplySchedulers<T, T>
    }

    private class ApplySchedulers<Upstream, Downstream> : ah<Upstream, Downstream> {

        companion object {

            /**
             * Created once and holds no state, so all callers share it.
             */
            val instance: ApplySchedulers<Any, Any> = ApplySchedulers()

        }


        override fun apply(upstream: ab<Upstream>): ag<Downstream> {
            // Items keep the upstream type, so Upstream must equal Downstream.
            return transform(upstream) as ag<Downstream>
        }


        fun transform(observable: ab<Upstream>): ab<Upstream> {
            return observable.c(b_2.b())
                    .a(a_2.a())
        }
    }
}

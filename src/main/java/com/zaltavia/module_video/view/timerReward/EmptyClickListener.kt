/*
 * Singleton click listener whose onClick does nothing, even for a null view.
 */
package com.zaltavia.module_video.view.timerReward

import android.view.View

internal object EmptyClickListener : View.OnClickListener {


    override fun onClick(v: View?) {



    }

}

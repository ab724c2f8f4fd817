package com.zaltavia.module_video.view.timerReward

import android.view.View
import com.zaltavia.module_video.data.AwardRulesData

// The follow-ups of the reward animation, 3 s after it starts: the tip row hides again.
internal fun VideoRewardNewControl.nextRewardDelayed(busData: AwardRulesData.BusData): () -> Unit = { ll_tips?.visibility = View.GONE }

internal fun VideoRewardNewControl.boxRewardDelayed(busData: AwardRulesData.BusData): () -> Unit = { ll_tips?.visibility = View.GONE }

package com.zaltavia.module_video.view.timerReward

import com.zaltavia.module_video.data.AwardRulesData

/** One reward animation of a list-feed control: the control and the rules it shows, for its follow-up steps. */
internal class LandScapeVideoRewardNewControlRewardAnimationState(val control: LandScapeVideoRewardNewControl, val busData: AwardRulesData.BusData)

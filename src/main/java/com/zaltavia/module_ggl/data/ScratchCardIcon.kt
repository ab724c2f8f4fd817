/*
 * Describes one scratch-card cell: its drawable, whether it is a winning or coin cell, whether it
 * starts shown, and its amount.
 */
package com.zaltavia.module_ggl.data

class ScratchCardIcon {
    /**
     * 图标资源ID
     */
    var resId = 0

    /**
     * 标识是否为中奖的得奖卡片
     */
    var reward = false

    /**
     * 是否为金币卡片
     */
    var isCoinRes = false

    /**
     * 是否显示图片
     */
    var show = false

    /**
     * 奖励金额
     */
    var amount = 0f


    override fun toString(): String {
        return "ScratchCardIcon(resId=$resId, reward=$reward, isCoinRes=$isCoinRes)"
    }
}

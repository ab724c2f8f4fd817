/*
 * Builds the randomized list of cells for a nine-cell scratch card and picks cover drawables.
 * createIcons chooses between three matching reward cells, or two plus a trailing coin cell, and
 * hands off to the four-argument getRandomIcons. That method draws distinct filler drawables
 * through getRandomList, shuffles, and appends the shared coinCard. The one-argument
 * getRandomIcons instead marks reward cells and a few random filler cells as shown. Every call
 * shares one Random and one coinCard object.
 */
package com.zaltavia.module_ggl.data

import android.util.Log
import com.zaltavia.module_ggl.R
import com.zaltavia.utils.LogUtils
import java.util.Collections
import java.util.Random

/**
 * 刮刮卡图标管理
 *
 */
object ScratchIconManager {
    val random = Random()
    val ICON_RES_IDS: List<Int> = arrayListOf(
        R.drawable.ggk_pic_01,
        R.drawable.ggk_pic_02,
        R.drawable.ggk_pic_03,
        R.drawable.ggk_pic_04,
        R.drawable.ggk_pic_05,
        R.drawable.ggk_pic_06,
        R.drawable.ggk_pic_07
    )
    var COVERS_RES_IDS: List<Int> = arrayListOf(
        R.drawable.ggk_cover_01,
        R.drawable.ggk_cover_02,
        R.drawable.ggk_cover_03,
        R.drawable.ggk_cover_04,
        R.drawable.ggk_cover_05,
        R.drawable.ggk_cover_06,
        R.drawable.ggk_cover_07
    )

    /**
     * 金币卡片
     */
    var coinCard = ScratchCardIcon()

    /**
     * The coin cell is set up once, and every list that needs a coin receives this same object.
     */
    init {
        coinCard.resId = R.drawable.ggk_coin
        coinCard.show = true
        coinCard.isCoinRes = true
    }

    /**
     * 创建图标集合
     *
     * @param isBigReward 是否为大奖
     * @param amount 金币卡片的奖励金额
     */
    fun createIcons(isBigReward: Boolean, amount: Float = 0f): List<ScratchCardIcon>? {
        // Example: a big reward gives 3 matching cells plus 6 fillers. Otherwise it gives 2
        // matching cells, 6 fillers and the coin as the ninth cell.
        if (isBigReward) {
            return getRandomIcons(9, 3,false, amount)
        }
        return getRandomIcons(9, 2,true, amount)
    }


    /**
     * 获取图标集合
     *
     * @param max  一共图标个数
     * @param same 得奖的个数
     * @param needCoin 是否在末尾加入金币卡片
     * @return 图标集合列表
     */
    fun getRandomIcons(
        max: Int,
        same: Int,
        needCoin: Boolean, amount: Float = 0f
    ): List<ScratchCardIcon>? {
        //被选中的奖励图标
        val rewardIconIndex = random.nextInt(ICON_RES_IDS.size)
        // Six candidates remain out of seven drawables, so the six fillers that createIcons asks
        // for always fit and use every remaining drawable once.
        val leftResId = ArrayList<Int>()
        //不能随机到奖励图标
        for (i in ICON_RES_IDS.indices) {
            if (rewardIconIndex != i) {
                leftResId.add(ICON_RES_IDS[i])
            }
        }
        //获取随机不为奖品的值
        val randomIcons = getRandomList(
            if (needCoin) max - same - 1 else max - same,
            leftResId
        )
        if (randomIcons != null) {
            val icons: MutableList<ScratchCardIcon> = ArrayList()
            for (i in 0 until same) {
                val icon = ScratchCardIcon()
                icon.reward = true
                icon.resId = ICON_RES_IDS[rewardIconIndex]
                icons.add(icon)
            }
            for (leftIc in randomIcons) {
                val icon = ScratchCardIcon()
                icon.reward = false
                icon.resId = leftIc
                icons.add(icon)
            }
            //打乱顺序
            Collections.shuffle(icons)
            // The coin is added after the shuffle, so it always sits last. Setting its amount also
            // changes lists returned by earlier calls, because they hold the same object.
            if (needCoin) {
                coinCard.amount = amount
                icons.add(coinCard)
            }
            return icons
        }
        return null
    }


    /**
     * The reward drawable is added back to the filler pool 3 - same times, giving 6 + (3 - same)
     * entries for 9 - same draws. For same 1 that is 8 of 8, so exactly three cells carry the
     * reward drawable; same 0 asks for 9 of 6 and returns null.
     */
    fun getRandomIcons(same: Int): List<ScratchCardIcon>? {
        val randomI = random.nextInt(ICON_RES_IDS.size)
        val leftIcons = ArrayList<Int>()
        //不能随机到奖励图标
        for (i in ICON_RES_IDS.indices) {
            if (randomI != i) {
                leftIcons.add(ICON_RES_IDS[i])
            }
        }
        val randomIconCount = 9-same

        if (same == 1) {
            leftIcons.add(ICON_RES_IDS[randomI])
            leftIcons.add(ICON_RES_IDS[randomI])
        }

        if (same == 2) {
            leftIcons.add(ICON_RES_IDS[randomI])
        }

        val randomIcons = getRandomList(
            randomIconCount,
            leftIcons
        )
        if (randomIcons != null) {
            val icons: MutableList<ScratchCardIcon> = ArrayList()

            for (i in 0 until same) {
                val icon = ScratchCardIcon()
                icon.reward = true
                icon.show=true
                icon.resId = ICON_RES_IDS[randomI]
                icons.add(icon)
            }

            for (leftIc in randomIcons) {
                LogUtils.e("list.size", "---aaa------->"+leftIc)
                val icon = ScratchCardIcon()
                icon.show = false
                icon.reward = false
                icon.resId = leftIc
                icons.add(icon)
            }
            // Reveals 3 - same filler cells. The indices come from randomIcons but are used on
            // icons, so only icons[0 .. 8 - same] can be picked, and the reward cells among them
            // are rejected.
            var juli = 3-same
            var endlist = java.util.ArrayList<ScratchCardIcon>()

            //再显示若干张不重复、且不是奖励图标的卡片
            for (i in 0 until juli) {
                var icon = icons[randomIcons.indices.random()]

                // Redraws until a cell has no reward drawable and is not already revealed. For
                // same 1, at least five such fillers are reachable for the two picks.
                while (isReward1(icon, endlist,ICON_RES_IDS[randomI])) {
                    icon = icons[randomIcons.indices.random()]
                }
                icon.show=true
                endlist.add(icon)
            }

            LogUtils.e("list.size", "---------->"+randomIcons.size)

            //打乱顺序
            Collections.shuffle(icons)
            return icons
        }
        return null
    }
    /**
     * Returns true when romIndex falls in the first same positions or is already in endlist.
     */
    fun isReward(same: Int, romIndex: Int, endlist: java.util.ArrayList<Int>): Boolean {
        if (romIndex<same){
            return true
        }
        if (endlist.contains(romIndex)){
            return true
        }
        return false
    }

    /**
     * endlist.contains matches the identical object, since ScratchCardIcon does not override
     * equals.
     */
    fun isReward1(randomItem: ScratchCardIcon, endlist: java.util.ArrayList<ScratchCardIcon>,award:Int): Boolean {
        if (randomItem.resId==award){
            Log.e("isReward1: ","------------1" )
            return true
        }

        if (endlist.contains(randomItem)){
            Log.e("isReward1: ","------------2" )
            return true

        }
        Log.e("isReward1: ","------------3" )
        return false
    }


    /**
     * 获取随机不重复的元素集合
     *
     * @param n        需要随机获取的个数
     * @param strArray 随机的集合
     * @return 结果集合
     */
    private fun getRandomList(n: Int, strArray: ArrayList<Int>): ArrayList<Int>? {
        // The pool is copied so that removals leave strArray intact. Removing each pick gives
        // distinct positions, though duplicate values in the pool can still repeat.
        val temp: MutableList<Int> = ArrayList()
        for (i in strArray) {
            temp.add(i)
        }
        if (n > temp.size) {
            return null
        }
        val randomList = ArrayList<Int>()

        for (i in 0 until n) {
            val randomIndex = random.nextInt(temp.size)
            randomList.add(temp[randomIndex])
            temp.removeAt(randomIndex)
        }
        return randomList
    }

    /**
     * 随机生成刮开图标
     *
     * @return 刮开图标
     */
    fun getRandomCoverResId(): Int {
        // Picks one of the seven cover drawables, each with equal chance.
        return COVERS_RES_IDS[random.nextInt(COVERS_RES_IDS.size)]
    }
}

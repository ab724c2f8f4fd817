/*
 * Keeps one NewsListNativeExpressManager for each style id 2, 4, 8, 12 and 15 in a process-wide
 * singleton and starts each one's list ad load early, leaving the loading manager in the matching
 * bannerTypeN field for later use.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * 横幅广告预加载器
 * 提供预加载和获取已加载广告的功能
 */
object BannerPreloader {
    // 存储已创建的视图
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    // 广告管理器列表
    var holders: MutableList<NewsListNativeExpressManager> = mutableListOf()
    // 按styleId存储的广告管理器
    var bannerType2: NewsListNativeExpressManager? = null
    var bannerType4: NewsListNativeExpressManager? = null
    var bannerType8: NewsListNativeExpressManager? = null
    var bannerType12: NewsListNativeExpressManager? = null
    var bannerType15: NewsListNativeExpressManager? = null

    /**
     * 预加载所有styleId的广告
     * @param context 上下文
     */
    fun preloadAll(context: Context) {
        // Each call below replaces any manager already held for that type.
        preload(context, 2)
        preload(context, 4)
        preload(context, 8)
        preload(context, 12)
        preload(context, 15)
    }

    /**
     * 预加载特定类型的广告
     * @param context 上下文
     * @param type 广告类型
     */
    fun preload(context: Context, type: Int) {
        // Each listed type builds a fresh manager and starts its load at once; any other type
        // matches no branch, so nothing is created and no field changes.
        when (type) {
            2 -> {
                // The context must be an Activity, or this cast throws ClassCastException before
                // the field is assigned.
                bannerType2 = NewsListNativeExpressManager(context as Activity, null, type)
                bannerType2?.loadNewsListAd()
            }
            4 -> {
                bannerType4 = NewsListNativeExpressManager(context as Activity, null, type)
                bannerType4?.loadNewsListAd()
            }
            8 -> {
                bannerType8 = NewsListNativeExpressManager(context as Activity, null, type)
                bannerType8?.loadNewsListAd()
            }
            12 -> {
                bannerType12 = NewsListNativeExpressManager(context as Activity, null, type)
                bannerType12?.loadNewsListAd()
            }
            15 -> {
                bannerType15 = NewsListNativeExpressManager(context as Activity, null, type)
                bannerType15?.loadNewsListAd()
            }
        }
    }

}

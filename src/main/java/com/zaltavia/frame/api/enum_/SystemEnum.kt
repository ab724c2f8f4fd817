/*
 * Lists the known apps, each tying a numeric string id to a display name and an Android package
 * name.
 */
package com.zaltavia.frame.api.enum_

/**
 * All three properties are var, so a constant's values can be reassigned at runtime and the change
 * is shared process-wide.
 */
enum class SystemEnum(var id: String, var app_name: String, var packgName: String) {
    /**
     * Ids are consecutive strings from "1" to "21", so string ordering puts "10" before "2".
     */
    CAIPU("1", "今日菜谱app", "com.jr.cp"),
    KKZ("2", "看看赚app", "com.yj.kankanzhuan"),
    YWZ("3", "阅文赚app", "com.yj.yuewenzhuan"),
    YYQ("4", "阅有钱app", "com.yj.yueyouqian"),
    YK("5", "有看app", "com.lxtp.youkan"),
    YZ("6", "有赚app", "com.lxtp.youzhuan"),
    ZQB("7", "赚钱帮app", "com.yj.zhuanqianbang"),
    XZ("8", "闲赚app", "com.jlj.xianzhuan"),
    TJZ("9", "淘兼职app", "com.wanyu.tjz"),
    ZZB("10", "掌赚宝app", "com.lemon.handzb"),
    YW("11", "有玩app", "com.douzigame.verddz"),
    YXJL("12", "游戏精灵app", "com.ruiqugames.killstar"),
    HBKD("13", "红包口袋app", "com.abcsp.dgmnq"),
    ZQK("14", "赚钱咖app", "com.xmrun.pandarun"),
    YXJL2("15", "游戏精灵app2", "com.xmrun.happystep"),
    HBKD2("16", "红包口袋app2", "com.satellite.wifimaster"),
    LSDD("17", "铃声叮叮app", "com.ruiqu.aweifanaticballs"),
    PIA1("18", "pia神奇app1", "com.ybgreate.wdyy.nt"),
    LDL("19", "来电了app", "com.wifi.welfare.v"),
    PIA2("20", "pia神器app2", "com.all.wifiassistant"),
    PIA3("21", "pia神器app3", "com.syn.universalwifi"),
}

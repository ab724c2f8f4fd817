/*
 * Lists the extended page types. Each pairs a numeric id, running from 1 to 23 in declaration
 * order, with a display name.
 */
package com.zaltavia.core.main.type;

public enum ExtendedPageType {
    CP_1(1, "菜谱1"),
    VIDEO_FULL_SCREEN_VERTICAL_1(2, "全屏竖版视频1"),
    VIDEO_LIST_VERTICAL_1(3, "列表竖版视频1"),
    NEWS_INFORMATION(4, "新闻资讯1"),
    VIDEO_HORIZONTAL_1(5, "横屏视频1"),

    PERSONAL_CENTER_1(6, "个人中心1"),
    PERSONAL_CENTER_2(7, "个人中心2"),
    TASK_CENTER_1(8, "任务中心1"),
    TASK_CENTER_2(9, "任务中心2"),
    MAKE_MONEY_1(10, "手赚任务1"),
    WEB_MINE_1(11, "H5我的1"),
    WEB_MINE_2(12, "H5我的2"),
    WEB_MSG_1(13, "H5消息1"),
    WEB_MSG_2(14, "H5消息2"),
    WEB_ARTICLE(15, "H5文章"),
    WEB_CIRCLE(16, "H5圈子"),
    MAKE_MONEY_2(17, "手赚任务2"),
    PERSONAL_CENTER_5(18, "个人中心5"),
    PERSONAL_CENTER_6(19, "个人中心6"),
    PERSONAL_CENTER_7(20, "个人中心7"),
    JOKE_1(21, "段子1"),
    BELL_1(22, "铃声1"),
    WALLPAPER_1(23, "壁纸1");


    /**
     * The ids do not follow PageType's numbering: NEWS_INFORMATION is 4 here and 5 there, so an id
     * must be read against the right enum.
     */
    public int id;
    public String name;

    ExtendedPageType(int id, String name) {
        this.id = id;
        this.name = name;
    }
}

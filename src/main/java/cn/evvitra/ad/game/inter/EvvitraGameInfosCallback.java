/*
 * Delivers parsed game entries as a list, or the IOException of a failed request.
 */
package cn.evvitra.ad.game.inter;

import cn.evvitra.ad.game.javabean.GameListJavaBean;

import java.io.IOException;
import java.util.List;

public interface EvvitraGameInfosCallback {
    void gameInfoList(List<GameListJavaBean.ListBean.OthersBean> list);// 游戏数据

    void onFailure(IOException e);// 游戏请求失败
}

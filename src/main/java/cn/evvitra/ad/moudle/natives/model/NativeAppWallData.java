package cn.evvitra.ad.moudle.natives.model;

import cn.evvitra.ad.data.network.model.BaseData;

/**
 * 应用墙response
 */
public class NativeAppWallData extends BaseData<NativeAppWall> {
}

package cn.evvitra.ad.moudle.natives.model;

import cn.evvitra.ad.data.network.model.BaseData;

/**
 * 瀑布流
 */
public class NativeWaterfallData extends BaseData<NativeWaterfall> {
}

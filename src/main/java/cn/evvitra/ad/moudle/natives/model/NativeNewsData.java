package cn.evvitra.ad.moudle.natives.model;

import cn.evvitra.ad.data.network.model.BaseData;

/**
 * 我的页面response
 */
public class NativeNewsData extends BaseData<NativeNews> {
}

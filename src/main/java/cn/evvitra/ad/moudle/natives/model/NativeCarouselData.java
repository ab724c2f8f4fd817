package cn.evvitra.ad.moudle.natives.model;

import cn.evvitra.ad.data.network.model.BaseData;

/**
 * 广告response
 */
public class NativeCarouselData extends BaseData<NativeCarousel> {
}

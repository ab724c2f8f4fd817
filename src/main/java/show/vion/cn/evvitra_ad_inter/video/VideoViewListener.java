package show.vion.cn.evvitra_ad_inter.video;

/**
 * The second name of show.vion.cn.vlion_ad_inter.video.VideoViewListener (the package the
 * interfaces declare); module_ad's VideoAdHelper imports this one.
 */
public interface VideoViewListener extends show.vion.cn.vlion_ad_inter.video.VideoViewListener {
}

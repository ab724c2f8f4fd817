/*
 * When the SDK reports an ad click, passes the button listener's ClickPositionTracker and the
 * adapter's click-tracking list to AdRequestChecker.reportUrlsWithProcessor.
 */
package cn.evvitra.ad.adapter.meishu;

import cn.evvitra.ad.base.AdRequestChecker;

import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;

class ButtonClickTrackListener implements RecylcerAdInteractionListener {
  final ButtonClickListener listener;

  ButtonClickTrackListener(ButtonClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAdClicked() {
    AdRequestChecker.reportUrlsWithProcessor(listener.tracker, listener.adapter.mulData.getClk_tracking());
  }
}

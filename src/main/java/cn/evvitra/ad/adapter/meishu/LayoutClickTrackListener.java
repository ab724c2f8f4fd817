/*
 * On the SDK's click callback, sends the layout listener's ClickPositionTracker and the adapter's
 * click-tracking list to AdRequestChecker.reportUrlsWithProcessor, matching
 * ButtonClickTrackListener.
 */
package cn.evvitra.ad.adapter.meishu;

import cn.evvitra.ad.base.AdRequestChecker;

import com.meishu.sdk.core.ad.recycler.RecylcerAdInteractionListener;

class LayoutClickTrackListener implements RecylcerAdInteractionListener {
  final LayoutClickListener listener;

  LayoutClickTrackListener(LayoutClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onAdClicked() {
    AdRequestChecker.reportUrlsWithProcessor(listener.tracker, listener.adapter.mulData.getClk_tracking());
  }
}

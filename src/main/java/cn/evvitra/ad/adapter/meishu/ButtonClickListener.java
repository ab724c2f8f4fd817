/*
 * When the download button is clicked, hands the ad data, the native layout and the list of click
 * views to the SDK's bindAdToView, with a new ButtonClickTrackListener that later reads this
 * object's tracker and adapter when the SDK reports the click.
 */
package cn.evvitra.ad.adapter.meishu;

import android.view.View;
import android.widget.LinearLayout;

import cn.evvitra.ad.moudle.natives.ClickPositionTracker;

import com.meishu.sdk.core.ad.recycler.RecyclerAdData;

import java.util.List;

class ButtonClickListener implements View.OnClickListener {
  final MeishuAdAdapter adapter;
  final RecyclerAdData data;
  final LinearLayout layout;
  final List views;
  final ClickPositionTracker tracker;

  ButtonClickListener(MeishuAdAdapter adapter, RecyclerAdData data, LinearLayout layout, List views, ClickPositionTracker tracker) {
    this.adapter = adapter;
    this.data = data;
    this.layout = layout;
    this.views = views;
    this.tracker = tracker;
  }

  @Override
  public void onClick(View v) {
    data.bindAdToView(adapter.activity, layout, views, new ButtonClickTrackListener(this));
  }
}

/*
 * Onboarding screen that shows the GuideViewModel's guide items as pages of an XBanner and then
 * leaves for a route chosen by the view model. initData fills the banner and registers
 * bindGuidePage to fill each page. A page's button asks the view model to decide, and the navigate
 * event observed in observeBusData opens the route and finishes this activity. The view model
 * comes from MainViewModelFactory through getViewModelClass and createViewModelFactory.
 */
package com.zaltavia.core.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.stx.xhb.androidx.XBanner;
import com.zaltavia.core.main.guide.GuideItem;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.GuideViewModel;
import com.zaltavia.frame.common.activity.RouteNavigator;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.utils.StatusBarUtils;

public class GuideActivity extends BaseMvvmActivity<ViewDataBinding, GuideViewModel> {

    private XBanner bannerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public Class<GuideViewModel> getViewModelClass() {
        return GuideViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public void initView() {
        // initData uses bannerView, so this lookup must have run before it.
        bannerView = findViewById(R.id.xbanner);
    }

    @Override
    public void initData() {
        StatusBarUtils.INSTANCE.transparencyBar(this,false);
        bannerView.setBannerData(R.layout.customelayout,viewModel.getGuideItems());
        bannerView.loadImage(this::bindGuidePage);
    }

    /**
     * This is called for each page with a view inflated from R.layout.customelayout and the model
     * at that position, which is cast to GuideItem.
     */
    private void bindGuidePage(XBanner banner, Object model, View view, int position) {
        ImageView imageView = view.findViewById(R.id.guide_img);
        TextView titleTextView = view.findViewById(R.id.guide_title);
        TextView subtitleTextView = view.findViewById(R.id.guide_describe);
        Button bt = view.findViewById(R.id.guide_btn);
        GuideItem guideItem  = (GuideItem) model;
        titleTextView.setText(guideItem.getTitle());
        subtitleTextView.setText(guideItem.getSubtitle());
        imageView.setImageResource(guideItem.getImageRes());
        // INVISIBLE rather than GONE keeps the button's space, so pages with and without the
        // button share one layout.
        bt.setVisibility(guideItem.isSelected() ? View.VISIBLE : View.INVISIBLE);
        bt.setOnClickListener(this::onGuideButtonClick);
    }

    private void onGuideButtonClick(View v) {
        viewModel.decideNavigation();
    }

    @Override
    public void observeBusData() {
        viewModel.getNavigateEvent().observe(this, this::onValueChanged);
    }

    private void onValueChanged(Integer type) {
        // A value of 0 goes to the login module route and any other value to the main activity
        // route. finish() then closes the guide so it is not returned to.
        RouteNavigator.navigateTo(type == 0 ? "/moduleLogin/main1" : "/zaltavia/MainActivity");
        finish();
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public int getThemeResId() {
        return 0;
    }
}

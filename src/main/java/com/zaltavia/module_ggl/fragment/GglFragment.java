/*
 * Runs a scratch-card game screen whose rounds form a loop. loadData asks the view model for the
 * game value, and onGameValueLoaded stores it in busData and sets up the scratch view. When the
 * card is fully scratched, the reveal listener either requests game over at multiple 1, shows a
 * full-screen video ad, or offers a double-reward dialog. The game-over result updates the
 * counters, may show an account dialog, and starts the coin animation, whose endFly calls loadData
 * for the next card. busData, useAccountDialog, reward and doubleDialog are shared between these
 * callbacks.
 */
package com.zaltavia.module_ggl.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zaltavia.frame.common.activity.ActivityManager;
import com.zaltavia.frame.common.activity.RouteNavigator;
import com.zaltavia.frame.common.extensions.VideoRewardToasts;
import com.zaltavia.frame.common.log.AdReporter;
import com.zaltavia.frame.common.mvvm.BaseMvvmFragment;
import com.zaltavia.module_ad.video.AdLoader;
import com.zaltavia.module_ad.video.AdVideoManager;
import com.zaltavia.module_ad.video.BannerAdManager;
import com.zaltavia.module_ggl.DataBindingIds;
import com.zaltavia.module_ggl.R;
import com.zaltavia.module_ggl.data.GameOverResult;
import com.zaltavia.module_ggl.data.GameValueResult;
import com.zaltavia.module_ggl.data.ScratchIconManager;
import com.zaltavia.module_ggl.databinding.GglFragmentBinding;
import com.zaltavia.module_ggl.mvvm.factory.GglModelFactory;
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel;
import com.zaltavia.module_ggl.util.AmountFormatter;
import com.zaltavia.module_ggl.util.FontLoader;
import com.zaltavia.module_ggl.view.CoinFlyFrameLayout;
import com.zaltavia.module_ggl.view.NewScratchView;
import com.zaltavia.utils.ActivityUtil;
import com.zaltavia.utils.DensityUtils;
import com.zaltavia.utils.DoubleClick;
import com.zaltavia.utils.ErrorRateUtils;
import com.zaltavia.view.dialog.AccountNewDialog;
import com.zaltavia.view.dialog.DoubleAccountNewDialog;
import com.zaltavia.view.dialog.LoadingDialog;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GglFragment extends BaseMvvmFragment<GglFragmentBinding, GglViewModel> {
    /**
     * Argument key for a boolean read in initView; when it is true the back button is shown and
     * finishes the host activity.
     */
    public static String SHOW_BACK_KEY = "show_back";

    /**
     * Sets no arguments, so initView falls back to false and the back button stays hidden.
     */
    public static GglFragment bindViewModel() {
        return new GglFragment();
    }

    /**
     * showBack must be non-null, because putBoolean takes a primitive and unboxing null throws
     * NullPointerException.
     */
    public static GglFragment newInstanceWithShowBack(Boolean showBack) {
        GglFragment fragment = new GglFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(SHOW_BACK_KEY, showBack);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Class<GglViewModel> getViewModelClass() {

        return GglViewModel.class;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {

        // getActivity() must be non-null here, so the fragment has to be attached when the factory
        // is requested.
        return GglModelFactory.getInstance(getActivity().getApplication());
    }

    @Override
    public int getBindingVariable() {

        return DataBindingIds.VIEW_MODEL;
    }


    @Override
    public int getLayoutId() {

        return R.layout.ggl_fragment;
    }

    /**
     * Read in onGameOverLoaded: when true the account dialog is shown before the coin animation,
     * and when false the animation starts at once; only clickAcquire sets it to false.
     */
    private Boolean useAccountDialog = true;

    public String getDuoYouTabIndex() {
        return "刮刮乐";
    }

    @Override
    public void initView() {
        // Arguments are absent when the fragment comes from bindViewModel, and the key then
        // defaults to false.
        if (null != getArguments() && getArguments().getBoolean(SHOW_BACK_KEY, false)) {
            binding.back.setVisibility(View.VISIBLE);
            binding.back.setOnClickListener(this::onBackClick);
        }

        binding.scratchNinePalaceView.setScratchRevealListener(new NewScratchView.IRevealListener() {
            @Override
            public void onRevealPercentChangedListener(NewScratchView view, float percent) {
            }

            @Override
            public void onRevealed(NewScratchView view) {
                useAccountDialog = true;
                // The error-rate check comes first: when it passes, a loading dialog and a video
                // ad at multiple 1 replace the normal reward path.
                if (ErrorRateUtils.INSTANCE.isErrorClick(busData.getError_rate())){
                    LoadingDialog.show(getActivity());
                    showGameDialog(1);
                }else
                if (busData.getMultiple() == 1) {//1：刮完，提示领取；
                    useAccountDialog = true;
                    viewModel.requestGameOver(1);
                } else {
                    // Any other multiple offers the double dialog, but only when isFastClick
                    // returns true.
                    if (DoubleClick.isFastClick())
                        showDoubleDialog(getActivity(), busData.is_coin(), busData.getAmount(), busData.getMultiple(), busData.getInspire_error_rate());
                }
            }

            @Override
            public void onTouchDown(NewScratchView view) {
            }
        });

        binding.coinFlyLayout.setCoinFlyListener(new CoinFlyFrameLayout.OnCoinFlyListener() {
            @Override
            public void startFly() {
            }

            @Override
            public void endFly() {
                // Reloading after the animation ends fetches the next card, which closes the round
                // loop.
                loadData();
            }
        });

        binding.scratchCountdownTime.setTypeface(FontLoader.getDin1451Font());

        // The banner loads into bannerLayout; its load listener and callbacks take no action.
        BannerAdManager bannerManager = new BannerAdManager(requireActivity(), binding.bannerLayout);
        bannerManager.setLoadListener(GglFragment::onBannerLoad);
        bannerManager.setBannerCallback(new BannerAdManager.BannerCallback() {
            @Override
            public void onCsjLoaded() {

            }

            @Override
            public void onGdtLoaded() {
                
            }

            @Override
            public void onBannerClosed() {
    
            }
        });
        bannerManager.loadAd();

    }

    private void onBackClick(View view) {
        // Finishes only when ActivityUtil reports the activity as available.
        if(ActivityUtil.isAvailable(getActivity())) {
            getActivity().finish();
        }
    }

    private static void toWithdraw(View view) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity");
    }

    @Override
    public void initListener() {
        binding.withdrawButton.setOnClickListener(GglFragment::toWithdraw);
    }

    @Override
    public void loadData() {
        // The result is not returned here; it arrives through the gameValueEvent observer
        // registered in initData.
        viewModel.requestGameValue();
    }

    @Override
    public void initData() {
        // Both observers are bound to this fragment's lifecycle, so events are delivered only
        // while it is active.
        viewModel.getGameValueEvent().observe(this, this::onGameValueLoaded);
        viewModel.getGameOverEvent().observe(this, this::onGameOverLoaded);
    }

    /**
     * Latest game value, read by the reveal listener and the ad callbacks; it is null until the
     * first gameValueEvent arrives.
     */
    GameValueResult.BusData busData;

    private void onGameValueLoaded(GameValueResult.BusData busData) {
        this.busData = busData;
        bindGameValue();
    }

    private void onGameOverLoaded(GameOverResult.BusData data) {
        reward = data.getReward();

        binding.scratchLeftNum.setText(String.format(getString(R.string.money_sdk_free_cards), data.getBalance_count()));
        binding.coinView.setText(data.getAccount_balance());
        // The wait layout appears once no free cards remain, that is when balance_count is 0 or
        // less.
        binding.scratchWaitLayout.setVisibility(data.getBalance_count() > 0 ? View.GONE : View.VISIBLE);

        // With the dialog, the coin animation starts only from its complete callback, so it runs
        // after the dialog is dismissed.
        if (useAccountDialog) {
            AccountNewDialog.INSTANCE.show(ActivityManager.getInstance().currentActivity(), data.is_coin(), reward, new AccountNewDialog.AccountNewDialogListener() {
                @Override
                public void showNativeExpress(@NotNull FrameLayout mTTAdContainer1, @NotNull FrameLayout mTTAdContainer2) {
                    showNativeExpressAd(mTTAdContainer1, mTTAdContainer2);
                }

                @Override
                public void complete() {
                    startCoinFly();
                }
            });
        } else {
            startCoinFly();
        }
    }

    /**
     * Loads a native express ad into both containers the dialog supplies; the listeners take no
     * action.
     */
    private void showNativeExpressAd(FrameLayout mTTAdContainer1, FrameLayout mTTAdContainer2) {
        AdLoader adLoader = new AdLoader(ActivityManager.getInstance().currentActivity());
        adLoader.setOnLoadListener(GglFragment::onNativeAdLoad);
        adLoader.setExpressListener(new AdLoader.AdExpressListener() {
            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdLoaded(@Nullable TTNativeExpressAd ad) {

            }

            @Override
            public void onAdClicked() {

            }
        });
        adLoader.loadAd(mTTAdContainer1, mTTAdContainer2);
    }

    /**
     * multiple goes only to showFullScreenAd, while every game-over request below uses
     * busData.getMultiple().
     */
    private void showGameDialog(int multiple) {
        AdVideoManager videoManager = new AdVideoManager(getActivity());
        // A new flag per ad, so only the first of onAdClosed, onAdReward, onAdCompleted or
        // onAdError requests game over; for example, reward followed by close yields one request.
        final AtomicBoolean gameOverRequested = new AtomicBoolean(false);
        videoManager.setLoadListener(GglFragment::reportVideoAdRequest);
        videoManager.setFullScreenListener(new AdVideoManager.FullScreenAdListener() {
            @Override
            public void onAdShown() {
                // Dismisses the double dialog, if one was shown, once the video is on screen.
                if (doubleDialog != null){
                    doubleDialog.cancel();
                }

            }

            @Override
            public void onAdClosed() {
                // Each of the four ending callbacks reports its own code string before trying to
                // end the round.
                AdReporter.reportAdComplete("1", 1);
                if (gameOverRequested.compareAndSet(false, true))
                    viewModel.requestGameOver(busData.getMultiple());
            }

            @Override
            public void onAdClicked() {
                // Click, skip, failure, ready and finished all remove the loading dialog shown
                // before the ad.
                LoadingDialog.cancel();
                VideoRewardToasts.scheduleRewardToasts();
            }

            @Override
            public void onAdReward() {
                AdReporter.reportAdComplete("2", 1);
                if (gameOverRequested.compareAndSet(false, true))
                    viewModel.requestGameOver(busData.getMultiple());
            }

            @Override
            public void onAdSkipped() {
                LoadingDialog.cancel();
                VideoRewardToasts.scheduleRewardToasts();
            }

            @Override
            public void onAdCompleted() {
                AdReporter.reportAdComplete("3", 1);
                if (gameOverRequested.compareAndSet(false, true))
                    viewModel.requestGameOver(busData.getMultiple());
            }

            @Override
            public void onAdFailed() {
                LoadingDialog.cancel();
                VideoRewardToasts.scheduleRewardToasts();
            }

            @Override
            public void onAdError() {
                AdReporter.reportAdComplete("4", 1);
                if (gameOverRequested.compareAndSet(false, true))
                    viewModel.requestGameOver(busData.getMultiple());
            }

            @Override
            public void onAdReady() {
                LoadingDialog.cancel();
                VideoRewardToasts.scheduleRewardToasts();
            }

            @Override
            public void onAdFinished() {
                LoadingDialog.cancel();
                // After the video finishes, the double dialog is offered again when isFastClick
                // returns true.
                if (DoubleClick.isFastClick())
                    showDoubleDialog(getActivity(), busData.is_coin(), busData.getAmount(), busData.getMultiple(), busData.getInspire_error_rate());
            }
        });
        videoManager.showFullScreenAd(multiple);
    }

    private String reward;

    private static void reportVideoAdRequest(String adId) {
        AdReporter.reportAdRequest(adId, 1);
    }

    /**
     * Sets where the coins fly to and the region they start from, then starts the animation, whose
     * endFly reloads data.
     */
    private void startCoinFly() {
        int[] dest = new int[2];
        binding.coinView.getLocationInWindow(dest);

        // Adding padding moves the destination from the view's outer corner to its content corner.
        dest[0] += binding.coinView.getPaddingLeft();
        dest[1] += binding.coinView.getPaddingTop();

        binding.coinFlyLayout.setDestLocation(dest);

        int[] left = new int[2];

        binding.scratchNinePalaceView.getLocationInWindow(left);

        // Worked example, assuming dp2px(20) gives 60 px: a 1000 px wide, 800 px high view with no
        // padding gives a start width of 1000 - 120 = 880 and a height of 800 - 120 - 60 = 620.
        int padding = DensityUtils.dp2px(20.0F);

        int bottomPadding = DensityUtils.dp2px(20.0F);

        // Slots 0 and 2 hold the x and y origin of the start region and slots 1 and 3 its width
        // and height, inset by 20 dp on each side plus 20 dp more at the bottom.
        binding.coinFlyLayout.getStartLocation()[0] = left[0] - binding.scratchNinePalaceView.getPaddingLeft() + padding;
        binding.coinFlyLayout.getStartLocation()[1] = binding.scratchNinePalaceView.getWidth() - binding.scratchNinePalaceView.getPaddingLeft() - binding.scratchNinePalaceView.getPaddingRight() - padding * 2;
        binding.coinFlyLayout.getStartLocation()[2] = left[1] + padding;
        binding.coinFlyLayout.getStartLocation()[3] = binding.scratchNinePalaceView.getHeight() - binding.scratchNinePalaceView.getPaddingTop() - binding.scratchNinePalaceView.getPaddingBottom() - padding * 2 - bottomPadding;

        binding.coinFlyLayout.startFly();
    }

    private void bindGameValue() {
        binding.scratchWaitLayout.setVisibility(busData.getBalance_count() > 0 ? View.GONE : View.VISIBLE);

        //刮的次数 balance_count
        binding.scratchLeftNum.setText(String.format(getString(R.string.money_sdk_free_cards), busData.getBalance_count()));

        binding.tipsText.setText(busData.getContent());

        //金币
        binding.coinView.setText(busData.getAccount_balance());

        // Worked example: an id of 1 gives level 3; requireNonNull throws when no icons exist for
        // that level.
        int level = 4 - busData.getId();
        binding.scratchNinePalaceView.setIcons(Objects.requireNonNull(ScratchIconManager.INSTANCE.getRandomIcons(level)))
                .setIsReward(true)
                .setCover(ScratchIconManager.INSTANCE.getRandomCoverResId())
                .setMaxAmout(Float.parseFloat(AmountFormatter.INSTANCE.format(5)))
                .load();

        // The loading view is hidden only after the card is fully set up.
        binding.loadingView.setVisibility(View.GONE);
    }


    private static void onNativeAdLoad(String adId) {

    }

    private static void onBannerLoad(String adId) {

    }

    /**
     * Holds the last dialog built by showDoubleDialog so that onAdShown can cancel it.
     */
    AlertDialog doubleDialog = null;

    private void showDoubleDialog(Context context, int isCoin, String amount, int multiple, int inspire_error_rate) {
        doubleDialog = DoubleAccountNewDialog.INSTANCE.show(context, isCoin, amount, multiple, inspire_error_rate, new DoubleAccountNewDialog.DoubleAccountNewDialogListener() {
            @Override
            public void clickAcquire() {
                // Claims at multiple 1 without the account dialog, so onGameOverLoaded starts the
                // coin animation at once.
                useAccountDialog = false;
                viewModel.requestGameOver(1);
            }

            @Override
            public void clickDouble() {
                useAccountDialog = true;
                LoadingDialog.show(context);
                // Doubling plays a video at the dialog's multiple, and the account dialog follows
                // the game-over result.
                showGameDialog(multiple);
            }

            @Override
            public void showNativeExpress(@NotNull FrameLayout mTTAdContainer1, @NotNull FrameLayout mTTAdContainer2) {
                showNativeExpressAd(mTTAdContainer1, mTTAdContainer2);
            }
        });
    }
}

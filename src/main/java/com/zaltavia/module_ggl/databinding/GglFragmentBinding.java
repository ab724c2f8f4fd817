/*
 * Declares the data-binding view holder for the ggl_fragment layout: one final reference per view
 * with an id, plus a bindable view model. The static inflate and bind methods pass the layout id
 * to DataBindingUtil or ViewDataBinding.bind, which return the concrete subclass. That subclass
 * finds the views and passes them into the protected constructor. Callers then reach views through
 * the public fields and attach a model with setViewModel.
 */
package com.zaltavia.module_ggl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_ggl.R;
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel;
import com.zaltavia.module_ggl.view.CoinFlyFrameLayout;
import com.zaltavia.module_ggl.view.NinePalaceView;

public abstract class GglFragmentBinding extends ViewDataBinding {
    @NonNull
    public final CoinFlyFrameLayout coinFlyLayout;
    @NonNull
    public final AppCompatTextView coinView;
    @NonNull
    public final FrameLayout bannerLayout;
    @NonNull
    public final FrameLayout loadingView;
    @NonNull
    public final TextView ruleTitle;
    @NonNull
    public final ConstraintLayout scratchCenterLayout;
    @NonNull
    public final ConstraintLayout scratchCountdownLayout;
    @NonNull
    public final TextView scratchCountdownTime;
    @NonNull
    public final TextView scratchCountdownTitle;
    @NonNull
    public final TextView scratchGenerateButton;
    @NonNull
    public final ConstraintLayout scratchLayout;
    @NonNull
    public final TextView scratchLeftNum;
    @NonNull
    public final NinePalaceView scratchNinePalaceView;
    @NonNull
    public final TextView scratchTomorrowCome;
    @NonNull
    public final ConstraintLayout scratchWaitLayout;
    /**
     * Typed as plain View, so whatever view type the layout puts at this id can be held here.
     */
    @NonNull
    public final View weChatLoginView;
    @NonNull
    public final ImageView back;
    @NonNull
    public final AppCompatTextView withdrawButton;
    @NonNull
    public final CardView sdAdCard;
    /**
     * Read by getViewModel and written by the subclass's setViewModel.
     */
    @Bindable
    protected GglViewModel mViewModel;
    @NonNull
    public final Space topSpace;
    @NonNull
    public final TextView tipsText;

    /**
     * The parameter order differs from field order: back and withdrawButton come first and
     * weChatLoginView last. The subclass must pass each view in exactly this position. Two
     * TextViews passed in swapped slots would compile and run but point the fields at the wrong
     * views.
     */
    protected GglFragmentBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView back,AppCompatTextView withdrawButton, CoinFlyFrameLayout coinFlyLayout, AppCompatTextView coinView, FrameLayout bannerLayout, FrameLayout loadingView, TextView ruleTitle, ConstraintLayout scratchCenterLayout, ConstraintLayout scratchCountdownLayout, TextView scratchCountdownTime, TextView scratchCountdownTitle, TextView scratchGenerateButton, ConstraintLayout scratchLayout, TextView scratchLeftNum, NinePalaceView scratchNinePalaceView, TextView scratchTomorrowCome, ConstraintLayout scratchWaitLayout,CardView sdAdCard, Space topSpace,TextView tipsText,View weChatLoginView) {
        // _localFieldCount sets how many observable local fields the base class tracks; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.back= back;
        this.withdrawButton = withdrawButton;
        this.coinFlyLayout = coinFlyLayout;
        this.coinView = coinView;
        this.bannerLayout = bannerLayout;
        this.loadingView = loadingView;
        this.ruleTitle = ruleTitle;
        this.scratchCenterLayout = scratchCenterLayout;
        this.scratchCountdownLayout = scratchCountdownLayout;
        this.scratchCountdownTime = scratchCountdownTime;
        this.scratchCountdownTitle = scratchCountdownTitle;
        this.scratchGenerateButton = scratchGenerateButton;
        this.scratchLayout = scratchLayout;
        this.scratchLeftNum = scratchLeftNum;
        this.scratchNinePalaceView = scratchNinePalaceView;
        this.scratchTomorrowCome = scratchTomorrowCome;
        this.scratchWaitLayout = scratchWaitLayout;
        this.sdAdCard = sdAdCard;
        this.topSpace = topSpace;
        this.tipsText = tipsText;
        this.weChatLoginView = weChatLoginView;
    }

    /**
     * Implemented by the concrete subclass, which stores the model in mViewModel.
     */
    public abstract void setViewModel(@Nullable GglViewModel viewModel);

    @Nullable
    public GglViewModel getViewModel() {
        // Stays null until setViewModel has been called with a model.
        return mViewModel;
    }

    @NonNull
    public static GglFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component from DataBindingUtil, which is null when none was
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GglFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout params, and the caller must add the
        // returned root view itself.
        return DataBindingUtil.<GglFragmentBinding>inflate(inflater, R.layout.ggl_fragment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static GglFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GglFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // There is no parent, so the inflated root is not attached and gets no layout params from
        // a container.
        return DataBindingUtil.<GglFragmentBinding>inflate(inflater, R.layout.ggl_fragment, null, false, bindingComponent);
    }

    public static GglFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static GglFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Casts whatever ViewDataBinding.bind returns for ggl_fragment, so view must be the root
        // inflated from that layout.
        return (GglFragmentBinding)bind(bindingComponent, view, R.layout.ggl_fragment);
    }
}

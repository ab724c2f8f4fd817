/*
 * Concrete binding for ggl_fragment. The static id table tells mapBindings which slot of a
 * 22-entry array each view lands in, and the private constructor casts those slots into the
 * parent's fields. Dirty-flag bookkeeping follows the data-binding pattern, but executeBindings
 * only clears the flags, because no layout expression is applied here. setVariable accepts only
 * the viewModel variable.
 */
package com.zaltavia.module_ggl.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_ggl.BR;
import com.zaltavia.module_ggl.R;
import com.zaltavia.module_ggl.mvvm.viewmodel.GglViewModel;
import com.zaltavia.module_ggl.view.CoinFlyFrameLayout;
import com.zaltavia.module_ggl.view.NinePalaceView;

public class GglFragmentBindingImpl extends GglFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_space,1);
        sViewsWithIds.put(R.id.back,2);
        sViewsWithIds.put(R.id.coin_view, 3);
        sViewsWithIds.put(R.id.btnWithdraw, 4);
        sViewsWithIds.put(R.id.scratch_layout, 5);
        sViewsWithIds.put(R.id.scratch_nine_palace_view, 6);
        sViewsWithIds.put(R.id.scratch_wait_or_countdown_layout, 7);
        sViewsWithIds.put(R.id.scratch_generate_btn, 8);
        sViewsWithIds.put(R.id.scratch_center_layout, 9);
        sViewsWithIds.put(R.id.scratch_countdown_layout, 10);
        sViewsWithIds.put(R.id.scratch_countdown_title, 11);
        sViewsWithIds.put(R.id.scratch_countdown_time, 12);
        sViewsWithIds.put(R.id.scratch_tomorrow_come, 13);
        sViewsWithIds.put(R.id.scratch_left_num, 14);
        sViewsWithIds.put(R.id.sd_ad,15);
        sViewsWithIds.put(R.id.fl_banner, 16);
        sViewsWithIds.put(R.id.ruleTitle, 17);
        sViewsWithIds.put(R.id.tvtips,18);
        sViewsWithIds.put(R.id.coinFlyLayout, 19);
        sViewsWithIds.put(R.id.loading_view, 20);
        sViewsWithIds.put(R.id.weChatLoginView,21);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * -1 marks every bit dirty before the constructor runs; invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    public GglFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 slots hold the root plus the 21 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private GglFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields. Each cast must follow the parent constructor's
        // parameter order, not slot order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            , (AppCompatTextView) bindings[4]
            , (CoinFlyFrameLayout) bindings[19]
            , (AppCompatTextView) bindings[3]
            , (FrameLayout) bindings[16]
            , (FrameLayout) bindings[20]
            , (TextView) bindings[17]
            , (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[14]
            , (NinePalaceView) bindings[6]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[7]
            , (CardView) bindings[15]
            , (Space) bindings[1]
            , (TextView) bindings[18]
            , (View) bindings[21]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding, so DataBindingUtil.getBinding or a later bind on the
        // same view returns it.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any earlier flags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            // A value of the wrong type throws ClassCastException here.
            setViewModel((GglViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GglViewModel ViewModel) {
        // Only stores the model; no dirty bit is set and requestRebind is not called.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count is 0), so no change notice triggers a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under one lock, so an invalidateAll from another thread
            // cannot slip in between the two steps.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}

package com.zaltavia.module_mine.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltavia.module_mine.R;
import com.zaltavia.module_mine.data.UserCenterConfigData;
import com.zaltavia.utils.picture.GlideEngine;

/** Binding of item_mine_game (variable game): the game's icon and name. */
public class ItemMineGameBinding extends ViewDataBinding {
    @NonNull public final ImageView itemImg;
    @NonNull public final TextView itemTxt;
    @Nullable private UserCenterConfigData.Game mGame;
    private boolean dirty;

    public ItemMineGameBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root, 0);
        itemImg = root.findViewById(R.id.item_img);
        itemTxt = root.findViewById(R.id.item_txt);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setGame(@Nullable UserCenterConfigData.Game game) {
        mGame = game;
        dirty = true;
        requestRebind();
    }

    @Nullable
    public UserCenterConfigData.Game getGame() {
        return mGame;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (mGame != null) {
            itemTxt.setText(mGame.getJump_name());
            GlideEngine.createGlideEngine().loadImage(itemImg.getContext(), mGame.getImg(), itemImg);
        }
    }
}

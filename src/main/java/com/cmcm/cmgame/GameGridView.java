package com.cmcm.cmgame;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.model.UserData;
import com.cmcm.cmgame.image.ImageLoader;

import java.util.List;

/** The given games of the cached game info as a grid of 4 columns (icon over name); a tap tells the GameStartListener. */
public class GameGridView extends GridLayout {

    private GameStartListener gameStartListener;

    public GameGridView(Context context) {
        super(context);
        setColumnCount(4);
    }

    public void setGameStartListener(GameStartListener gameStartListener) {
        this.gameStartListener = gameStartListener;
    }

    public void setShowData(List<String> gameIds) {
        removeAllViews();
        int iconSize = (int) (48 * getResources().getDisplayMetrics().density);
        for (final String gameId : gameIds) {
            UserData game = GameDataCache.getGameData(gameId);
            if (game == null) {
                continue;
            }
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(getContext());
            ImageLoader.loadImage(getContext(), game.getGameIconUrl(), icon);
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView name = new TextView(getContext());
            name.setText(game.getGameName());
            cell.addView(name);
            cell.setOnClickListener(v -> {
                if (gameStartListener != null) {
                    gameStartListener.onStart(gameId);
                }
            });
            addView(cell);
        }
    }
}

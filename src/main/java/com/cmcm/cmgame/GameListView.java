package com.cmcm.cmgame;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.model.UserData;
import com.cmcm.cmgame.image.ImageLoader;

import java.util.List;

/** The given games of the cached game info as rows (icon, name); a tap tells the GameStartListener. */
public class GameListView extends LinearLayout {

    private GameStartListener gameStartListener;

    public GameListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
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
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(getContext());
            ImageLoader.loadImage(getContext(), game.getGameIconUrl(), icon);
            row.addView(icon, new LayoutParams(iconSize, iconSize));
            TextView name = new TextView(getContext());
            name.setText(game.getGameName());
            row.addView(name);
            row.setOnClickListener(v -> {
                if (gameStartListener != null) {
                    gameStartListener.onStart(gameId);
                }
            });
            addView(row);
        }
    }
}

package com.zaltavia.module_game_task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameListView;
import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.model.UserData;
import com.zaltavia.frame.api.config.ARouterConstant;
import com.zaltavia.frame.api.http.ServerSetting;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/** The game box's games (opened by route 19 of the router, the video float and the personal centre); refreshed when new game info arrives.
 *  A tapped game opens its H5 page in the app's web screen. */
@Route(path = "/moduleGameTask/LbGameActivity")
public class LbGameActivity extends AppCompatActivity {

    private GameListView gameListView;

    private final BroadcastReceiver gameInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showGames();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameListView = new GameListView(this);
        gameListView.setGameStartListener(this::startGame);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(gameListView);
        setContentView(scrollView);
        showGames();
        LocalBroadcastManager.getInstance(this).registerReceiver(gameInfoReceiver, new IntentFilter("action_game_info_update"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gameInfoReceiver);
        super.onDestroy();
    }

    private void startGame(String gameId) {
        UserData game = GameDataCache.getGameData(gameId);
        String url = ServerSetting.redirect(HttpUrl.get(game.getH5Game().getH5GameUrl())).toString();
        ARouter.getInstance().build(ARouterConstant.COMMON_BASEWEBACTIVITY).withString("url", url)
                .withString("title", game.getGameName()).navigation(this);
    }

    private void showGames() {
        List<String> gameIds = new ArrayList<>();
        List<UserData> games = CmGameSdk.getUserDataList();
        if (games != null) {
            for (UserData game : games) {
                gameIds.add(game.getGameId());
            }
        }
        gameListView.setShowData(gameIds);
    }
}

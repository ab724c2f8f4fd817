/*
 * Shows a quit confirmation dialog that also holds a recommended-games view, a list for mode 1 or
 * a grid for mode 2, filled from the given game ids. onCreate sets the transparent window and
 * layout, then initViews builds the recommendation view and styles the buttons, and bindClicks
 * wires the three controls to onClick. show resizes the window and reports a display event. Each
 * button press and each game launch reports an event tagged with the mode and dismisses the
 * dialog, with the optional listener told about a quit or a started game.
 */
package com.cmcm.cmgame.quit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.cmcm.cmgame.GameGridView;
import com.cmcm.cmgame.GameListView;
import com.cmcm.cmgame.GameStartListener;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cache.GameDataCache;
import com.cmcm.cmgame.gamedata.model.UserData;
import com.cmcm.cmgame.report.ReportTracker;
import com.cmcm.cmgame.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 退出APP弹框
 */
public class QuitDialog extends Dialog implements View.OnClickListener{
    private TextView cancelButton; // 取消退出
    private TextView quitButton; // 确定退出
    private ImageView closeButton; // 关闭弹框
    private TextView recommendTip;  // 推荐游戏,文案提示
    private ViewGroup recommendLayout;  // 推荐类型页面的容器
    /**
     * Only 1 or 2 is ever stored; the constructor ignores other values and keeps 1, so addGameList
     * always builds one of its two views and every report carries 1 or 2 as its second byte.
     */
    private int mode = 1; // 退出页面样式(options:1,2)
    /**
     * The constructor copies the caller's elements into this list, so a null or empty argument
     * simply leaves the recommendation view with no ids.
     */
    private List<String> gameIds = new ArrayList<>(); // 游戏ids
    /**
     * May stay null; every use below checks it before calling.
     */
    private QuitListener listener = null;
    /**
     * Sent as the third report argument for show, quit and cancel events; game-start reports send
     * the game name instead.
     */
    private String reportSource = ""; // 上报来源

    /**
     * 退出页面回调监听
     */
    public interface QuitListener {
        /**
         * Called when the quit button is pressed, before the dialog is dismissed.
         */
        void onQuit();

        /**
         * Called with the chosen id only after the dialog has already been dismissed.
         */
        void onGameStart(String gameId);
    }

    private QuitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 退出弹框构造函数
     * @param context
     * @param mode 退出页面样式，参考#mode
     * @param gameIds 游戏ids
     * @param reportSource 上报来源
     * @param listener 退出页面回调
     */
    public QuitDialog(Context context, int mode, List<String> gameIds, String reportSource,QuitListener listener) {
        // The platform dialog theme is used; onCreate then clears the window background so only
        // the layout's own drawables show.
        this(context, android.R.style.Theme_Dialog);
        if(mode == 1 || mode == 2){
            this.mode = mode;
        }
        if (gameIds != null && !gameIds.isEmpty()) {
            this.gameIds.addAll(gameIds);
        }
        this.listener = listener;
        // Stored as given, including null.
        this.reportSource = reportSource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The layout must be set before initViews, because every findViewById there resolves
        // against it.
        setContentView(R.layout.cmgame_sdk_dialog_game_quit);
        initViews();
        bindClicks();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cancelButton = findViewById(R.id.cmgame_sdk_tv_cancel_btn);
        quitButton = findViewById(R.id.cmgame_sdk_tv_quit_btn);
        closeButton = findViewById(R.id.cmgame_sdk_iv_close_btn);

        recommendLayout = findViewById(R.id.cmgame_sdk_game_recommend_layout);
        recommendTip = findViewById(R.id.cmgame_sdk_tv_tv_recommend_tip);

        // Must follow the lookup of recommendLayout, since addGameList adds its view into that
        // container.
        addGameList();  // 添加游戏列表
        recommendTip.setText(Html.fromHtml(getContext().getResources().getString(R.string.cmgame_sdk_label_game_recommend)));
        // Both buttons get the same selectors and colours whatever the mode; only the
        // recommendation view depends on it.
        cancelButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),
                R.drawable.cmgame_sdk_bg_quit_cancel_2_selector, null));
        quitButton.setBackgroundDrawable(ResourcesCompat.getDrawable(getContext().getResources(),
                R.drawable.cmgame_sdk_bg_quit_confirm_2_selector, null));
        cancelButton.setTextColor(
                ContextCompat.getColor(getContext(), R.color.cmgame_sdk_game_yellow));
        quitButton.setTextColor(
                ContextCompat.getColor(getContext(), R.color.cmgame_sdk_game_red));
    }

    /**
     * 点击事件绑定
     */
    private void bindClicks() {
        cancelButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 添加游戏推荐列表
     */
    private void addGameList() {
        // Stays null only for a mode other than 1 or 2, which the constructor rules out.
        ViewGroup recommend = null;
        switch (mode){
            case 1: {
                GameListView gameList1View = new GameListView(getContext());
                gameList1View.setShowData(gameIds);
                gameList1View.setGameStartListener(new GameStartListener() {
                    @Override
                    public void onStart(String gameId) {
                        UserData userData = GameDataCache.getGameData(gameId);
                        if(userData != null){
                            // Report type 2 marks a game launch; when the cache has no data for
                            // the id the report is skipped, but dismissal and the callback still
                            // happen.
                            new ReportTracker().report((byte) 2, (byte)mode,userData.getGameName());
                        }
                        // Dismissed first so the dialog is gone before the caller reacts to the
                        // launch.
                        QuitDialog.this.dismiss();
                        //需要发送游戏启动的回调，以便于外部处理返回交互
                        if(listener != null){
                            listener.onGameStart(gameId);
                        }
                    }
                });
                recommend = gameList1View;
                break;
            }
            case 2: {
                GameGridView gameList2View = new GameGridView(getContext());
                gameList2View.setShowData(gameIds);
                gameList2View.setGameStartListener(new GameStartListener() {
                    @Override
                    public void onStart(String gameId) {
                        UserData userData = GameDataCache.getGameData(gameId);
                        if(userData != null){
                            // Same launch handling as the list branch, only the view differs.
                            new ReportTracker().report((byte) 2, (byte)mode,userData.getGameName());
                        }
                        QuitDialog.this.dismiss();
                        //需要发送游戏启动的回调，以便于外部处理返回交互
                        if(listener != null){
                            listener.onGameStart(gameId);
                        }
                    }
                });
                recommend = gameList2View;
                break;
            }
        }
        if (recommend != null) {
            recommendLayout.addView(recommend);
        }
    }

    @Override
    public void show() {
        super.show();
        // Sizing runs after super.show(); width is 83% of the screen width, e.g. a 1080-pixel
        // screen gives (int) 896.4 = 896, and height wraps the content.
        updateWindowSize();
        // Report type 1 marks the dialog being shown, sent on every show call.
        new ReportTracker().report((byte) 1, (byte)mode,reportSource);
    }

    /**
     * 更新退出弹框的宽高
     */
    private void updateWindowSize() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.83d);
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(attributes);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon matches neither branch, so it only dismisses, with no report and no
        // callback.
        if(v.getId() == R.id.cmgame_sdk_tv_quit_btn){
            /*
              退出游戏
             */
            new ReportTracker().report((byte) 3, (byte)mode,reportSource);
            // After report type 3 for the quit choice, the listener runs while the dialog is still
            // showing.
            if(listener != null){
                listener.onQuit();
            }
        }else if(v.getId() == R.id.cmgame_sdk_tv_cancel_btn){
            /*
              继续玩游戏
             */
            new ReportTracker().report((byte) 4, (byte)mode,reportSource);
        }
        // Reached for all three controls; the cancel branch above has already sent report type 4.
        dismiss();
    }
}

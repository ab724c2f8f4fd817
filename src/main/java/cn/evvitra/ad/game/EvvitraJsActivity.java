package cn.evvitra.ad.game;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.evvitra.ad.core.ADManager;

/**
 * ADManager.getJsAD 打开的页面：整页显示游戏中心（EvvitraFragment）
 */
public class EvvitraJsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.custom);
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.custom, ADManager.getInstance().getEvvitraFragment())
                    .commit();
        }
    }
}

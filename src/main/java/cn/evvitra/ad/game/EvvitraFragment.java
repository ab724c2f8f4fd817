package cn.evvitra.ad.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.List;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.game.inter.EvvitraGameInfosCallback;
import cn.evvitra.ad.game.javabean.GameListJavaBean;

/**
 * 游戏中心：按 mediaID 取游戏列表（ADManager.getGameInfoList），点一项进 EvvitraGameActivity
 */
public class EvvitraFragment extends Fragment {
    private static EvvitraFragment instance;
    private RecyclerView recyclerView;

    public static EvvitraFragment createInstance(String mediaID) {
        if (instance == null) {
            instance = new EvvitraFragment();
        }
        Bundle args = new Bundle();
        args.putString("mediaID", mediaID);
        if (!instance.isAdded()) {
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * 释放单例，下次 createInstance 重新创建
     */
    public void destroy() {
        if (instance == this) {
            instance = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
        ADManager.getInstance().getGameInfoList(new EvvitraGameInfosCallback() {
            @Override
            public void gameInfoList(final List<GameListJavaBean.ListBean.OthersBean> list) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    if (getActivity() != null && recyclerView != null) {
                        recyclerView.setAdapter(new GameListAdapter(getActivity(), list, true));
                    }
                });
            }

            @Override
            public void onFailure(IOException e) {
            }
        });
        return recyclerView;
    }
}

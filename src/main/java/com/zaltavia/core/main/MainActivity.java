package com.zaltavia.core.main;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.core.main.data.NavigationData;
import com.zaltavia.core.main.dialog.NewerPackageDialog;
import com.zaltavia.core.main.mvvm.factory.MainViewModelFactory;
import com.zaltavia.core.main.mvvm.viewmodel.MainViewModel;
import com.zaltavia.core.main.type.ExtendedPageType;
import com.zaltavia.core.main.view.FreedomBottomLinearLayout;
import com.zaltavia.frame.api.config.ARouterConstant;
import com.zaltavia.frame.common.activity.RouteNavigator;
import com.zaltavia.frame.common.mvvm.BaseMvvmActivity;
import com.zaltavia.frame.common.provider.EighthFragmentProvider;
import com.zaltavia.frame.common.provider.EleventhFragmentProvider;
import com.zaltavia.frame.common.provider.FifthFragmentProvider;
import com.zaltavia.frame.common.provider.FourteenthFragmentProvider;
import com.zaltavia.frame.common.provider.MainFragmentProvider;
import com.zaltavia.frame.common.provider.PairFragmentProvider;
import com.zaltavia.frame.common.provider.SeventhFragmentProvider;
import com.zaltavia.frame.common.provider.SixthFragmentProvider;
import com.zaltavia.frame.common.provider.TenthFragmentProvider;
import com.zaltavia.frame.common.provider.ThirteenthFragmentProvider;
import com.zaltavia.frame.common.provider.TwelfthFragmentProvider;
import com.zaltavia.module_common.provider.FragmentProvider;
import com.zaltavia.utils.AppInfoUtils;
import com.zaltavia.view.dialog.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the bottom bar built from the server's navigation, one fragment per tab from the
 * provider route its master_id names, and the update check.
 */
@Route(path = ARouterConstant.ZALTAVIA_MAIN)
public class MainActivity extends BaseMvvmActivity<ViewDataBinding, MainViewModel> {

    private FreedomBottomLinearLayout bottomBar;
    private final List<Fragment> fragments = new ArrayList<>();
    private Fragment shown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public Class<MainViewModel> getViewModelClass() {
        return MainViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory createViewModelFactory() {
        return MainViewModelFactory.getInstance(getApplication());
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void initView() {
        bottomBar = findViewById(R.id.bottom_bar);
        for (NavigationData.Item item : bottomBar.getItems()) {
            fragments.add(tabFragment(item.getMaster_id()));
        }
        bottomBar.setOnClickBottomListener((view, position) -> {
            NavigationData.Item item = bottomBar.getItems().get(position);
            String screen = screenRoute(item.getMaster_id());
            if (item.getStatus() != 2) {
                showTab(position);
            } else if (screen != null) {
                // a click-only item keeps the shown tab and opens its part's screen
                RouteNavigator.navigateTo(screen);
            }
        });
        for (int i = 0; i < bottomBar.getItems().size(); i++) {
            if (bottomBar.getItems().get(i).getStatus() != 2) {
                bottomBar.setSelectorPosition(i);
                break;
            }
        }
    }

    /** The tab's fragment from the provider at the route of its page type; null while that part is not in the build. */
    private Fragment tabFragment(int masterId) {
        String route = tabRoute(masterId);
        Object provider = route == null ? null : ARouter.getInstance().build(route).navigation(this);
        if (provider instanceof PairFragmentProvider) {
            return masterId == ExtendedPageType.VIDEO_LIST_VERTICAL_1.id
                    ? ((PairFragmentProvider) provider).getSecondFragment() : ((PairFragmentProvider) provider).getFragment();
        } else if (provider instanceof SixthFragmentProvider) {
            return ((SixthFragmentProvider) provider).getFragment();
        } else if (provider instanceof SeventhFragmentProvider) {
            return ((SeventhFragmentProvider) provider).getFragment();
        } else if (provider instanceof EighthFragmentProvider) {
            return ((EighthFragmentProvider) provider).getFragment();
        } else if (provider instanceof EleventhFragmentProvider) {
            return ((EleventhFragmentProvider) provider).getFragment();
        } else if (provider instanceof TwelfthFragmentProvider) {
            return ((TwelfthFragmentProvider) provider).getFragment();
        } else if (provider instanceof ThirteenthFragmentProvider) {
            return ((ThirteenthFragmentProvider) provider).getFragment();
        } else if (provider instanceof FourteenthFragmentProvider) {
            return ((FourteenthFragmentProvider) provider).getFragment();
        } else if (provider instanceof MainFragmentProvider) {
            return ((MainFragmentProvider) provider).getFragment();
        } else if (provider instanceof FifthFragmentProvider) {
            return ((FifthFragmentProvider) provider).getFragment();
        } else if (provider instanceof TenthFragmentProvider) {
            return ((TenthFragmentProvider) provider).getFragment();
        } else if (provider instanceof FragmentProvider) {
            return ((FragmentProvider) provider).getFragment();
        }
        return provider instanceof Fragment ? (Fragment) provider : null;
    }

    /** Provider route of each ExtendedPageType id (null: CP_1 and VIDEO_HORIZONTAL_1 have no part in the tree). */
    static String tabRoute(int masterId) {
        if (masterId == ExtendedPageType.VIDEO_FULL_SCREEN_VERTICAL_1.id || masterId == ExtendedPageType.VIDEO_LIST_VERTICAL_1.id) {
            return "/moduleCoreVideo/VideoDetailsFragment";
        } else if (masterId == ExtendedPageType.NEWS_INFORMATION.id) {
            return "/moduleNews/NewsHomeFragment";
        } else if (masterId == ExtendedPageType.PERSONAL_CENTER_1.id) {
            return "/moduleMine/MineFragment";
        } else if (masterId == ExtendedPageType.PERSONAL_CENTER_2.id) {
            return "/moduleMine/MineFragment2";
        } else if (masterId == ExtendedPageType.PERSONAL_CENTER_5.id) {
            return "/moduleMine/MineFragment5";
        } else if (masterId == ExtendedPageType.PERSONAL_CENTER_6.id) {
            return "/moduleMine/MineFragment6";
        } else if (masterId == ExtendedPageType.PERSONAL_CENTER_7.id) {
            return "/moduleMine/MineFragment7";
        } else if (masterId == ExtendedPageType.TASK_CENTER_1.id) {
            return "/moduleGameTaskCenter/TaskCenterFragment";
        } else if (masterId == ExtendedPageType.TASK_CENTER_2.id) {
            return "/moduleGameTaskCenter/TaskCenterFragment2";
        } else if (masterId == ExtendedPageType.MAKE_MONEY_1.id || masterId == ExtendedPageType.MAKE_MONEY_2.id) {
            return "/moduleCoreFindyr/FindyrFragment";
        } else if (masterId == ExtendedPageType.WEB_MINE_1.id) {
            return "/moduleInvitation/WebMine1Fragment";
        } else if (masterId == ExtendedPageType.WEB_MINE_2.id) {
            return "/moduleInvitation/WebMine2Fragment";
        } else if (masterId == ExtendedPageType.WEB_MSG_1.id) {
            return "/moduleInvitation/WebMessage1Fragment";
        } else if (masterId == ExtendedPageType.WEB_MSG_2.id) {
            return "/moduleInvitation/WebMessage2Fragment";
        } else if (masterId == ExtendedPageType.WEB_ARTICLE.id) {
            return "/moduleInvitation/WebArticleFragment";
        } else if (masterId == ExtendedPageType.WEB_CIRCLE.id) {
            return "/moduleInvitation/WebCircleFragment";
        } else if (masterId == ExtendedPageType.JOKE_1.id) {
            return "/moduleCoreJOKE/HomeFragment";
        } else if (masterId == ExtendedPageType.BELL_1.id) {
            return "/moduleCoreBells/HomeFragment";
        } else if (masterId == ExtendedPageType.WALLPAPER_1.id) {
            return "/moduleWallpaper/WallpaperFragment";
        }
        return null;
    }

    /** Screen route of the part of each ExtendedPageType id, as the routers open it (null: the part has no screen of its own). */
    static String screenRoute(int masterId) {
        if (masterId == ExtendedPageType.VIDEO_LIST_VERTICAL_1.id) {
            return ARouterConstant.ACTIVITY_VIDEOMAINLISTACTIVITY;
        } else if (masterId == ExtendedPageType.NEWS_INFORMATION.id) {
            return ARouterConstant.ACTIVITY_NEWSMAINACTIVITY;
        } else if (masterId == ExtendedPageType.MAKE_MONEY_1.id || masterId == ExtendedPageType.MAKE_MONEY_2.id) {
            return ARouterConstant.ACTIVITY_FINDYR_MAIN;
        } else if (masterId == ExtendedPageType.JOKE_1.id) {
            return ARouterConstant.ACTIVITY_JOKE_MAIN;
        } else if (masterId == ExtendedPageType.BELL_1.id) {
            return ARouterConstant.ACTIVITY_BELLS_MAIN;
        }
        return null;
    }

    private void showTab(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null || fragment == shown) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (shown != null) {
            transaction.hide(shown);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commitAllowingStateLoss();
        shown = fragment;
    }

    @Override
    public void observeBusData() {
        viewModel.getNewUserPackageEvent().observe(this, busData -> {
            if (busData.getCan_get()) {
                NewerPackageDialog.showNewerPackageDialog(this, busData.getDetail().getImg());
            }
        });
        viewModel.getUpdateVersionEvent().observe(this, busData -> {
            if (busData.getVersion_number() > AppInfoUtils.getVersionCode()) {
                UpdateDialog.show(this, "发现新版本", busData.getVersion(), busData.getVersion_number(),
                        busData.getContent(), "https://upload.app.example/" + busData.getApk_url(), busData.getUpdate_type());
            }
        });
    }

    @Override
    public void initData() {
        viewModel.requestUpdateVersion();
        viewModel.requestNewUserPackage();
    }
}

/*
 * Exposes the guide pages from GuideRepository and picks the screen to show after the guide. It
 * posts a route code to a navigation event that is created on demand.
 */
package com.zaltavia.core.main.mvvm.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltavia.core.main.guide.GuideItem;
import com.zaltavia.core.main.mvvm.repository.GuideRepository;
import com.zaltavia.frame.api.http.TokenManager;
import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.viewmodel.BaseViewModel;
import com.zaltavia.utils.sp.SPUtils;

import java.util.List;

public class GuideViewModel extends BaseViewModel<GuideRepository> {

    public static String TAG2="GuideViewModel";

    public GuideViewModel(@NonNull Application application, GuideRepository repository) {
        super(application, repository);
    }

    public List<GuideItem> getGuideItems() {
        return model.getGuideItems();
    }

    /**
     * Posts 0 when the token is null or empty. Otherwise the stored "level" preference decides: 1
     * for level 1, 2 for level 2, and 3 for anything else, including the default 0. For example,
     * level 5 posts 3.
     */
    public void decideNavigation() {
        // 先判断是否有 token
        String token = TokenManager.INSTANCE.getToken();
        if (TextUtils.isEmpty(token)) {
            navigateEvent.postValue(0);
        } else {
            //已登录
            if (SPUtils.getInstance().get("level", 0) == 1) {
                navigateEvent.postValue(1);
            } else if (SPUtils.getInstance().get("level", 0) == 2) {
                navigateEvent.postValue(2);
            } else {
                navigateEvent.postValue(3);
            }
        }
    }

    /**
     * Assigned only in getNavigateEvent, so that getter has to run before decideNavigation posts
     * to this field.
     */
    @Nullable
    private SingleLiveEvent<Integer> navigateEvent;

    @NonNull
    public SingleLiveEvent<Integer> getNavigateEvent() {
        return navigateEvent = getOrCreateEvent(navigateEvent);
    }
}

/*
 * Adds paged-list state on top of BaseViewModel for screens with pull-to-refresh and load-more.
 * Data-binding observables hold the items and the refreshing, empty, load-more and loading flags,
 * while pageIndex, startPage and pageSize track paging. refresh and loadMore set pageIndex and
 * then call loadData, which does nothing here, so a subclass supplies the actual loading. One-shot
 * UI signals go through UIChangeRefreshLiveData, whose events fire only after getUiChange has
 * created it.
 */
package com.zaltavia.frame.common.mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;

import com.zaltavia.frame.common.event.SingleLiveEvent;
import com.zaltavia.frame.common.mvvm.model.BaseModel;

public abstract class BaseRefreshViewModel<T, M extends BaseModel> extends BaseViewModel<M> {

    /**
     * Bound list of rows; as a data-binding ObservableArrayList it notifies its listeners on each
     * add or remove.
     */
    public ObservableArrayList<T> items = new ObservableArrayList<>();

    /**
     * refreshing is not set in the constructor, so it stays null until something sets it; the
     * other three flags start from the overridable is* hooks.
     */
    public ObservableField<Boolean> refreshing = new ObservableField<>();
    public ObservableField<Boolean> empty = new ObservableField<>();
    public ObservableField<Boolean> loadMoreEnabled = new ObservableField<>();
    public ObservableField<Boolean> loading = new ObservableField<>();

    /**
     * pageIndex is the page loadData should fetch; refresh resets it to 1 and loadMore copies
     * startPage into it, with both defaults at 1 and a page size of 10.
     */
    public int pageIndex = 1;
    public int startPage = 1;
    public int pageSize = 10;

    protected UIChangeRefreshLiveData uiChange;

    /**
     * Calls the overridable isEmpty, isLoadMoreEnabled and isLoading during construction, so
     * subclass overrides run before the subclass's own fields are initialised and must not rely on
     * them.
     */
    public BaseRefreshViewModel(@NonNull Application application, M model) {
        super(application, model);
        empty.set(isEmpty());
        loadMoreEnabled.set(isLoadMoreEnabled());
        loading.set(isLoading());
    }

    /**
     * Lazily creates the event holder; until this is called, every trigger method below is a
     * silent no-op.
     */
    public UIChangeRefreshLiveData getUiChange() {
        if (uiChange == null) {
            uiChange = new UIChangeRefreshLiveData();
        }
        return uiChange;
    }

    /**
     * Fires through sendNull only when uiChange exists; the same guard applies to each trigger
     * method here.
     */
    public void triggerRefresh() {
        if (uiChange != null) {
            uiChange.getRefreshEvent().sendNull();
        }
    }

    public void triggerLoadMore() {
        if (uiChange != null) {
            uiChange.getLoadMoreEvent().sendNull();
        }
    }

    public void triggerShowEmpty() {
        if (uiChange != null) {
            uiChange.getShowEmptyEvent().sendNull();
        }
    }


    public void triggerHideEmpty() {
        if (uiChange != null) {
            uiChange.getHideEmptyEvent().sendNull();
        }
    }



    public void triggerDismissLoading() {
        if (uiChange != null) {
            uiChange.getDismissLoadingEvent().sendNull();
        }
    }


    public ObservableArrayList<T> getItems() {
        return items;
    }

    /**
     * Resets to page 1 regardless of startPage, then reloads.
     */
    public void refresh() {
        pageIndex = 1;
        loadData();
    }


    /**
     * Sets pageIndex from startPage, not from its current value; with the defaults, both this and
     * refresh ask loadData for page 1.
     */
    public void loadMore() {
        pageIndex = startPage;
        loadData();
    }

    /**
     * Empty hook that refresh and loadMore call after setting pageIndex; subclasses override it to
     * do the loading.
     */
    public void loadData() {

    }


    public boolean isEmpty() {
        return false;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Defaults to the same answer as isLoadMoreEnabled, so overriding only that method changes
     * both.
     */
    public boolean isAdapterLoadMoreEnabled() {
        return isLoadMoreEnabled();
    }

    public boolean isLoading() {
        return false;
    }


    /**
     * Inner, non-static class so its getters can reach the outer getOrCreateEvent; each getter
     * creates its event on first call and stores it, so later calls return the same instance
     * observers registered on.
     */
    public final class UIChangeRefreshLiveData extends SingleLiveEvent {


        private SingleLiveEvent<Void> refreshEvent;
        private SingleLiveEvent<Void> loadMoreEvent;
        private SingleLiveEvent<Void> showEmptyEvent;
        private SingleLiveEvent<Void> hideEmptyEvent;
        private SingleLiveEvent<Void> dismissLoadingEvent;
        private SingleLiveEvent<Void> startRefreshEvent;
        private SingleLiveEvent<Void> finishRefreshEvent;
        private SingleLiveEvent<Void> finishLoadMoreEvent;
        private SingleLiveEvent<Void> failLoadMoreEvent;
        private SingleLiveEvent<Void> endLoadMoreEvent;

        public SingleLiveEvent<Void> getRefreshEvent() {
            refreshEvent = getOrCreateEvent(refreshEvent);
            return refreshEvent;
        }

        public SingleLiveEvent<Void> getLoadMoreEvent() {
            loadMoreEvent = getOrCreateEvent(loadMoreEvent);
            return loadMoreEvent;
        }

        public SingleLiveEvent<Void> getShowEmptyEvent() {
            showEmptyEvent = getOrCreateEvent(showEmptyEvent);
            return showEmptyEvent;
        }

        public SingleLiveEvent<Void> getHideEmptyEvent() {
            hideEmptyEvent = getOrCreateEvent(hideEmptyEvent);
            return hideEmptyEvent;
        }

        public SingleLiveEvent<Void> getDismissLoadingEvent() {
            dismissLoadingEvent = getOrCreateEvent(dismissLoadingEvent);
            return dismissLoadingEvent;
        }

        public SingleLiveEvent<Void> getStartRefreshEvent() {
            startRefreshEvent = getOrCreateEvent(startRefreshEvent);
            return startRefreshEvent;
        }

        public SingleLiveEvent<Void> getFinishRefreshEvent() {
            finishRefreshEvent = getOrCreateEvent(finishRefreshEvent);
            return finishRefreshEvent;
        }

        public SingleLiveEvent<Void> getFinishLoadMoreEvent() {
            finishLoadMoreEvent = getOrCreateEvent(finishLoadMoreEvent);
            return finishLoadMoreEvent;
        }

        public SingleLiveEvent<Void> getFailLoadMoreEvent() {
            failLoadMoreEvent = getOrCreateEvent(failLoadMoreEvent);
            return failLoadMoreEvent;
        }

        public SingleLiveEvent<Void> getEndLoadMoreEvent() {
            endLoadMoreEvent = getOrCreateEvent(endLoadMoreEvent);
            return endLoadMoreEvent;
        }

    }
}

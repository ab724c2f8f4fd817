/*
 * Holds the fixed list of guide pages for the guide screen, built in memory when the repository is
 * constructed.
 */
package com.zaltavia.core.main.mvvm.repository;

import android.app.Application;

import com.zaltavia.core.main.R;
import com.zaltavia.core.main.guide.GuideItem;
import com.zaltavia.frame.common.mvvm.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GuideRepository extends BaseModel {

    private List<GuideItem> guideItems = new ArrayList<>();

    public GuideRepository(Application application) {
        super(application);
        // Three pages in display order; only the last one starts with selected set to true.
        guideItems.add(new GuideItem("海量职位", "海量职位，随心挑选", R.mipmap.icon_guide_one, false));
        guideItems.add(new GuideItem("高效沟通", "一键沟通，轻松触达", R.mipmap.icon_guide_two, false));
        guideItems.add(new GuideItem("安全保障", "严格审核，极致安全", R.mipmap.icon_guide_three, true));
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen here too.
     */
    public List<GuideItem> getGuideItems() {
        return guideItems;
    }

    public void setGuideItems(List<GuideItem> guideItems) {
        this.guideItems = guideItems;
    }
}

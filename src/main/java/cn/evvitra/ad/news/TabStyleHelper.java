/*
 * Gives every tab in a TabLayout an inflated TextView as its custom view, then switches text
 * appearance between a big style for the selected tab and a small style for the rest.
 * createTabViews has to run first, because updateTabTextStyle restyles only tabs whose custom view
 * is a TextView. Tab equality decides selection when updating; index equality decides it on
 * creation.
 */
package cn.evvitra.ad.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvitra.ad.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab文字样式辅助类
 */
public class TabStyleHelper {

    /**
     * 更新Tab文字样式
     * @param context 上下文
     * @param tabLayout TabLayout实例
     * @param selectedTab 当前选中的Tab
     * (选中变大字体,未选中变小)
     */
    public static void updateTabTextStyle(
            Context context,
            TabLayout tabLayout,
            TabLayout.Tab selectedTab,
            boolean selected,
            int position
    ) {
        // 遍历所有Tab项
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;  // 空值检查

            View customView = tab.getCustomView();
            // Tabs without a TextView custom view, such as those from before createTabViews ran,
            // keep their current look.
            if (customView instanceof  TextView) {
                TextView textView = (TextView) customView;

                // 选中状态使用大字体
                int textAppearance = selectedTab.equals(tab)
                        ? R.style.EvvitraTabLayoutTextBigStyle
                        : R.style.EvvitraTabLayoutTextSmallStyle;
                // 根据当前遍历的Tab是否是选中Tab，决定应用哪种样式
                // 应用文字样式
                textView.setTextAppearance(context, textAppearance);
            }
        }
    }

    /**
     * 创建自定义Tab视图
     * @param tabLayout TabLayout实例
     * @param context 上下文
     * @param initialSelectedPosition 初始选中位置
     * */
    public static void createTabViews(TabLayout tabLayout, Context context, int initialSelectedPosition) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) continue;


            // 应用自定义Tab布局
            LayoutInflater inflater = LayoutInflater.from(context);

            // The tab layout is passed as parent only to resolve layout params, with attachToRoot
            // false; setCustomView does the attaching. The cast requires the layout's root to be a
            // TextView.
            TextView customView = (TextView) inflater.inflate(
                    R.layout.evvitra_tab_item,
                    tabLayout,
                    false
            );

            // The custom view replaces the default label, so it carries the tab's existing text
            // over.
            customView.setText(tab.getText());
            // With initialSelectedPosition 2, only the third tab starts big; a position outside
            // 0..count-1 leaves every tab small.
            boolean isSelected = i == initialSelectedPosition;
            int textAppearance = isSelected
                    ? R.style.EvvitraTabLayoutTextBigStyle
                    : R.style.EvvitraTabLayoutTextSmallStyle;
            customView.setTextAppearance(context, textAppearance);

            tab.setCustomView(customView);

        }

    }
}

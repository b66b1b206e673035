/*
 * Fluent builder for TabLayout tabs: each setter stores one input and returns this, and build
 * turns the title resource ids into tabs. Context, tab layout and title list must be set before
 * build. The icon list may be absent or shorter, and tabs past its end get no icon.
 */
package cn.valnolia.em.view;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * Builds the main screen's tabs: build() adds one tab per title, in list order, with the icon at
 * the same position.
 */
public class CustomMainTabItem {
    private Context context;
    private TabLayout tabLayout;
    private List<Integer> titleList;
    private List<Integer> iconList;

    public static CustomMainTabItem create() {
        return new CustomMainTabItem();
    }

    public CustomMainTabItem setContext(Context context) {
        this.context = context;
        return this;
    }

    public CustomMainTabItem setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        return this;
    }

    public CustomMainTabItem setTitleList(List<Integer> titleList) {
        this.titleList = titleList;
        return this;
    }

    public CustomMainTabItem setIconList(List<Integer> iconList) {
        this.iconList = iconList;
        return this;
    }

    public void build() {
        for (int i = 0; i < titleList.size(); i++) {
            // Titles are string resource ids resolved through the stored context.
            TabLayout.Tab tab = tabLayout.newTab().setText(context.getString(titleList.get(i)));
            if (iconList != null && i < iconList.size()) {
                tab.setIcon(ContextCompat.getDrawable(context, iconList.get(i)));
            }
            // Tabs are appended, so calling build twice adds a second set.
            tabLayout.addTab(tab);
        }
    }
}

/*
 * The declaration order of the constants sets their ordinal. Each constant holds a title string
 * resource, a selector drawable for the icon and the fully qualified class name of its page
 * fragment. The name is stored as a string so callers can create the fragment by name.
 */
package com.zenratia.can.widget;

import com.zenratia.can.R;
import com.zenratia.can.ui.MineFragment;
import com.zenratia.can.ui.NewsFragment;
import com.zenratia.can.ui.PolicyFragment;
import com.zenratia.can.ui.StoreFragment;
import com.zenratia.can.ui.TrainFragment;

/**
 * @Description :定义tab顺序
 */
public enum TabItem {
    NEWS(R.string.tab_news, R.drawable.selector_tab_news, NewsFragment.class.getName()),
    TRAIN(R.string.tab_train, R.drawable.selector_tab_train, TrainFragment.class.getName()),
    POLICY(R.string.tab_policy, R.drawable.selector_tab_policy, PolicyFragment.class.getName()),
    STORE(R.string.tab_store, R.drawable.selector_tab_store, StoreFragment.class.getName()),
    MINE(R.string.tab_mine, R.drawable.selector_tab_mine, MineFragment.class.getName());

    private int title;
    private int iconRes;
    private String fragmentClass;

    /**
     * Arguments are the title string resource, the icon drawable resource and the fragment class
     * name.
     */
    TabItem(int title, int iconRes, String fragmentClass) {
        this.iconRes = iconRes;
        this.fragmentClass = fragmentClass;
        this.title = title;
    }

    public int getTitle() {
        return title;
    }

    /**
     * Enum constants are process-wide singletons, so this setter and setFragmentClass change the
     * value for every user of the constant until the process ends.
     */
    public void setTitle(int title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setFragmentClass(String fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }
}

/*
 * Builds the home screen with one bottom navigation tab and one child page for each TabItem value,
 * kept in mTabs at the same index. On a first creation every page is added to the child container
 * and only the first is shown. After a restore, the existing children are found by tag and the one
 * still visible stays shown. Tab taps switch pages through showHideFragment, and results from
 * started pages are passed on to every tab.
 */
package com.zenratia.can;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.BottomNavigation;
import com.zenratia.can.widget.PrivacyAgreementDialog;
import com.zenratia.can.widget.TabItem;

/**
 * 首页：底部导航的五个tab，每个tab是一个子fragment
 */
public class HomeFragment extends SupportFragment {

    /**
     * One slot for each TabItem, in the same order as the navigation tabs.
     */
    private SupportFragment[] mTabs = new SupportFragment[TabItem.values().length];

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        BottomNavigation navigation = view.findViewById(R.id.bottom_navigation);
        TabItem[] items = TabItem.values();
        for (int i = 0; i < items.length; i++) {
            navigation.addTab(items[i]);
            // loadMultipleRootFragment tags each child with its class name. When getFragmentClass
            // gives that name, a restored child is found here and reused instead of instantiating
            // a second copy.
            Fragment tab = getChildFragmentManager().findFragmentByTag(items[i].getFragmentClass());
            mTabs[i] = (SupportFragment) (tab != null ? tab
                    : Fragment.instantiate(getContext(), items[i].getFragmentClass()));
        }
        int shown = 0;
        if (savedInstanceState == null) {
            // Only a fresh page adds the children; after a restore the child manager already holds
            // them.
            loadMultipleRootFragment(R.id.fl_tab_container, 0, mTabs);
        } else {
            // A restored page keeps showing the tab it showed.
            for (int i = 0; i < mTabs.length; i++) {
                // All tabs but one are hidden, so the last not-hidden page found becomes the one
                // shown.
                if (!mTabs[i].isHidden()) {
                    shown = i;
                }
            }
        }
        navigation.getChildAt(0).setSelected(true);
        navigation.setOnTabSelectedListener(new BottomNavigation.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                showHideFragment(mTabs[position], mTabs[prePosition]);
            }
        });
        navigation.getChildAt(shown).performClick();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs on the first visibility of each view. The dialog therefore appears when the home
        // page is on screen, and only while the agreement is not recorded as signed.
        if (!CacheManager.getInstance().getPrivacyAgreementSignStatus()) {
            PrivacyAgreementDialog.show(this);
        }
    }

    /**
     * Tabs start pages through this root fragment, so their results arrive here: hand them on.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        for (SupportFragment tab : mTabs) {
            tab.onFragmentResult(requestCode, resultCode, data);
        }
    }
}

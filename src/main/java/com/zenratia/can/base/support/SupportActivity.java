/*
 * Hosts a page stack made of the activity-level SupportFragments, in the order the fragment
 * manager lists them, with the last as the top. start adds a page into the top's container and
 * hides the top. pop and startWithPop remove pages through popTo, which shows the page beneath or
 * adds a replacement, then delivers the result of each removed page. A Back press goes first to
 * the top page, then pops, and finishes the activity when only one page is left. Every change is
 * committed at once, so the next getStack call already reflects it.
 */
package com.zenratia.can.base.support;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单Activity宿主：容器中的fragment按加入顺序组成页面栈，栈顶为当前页面
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * 加载根fragment
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * 栈顶的fragment，没有时为null
     */
    public SupportFragment getTopFragment() {
        List<SupportFragment> stack = getStack();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private List<SupportFragment> getStack() {
        List<SupportFragment> stack = new ArrayList<>();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupportFragment) {
                stack.add((SupportFragment) fragment);
            }
        }
        return stack;
    }

    void start(SupportFragment toFragment, int launchMode) {
        List<SupportFragment> stack = getStack();
        // SINGLETASK reuses the nearest page of the same class. Everything above that page is
        // popped, and toFragment itself is not added.
        if (launchMode == SupportFragment.SINGLETASK) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).getClass() == toFragment.getClass()) {
                    popTo(stack, i, null);
                    return;
                }
            }
        }
        // Needs at least one page on the stack. The new page goes into the container of the
        // current top.
        SupportFragment top = stack.get(stack.size() - 1);
        getSupportFragmentManager().beginTransaction()
                .add(top.getId(), toFragment)
                .hide(top)
                .commitNowAllowingStateLoss();
    }

    void startWithPop(SupportFragment toFragment) {
        List<SupportFragment> stack = getStack();
        // Removes only the current top and puts toFragment into the same container in one
        // transaction.
        popTo(stack, stack.size() - 2, toFragment);
    }

    /**
     * 出栈：移除栈顶页面，显示其下的页面
     */
    public void pop() {
        List<SupportFragment> stack = getStack();
        if (stack.size() > 1) {
            popTo(stack, stack.size() - 2, null);
        }
    }

    /**
     * 移除index之上的页面；add不为null时把它放到栈顶，否则显示index处的页面。被移除页面的结果交给请求它的fragment
     */
    private void popTo(List<SupportFragment> stack, int index, SupportFragment add) {
        // Example: for a stack of 4 pages and index 1, pages 2 and 3 are removed.
        List<SupportFragment> removed = stack.subList(index + 1, stack.size());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (SupportFragment fragment : removed) {
            ft.remove(fragment);
        }
        if (add != null) {
            ft.add(stack.get(stack.size() - 1).getId(), add);
        } else {
            ft.show(stack.get(index));
        }
        ft.commitNowAllowingStateLoss();
        // Results are delivered after the commit, starting with the topmost removed page.
        for (int i = removed.size() - 1; i >= 0; i--) {
            removed.get(i).deliverFragmentResult();
        }
    }

    @Override
    public void onBackPressed() {
        SupportFragment top = getTopFragment();
        // The top page gets the first chance to consume Back; the stack pops only if it returns
        // false.
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * 栈中不止一个页面时出栈，否则关闭Activity
     */
    public void onBackPressedSupport() {
        if (getStack().size() > 1) {
            pop();
        } else {
            finish();
        }
    }
}

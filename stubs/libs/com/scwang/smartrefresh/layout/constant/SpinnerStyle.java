package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served by any registry): how a header moves while
 * pulled; FixedBehind keeps it still behind the content.
 */
public enum SpinnerStyle {
    FixedBehind
}

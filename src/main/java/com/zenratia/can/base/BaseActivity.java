package com.zenratia.can.base;

import com.zenratia.can.base.support.SupportActivity;

/**
 * Activity基类，后继如需添加公共方法需要添加到这里
 */

public class BaseActivity extends SupportActivity {
}

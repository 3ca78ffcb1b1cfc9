/*
 * Registers the support FileProvider under a subclass of its own, adding no behaviour.
 */
package com.zenratia.can.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}

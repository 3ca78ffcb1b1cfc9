package com.zhihu.matisse.engine.impl;

/**
 * Stand-in for Matisse's Picasso image engine (not served by any registry): the system picker shows
 * its own thumbnails, so the engine has nothing to load.
 */
public class PicassoEngine {
}

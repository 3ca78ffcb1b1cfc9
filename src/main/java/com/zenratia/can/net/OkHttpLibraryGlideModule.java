/*
 * Registers an OkHttp-backed loader so that Glide fetches GlideUrl images over OkHttp instead of
 * its default HTTP stack.
 */
package com.zenratia.can.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

/**
 * The library module the committed Glide indexer names: it registers OkHttp's URL loader with Glide.
 */
@GlideModule
public final class OkHttpLibraryGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops Glide's existing loaders for this model and data pair. The no-argument
        // Factory uses its own OkHttp client, so image requests do not get ApiHelper's token
        // header.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}

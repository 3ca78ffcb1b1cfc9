/*
 * Loads remote images into ImageViews with Glide, always through the application context instead
 * of an activity. The plain loaders hand the URL and a placeholder configuration straight to
 * Glide. The product and newsletter loaders decode to a Bitmap in a custom view target, which then
 * resizes the view or recolors the bitmap before setting it. Only the product loader's optional
 * greyscale step uses the private grey helper, which draws a desaturated copy.
 */
package com.zenratia.can.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenratia.can.AppContext;
import com.zenratia.can.R;

public class GlideHelper {

    /**
     * Shared by the news and newsletter loaders. It shows the same shape while loading, when the
     * URL is null (fallback) and when the load fails (error).
     */
    private static RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.shape_bitmap_placeholder)
            .fallback(R.drawable.shape_bitmap_placeholder)
            .error(R.drawable.shape_bitmap_placeholder);

    /**
     * Glide binds the request to the ImageView, so a new load on a recycled view replaces the
     * earlier one.
     */
    public static void loadNewsImage(final ImageView imageView, String url) {
        Glide.with(AppContext.getInstance()).load(url).apply(options)
                .into(imageView);
    }

    // load small image
    public static void loadProduct(final ImageView imageView, String url, final int width, final boolean grey) {
        // This local options object hides the static one. It asks Glide for a bitmap sized to
        // width by width pixels instead of the view's measured size.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.shape_bitmap_placeholder)
                .fallback(R.drawable.shape_bitmap_placeholder)
                .error(R.drawable.shape_bitmap_placeholder)
                .override(width, width);

        // The view target shows the placeholders and cancels the view's earlier load. The bitmap is
        // delivered here, so sizing and setting the image are done by hand below.
        Glide.with(AppContext.getInstance()).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The grey copy replaces the reference, so the desaturated bitmap is the one that
                // gets displayed.
                if (grey){
                    resource = grey(resource);
                }
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Views without layout params keep their current size; only the bitmap is set.
                if (layoutParams != null){
                    layoutParams.width = width;
                    layoutParams.height = width;
                }
                // Setting the bitmap directly skips any transition Glide would otherwise apply.
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same width and height, and leaves the input bitmap
     * unchanged. A color matrix with saturation 0 maps every pixel to its grey value while keeping
     * its alpha.
     */
    private static Bitmap grey(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap greyBitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(greyBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The bitmap is drawn at the origin with no scaling, so the copy lines up pixel for pixel
        // with the source.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return greyBitmap;
    }

    public static void loadNewsLetter(final ImageView imageView, String url) {
        Glide.with(AppContext.getInstance()).asBitmap().load(url).apply(options).into(new BitmapImageViewTarget(imageView) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // 设置高度
                // The view must already have layout params, because this line dereferences them
                // directly. The height is the bitmap's pixel height.
                imageView.getLayoutParams().height = resource.getHeight();
                imageView.setImageBitmap(resource);
            }
        });
    }

    /**
     * Same flow as loadNewsImage, but with a category-specific drawable for the loading, null and
     * error states.
     */
    public static void loadCategoryImage(ImageView imageView, String imageUrl) {
        Glide.with(AppContext.getInstance()).load(imageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_category_placeholder)
                        .fallback(R.drawable.ic_category_placeholder)
                        .error(R.drawable.ic_category_placeholder))
                .into(imageView);
    }
}

/*
 * Receives the bitmap that BitmapLoadTask posts and applies it on this handler's Looper thread.
 * The bitmap is shown only if the ImageView's tag still equals the one captured when the load
 * began. Otherwise the view is reset to the default drawable, so a recycled view does not show
 * another row's image.
 */
package com.rallevel.vxin.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageViewHandler
        extends Handler {
    private final Object tag;
    private final ImageView imageView;
    private final int defaultResId;

    ImageViewHandler(Object tag, ImageView imageView, int defaultResId) {
        this.tag = tag;
        this.imageView = imageView;
        this.defaultResId = defaultResId;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap = (Bitmap) msg.obj;
        // A null captured tag never matches, so views without a tag always get the default
        // drawable; the loaded bitmap is still cached and is shown on a later cache hit.
        if ((this.tag != null) && (this.tag.equals(imageView.getTag()))) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(defaultResId);
        }
    }
}

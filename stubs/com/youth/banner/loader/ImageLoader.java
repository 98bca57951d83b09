// Replacement for the Banner library (not served): an image loader whose page views are plain ImageViews;
// subclasses say how an image is shown in one.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}

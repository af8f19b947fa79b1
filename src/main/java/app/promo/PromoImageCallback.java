/*
 * Glide request listener that hands the loader a bitmap whether or not the image load succeeds,
 * using a bundled placeholder drawable on failure.
 */
package app.promo;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import core.PromoLoader;

import dev.darwinsoft.denavpn.R;

public final class PromoImageCallback implements RequestListener {

    public final PromoLoader loader;

    public PromoImageCallback(PromoLoader loader) {
        this.loader = loader;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

        // The placeholder is decoded from app resources so the loader still has a bitmap to
        // display.
        loader.onImageLoaded(BitmapFactory.decodeResource(loader.activity.getResources(), R.drawable.placeholder));
        // Returning false lets Glide go on with its default handling of the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

        // The cast assumes the request was built to load a Bitmap.
        loader.onImageLoaded((Bitmap) resource);
        return false;
    }
}

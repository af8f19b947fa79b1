package app.promo;

import a3.q_2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import core.PromoLoader;

import q3.g_2;

import r3.h_2;

import res.Drawables;

import x2.a_2;

/**
 * Image load listener; a failed load falls back to the placeholder drawable so onImageLoaded
 * always gets a bitmap.
 */
public final class PromoImageCallback implements g_2 {

    public final PromoLoader loader;

    public PromoImageCallback(PromoLoader loader) {
        this.loader = loader;
    }

    @Override
    public final boolean c(q_2 e, Object model, h_2 target, boolean isFirstResource) {

        loader.onImageLoaded(BitmapFactory.decodeResource(loader.activity.getResources(), Drawables.placeholder));
        // Returning false leaves the target to handle the result as usual.
        return false;
    }

    @Override
    public final boolean f(Object resource, Object model, h_2 target, a_2 dataSource, boolean isFirstResource) {

        loader.onImageLoaded((Bitmap) resource);
        return false;
    }
}

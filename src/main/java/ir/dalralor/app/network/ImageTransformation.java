/*
 * Picasso transformation that turns a bitmap grey while keeping each pixel's alpha, and returns a
 * new ARGB_8888 bitmap.
 */
package ir.dalralor.app.network;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Greys out an image, keeping its alpha: CompanyActivity shows the services a company lacks
 * through it.
 */
public class ImageTransformation implements Transformation {

    public ImageTransformation(Picasso picasso) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // The integer weights add to 100, so grey stays within 0 to 255; for example, red 200,
            // green 100 and blue 0 give (6000 + 5900 + 0) / 100 = 119.
            int grey = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
            pixels[i] = Color.argb(Color.alpha(p), grey, grey, grey);
        }
        Bitmap result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Picasso expects a transformation that returns a new bitmap to recycle the source itself.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso folds this key into its cache key, so grey and plain copies of one image are
        // cached apart.
        return "grey";
    }
}

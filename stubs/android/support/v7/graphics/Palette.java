// A stand-in for com.android.support:palette-v7 (not served), not the library: the members the project
// calls, handing the work to the served androidx.palette.
package android.support.v7.graphics;

import android.graphics.Bitmap;

/**
 * The prominent colours of an image.
 */
public final class Palette {

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    private final androidx.palette.graphics.Palette mPalette;

    private Palette(androidx.palette.graphics.Palette palette) {
        mPalette = palette;
    }

    /**
     * The colour of the dark muted swatch, or the default when the image has none.
     */
    public int getDarkMutedColor(int defaultColor) {
        return mPalette.getDarkMutedColor(defaultColor);
    }

    public static final class Builder {
        private final androidx.palette.graphics.Palette.Builder mBuilder;

        private Builder(Bitmap bitmap) {
            mBuilder = androidx.palette.graphics.Palette.from(bitmap);
        }

        /**
         * Works in the background and hands the palette to the listener on the main thread.
         */
        public void generate(final PaletteAsyncListener listener) {
            // Returns nothing, where the library's generate returns the AsyncTask it starts.
            mBuilder.generate(palette -> listener.onGenerated(palette == null ? null : new Palette(palette)));
        }
    }
}

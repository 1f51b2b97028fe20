package Utils;

import android.graphics.Bitmap;

/** Blurs a picture for the album screen's background. */
public class BlurImage {

    /**
     * A copy of the picture blurred by averaging each pixel with its neighbours up to radius away,
     * across then down; null when there is no picture or no memory for the copy.
     */
    public static Bitmap getBlurEffect(Bitmap image, int radius) {
        // A radius below 1 returns null too, rather than an unchanged copy.
        if (image == null || radius < 1) {
            return null;
        }
        try {
            int w = image.getWidth(), h = image.getHeight();
            // Holds w * h ints; a large picture can run out of memory, and the catch turns that
            // into null.
            int[] pixels = new int[w * h];
            image.getPixels(pixels, 0, w, 0, 0, w, h);
            // Two one-dimensional passes: rows first (neighbours 1 apart, rows w apart), then
            // columns (neighbours w apart, columns 1 apart).
            pixels = blur(blur(pixels, w, h, radius, 1, w), w, h, radius, w, 1);
            Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            blurred.setPixels(pixels, 0, w, 0, 0, w, h);
            return blurred;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Averages along lines whose pixels lie step apart; lines start lineStep apart. */
    private static int[] blur(int[] in, int w, int h, int radius, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // n counts only pixels inside the line, so edges average fewer: with radius 2,
                // pixel 0 averages pixels 0 to 2, n = 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[start + k * step];
                    // Unsigned shift keeps alpha within 0..255 when the top bit is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division truncates, and each channel stays within 0..255, so the
                // repacked fields don't overlap.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}

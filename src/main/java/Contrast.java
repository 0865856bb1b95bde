import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.JComponent;

/**
 * Filter loaded by name by LbImageManager: scale is the change of contrast. Each colour channel
 * moves away from mid-grey by the factor 1 + scale (toward it when scale is negative), clamped to
 * 0..255, alpha kept; scale 0 leaves the image as it is.
 */
class Contrast extends RGBImageFilter implements PlugInFilter {

    double factor = 1;

    public Contrast() {
        canFilterIndexColorModel = true;
    }

    public Image filter(JComponent comp, Image src, double scale) {
        factor = 1 + scale;
        return comp.createImage(new FilteredImageSource(src.getSource(), this));
    }

    public int filterRGB(int x, int y, int rgb) {
        return (rgb & 0xff000000) | (channel(rgb >> 16) << 16) | (channel(rgb >> 8) << 8) | channel(rgb);
    }

    private int channel(int c) {
        long v = Math.round(128 + ((c & 0xff) - 128) * factor);
        return (int) Math.max(0, Math.min(255, v));
    }
}

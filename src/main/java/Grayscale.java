import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.JComponent;

/**
 * Filter loaded by name by LbImageManager: each pixel's three channels become its luminance,
 * alpha kept. scale is not used.
 */
class Grayscale extends RGBImageFilter implements PlugInFilter {

    public Grayscale() {
        canFilterIndexColorModel = true;
    }

    public Image filter(JComponent comp, Image src, double scale) {
        return comp.createImage(new FilteredImageSource(src.getSource(), this));
    }

    public int filterRGB(int x, int y, int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        int lum = (int) Math.round(0.299 * r + 0.587 * g + 0.114 * b);
        return (rgb & 0xff000000) | (lum << 16) | (lum << 8) | lum;
    }
}

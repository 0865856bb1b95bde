import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.JComponent;

/**
 * Filter loaded by name by LbImageManager.bright: raises each colour channel by scale x 255,
 * clamped to 0..255, alpha kept.
 */
class Bright extends RGBImageFilter implements PlugInFilter {

    int step = 0;

    public Bright() {
        canFilterIndexColorModel = true;
    }

    public Image filter(JComponent comp, Image src, double scale) {
        step = (int) Math.round(scale * 255);
        return comp.createImage(new FilteredImageSource(src.getSource(), this));
    }

    public int filterRGB(int x, int y, int rgb) {
        return (rgb & 0xff000000) | (channel(rgb >> 16) << 16) | (channel(rgb >> 8) << 8) | channel(rgb);
    }

    private int channel(int c) {
        return Math.max(0, Math.min(255, (c & 0xff) + step));
    }
}

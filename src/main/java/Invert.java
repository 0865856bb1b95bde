import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

import javax.swing.JComponent;

/**
 * Filter loaded by name by LbImageManager: each colour channel c becomes 255 - c, alpha kept, so
 * inverting twice gives the original. scale is not used.
 */
class Invert extends RGBImageFilter implements PlugInFilter {

    public Invert() {
        canFilterIndexColorModel = true;
    }

    public Image filter(JComponent comp, Image src, double scale) {
        return comp.createImage(new FilteredImageSource(src.getSource(), this));
    }

    public int filterRGB(int x, int y, int rgb) {
        return rgb ^ 0x00ffffff;
    }
}

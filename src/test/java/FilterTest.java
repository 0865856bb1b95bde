/*
 * The setup loads one 40 × 30 image of 0x6496c8 (red 100, green 150, blue 200) and presses on it,
 * so each toolbar test acts on that selected image. The last test runs each filter class directly
 * on a single pixel with alpha 0x80.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;

import javax.swing.JPanel;

import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 5, 6 and 7: the filter buttons on an image selected with the mouse.
 */
public class FilterTest {

    LightApp app;
    LbImageManager lbm;

    @Before
    public void selectImage() throws Exception {
        File dir = TestHost.folder();
        TestHost.png(dir, "a.png", 40, 30, 0x6496c8);
        app = TestHost.start(dir, "a.png");
        lbm = TestHost.manager(app);
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 10, 10);
    }

    @Test
    public void contrastMovesChannelsFromMidGreyAndBack() {
        TestHost.press(app, "contrast");
        // Contrast 10 is scale 0.1, factor 1.1: red 128 + (100 − 128) × 1.1 = 97.2 → 97, green
        // 152, blue 207.
        assertEquals(0x6198cf, TestHost.pixel(lbm.lbimage, 5, 5));
        assertEquals(10, lbm.lbimage.getContrastVal());
        TestHost.press(app, "contrastless");
        // The values fit factor 0.9 applied to the contrasted pixel, not to the original: blue 128
        // + 79 × 0.9 = 199.1 → 199, one short of 200.
        assertEquals(0x6496c7, TestHost.pixel(lbm.lbimage, 5, 5));
        assertEquals(0, lbm.lbimage.getContrastVal());
    }

    @Test
    public void greyscaleGivesEachPixelItsLuminance() {
        TestHost.press(app, "greyscale");
        // 0.299 × 100 + 0.587 × 150 + 0.114 × 200 = 140.75, rounded to 141, 0x8d.
        assertEquals(0x8d8d8d, TestHost.pixel(lbm.lbimage, 5, 5));
        assertTrue(lbm.lbimage.isGreyscale());
    }

    @Test
    public void invertFlipsChannelsAndFlag() {
        TestHost.press(app, "invert");
        assertEquals(0x9b6937, TestHost.pixel(lbm.lbimage, 5, 5));
        assertTrue(lbm.lbimage.isInvert());
        // after a press on empty space nothing is selected, and the button does nothing
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 100, 100);
        TestHost.press(app, "invert");
        assertEquals(0x9b6937, TestHost.pixel(lbm.getLbImage(0), 5, 5));
        assertTrue(lbm.getLbImage(0).isInvert());
    }

    @Test
    public void brightRaisesEachChannelByItsValue() {
        lbm.actionPerformed(new ActionEvent(lbm, 0, "bright"));
        // Value 10 is scale 0.1; step = round(25.5) = 26, so red 100 becomes 126 (0x7e).
        assertEquals(0x7eb0e2, TestHost.pixel(lbm.lbimage, 5, 5));
        assertEquals(10, lbm.lbimage.getBrightVal());
        lbm.bright("a.png", 50);
        // Scale 0.5 gives step 128, added to the already brightened 126 to make 254; green and
        // blue clamp at 255.
        assertEquals(0xfeffff, TestHost.pixel(lbm.lbimage, 5, 5));
    }

    /** The pixel argb after this filter, with alpha. */
    static int filtered(PlugInFilter filter, double scale, int argb) throws Exception {
        BufferedImage src = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        src.setRGB(0, 0, argb);
        // PixelGrabber with forceRGB true returns the pixel in the default ARGB model, and
        // grabPixels blocks until the filtered image has been produced.
        PixelGrabber grabber = new PixelGrabber(filter.filter(new JPanel(), src, scale), 0, 0, 1, 1, true);
        grabber.grabPixels();
        return ((int[]) grabber.getPixels())[0];
    }

    @Test
    public void filtersClampEachChannelAndKeepAlpha() throws Exception {
        // Factor 2: 16 → 128 − 224, clamped to 0; 128 stays; 240 → 352, clamped to 255.
        assertEquals(0x800080ff, filtered(new Contrast(), 1.0, 0x801080f0));
        assertEquals(0x80808080, filtered(new Contrast(), -1.0, 0x801080f0));
        assertEquals(0x801080f0, filtered(new Contrast(), 0, 0x801080f0));
        assertEquals(0x8090ffff, filtered(new Bright(), 0.5, 0x801080f0));
        // Math.round(-127.5) is -127, so 0xff drops to 128, 0x8f to 16, and 0x10 clamps at 0.
        assertEquals(0x80801000, filtered(new Bright(), -0.5, 0x80ff8f10));
        assertEquals(0x80ef7f0f, filtered(new Invert(), 0, 0x801080f0));
        // 0.299 × 255 + 0.587 × 128 = 151.4 → 151, 0x97.
        assertEquals(0x80979797, filtered(new Grayscale(), 0, 0x80ff8000));
    }
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;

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
        assertEquals(0x6198cf, TestHost.pixel(lbm.lbimage, 5, 5));
        assertEquals(10, lbm.lbimage.getContrastVal());
        TestHost.press(app, "contrastless");
        assertEquals(0x6496c7, TestHost.pixel(lbm.lbimage, 5, 5));
        assertEquals(0, lbm.lbimage.getContrastVal());
    }

    @Test
    public void greyscaleGivesEachPixelItsLuminance() {
        TestHost.press(app, "greyscale");
        assertEquals(0x8d8d8d, TestHost.pixel(lbm.lbimage, 5, 5));
        assertTrue(lbm.lbimage.isGreyscale());
    }

    @Test
    public void invertFlipsChannelsAndFlag() {
        TestHost.press(app, "invert");
        assertEquals(0x9b6937, TestHost.pixel(lbm.lbimage, 5, 5));
        assertTrue(lbm.lbimage.isInvert());
    }
}

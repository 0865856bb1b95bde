/*
 * Each test starts the applet through TestHost on one-colour images in a temporary folder and acts
 * as a user would, through the toolbar, the mouse and the file choosers. It then checks one result
 * in the saved session, the shown pixels or the scroll view. 0x6496c8 is red 100, green 150, blue
 * 200.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Faults once seen following the jobs: each test failed on the first commit's code.
 */
public class FaultTest {

    @Test
    public void greyscaledImageIsSavedAsGreyscale() throws Exception {
        File dir = TestHost.folder();
        TestHost.png(dir, "a.png", 40, 30, 0x6496c8);
        LightApp app = TestHost.start(dir, "a.png");
        TestHost.mouse(TestHost.manager(app), MouseEvent.MOUSE_PRESSED, 10, 10);
        TestHost.press(app, "greyscale");
        TestHost.choose(() -> TestHost.press(app, "savewkspace"), new File(dir, "s"));
        String line = Files.readAllLines(new File(dir, "s.vlb").toPath()).get(1);
        assertEquals("true", line.split(",")[10]);
    }

    @Test
    public void sessionReopenedWhileItsImageIsSelectedKeepsTheFilter() throws Exception {
        File dir = TestHost.folder();
        TestHost.png(dir, "a.png", 40, 30, 0x6496c8);
        LightApp app = TestHost.start(dir, "a.png");
        LbImageManager lbm = TestHost.manager(app);
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 10, 10);
        TestHost.press(app, "invert");
        TestHost.choose(() -> TestHost.press(app, "savewkspace"), new File(dir, "s"));
        TestHost.choose(() -> TestHost.press(app, "openwkspace"), new File(dir, "s.vlb"));
        assertTrue(lbm.getLbImage(0).isInvert());
        // The pixel must show a single inversion, 255 minus each channel, 0x9b6937; a second one
        // would give 0x6496c8 back, since Invert is its own inverse.
        assertEquals(0x9b6937, TestHost.pixel(lbm.getLbImage(0), 5, 5));
    }

    @Test
    public void sessionOpenedGreysOnlyTheImageItNames() throws Exception {
        File dir = TestHost.folder();
        TestHost.png(dir, "a.png", 40, 30, 0x6496c8);
        TestHost.png(dir, "b.png", 40, 30, 0x6496c8);
        LightApp app = TestHost.start(dir, "a.png", "b.png");
        LbImageManager lbm = TestHost.manager(app);
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 10, 10);
        // Both images cover (10, 10), and the press is expected to select b.png, the one listed
        // last.
        assertEquals("b.png", lbm.getSelectedImageName());
        String base = dir.toURI().toURL().toString();
        // The session gives b.png greyscale false and a.png greyscale true in field 10, so only
        // a.png may turn grey, even though b.png is selected when the session is opened.
        File session = TestHost.session(dir, base + ",b.png,0,0,40,30,0,0,100,true,false,false,B",
                base + ",a.png,50,0,90,30,0,0,100,true,true,false,A");
        TestHost.choose(() -> TestHost.press(app, "openwkspace"), session);
        assertFalse(lbm.getLbImage("b.png").isGreyscale());
        assertEquals(0x6496c8, TestHost.pixel(lbm.getLbImage("b.png"), 5, 5));
        assertTrue(lbm.getLbImage("a.png").isGreyscale());
    }

    @Test
    public void emptySessionEmptiesTheStrip() throws Exception {
        File dir = TestHost.folder();
        TestHost.png(dir, "a.png", 40, 30, 0x6496c8);
        LightApp app = TestHost.start(dir, "a.png");
        // A session with no image lines holds only the count 0; opening it must still remove the
        // buttons of the images loaded before.
        TestHost.choose(() -> TestHost.press(app, "openwkspace"), TestHost.session(dir));
        assertEquals(0, TestHost.strip(app).buttonHolder.getComponentCount());
    }

    @Test
    public void tiledImagesPastTheViewCanBeScrolledTo() throws Exception {
        File dir = TestHost.folder();
        String[] names = new String[10];
        for (int i = 0; i < 10; i++)
            names[i] = TestHost.png(dir, i + ".png", 50, 40, 0x808080).getName();
        LightApp app = TestHost.start(dir, names);
        LbImageManager lbm = TestHost.manager(app);
        JFrame frame = new JFrame();
        frame.add(app);
        frame.setSize(1024, 768);
        frame.setVisible(true);
        // Tiling places columns 256 pixels apart with two images each, so index 9 falls in the
        // fifth column, x = 4 × 256 = 1024, just past the frame's width.
        SwingUtilities.invokeAndWait(() -> TestHost.press(app, "tile"));
        Rectangle last = lbm.getLbImage(9).getBounds();
        assertEquals(1024, last.x);
        // The image can only come into view if the workspace's size reaches past x 1024.
        SwingUtilities.invokeAndWait(() -> lbm.scrollRectToVisible(new Rectangle(last.x, last.y, 50, 40)));
        JScrollPane scroll = (JScrollPane) app.getContentPane().getComponent(1);
        assertTrue(scroll.getViewport().getViewRect().contains(last.x + 49, last.y + 39));
        frame.dispose();
    }
}

/*
 * Each test builds the applet with TestHost on a folder holding a.png (40 × 30, 0x6496c8) and
 * b.png (20 × 10, pure green), and checks one job through the workspace, the button strip, the
 * choosers or the session file. A session file starts with the image count, then one
 * comma-separated line per image: code base, file name, left, top, right, bottom, a field left 0
 * here, contrast, magnification percent, visible, greyscale, invert and title. Right is left plus
 * width, bottom is top plus height.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;


import org.junit.Before;
import org.junit.Test;

/**
 * The jobs, each through the applet as its host starts it.
 */
public class LightAppTest {

    File dir;
    String base;

    @Before
    public void images() throws Exception {
        dir = TestHost.folder();
        base = dir.toURI().toURL().toString();
        TestHost.png(dir, "a.png", 40, 30, 0x6496c8);
        TestHost.png(dir, "b.png", 20, 10, 0x00ff00);
    }

    @Test
    public void startLoadsEachImageWithItsButtonAndReportsTheMissingOne() throws Exception {
        LightApp app = new LightApp();
        // Three files are asked for, but gone.png does not exist, so two images load; b.png has no
        // title and takes its file name.
        app.setStub(new TestHost(dir, "num", "3", "width", "800", "height", "600", "tile", "yes",
                "filename0", "a.png", "title0", "Red", "filename1", "gone.png", "filename2", "b.png"));
        String[] message = new String[1];
        // init shows a modal message about the missing file; answer runs init on its own thread so
        // that message can be read and closed.
        TestHost.answer(app::init, TestHost.read(message));
        assertEquals("Image \"gone.png\" could not be retrieved.", message[0]);
        LbImageManager lbm = TestHost.manager(app);
        assertEquals(2, lbm.getNumImage());
        assertEquals("Red", lbm.getLbImage(0).getTitle());
        assertEquals("b.png", lbm.getLbImage(1).getTitle());
        assertEquals(40, lbm.getLbImage(0).Width());
        // With tile set to yes, the second image starts a second row, 256 pixels down.
        assertTrue(lbm.getLx(1) == 0 && lbm.getLy(1) == 256);
        assertEquals(2, TestHost.strip(app).buttonHolder.getComponentCount());
        assertEquals(30, TestHost.strip(app).button[0].getIcon().getIconWidth());
        assertTrue(app.getWidth() == 800 && app.getHeight() == 600);
        // a page that lists more than ten files loads the first ten
        String[] eleven = new String[11];
        Arrays.fill(eleven, "b.png");
        assertEquals(10, TestHost.manager(TestHost.start(dir, eleven)).getNumImage());
    }

    @Test
    public void tilePlacesImagesInTwoRowsAndShrinksWideOnes() throws Exception {
        TestHost.png(dir, "wide.png", 1024, 512, 0);
        LightApp app = TestHost.start(dir, "a.png", "wide.png", "b.png");
        LbImageManager lbm = TestHost.manager(app);
        TestHost.press(app, "tile");
        // Tiling fills columns of two: index 0 at (0, 0), index 1 below it at (0, 256), and index
        // 2 at the top of the next column, x 256.
        assertEquals(0, lbm.getLx(0) + lbm.getLy(0));
        assertTrue(lbm.getLx(1) == 0 && lbm.getLy(1) == 256);
        assertTrue(lbm.getLx(2) == 256 && lbm.getLy(2) == 0);
        // 1024 × 512 is shrunk by four to 256 × 128, keeping its shape, while the 40-wide a.png
        // keeps its size.
        assertEquals(256, lbm.getmagWidth(1));
        assertEquals(128, lbm.getmagHeight(1));
        assertEquals(40, lbm.getmagWidth(0));
    }

    @Test
    public void pressSelectsTheImageUnderItAndDragKeepsTheGrabOffset() throws Exception {
        LightApp app = TestHost.start(dir, "a.png", "b.png");
        LbImageManager lbm = TestHost.manager(app);
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 30, 20);
        assertEquals("a.png", lbm.getSelectedImageName());
        // The press at (30, 20) grabbed a.png 30 right of and 20 below its corner; dragging to
        // (130, 70) keeps that offset, so the corner moves to (100, 50).
        TestHost.mouse(lbm, MouseEvent.MOUSE_DRAGGED, 130, 70);
        assertTrue(lbm.getLx(0) == 100 && lbm.getLy(0) == 50);
        assertEquals(new Rectangle(100, 50, 40, 30), lbm.getLbImage(0).getBounds());
        BufferedImage shown = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        // Painting into an image shows what the workspace draws; a.png's colour must begin exactly
        // at its new corner.
        lbm.paintComponent(shown.getGraphics());
        assertEquals(0x00ff00, shown.getRGB(99, 49) & 0xffffff);
        assertEquals(0x6496c8, shown.getRGB(100, 50) & 0xffffff);
        assertEquals("a.png", lbm.getToolTipText());
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 190, 90);
        // (190, 90) lies on no image, so this press clears the selection.
        assertNull(lbm.lbimage);
    }

    @Test
    public void magnifyGrowsAndDeMagnifyShrinksTheSelectedImage() throws Exception {
        LightApp app = TestHost.start(dir, "a.png", "b.png");
        LbImageManager lbm = TestHost.manager(app);
        // with nothing selected the buttons do nothing
        TestHost.press(app, "plus");
        assertEquals(100, lbm.scale);
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 30, 20);
        int before = lbm.getmagWidth(0);
        TestHost.press(app, "plus");
        int grown = lbm.getmagWidth(0);
        assertTrue(grown > before);
        TestHost.press(app, "minus");
        assertTrue(lbm.getmagWidth(0) < grown);
        // Only the selected a.png was resized, so b.png keeps its width of 20.
        assertEquals(20, lbm.getmagWidth(1));
        lbm.magnify("b.png", 200);
        // magnify by file name at 200 percent doubles that image's screen resolution.
        assertEquals(2 * lbm.ScreenRes, lbm.getLbImage(1).getScreenResolution());
    }

    @Test
    public void refreshBringsTheOriginalBack() throws Exception {
        LightApp app = TestHost.start(dir, "a.png");
        LbImageManager lbm = TestHost.manager(app);
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 10, 10);
        TestHost.press(app, "invert");
        TestHost.press(app, "contrast");
        TestHost.press(app, "refreshImage");
        assertEquals(0x6496c8, TestHost.pixel(lbm.lbimage, 5, 5));
        // the session records what the image now shows
        TestHost.choose(() -> TestHost.press(app, "savewkspace"), new File(dir, "s"));
        String[] fields = Files.readAllLines(new File(dir, "s.vlb").toPath()).get(1).split(",");
        // Field 7, contrast, is back to 0 and field 11, invert, is back to false.
        assertEquals("0", fields[7]);
        assertEquals("false", fields[11]);
    }

    @Test
    public void saveWritesTheCountAndALinePerImage() throws Exception {
        LightApp app = TestHost.start(dir, "a.png", "b.png");
        TestHost.mouse(TestHost.manager(app), MouseEvent.MOUSE_PRESSED, 30, 20);
        TestHost.press(app, "invert");
        TestHost.press(app, "contrast");
        TestHost.choose(() -> TestHost.press(app, "savewkspace"), new File(dir, "s"));
        List<String> lines = Files.readAllLines(new File(dir, "s.vlb").toPath());
        assertEquals(3, lines.size());
        assertEquals("2", lines.get(0));
        // Only a.png was selected, so only its line has contrast 10 and invert true; each title is
        // written with a trailing space.
        assertEquals(base + ",a.png,0,0,40,30,0,10,100,true,false,true,a.png ", lines.get(1));
        assertEquals(base + ",b.png,0,0,20,10,0,0,100,true,false,false,b.png ", lines.get(2));
        // choosing the saved file again writes over it
        TestHost.choose(() -> TestHost.press(app, "savewkspace"), new File(dir, "s.vlb"));
        // A name that already ends in .vlb gets no second extension.
        assertFalse(new File(dir, "s.vlb.vlb").exists());
        // a save that fails says so
        new File(dir, "d.vlb").mkdir();
        String[] message = new String[1];
        // d.vlb is a folder, so the session d, saved as d.vlb, cannot be written; answer first
        // approves the name in the chooser, then reads the error message.
        TestHost.answer(() -> TestHost.press(app, "savewkspace"), TestHost.approve(new File(dir, "d")), TestHost.read(message));
        assertTrue(message[0].startsWith("Problem Saving Workspace"));
    }

    @Test
    public void openRestoresTheSessionAndAppliesItsFilters() throws Exception {
        LightApp app = TestHost.start(dir, "b.png");
        LbImageManager lbm = TestHost.manager(app);
        // a.png is given visible false, magnification 200, contrast 10 and invert true; b.png gets
        // greyscale true; the trailing spaces are not kept in the loaded titles.
        File session = TestHost.session(dir, base + ",a.png,50,60,90,90,0,10,200,false,false,true,Blue ",
                base + ",b.png,5,6,25,16,0,0,100,true,true,false,Green ");
        TestHost.choose(() -> TestHost.press(app, "openwkspace"), session);
        assertEquals(2, lbm.getNumImage());
        LbImage a = lbm.getLbImage(0);
        // At 200 percent the 40-wide image is 80 wide.
        assertTrue(a.getLx() == 50 && a.getLy() == 60 && a.magWidth() == 80);
        assertFalse(a.isVisible());
        assertEquals("Blue", a.getTitle());
        // Inverted 100, 150, 200 is 155, 105, 55; contrast factor 1.1 then gives 157.7 → 158,
        // 102.7 → 103, 47.7 → 48, that is 0x9e6730.
        assertEquals(0x9e6730, TestHost.pixel(a, 5, 5));
        // Pure green greyed: 0.587 × 255 = 149.7 → 150, 0x96 in each channel.
        assertEquals(0x969696, TestHost.pixel(lbm.getLbImage(1), 5, 5));
        assertEquals(2, TestHost.strip(app).buttonHolder.getComponentCount());
        assertEquals("Green", TestHost.strip(app).button[1].getToolTipText());
    }

    @Test
    public void openReportsAMissingImageAndLoadsTheRest() throws Exception {
        LightApp app = TestHost.start(dir);
        File session = TestHost.session(dir, base + ",gone.png,0,0,9,9,0,0,100,true,false,false,G ",
                base + ",b.png,0,0,20,10,0,0,100,true,false,false,B ");
        String[] message = new String[1];
        TestHost.answer(() -> TestHost.press(app, "openwkspace"), TestHost.approve(session), TestHost.read(message));
        // The message names the missing file and the code base given on its line; the missing
        // image gets no button.
        assertEquals("Image \"gone.png\" could not be retrieved from: " + base, message[0]);
        assertEquals("b.png", TestHost.manager(app).getFileName(0));
        assertEquals(1, TestHost.strip(app).buttonHolder.getComponentCount());
    }

    @Test
    public void addImageAddsEveryChosenFileAndCancelAddsNothing() throws Exception {
        LightApp app = TestHost.start(dir);
        LbImageManager lbm = TestHost.manager(app);
        // Both files are approved in one chooser, and each is loaded with the folder's URL as its
        // code base.
        TestHost.choose(() -> TestHost.press(app, "addimage"), new File(dir, "a.png"), new File(dir, "b.png"));
        assertEquals(2, lbm.getNumImage());
        assertEquals(base, lbm.getLbImage(1).getCodeBase());
        assertEquals(20, lbm.getLbImage(1).Width());
        assertEquals(2, TestHost.strip(app).buttonHolder.getComponentCount());
        TestHost.choose(() -> TestHost.press(app, "addimage"));
        assertEquals(2, lbm.getNumImage());
    }

    @Test
    public void clearEmptiesWorkspaceAndStrip() throws Exception {
        LightApp app = TestHost.start(dir, "a.png", "b.png");
        TestHost.mouse(TestHost.manager(app), MouseEvent.MOUSE_PRESSED, 10, 5);
        // Clearing also drops the selection made by the press.
        TestHost.press(app, "clear");
        assertEquals(0, TestHost.manager(app).getNumImage());
        assertNull(TestHost.manager(app).lbimage);
        assertEquals(0, TestHost.strip(app).buttonHolder.getComponentCount());
    }

    @Test
    public void stripButtonHidesAndShowsItsImage() throws Exception {
        LightApp app = TestHost.start(dir, "a.png", "b.png");
        LbImageManager lbm = TestHost.manager(app);
        TestHost.strip(app).button[0].doClick();
        assertFalse(lbm.isVisible(0));
        assertTrue(lbm.isVisible(1));
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 30, 20);
        // A press over the hidden a.png selects nothing.
        assertNull(lbm.lbimage);
        TestHost.strip(app).button[0].doClick();
        assertTrue(lbm.isVisible(0));
        // b lies over a, so a press on b selects both; its button must hide b alone
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 10, 5);
        assertSame(lbm.getLbImage(1), lbm.lbimage);
        TestHost.strip(app).button[1].doClick();
        assertFalse(lbm.isVisible(1));
        assertTrue(lbm.isVisible(0));
        // a button is removed by its file name, and later ones keep their places
        ButtonPanel strip = TestHost.strip(app);
        // A button can be added with no icon; after a.png's and c.png's are removed, button[0]
        // must be the one left in the holder, and num counts one.
        strip.addButton(null, "Cee", "c.png");
        strip.removeButton("a.png");
        strip.removeButton("c.png");
        assertEquals(1, strip.buttonHolder.getComponentCount());
        assertSame(strip.buttonHolder.getComponent(0), strip.button[0]);
        assertEquals(1, strip.num);
    }

    @Test
    public void choosersShowFoldersAndTheirOwnFilesOnly() {
        ExtFilter session = new ExtFilter("vlb");
        assertTrue(session.accept(dir) && session.accept(new File("s.vlb")) && session.accept(new File("S.VLB")));
        // Matching ignores case and needs the dot: s.vlb.txt ends in .txt, and a bare vlb has no
        // extension.
        assertFalse(session.accept(new File("s.vlb.txt")) || session.accept(new File("vlb")));
        ImageFilter images = new ImageFilter();
        assertTrue(images.accept(dir) && images.accept(new File("a.png")) && images.accept(new File("b.JPG")));
        assertTrue(images.accept(new File("c.jpeg")) && images.accept(new File("d.gif")));
        // A name with no dot has no extension, so png alone is refused.
        assertFalse(images.accept(new File("s.vlb")) || images.accept(new File("png")));
        ImageFileView view = new ImageFileView();
        assertEquals("JPEG Image", view.getTypeDescription(new File("b.JPG")));
        assertNull(view.getTypeDescription(new File("s.vlb")));
    }

    @Test
    public void cancelledSessionChoosersChangeNothing() throws Exception {
        LightApp app = TestHost.start(dir, "a.png", "b.png");
        TestHost.choose(() -> TestHost.press(app, "savewkspace"));
        // Only a.png and b.png are in the folder, so the cancelled save wrote nothing.
        assertEquals(2, dir.list().length);
        TestHost.choose(() -> TestHost.press(app, "openwkspace"));
        assertEquals(2, TestHost.manager(app).getNumImage());
    }

    @Test
    public void openStopsAtAMalformedLineAndKeepsWhatItLoaded() throws Exception {
        LightApp app = TestHost.start(dir, "a.png");
        LbImageManager lbm = TestHost.manager(app);
        TestHost.mouse(lbm, MouseEvent.MOUSE_PRESSED, 10, 10);
        // The second line has too few fields; b.png, on the line before it, is already loaded.
        File session = TestHost.session(dir, base + ",b.png,0,0,20,10,0,0,100,true,false,false,B ", base + ",a.png,x");
        TestHost.choose(() -> TestHost.press(app, "openwkspace"), session);
        // Opening replaced the workspace: the earlier a.png and its selection are gone, and b.png
        // stays after the stop.
        assertEquals(1, lbm.getNumImage());
        assertEquals("b.png", lbm.getFileName(0));
        assertNull(lbm.lbimage);
    }
}

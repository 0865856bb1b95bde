import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JOptionPane;

import org.junit.Test;

public class LightAppTest {

    @Test
    public void startLoadsEachImageWithItsButtonAndReportsTheMissingOne() throws Exception {
        File dir = TestHost.folder();
        TestHost.png(dir, "a.png", 40, 30, 0xff0000);
        TestHost.png(dir, "b.png", 20, 10, 0x00ff00);
        LightApp app = new LightApp();
        app.setStub(new TestHost(dir, "num", "3", "width", "800", "height", "600", "tile", "no",
                "filename0", "a.png", "title0", "Red", "filename1", "gone.png", "filename2", "b.png"));
        String[] message = new String[1];
        TestHost.answer(app::init, d -> {
            message[0] = (String) TestHost.find(d.getContentPane(), JOptionPane.class).getMessage();
            d.dispose();
        });
        assertEquals("Image \"gone.png\" could not be retrieved.", message[0]);
        LbImageManager lbm = TestHost.manager(app);
        assertEquals(2, lbm.getNumImage());
        assertEquals("Red", lbm.getLbImage(0).getTitle());
        assertEquals("b.png", lbm.getLbImage(1).getTitle());
        assertEquals(40, lbm.getLbImage(0).Width());
        assertEquals(2, TestHost.strip(app).buttonHolder.getComponentCount());
        assertEquals(30, TestHost.strip(app).button[0].getIcon().getIconWidth());
        assertTrue(app.getWidth() == 800 && app.getHeight() == 600);
    }
}

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The host's part for the tests: gives LightApp its params and code base as the applet viewer
 * does, and the helpers that find its parts, answer its dialogs and make image files.
 */
class TestHost implements AppletStub, AppletContext {

    final Map<String, String> params = new HashMap<>();
    final URL base;

    TestHost(File dir, String... keyValues) throws Exception {
        base = dir.toURI().toURL();
        for (int i = 0; i < keyValues.length; i += 2)
            params.put(keyValues[i], keyValues[i + 1]);
    }

    /** Creates and initialises the applet as its host does. */
    static LightApp start(File dir, String... images) throws Exception {
        TestHost host = new TestHost(dir, "num", "" + images.length, "width", "1024", "height", "768", "tile", "no");
        for (int i = 0; i < images.length; i++)
            host.params.put("filename" + i, images[i]);
        LightApp app = new LightApp();
        app.setStub(host);
        app.init();
        return app;
    }

    static LbImageManager manager(LightApp app) {
        return (LbImageManager) ((JScrollPane) app.getContentPane().getComponent(1)).getViewport().getView();
    }

    static ButtonPanel strip(LightApp app) {
        return (ButtonPanel) app.getContentPane().getComponent(2);
    }

    /** Presses the toolbar button with this action command. */
    static void press(LightApp app, String command) {
        for (Component c : ((Container) app.getContentPane().getComponent(0)).getComponents())
            if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
                ((AbstractButton) c).doClick();
    }

    /** Runs action, which opens modal dialogs; each answer in turn gets one on the event thread. */
    @SafeVarargs
    static void answer(Runnable action, Consumer<JDialog>... answers) throws Exception {
        Thread t = new Thread(action);
        t.start();
        for (Consumer<JDialog> answer : answers) {
            JDialog dialog = null;
            for (int i = 0; dialog == null && i < 200; i++) {
                Thread.sleep(50);
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing())
                        dialog = (JDialog) w;
            }
            final JDialog shown = dialog;
            SwingUtilities.invokeAndWait(() -> answer.accept(shown));
        }
        t.join(10000);
    }

    /** Runs action, which opens a file chooser, and approves these files in it (none: cancels). */
    static void choose(Runnable action, File... files) throws Exception {
        answer(action, approve(files));
    }

    static Consumer<JDialog> approve(File... files) {
        return d -> {
            JFileChooser chooser = find(d.getContentPane(), JFileChooser.class);
            if (files.length == 0) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFiles(files);
                chooser.approveSelection();
            }
        };
    }

    /** Keeps the message of an option pane in into[0] and closes it. */
    static Consumer<JDialog> read(String[] into) {
        return d -> {
            into[0] = (String) find(d.getContentPane(), JOptionPane.class).getMessage();
            d.dispose();
        };
    }

    /** Writes a session file: the count line, then these image lines. */
    static File session(File dir, String... lines) throws Exception {
        File f = new File(dir, "hand.vlb");
        Files.write(f.toPath(), (lines.length + "\n" + String.join("\n", lines) + "\n").getBytes());
        return f;
    }

    /** The first component of this type inside c, or null. */
    static <T> T find(Container c, Class<T> type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            T found = child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Sends the workspace a mouse event of this id at (x, y), as the mouse does. */
    static void mouse(LbImageManager lbm, int id, int x, int y) {
        lbm.dispatchEvent(new MouseEvent(lbm, id, 0, 0, x, y, 1, false));
    }

    static File folder() throws Exception {
        return Files.createTempDirectory("lightbox").toFile();
    }

    /** Writes a png of one colour. */
    static File png(File dir, String name, int width, int height, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                img.setRGB(x, y, rgb);
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The colour at (x, y) of the image as it is shown, alpha left out. */
    static int pixel(LbImage lbimage, int x, int y) {
        Image img = lbimage.getImageIcon().getImage();
        BufferedImage b = new BufferedImage(lbimage.Width(), lbimage.Height(), BufferedImage.TYPE_INT_RGB);
        b.getGraphics().drawImage(img, 0, 0, null);
        return b.getRGB(x, y) & 0xffffff;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return base; }
    public URL getCodeBase() { return base; }
    public String getParameter(String name) { return params.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}

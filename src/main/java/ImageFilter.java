import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the image files the applet can load: gif, jpg, jpeg
 * and png.
 */
public class ImageFilter extends FileFilter {

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String ext = getExtension(f);
        return ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png");
    }

    public String getDescription() {
        return "Images (gif, jpg, png)";
    }

    /**
     * The lower-case text after the last '.', or "" when the name has none.
     */
    static String getExtension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}

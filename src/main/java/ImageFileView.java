import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * Gives image files a type description in the chooser; everything else is left to the look and
 * feel, which uses its own when null is returned.
 */
public class ImageFileView extends FileView {

    public String getTypeDescription(File f) {
        String ext = ImageFilter.getExtension(f);
        if (ext.equals("jpg") || ext.equals("jpeg"))
            return "JPEG Image";
        if (ext.equals("gif"))
            return "GIF Image";
        if (ext.equals("png"))
            return "PNG Image";
        return null;
    }
}

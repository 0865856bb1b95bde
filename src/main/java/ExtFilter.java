import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending in "." plus the extension it was
 * given, described by the text set on it.
 */
public class ExtFilter extends FileFilter {

    private String extension;
    private String description = "";

    public ExtFilter(String ext) {
        extension = ext;
    }

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public String getDescription() {
        return description;
    }
}

import java.awt.Image;

import javax.swing.JComponent;

/**
 * Implemented by image filters. comp is the LbImage being filtered, passed as a JComponent, and
 * the filtered image is returned.
 */
interface PlugInFilter {

/**returns the filtered image
  *JComponent comp - is the LbImage component instance requesting to be filtered
  *Image src - is the image instance request to be filtered
  *double scale - is the scale of the filter ranging from 0 to 1. Remeber it is the scale
 * that the user gives ALL the filters not what YOUR filter might decide to use.
*/
 Image filter (JComponent comp, Image src, double scale);

}

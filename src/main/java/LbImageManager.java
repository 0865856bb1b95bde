/*
 * A Swing panel that holds a list of LbImage objects and paints each visible one at its magnified
 * size, drawing the selected one last over a green frame so it sits on top. Mouse presses hit-test
 * the list to pick the selected image (lbimage) and remember its name in currentImage; drags then
 * move that image and grow the maxX/maxY extent that getPreferredSize reports to the surrounding
 * scroll pane. Toolbar commands arrive through actionPerformed and rescale, tile, toggle
 * visibility, add images through a file chooser, or run PlugInFilter classes loaded by name on the
 * current image. Most lookups find an image by its getFileName key, compared case-insensitively;
 * others take a list index. setButtonPanel and setWorkspace must be called before the clear,
 * addimage, savewkspace and openwkspace commands, because those calls use bp and wkspace.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class LbImageManager extends JPanel implements MouseListener, MouseMotionListener, ActionListener
{
    private boolean displayTools;

    /**
     * The frame is a filled rectangle FRAME_WIDTH pixels larger on every side, painted behind the
     * selected image so that only a border shows.
     */
    final Color frameColor = new Color( 0, 255, 0 );
    final int FRAME_WIDTH = 2;

    /**
     * Offset subtracted from the mouse y when selecting and dragging, and added back when moving;
     * at 0 it has no effect.
     */
    final int FUZZ = 0;
    /**
     * MIN_MAGNIFY is the floor for scale in the "minus" command; SCALE_MIN and SCALE_MAX bound
     * scale and the per-image resolution in magnifyAll.
     */
    final int MIN_MAGNIFY=5;
    final int SCALE_MIN=10;
    final int SCALE_MAX=1000;
    final ImageIcon crossIcon=new ImageIcon(getClass().getClassLoader().getResource("applet-images/cross.jpg"));
    /**
     * Side of one tile cell in pixels: tileImages uses it as both the column step and the second
     * row's y, and setTileMagnification uses it as the target size.
     */
    final double TILE_X = 256;

    int width=1024;
    int height=768;

    /**
     * Drag snapping step in pixels; 1 means every pixel is a valid position.
     */
    int xGrid = 1;
    int yGrid = 1 ;
    private int prevX;
    private int prevY;

    /**
     * imageList is the paint and hit-test order, so later entries are drawn over earlier ones;
     * selectedImage holds every image hit by the last press.
     */
    public Vector imageList;
    public Vector selectedImage;
    private String currentImage;
    /**
     * Content extent reported by getPreferredSize; the shown code only ever raises these values,
     * and clearing the workspace does not shrink them.
     */
    int maxX, maxY;
    int numSelected;
    /**
     * The selected image; it is the same object as the matching entry in imageList, and it is
     * painted last.
     */
    LbImage lbimage;
    int countofselected = 0;
    /**
     * 1 means select-and-drag; a press while the mode is 0 switches it to 1.
     */
    int mode=1; // default first
    int magnifyVal = 10;
    int brightVal = 10; //10%
    int contrastVal = 10;
    /**
     * Magnification percent applied to ScreenRes in paintImage; 100 means the screen resolution
     * itself.
     */
    int scale = 100;

    int x0, y0;
    /**
     * ScreenRes starts at the toolkit's screen dots-per-inch and is the base that scale
     * multiplies.
     */
    int ImageRes, ScreenRes;
    URL codebase;

    int lastX;
    int lastY;

    private WorkSpace wkspace;
    private ButtonPanel bp;
    /**
     * The last directory that images were added from, with a trailing slash; the next file chooser
     * opens there.
     */
    String documentDir = null;

    /**
     * Delegates to the workspace object, so setWorkspace must have been called first.
     */
    public void saveWorkSpace() {
      wkspace.createWorkSpace();
    }

   public void setButtonPanel(ButtonPanel bp) {
        this.bp = bp;
   }

   public ButtonPanel getButtonPanel() {
     return bp;
   }

    public void openWorkSpace() {
      wkspace.openWorkSpace();
    }


  /**
   * Starts with a 600 by 600 extent and registers the panel as its own mouse and motion listener,
   * so selection works as soon as images are added.
   */
  public LbImageManager()
  {
    imageList = new Vector(20, 2);
    maxX = 600;
    maxY = 600;
    ScreenRes = ImageRes = Toolkit.getDefaultToolkit().getScreenResolution();

    addMouseListener(this);
    addMouseMotionListener(this);
  }

   public void setCodeBase(URL code) {
       codebase=code;
   }

  public void setWidthHeight(int w, int h) {
     width = w;
     height = h;
  }

    /**
     * Paints in two passes. The first draws every visible image except the selected one at its
     * stored corner, scaled to magWidth by magHeight. The second draws the frame and then the
     * selected image, so the selection stays on top whatever its place in the list, and sets the
     * tooltip to its title.
     */
    public synchronized void paintComponent( Graphics g )
    {
        super.paintComponent( g );
        Graphics2D g2=( Graphics2D )g;
        for (int num =0; num < getNumImage(); num++) {
           LbImage alllbimg = getLbImage(num);
           if (alllbimg.isVisible() && alllbimg !=lbimage) {

              g2.drawImage (alllbimg.getImageIcon().getImage(),
                      alllbimg.getLx(),
                      alllbimg.getLy(),
                      alllbimg.magWidth(),
                      alllbimg.magHeight(),
                      this);
           }
        }


        if (lbimage != null && lbimage.isVisible()) {
           g2.setColor( frameColor );
           g2.fillRect( lbimage.getLx() - FRAME_WIDTH, lbimage.getLy() - FRAME_WIDTH,
                        lbimage.magWidth() + 2*FRAME_WIDTH, lbimage.magHeight() + 2*FRAME_WIDTH );

          g2.drawImage (lbimage.getImageIcon().getImage(),
                      lbimage.getLx(),
                      lbimage.getLy(),
                      lbimage.magWidth(),
                      lbimage.magHeight(),
                      this);
          setToolTipText(lbimage.getTitle());
       }
    }

    /**
     * Lays images out in two rows of TILE_X cells, filling each column top then bottom. The column
     * is num/2 and count alternates the row: num 0 goes to (0,0), num 1 to (0,256), num 2 to
     * (256,0) and num 3 to (256,256). Each image is magnified first, so updateCoordinate grows the
     * extent by the new size, and its pivot is set to half its corner coordinates.
     */
    public void tileImages() {
      Point upoint = new Point(0, 0);
      int count = 0, val;
      for (int num=0; num < getNumImage(); num++) {
         count++;
         setTileMagnification(num);
         val = num/2;
         if (count == 2) {
            count = 0;
            upoint.x = (int) TILE_X*val;
            upoint.y = (int) TILE_X;
         } else {
           upoint.x = (int) TILE_X*val;
           upoint.y = 0;
         }
         updateCoordinate(upoint.x, upoint.y, num);
         setPivot(upoint.x/2, upoint.y/2, num);
      }
    }

    /**
     * Dispatches on the action command string. Every branch that is not taken falls through with
     * no effect, and an unknown command does nothing.
     */
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        if ( command.equals("tile")) {
           tileImages();
           revalidate();
           repaint();
        } else if (command.equals("bright")) {
             bright();
            return;
         } else if (command.equals("plus") && scale < SCALE_MAX && lbimage != null) {
            scale+=magnifyVal;
            paintImage();
            return;
         } else if (command.equals("minus") && scale > SCALE_MIN && lbimage != null) {
            // With scale 12 and step 10, 12 - 10 = 2 is not above 5, so scale is set to 5 rather
            // than 2.
            if (scale - magnifyVal > MIN_MAGNIFY)
               scale-=magnifyVal;
            else
                scale = MIN_MAGNIFY;
            paintImage();
            return;
         } else if (command.equals("contrast")) {
            contrast();
            return;
         } else if (command.equals("contrastless")) {
            contrastless();
            return;
        } else if (command.equals("invert")) {
            invert();
            return;
         } else if (command.equals("sharpen")) {
            return;
        } else if (command.equals("greyscale")) {       // Click on Greyscale button
            greyscale();
            return;
          } else if (command.equals("blur")) {
            return;
          } else if (command.equals("refreshImage")) {
             if (lbimage != null )
                 refreshImage();
            return;
         }else if (command.equals("savewkspace")) {
             saveWorkSpace();
             return;
          } else if (command.equals("openwkspace")) {
             openWorkSpace();
             repaint();
             return;
           } else if (command.equals("clear")) {
             this.clearWorkSpace();
             repaint();
             return;
           } else if (command.equals("addimage")) {
              addImage();
              repaint();
              return;
        } else if (command.equals("Exit")) {
           // showOptionDialog returns the index of the chosen option, so "Ok" gives 0, which
           // equals YES_OPTION; "Cancel" (1) or closing the dialog (-1) keeps the program running.
           Object[] options = { "Ok", "Cancel" };
             int response = JOptionPane.showOptionDialog(null, "Click Ok to exit",
                                                  "Warning", JOptionPane.DEFAULT_OPTION,
                                                  JOptionPane.WARNING_MESSAGE,
                                                  null, options, options[0]);
           if (response == JOptionPane.YES_OPTION ) {
               System.out.println("Exiting ...");
               System.exit(0);
               return;
          } else {
              return;
          }
         } else if(command.length() > 17 &&
               command.substring(0,17).equals("toggle_visibility")) {
                 String fname = command.substring(17, command.length());
                 visible(fname);
                 return;
        }
   }

   /**
    * Drops every image and the selection and removes all thumbnail buttons, so bp must already be
    * set; maxX and maxY keep their old values.
    */
   private void clearWorkSpace() {
        imageList.clear();
        if (selectedImage != null) {
          selectedImage.clear();
         }
         lbimage = null;
         bp.removeAllButton();
     }


  /**
   * Lets the user pick several image files through ImageFilter. For each one it builds a file: URL
   * for the parent directory with a trailing slash, loads the icon, wraps it in an LbImage at
   * resolution 100, grows the extent to the image's pixel size, adds a 30 by 30 thumbnail button
   * and remembers the directory for the next dialog.
   */
  public void addImage() {
    System.out.println("Adding new Image");
    String fname = null;
    URL cbase=null;
    File[] fil=null;

      JFileChooser chooser = new JFileChooser( );
      chooser.setDialogTitle("Add Image to Lightbox");
      chooser.setDialogType(JFileChooser.OPEN_DIALOG);
      chooser.setToolTipText("Add Image to Lightbox");

      chooser.addChoosableFileFilter(new ImageFilter());
      chooser.setAcceptAllFileFilterUsed(false);
      chooser.setFileView(new ImageFileView());
      chooser.setMultiSelectionEnabled(true);


      // The chooser reopens in the last used directory only while that directory still exists.
      if (documentDir !=null && new File(documentDir).exists()) {
        chooser.setCurrentDirectory(new File(documentDir));
      }

      int returnVal = chooser.showOpenDialog(this);
      if (returnVal == JFileChooser.APPROVE_OPTION )  {

           fil = chooser.getSelectedFiles();
           if (fil == null) {
               System.out.println("Image name is null");
               return;
           }
           int count=0;
           int ImageResolution=100;
           for (count=0; count <  fil.length; count++) {
              try {
               // A path that starts with "/" becomes "file:/dir/"; any other path gets "file:/" in
               // front, so a path with a drive letter becomes "file:/C:\dir/".
               if ((fil[count].getParentFile().getAbsolutePath().startsWith("/")))
                  cbase= new URL("file:" + fil[count].getParentFile().getAbsolutePath() + "/");
                else
                  cbase= new URL("file:/" + fil[count].getParentFile().getAbsolutePath() + "/");
               } catch (Exception  ex) {
                  System.out.println(ex.getMessage());
               }
               fname = fil[count].getName();
                ImageIcon img=null;
                String title=fname;
                img=getImage(cbase.toString(), fname);

                // This local lbimage hides the field, so adding an image does not change the
                // selection.
                LbImage lbimage = new LbImage(img, fname, title, "self", ImageResolution, cbase.toString());


                 addImage(lbimage, new Dimension( img.getIconWidth(), img.getIconHeight()));
                 ImageIcon imgsmall=new ImageIcon(img.getImage().getScaledInstance(30,30, Image.SCALE_DEFAULT));

                 getButtonPanel().addButton(imgsmall, title, fname);

                 documentDir = fil[count].getParentFile().getAbsolutePath() + "/";
          }

      } else {
         return;
      }
    }

    /**
     * Builds the URL by plain concatenation, so codebase must end with a separator; when the URL
     * is malformed, an error is printed and url stays null.
     */
    private ImageIcon getImage(String codebase, String filename) {
        ImageIcon source=null;
        URL url=null;
        try  {
           url= new URL(codebase + filename);
        } catch (Exception ex)  {
           System.out.println("Error: getImage problem");
        }
       source= new ImageIcon(url);
      return source;
    }

    /**
     * Appends to the end of the list, so the new image paints over earlier ones. The extent grows
     * to at least d, and revalidate lets the scroll pane see the new preferred size.
     */
    public  void addImage( LbImage lbimage, Dimension d ) {
         setMaxX(d.width);
         setMaxY(d.height);
         imageList.add(lbimage);
         revalidate();
    }

    /**
     * The content extent, so the scroll pane around the panel can reach every image.
     */
    public Dimension getPreferredSize() {
        return new Dimension(maxX, maxY);
    }

    /**
     * Removes only the first entry whose name matches, ignoring case, and returns 1, or returns 0
     * when there is no match. The selection fields are not touched.
     */
    public int delImage(String imgName) {
         for (int num=0; num < imageList.size(); num++) {
             if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (imgName) ) {
                 imageList.remove(num);
                 return 1;
             }
        }
        return 0;
    }

   /**
    * Like the other name-based lookups below, it scans in list order and uses the first
    * case-insensitive match on getFileName; a missing name gives null, or -1 for the int getters.
    */
   public  LbImage getLbImage(String imgName) {
         for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (imgName) )
                 return (LbImage) imageList.elementAt(num);
        }
        return null;
    }

   /**
    * The index-based accessors use Vector.elementAt, which throws ArrayIndexOutOfBoundsException
    * for an index outside 0..getNumImage()-1.
    */
   public LbImage getLbImage(int num) {
           return (LbImage) imageList.elementAt(num);
   }

   public int getLx(int num) {
         return (  (LbImage) imageList.elementAt(num)).getLx();
   }

   public int getLy(int num) {
        return (  (LbImage) imageList.elementAt(num)).getLy();
   }

  public int getContrastVal(int num) {
        return (  (LbImage) imageList.elementAt(num)).getContrastVal();
   }

   public boolean isGreyscale(int num) {
        return (  (LbImage) imageList.elementAt(num)).isGreyscale();
   }

   public boolean isInvert(int num) {
        return (  (LbImage) imageList.elementAt(num)).isInvert();
   }

   public int getNumImage() {
       return imageList.size();
   }

   public Rectangle getBounds(String fullfileName) {
         for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) )
                 return ((LbImage) imageList.elementAt(num)).getBounds();
        }
        return null;
   }

   public ImageIcon getImageIcon(String imgName) {

         for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (imgName) ) {
                 return ((LbImage) imageList.elementAt(num)).getImageIcon();
              }
        }
        return null;
   }

   public int setImageIcon( String fullfileName, ImageIcon image ) {
       for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                 ((LbImage) imageList.elementAt(num)).setImageIcon(image);
                 return 1;
              }
        }
        return 0;
   }

    public int getPivotX(int num) {
        return  ( (LbImage) imageList.elementAt(num)).getPivot().x;
    }

    public int getPivotY(int num) {
       return  ( (LbImage) imageList.elementAt(num)).getPivot().y;
    }

     public int getPivotX(String fullfileName) {
         for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName))
                 return  ( (LbImage) imageList.elementAt(num)).getPivot().x;
            }
         return -1;
    }

    public int getPivotY(String fullfileName) {
          for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName))
                return  ( (LbImage) imageList.elementAt(num)).getPivot().y;
          }
       return -1;
    }

   public int getmagWidth(String fullfileName) {
        for (int num=0; num <  imageList.size(); num++) {
             if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                return ((LbImage) imageList.elementAt(num)).magWidth();
            }
        }
        return -1;
     }

 public int getmagWidth(int num){
        return ((LbImage) imageList.elementAt(num)).magWidth();
   }

   public int getmagHeight(int num) {
        return ((LbImage) imageList.elementAt(num)).magHeight();
   }

  public int getWidth(int num) {
        return ((LbImage) imageList.elementAt(num)).Width();
   }

 public int getHeight(int num) {
        return ((LbImage) imageList.elementAt(num)).Height();
   }


   public int getmagHeight(String fullfileName) {
       for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                return ((LbImage) imageList.elementAt(num)).magHeight();
            }
        }
       return -1;
    }

   /**
    * Unlike most name lookups, this one does not stop at the first match, so every entry with the
    * same name gets the pivot.
    */
   public void setPivot(int x, int y, String fullfileName){
       for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                 ((LbImage) imageList.elementAt(num)).setPivot(x, y);
            }
        }

   }

    public void setPivot(int x, int y, int num){
         ((LbImage) imageList.elementAt(num)).setPivot(x, y);
  }

    /**
     * Hit-tests the press point against every image. The last hit in list order, which is the one
     * painted highest among them, becomes lbimage; the method returns how many images were hit, or
     * 0 with lbimage cleared when nothing was.
     */
    public int showSelected(MouseEvent e) {

    int thisX = e.getX();
    int thisY = e.getY() - FUZZ;
    selectedImage = getSelected(thisX, thisY);
      if (selectedImage == null) {
         lbimage = null;
         return 0;
      }

      if (selectedImage.size() != 0) {
          lbimage = returnSelectedImage();
      } else {
          lbimage = null;
      }
      countofselected = selectedImage.size(); //will return 0 if nothing or 1 or more
      return countofselected;
   }

   public int getGridX() {
      return xGrid;
  }

  public int getGridY() {
      return yGrid;
  }

  public void setGrid(int xgrid, int ygrid) {
      xGrid = xgrid;
     yGrid = ygrid;
  }

  public void setGridY(int ygrid) {
      yGrid = ygrid;
  }

  public void setGridX(int xgrid) {
      xGrid = xgrid;
  }

   /**
    * Matches on the imageFile field rather than getFileName, so it translates that name into the
    * key the other lookups use.
    */
   public String getFullFileName(String fileName) {
      for (int num=0; num < imageList.size(); num++) {
           if ((((LbImage) imageList.elementAt(num)).imageFile).equalsIgnoreCase(fileName))
               return ((LbImage) imageList.elementAt(num)).getFileName();
      }

      return null;
  }

 /**
  * lastElement throws NoSuchElementException on an empty vector, so callers check that the
  * selection holds at least one image.
  */
 public LbImage returnSelectedImage () {
    return (LbImage) selectedImage.lastElement();
  }

  public String getFileName(int num) {
    return ( (LbImage) imageList.elementAt(num)).getFileName();
  }

   public int getBrightVal(String fullfileName) {
      for (int num=0; num < imageList.size(); num++) {
            if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) )
                return ( (LbImage) imageList.elementAt(num)).getBrightVal();
      }
      return -1;
   }

public int getContrastVal(String fullfileName) {
      for (int num=0; num < imageList.size(); num++) {
            if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) )
                return ( (LbImage) imageList.elementAt(num)).getContrastVal();
      }
      return -1;
   }

    public void setBrightVal(String fullfileName, int val) {
      for (int num=0; num < imageList.size(); num++) {
            if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) )
                ((LbImage) imageList.elementAt(num)).setBrightVal (val);
      }
   }

    public int getBrightVal(int num) {
      return ((LbImage) imageList.elementAt(num)).getBrightVal ();
   }

    public void setContrastVal(String fullfileName, int val) {
      for (int num=0; num < imageList.size(); num++) {
            if ((( (LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) )
                 ( (LbImage) imageList.elementAt(num)).setContrastVal (val);
      }
   }

    /**
     * Reloads the selected image from its codebase plus file name, replaces its icon, and resets
     * invert, colour and contrast to 0. It returns 0 only when nothing is selected, so a URL that
     * cannot be built still gives 1 with the old icon left in place.
     */
    public int refreshImage() {
        if (lbimage == null)
            return 0;
         ImageIcon source=null;
         boolean success=false;
         URL url = null;
         try {
          url= new URL(lbimage.getCodeBase() + lbimage.getFileName());
            success = true;
         } catch (Exception ex) {
          System.out.println("LbImageManager::Could not get image: " + lbimage.getCodeBase() + lbimage.getFileName());
        }

          if (success) {
            source = new ImageIcon(url);
            if (source == null) {
                return 0;
            }
            setImageIcon(lbimage.getFileName(), source);
            lbimage.setInvert(false);
            lbimage.setColor();
            lbimage.setContrastVal(0);
       }
       repaint();
       return 1;
    }

   public int getMaxX() {
       return maxX;
   }

   public int getMaxY() {
      return maxY;
   }
   /**
    * Raises maxX only, and reports whether it changed.
    */
   private boolean setMaxX( int valx ) {
       if (maxX < valx) {
          maxX = valx;
          return true;
       }

     return false;
  }

   private boolean setMaxY( int valy ) {
       if (maxY < valy) {
          maxY = valy;
          return true;
       }
      return false;
  }

 /**
  * The non-short-circuit | makes sure both setMaxX and setMaxY run even when the first one already
  * reports a change.
  */
 public boolean setMax(int valx, int valy) {
     if (setMaxX(valx) | setMaxY(valy) )
          return true;
     return false;
 }

  /**
   * Grows the extent so it covers the image's far corner at its magnified size, then stores the
   * new corner. For example, x = 512 with magWidth 300 and maxX 600 gives maxX 812 and returns
   * true.
   */
  public boolean updateCoordinate(int x, int y, int num) {
        boolean changed = false;
        int height = getmagHeight(num);
        int width  = getmagWidth(num);
        if (x+width > maxX) {
          maxX = x + width;
          changed = true;
       }
        if (y+height > maxY ) {
          maxY = y + height;
          changed = true;
      }
        getLbImage(num).setImageCoordinate(x, y);
        return changed;
    }

   /**
    * Picks the smaller of 256/width and 256/height so the whole image fits in a 256 square, and
    * converts it to a percent. A 1024 by 512 image gives ratios 0.25 and 0.5, so r = 25. The value
    * is applied only when the width exceeds TILE_X, so a narrow image is never rescaled here,
    * whatever its height.
    */
   public void setTileMagnification(int num) {
          int  height = getHeight(num);
          int width = getWidth(num);
        double ratio = TILE_X/width;
        double ratio1=TILE_X/height;
           if (ratio > ratio1)
              ratio = ratio1;
         int r= (int) (100*ratio);
          if (width > TILE_X)
              getLbImage(num).setScreenResolution(r);

   }
  public boolean updateCoordinate(int x, int y, String fullfileName) {
        boolean changed = false;
        int height = getmagHeight(fullfileName);
        int width  = getmagWidth(fullfileName);
        if (x+width > maxX) {
          maxX = x + width;
          changed = true;
       }
        if (y+height > maxY ) {
          maxY = y + height;
          changed = true;
      }
        getLbImage(fullfileName).setImageCoordinate(x, y);
        return changed;
    }

/**
 * centred picks the three-argument setImageCoordinate; the extent update is the same as in the other
 * overloads.
 */
public boolean updateCoordinate(int x, int y, String fullfileName,boolean centred ) {
        boolean changed = false;
        int height = getmagHeight(fullfileName);
        int width  = getmagWidth(fullfileName);
        if (x+width > maxX) {
          maxX = x + width;
          changed = true;
       }
        if (y+height > maxY ) {
          maxY = y + height;
          changed = true;
      }

        if (centred)
           getLbImage(fullfileName).setImageCoordinate(x, y, true);
       else
            getLbImage(fullfileName).setImageCoordinate(x, y);
        return changed;
    }


    public Point getUpper(int num) {
        return ((LbImage) imageList.elementAt(num)).getUpper();
   }

   public Point getUpper( String fullfileName) {
       for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) )
                return ((LbImage) imageList.elementAt(num)).getUpper();
        }
        return null;
   }

   public Point getLower( int num) {
        return ((LbImage) imageList.elementAt(num)).getLower();
   }

   public Point getLower( String fullfileName) {
        for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) )
                 return ((LbImage) imageList.elementAt(num)).getLower();
        }
        return null;
  }

   /**
    * Collects, in list order, every image whose isSelected accepts the point; it returns null
    * instead of an empty vector when nothing is hit.
    */
   public Vector getSelected(int x, int y) {
       Vector selected =  new Vector(20, 2);

       for (int num=0; num < imageList.size(); num++) {
           if ( ( (LbImage) imageList.elementAt(num)).isSelected(x, y) ){
              selected.add( imageList.elementAt(num));
            }
        }
   if (selected.size() == 0)
       return null;
   return selected;
  }

   public boolean isVisible(String fullfileName) {
       for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                return ((LbImage) imageList.elementAt(num)).isVisible();
            }
        }
       return false;
    }

    public boolean isVisible(int num) {
         return ((LbImage) imageList.elementAt(num)).isVisible();
      }


  /**
   * Flips visibility for the first matching entry only, then stops.
   */
  public void toggleDisplay(String fullfileName) {
     for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                if (((LbImage) imageList.elementAt(num)).isVisible()){
                    ((LbImage) imageList.elementAt(num)).setVisible(false);
                 } else {
                   ((LbImage) imageList.elementAt(num)).setVisible(true);
              }
                return;
         }
    }
  }

   public void setGreyscale(String fullfileName, boolean val) {
      for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                ((LbImage) imageList.elementAt(num)).setGreyscale (val);
                return;
         }
     }
     return;
 }


  public void setScreenResolution(String fullfileName, int dpi) {
       for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                ((LbImage) imageList.elementAt(num)).setScreenResolution (dpi);
                return;
         }
       }
  }

    public void setScreenResolution( int num, int dpi) {

                ((LbImage) imageList.elementAt(num)).setScreenResolution (dpi);
     }


  /**
   * Applies one step to every image's screen resolution. Plus adds magnifyVal while the value is
   * below SCALE_MAX, otherwise it clamps to SCALE_MAX; minus subtracts while the value is above
   * SCALE_MIN, otherwise it clamps to SCALE_MIN. For example, 96 with plus becomes 106.
   */
  public void magnifyAll(String type) {
      for ( int num=0; num < imageList.size(); num++) {
        int dpi =((LbImage) imageList.elementAt(num)).getScreenResolution();
          if (type.equalsIgnoreCase("plus") ) {
            if (dpi<SCALE_MAX) {
               dpi += magnifyVal;
            } else {
               dpi=SCALE_MAX;
          }
      } else {
           if (dpi > SCALE_MIN )
              dpi -= magnifyVal;
            else
              dpi=SCALE_MIN;
      }
          ((LbImage) imageList.elementAt(num)).setScreenResolution (dpi);
     }
  }

  /**
   * Moves the first match to p without touching the extent or the selection.
   */
  public void moveTo(String fullfileName, Point p) {
     for (int num=0; num < imageList.size(); num++) {
              if ((((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase (fullfileName) ) {
                 ((LbImage) imageList.elementAt(num)).setImageCoordinate(p.x, p.y);
                 break;
         }
       }
  }

  /**
   * Does nothing unless an image is selected. It reads the geometry from the selected object when
   * the name matches, and looks the name up otherwise. It sets the pivot only when (x, y) lies
   * strictly inside the image's rectangle, which runs from its upper corner across its magnified
   * size.
   */
  public void changePivot(String fullfileName, int x, int y) {
       Point upper = null;

       if (lbimage == null)
          return;

       int magWidth, magHeight;
       if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName) ) {
           upper = lbimage.getUpper();
           magWidth = lbimage.magWidth();
           magHeight = lbimage.magHeight();
      } else {
           upper=getUpper(fullfileName);
           magWidth=getmagWidth(fullfileName);
           magHeight=getmagHeight(fullfileName);
      }


     if (x > upper.x &&  x < upper.x + magWidth ) {
         if (y > upper.y &&   y < upper.y + magHeight + FUZZ) {
           //correct fileName
           if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName) )
              lbimage.setPivot(x, y);
           else
              setPivot(x, y, fullfileName);

       }
     }

  }

    /**
     * Returns a fixed placeholder name rather than null when nothing is selected.
     */
    public String getSelectedImageName() {
        if (lbimage != null)
            return lbimage.getFileName();
        return "error image";
    }

    /**
     * Clears the selection but leaves currentImage holding the last selected name.
     */
    public void resetSelectedImage () {
        countofselected = 0;
        lbimage = null;
        if (selectedImage != null)
          if (selectedImage.size () != 0)
              selectedImage.removeAllElements();
    }


  public void mouseClicked ( MouseEvent e ) { }

  /**
   * In mode 1 each press clears the old selection, hit-tests again and remembers the top hit's
   * name in currentImage, then tries to set the pivot at the press point. When nothing is hit,
   * lbimage is null and changePivot returns at once.
   */
  public void mousePressed ( MouseEvent e ) {

      if ( getMode () == 1 ) {
            resetSelectedImage();
           numSelected = showSelected (e);
          if ( numSelected > 0 )
             currentImage = getSelectedImageName ();

          if (currentImage != null)
              changePivot (currentImage, e.getX (), e.getY ());

      }
         else if ( getMode () == 0 ) {
               setMode (1);
      }

     repaint();
  }

  public void mouseReleased( MouseEvent event )
   {
   }

   public void mouseExited( MouseEvent event ) {  }

   public void mouseEntered( MouseEvent event ) { }

   /**
    * Snaps the pointer to the grid. The integer division truncates before Math.ceil sees it, so
    * with a grid of 10, x = 37 gives 3 * 10 = 30.
    */
   public void mouseDragged ( MouseEvent e ) {
        if (currentImage == null) return;
       int movex = getGridX () * (int) Math.ceil (e.getX ()/getGridX ());
       int movey = getGridY () * (int) Math.ceil ((e.getY () - FUZZ)/ getGridY ());

        if ( getMode () == 1 ) {
            // getting the results and painting the movement
            Point newPt = new Point( movex, movey );
            // The corner is stored and the extent grown first; moveTo then positions the image
            // centred on the same point.
            upDateCoordinate(movex, movey, currentImage);
            moveTo( newPt, currentImage );
            repaint ();
              prevX=movex;
              prevY=movey;
        }
  }

   public void mouseMoved( MouseEvent event ) { }

    public void setMode( int modeType ) { mode = modeType; }

    public int getMode() { return mode; }

  /**
   * Acts only when the named image is the selected one, so a drag never moves an image that is not
   * selected.
   */
  public void upDateCoordinate(int x, int y, String fullfileName){
          if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName)) {
               lbimage.setImageCoordinate(x,y);
               setMax(x, y);
            updateCoordinate(x, y, fullfileName);
        }
  }

  /**
   * Needs at least one image and a non-empty hit from the last press. The selected image is placed
   * centred on p through the three-argument setImageCoordinate. Any other name goes through
   * updateCoordinate, and revalidate runs only when the extent grew.
   */
  public void moveTo(Point p, String fullfileName) {
      if (getNumImage() == 0 ) return;
      if (numSelected == 0) return;

    if ( getMode () == 1) {
         if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName)) {
               lbimage.setImageCoordinate(p.x, p.y+FUZZ, true);
               setMax(p.x,p.y);
               this.revalidate();
         } else if (updateCoordinate(p.x, p.y + FUZZ, fullfileName, true)) {
             this.revalidate();
         }
    }
 }

 /**
  * Passing sc = 0 leaves the resolution unchanged and only recomputes the centring offsets and
  * repaints.
  */
 public void magnify(String imgName, int sc) {
    paintImage(sc, imgName);
   repaint();
 }

   /**
    * Runs the filter class named "Bright", loaded by reflection, on the current image with
    * brightVal as a fraction (10 becomes 0.1). Any failure, including a missing class, is caught
    * and printed, and the icon is then left unchanged.
    */
   public void bright() {
        if (lbimage == null)
            return;
	Image curImg = getImage( currentImage );
	try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Bright").newInstance();
             Image fImg = pif.filter( this, curImg, brightVal/100.0 );
             setImage( fImg, currentImage );
	     repaint();
        }

	catch(Exception exx) {
		System.out.println("Class not found" );	}
         // The brightness value is recorded even when the filter failed.
         lbimage.setBrightVal (getBrightVal(currentImage) + brightVal);
   }

  /**
   * Takes an imageFile name, translates it through getFullFileName, and returns without doing
   * anything when no image has that name.
   */
  public void bright(String fileName, int val) {
        String FullFileName = getFullFileName (fileName);
        if (FullFileName == null)
           return;
        Image curImg = getImage(FullFileName);
        try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Bright").newInstance();
             Image fImg = pif.filter( this, curImg, val/100.0 );
             setImage( fImg, FullFileName );
	     repaint();
        }

	catch(Exception exx) {
		System.out.println("Class not found" );
         }
   }


   /**
    * Filters the current image with the "Invert" class and swaps in the result.
    */
   public void invert()
   {
           if (lbimage == null)
               return;
           Image curImg = getImage(currentImage);
               try {
                   PlugInFilter pif = ( PlugInFilter ) Class.forName( "Invert" ).newInstance();
                   Image fImg = pif.filter( this, curImg, 0 );
                   setImage( fImg, currentImage );
                   repaint();
               }
               catch( Exception exx ) {
                   System.out.println( "Class not found" );
               }
           // The invert flag flips even when filtering failed.
           lbimage.setInvert(!lbimage.imageop.invert);
       }


   /**
    * Works on any named image and leaves its invert flag as it was.
    */
   public void invert(String imgName)
   {
           Image curImg = getImage(imgName);
               try {
                   PlugInFilter pif = ( PlugInFilter ) Class.forName( "Invert" ).newInstance();
                   Image fImg = pif.filter( this, curImg, 0 );
                   setImage( fImg, imgName );
                   repaint();
               }
               catch( Exception exx ) {
                   System.out.println( "Class not found" );
               }

       }


     /**
      * The greyscale flag is set before the filter runs, so it is recorded even when the filter
      * fails.
      */
     public void greyscale() {
        if (lbimage == null)
            return;
	Image curImg = getImage(currentImage);
	setGreyscale(currentImage, true);
	try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Grayscale").newInstance();
	     Image fImg = pif.filter(this, curImg,0);
	     setImage(fImg, currentImage);
	     repaint();
        }

	catch(Exception exx) {
		System.out.println("Class not found" );
        }
     }

   public void greyscale(String imgName) {
	Image curImg = getImage(imgName);
	setGreyscale(imgName, true);
	try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Grayscale").newInstance();
	     Image fImg = pif.filter(this, curImg,0);
	     setImage(fImg, imgName);
	     repaint();
        }

	catch(Exception exx) {
		System.out.println("Class not found" );
        }
      }


    /**
     * Paint skips invisible images, so the repaint shows the new state straight away.
     */
    public void visible(String imgName) {
         for (int num=0; num < imageList.size(); num++) {
             if ( (((LbImage) imageList.elementAt(num)).getFileName()).equalsIgnoreCase(imgName)) {
                  if (imageList.elementAt(num) == lbimage) {
                     // lbimage is the last entry of selectedImage, so all three are one object
                     ((LbImage) imageList.elementAt(num)).toggle ();
                     (( LbImage) selectedImage.lastElement ()).toggle ();
                     lbimage.toggle ();
                   } else {
                     ((LbImage) imageList.elementAt(num)).toggle ();
                   }
             }
         }
        repaint();
    }

     public void contrastless(String imgName, int val) {
	Image curImg = getImage(imgName);
	try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Contrast").newInstance();
	     Image fImg = pif.filter(this, curImg, val/100.0);
	     setImage(fImg, imgName);
	     repaint();
        }

	catch(Exception exx) {
		System.out.println("Class not found" );
        }
     }

  /**
   * Records the contrast lowered by contrastVal before filtering, and passes the filter the
   * negative fraction, so 10 becomes -0.1.
   */
  public void contrastless() {
     if (lbimage == null)
         return;
     Image curImg = getImage(currentImage);
     setContrastVal (currentImage, getContrastVal (currentImage) - contrastVal);
      double dbl = contrastVal/100.0;
	try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Contrast").newInstance();
	     Image fImg = pif.filter(this, curImg, -1.0*dbl);
	     setImage(fImg, currentImage);
	     repaint();
         }

	catch(Exception exx) {
		System.out.println("Class not found" );
         }
     }

     /**
      * val is a percent, so 25 reaches the filter as 0.25; the stored contrast value is not
      * changed.
      */
     public void contrast(String imgName, int val) {
	Image curImg = getImage(imgName);
         double dbl = val/100.0;
	try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Contrast").newInstance();
	     Image fImg = pif.filter(this, curImg, dbl);
	     setImage(fImg, imgName);
	     repaint();
        }

	catch(Exception exx) {
		System.out.println("Class not found" );
        }
     }

  /**
   * Raises the stored contrast by contrastVal after the filter attempt, whether or not the filter
   * succeeded.
   */
  public void contrast() {
         System.out.println("LbImageManager::In contrast");
        if (lbimage == null)
            return;
	Image curImg = getImage(currentImage);
     double dbl = contrastVal/100.0;
	try {
	     PlugInFilter pif = (PlugInFilter) Class.forName("Contrast").newInstance();
	     Image fImg = pif.filter(this, curImg, dbl);
	     setImage(fImg, currentImage);
	     repaint();
         }

	catch(Exception exx) {
		System.out.println("Class not found" );
         }
          setContrastVal (currentImage, getContrastVal (currentImage)+contrastVal);
     }


 /**
  * The selected object and its list entry are the same object, so both routes replace the icon
  * that paintComponent draws.
  */
 public void setImage(Image img, String fullfileName) {
   if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName) ){
          lbimage.setImageIcon(new ImageIcon(img));
    } else {
          setImageIcon(fullfileName, new ImageIcon(img));
   }
   return;
 }

   public void setImageIcon( ImageIcon img, String fullfileName) {
         if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName) ){
               lbimage.setImageIcon(img);
          } else {
            setImageIcon(fullfileName, img);
         }
        repaint();
  }

  /**
   * getImageIcon returns null for an unknown name, so the name must be present in the list.
   */
  public Image getImage(String fullfileName) {
     return getImageIcon(fullfileName).getImage();
  }

    /**
     * Sets the current image's resolution to ScreenRes times scale percent; for example, 96 dpi at
     * 150 gives 144. It then computes the offsets x0 and y0 that centre the image in its bounds,
     * falling back to the panel's bounds on NoSuchMethodError, and scrolls a rectangle one
     * hundredth of the image's size into view.
     */
    private void paintImage() {

        setScreenResolution(currentImage, ScreenRes * scale/100 );
        Rectangle bounds;
        try {
              bounds = getBounds(currentImage);
        } catch (NoSuchMethodError e) {
             bounds = getBounds ();
       }

       x0 = (  bounds.width - magWidth ( currentImage ))/2;
       y0 = (  bounds.height - magHeight( currentImage ))/2;
        Rectangle rect = new Rectangle(magWidth(currentImage)/100, magHeight(currentImage)/100);
        scrollRectToVisible(rect);
        repaint();
    }


  /**
   * Same steps as the no-argument version, but for a named image and an explicit percent, and a
   * percent of 0 keeps the current resolution.
   */
  private void paintImage(int val, String fullfileName) {

      if (val != 0 )
          setScreenResolution(fullfileName, ScreenRes * val/100 );
      Rectangle bounds;
      try {
           bounds=getBounds(fullfileName);
      } catch (NoSuchMethodError e) {
          bounds = getBounds ();
      }
      x0 = (  bounds.width - magWidth ( fullfileName ))/2;
      y0 = (  bounds.height - magHeight( fullfileName ))/2;
      Rectangle rect = new Rectangle(magWidth(fullfileName)/100, magHeight(fullfileName)/100);
      scrollRectToVisible(rect);
      repaint();
    }

   /**
    * Reads the size from the selected object when the name matches, and falls back to a list
    * lookup that returns -1 for an unknown name.
    */
   public int magWidth( String fullfileName ) {
       if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName) )
           return lbimage.magWidth();
       return getmagWidth(fullfileName);
    }

   public int magHeight( String fullfileName ) {
      if (lbimage != null && lbimage.getFileName().equalsIgnoreCase(fullfileName) )
           return lbimage.magHeight();
        return getmagHeight(fullfileName);
   }

    /**
     * Must be called before saving or opening a workspace.
     */
    public void setWorkspace(WorkSpace wkspace) {
     this.wkspace=wkspace;
   }
}

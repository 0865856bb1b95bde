import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
*
* This Class handles the images displayed on the screen as well as using user determined
*         methods to carry out operations on the images
*
*
*/
class LbImage extends JComponent{



  ImageIcon image;
  String imageFile;
  String imageFullFileName;
  ImageOp imageop;
  ImageCoordinate imageCoordinate;
  String owner;

  //The resolution the image was taken with
  int imageResolution;

  String title;

  //the address to find images from
  String codebase;

/**
*  Creates a new LbImage.
*
* @params ImageIcon to draw, String of the full file path and name, String title of image
*         to be displayed in frame on workspace, String owner name, int resolution image was taken with, String code base
*
*/

  public LbImage(ImageIcon img, String fullName,String title, String clientName,int imgRes, String cbase){

    // img must not be null, since its icon size sets the starting bounds (0,0) to (width,height).
    // The defaults are screen resolution 100, brightness and contrast 0, visible, colour and not
    // inverted.
    image = img;

    //This is the file name as given to the applet
    imageFullFileName = fullName;
    //This is the file name minus the full path
    imageFile = processFileName(fullName);
    //This is the image operation class, includes details of magnification etc..
    imageop = new ImageOp(100, 0, 0, true, false, false, 0, 0);
    //This is the name of the owner.
    owner = clientName;
    //This is the image coordinate class that stores co-ordinates of image in the workspace

    imageCoordinate = new ImageCoordinate(0, 0, img.getIconWidth(), img.getIconHeight());
    //This is the resolution the image was taken with
    imageResolution = imgRes;
    //address in which to find images
    codebase = cbase;
    //set the image name etc
    setTitle(title);
  }

/**
 * This returns the rectangle built from the image co-ordinates
*/

    public Rectangle getBounds(){
        return new Rectangle(imageCoordinate.lx, imageCoordinate.ly,imageCoordinate.hx - imageCoordinate.lx, imageCoordinate.hy - imageCoordinate.ly);
    }


/**
 *
 * This replaces the image
*/

  public void setImageIcon(ImageIcon img){
    image = img;
  }


/**
 *
 *
 * This returns an instance of the image for drawing
*/

  public ImageIcon getImageIcon(){
    return image;
  }

/**
 *
 *
 * This returns the full file name of the image
*/

  public String getFileName(){
    return imageFullFileName;
  }

/**
 * Sets the image visibilty accoring to input. true draws image, false hides image
*/
  public void setVisible(boolean val){
  imageop.setVisible(val);
  }

  public void setInVisible(){
    imageop.setVisible(false);
  }

/**
 *
 *returns visibility of image.
*/
  public boolean isVisible(){
    return imageop.isVisible();
  }

/**
 *if image was visible it is made invisible, if invisible made visible.
*/
  public void toggle(){

    // Repeated calls alternate the state, so two toggles leave visibility unchanged.
    if (isVisible()) imageop.setVisible(false);
    else imageop.setVisible(true);

  }


//call this method to set the image to inverted
  public void setInvert(boolean val){
    imageop.setInvert(val);
  }

/**
 *
 *returns state of inversion of image
*/
  public boolean isInvert(){
    return imageop.IsInvert();
  }


/**
 *set image to Greyscale
*/
  public void setGreyscale(){
    imageop.setgreyscale(true);
  }

  public void setGreyscale(boolean val){
    imageop.setgreyscale(val);
  }

/**
 *set image to Color or visible color
*/
  public void setColor(){
    imageop.setgreyscale(false);
  }

/**
 *returns true if Greyscaled
*/
  public boolean isGreyscale(){
    return imageop.Isgreyscale();
  }

/**
 *set image screen resolution this method is used to magnify/de-magnify image
*/
  public void setScreenResolution(int scr){
    imageop.setScreenResolution(scr);
  }

/**
 *returns screen resolution this method is used to get magnification level
*/
  public int getScreenResolution(){
    return imageop.getScreenResolution();
  }

/**
 *returns width of image if magnified or de-magnified
*/
  public int magWidth(){
      // Example: a 400 pixel wide icon taken at 100 and shown at screen resolution 150 gives
      // 400*150/100 = 600. Adding .5 before truncating rounds non-negative results to the nearest
      // pixel.
      return (int) (((double)image.getIconWidth()*imageop.getScreenResolution()/imageResolution)+.5);
  }

/**
 *returns height of image if magnified or de-magnified
*/
  public int magHeight(){
      return (int) (((double)image.getIconHeight()*imageop.getScreenResolution()/imageResolution)+.5);
  }


/**
 *returns width of image not magnified or de-magnified
*/
  public int Width(){
    return image.getIconWidth();
  }

/**
 *returns height of image not magnified or de-magnified
*/
  public int Height(){
    return image.getIconHeight();
  }

  public void setContrastVal(int val){
      imageop.setContrastVal(val);
  }

  public int getContrastVal(){
    return imageop.getContrastVal();
  }

  public void setBrightVal(int val){
    imageop.setBrightVal(val);
  }


  public int getBrightVal(){
     return imageop.getBrightVal();
  }

  public void setPivot(int x, int y){
    // The pivot is kept relative to the image's lower corner. A point at (150,80) on an image
    // placed at (100,50) is stored as (50,30).
    imageop.setPivot(x-getLx(), y-getLy());
  }

  public Point getPivot(){
    return imageop.getPivot();
  }

  public int getPivotX(){
    return imageop.getPivotX();
  }

public String getTitle(){
    return title;
}

  public int getPivotY(){
    return imageop.getPivotY();
  }

  public void setImageCoordinate(int x, int y){
    // The end corner comes from the unscaled icon size, not from magWidth or magHeight.
    imageCoordinate.setImageCoordinate(x, y, (x + image.getIconWidth()), (y + image.getIconHeight()));
  }

  public void setImageCoordinate(int x, int y, boolean centred){
      // When centred is false nothing is changed.
      if (centred)
        imageCoordinate.setImageCoordinate((x-getPivotX()), (y-getPivotY()),
        (x + image.getIconWidth()-getPivotX()), (y + image.getIconHeight() - getPivotY()));
  }

  public void setImageCoordinate(int lx, int ly, int hx, int hy){
    imageCoordinate.setImageCoordinate(lx, ly, hx, hy);
  }

  public Point getUpper(){
    return (new Point(imageCoordinate.getLx(), imageCoordinate.getLy()));
  }

  public Point getLower(){
    return (new Point(imageCoordinate.getHx(), imageCoordinate.getHy()));
  }



  public int getLx(){
    return imageCoordinate.getLx();
  }

      public int getHx(){
      return imageCoordinate.getHx();
    }

      public int getLy(){
      return imageCoordinate.getLy();
    }

      public int getHy(){
      return imageCoordinate.getHy();
    }


/**
 *
 *
 * This method processes the full path, so as to give the file name of the image
*/
  protected String processFileName(String fullPath){

    // Returns the last path segment. The first separator found picks the delimiters: a backslash
    // splits on ':' and '\', anything else on '/'. For example, "C:\pics\a.gif" and "images/a.gif"
    // both give "a.gif". A path with no separator comes back whole, and an empty path or one made
    // only of delimiters gives "errorImage".
    String rawImageName = "errorImage";
    String delimiters = "/";
    String text = fullPath;
    char[] chars = text.toCharArray();

    for (int i=0; i<text.length(); i++){
      if (chars[i] == '\\'){
        delimiters = ":\\";
        break;
      }

      if (chars[i] == '/'){
        delimiters = "/";
        break;
      }
    }

    StringTokenizer tokenCollection;

    if(delimiters == null)
      tokenCollection = new StringTokenizer(text);
    else
      tokenCollection = new StringTokenizer(text, delimiters);


    while(tokenCollection.hasMoreTokens()){
      rawImageName = tokenCollection.nextToken();
    }

    return rawImageName;
  }

public boolean isSelected(int thisX, int thisY){

    // Hit test on the magnified size measured from the lower corner, with edges included. A hidden
    // image is never selected.
    if (thisX >= imageCoordinate.lx &&
        thisX <= (imageCoordinate.lx + magWidth()) &&
        thisY >= imageCoordinate.ly &&
        thisY <= (imageCoordinate.ly + magHeight()) &&
        imageop.visible)
        return true;

    else
    return false;
}

//Set the title of the image
    public void setTitle(String title) {
        this.title = title;
    }

//get the workspace code base
  public String getCodeBase(){
      return codebase;
  }
}

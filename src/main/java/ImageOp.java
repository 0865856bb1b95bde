/*
 * Holds one image's display settings as plain fields: screen resolution, brightness, contrast,
 * visibility, greyscale, invert and a pivot point. LbImage keeps one per image and forwards its
 * setters here.
 */
import java.awt.Point;

class ImageOp{

  /**
   * LbImage scales size by this over the image's taken resolution; 200 against 100 doubles the
   * width.
   */
  int screenResolution;
  int brightVal;
  int contrastVal;
  boolean visible;
  boolean greyscale;
  boolean invert;
  /**
   * LbImage.setPivot stores the pivot relative to the image's lower corner by subtracting getLx
   * and getLy.
   */
  int pivotX;
  int pivotY;

  public ImageOp(int scr, int bval, int cval, boolean vis, boolean gscale, boolean inv,int px, int py){
    screenResolution = scr; brightVal = bval;
    contrastVal = cval; visible = vis; greyscale= gscale;
    invert = inv; pivotX = px; pivotY = py;
  }

  public void setScreenResolution(int scr){
    screenResolution = scr;
  }

  public int getScreenResolution(){
    return screenResolution;
  }

  public void setBrightVal(int bval){
   brightVal = bval;
  }

  public int getBrightVal(){
  return brightVal;
  }


  public void setContrastVal(int cval){
   contrastVal = cval;
  }

  public int getContrastVal(){
  return contrastVal;
  }

  public void setgreyscale(boolean val){
    greyscale = val;
  }

  public boolean Isgreyscale(){
  return greyscale;
  }

  public void setVisible(boolean vis){
    visible = vis;
  }

  public boolean isVisible(){
  return visible;
  }

  public void setInvert(boolean inv){
    invert = inv;
  }

  public boolean IsInvert(){
  return invert;
  }

  public void setPivot(int x, int y){
    pivotX = x;
    pivotY = y;
  }

  /**
   * A new Point on each call, so changing it leaves the stored pivot unchanged.
   */
  public Point getPivot(){
    return new Point(pivotX, pivotY);
  }

  public int getPivotX(){
    return pivotX;
  }

  public int getPivotY(){
    return pivotY;
  }
}

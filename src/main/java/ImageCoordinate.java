/**
*
* This class holds the co-ordinates
*
*/
class ImageCoordinate {

  //lx = Lower horizontal co-ordinate, ly = lower vertical co-ordinate, etc..
  int lx, ly, hx, hy;

  /**
 * Simple constructor. Takes in lower horizontal, lower vertical, higher horizontal and higher vertical values.
 */
  public ImageCoordinate(int x, int y, int xend, int yend){
    // hx and hy are end positions, not a width and height. LbImage sets them to the start position
    // plus the icon size.
    lx = x; ly = y; hx = xend; hy= yend;
  }

/**
  * pretty print for debugging
*/
  public String toString(){
    // Gives, for example, "xstart = 0 ystart = 0 xend = 40 yend= 30".
    return "xstart = " + lx + " ystart = " + ly + " xend = " + hx + " yend= " + hy;
  }

/**
  * This functions sets the image co-ordinates.
*/
  public void setImageCoordinate(int x, int y, int xend, int yend){
    lx = x; ly = y; hx = xend; hy= yend;
  }

/**
  *Returns lower horizontal co-ordinate.
*/
  public int getLx(){
    return lx;
  }

/**
  *Returns higher horizontal co-ordinate.
*/
  public int getHx(){
    return hx;
  }


/**
  *Returns lower vertical co-ordinate.
*/
  public int getLy(){
    return ly;
  }


/**
  *Returns higher vertical co-ordinate.
*/
  public int getHy(){
    return hy;
  }

}

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * Strip of toggle buttons, one per loaded image, shown in a scroll pane under the workspace.
 */
public class ButtonPanel extends JPanel{

  JPanel buttonHolder;
  JToggleButton[] button;
  JScrollPane buttonScroll;
  static ButtonPanel bp;
  int nRow;
  int nCol;
  int num = 0;
  LbImageManager lbman;

  final int NUM_BUTTON_ROW = 10;
  final int numButton = 100;

  public ButtonPanel(
    LbImageManager l){
    lbman = l;
    // Room for numButton (100) buttons at first; addButton grows the array when it is full.
    button = new JToggleButton[numButton];
    buttonHolder = new JPanel();
    buttonScroll = new JScrollPane(buttonHolder);
    buttonScroll.setPreferredSize(new Dimension(500, 50));
    buttonScroll.setViewportBorder(BorderFactory.createLineBorder(Color.black));
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    add(buttonScroll);
  }


public void removeButton(String fileName){

int count = 0;
  for (count=0;count<num;count++){

      if (button[count] == null)
          return;

      // The button's text is its file name; its tooltip holds the title.
      if (button[count].getText().equals(fileName)) {
        buttonHolder.remove(button[count]);
        // Later buttons move down one place, so num stays the next free index.
        System.arraycopy(button, count+1, button, count, num-count-1);
        num--;
        break;
      }

  }

  buttonScroll.revalidate();

}

/**
 * Removes children from the last index down to 0. The array keeps its old references, and later
 * adds overwrite them from index 0.
 */
public void removeAllButton(){
   int count=0;
   for (count=num-1; count>=0; count--)
       buttonHolder.remove(count);

   num=0;

   buttonScroll.revalidate();
}

public void addButton(Icon icon, String title, String fileName){
  if (num == button.length)
      button = Arrays.copyOf(button, num + numButton);
  button[num] = new JToggleButton(fileName, icon, true);
  button[num].setToolTipText(fileName);
  buttonHolder.add(button[num]);

  // Rows come from num before it is incremented. For example, num 0 to 9 gives one row and a
  // FlowLayout, and num 25 gives a 3 by 10 GridLayout with 2 pixel gaps.
  if ((num/NUM_BUTTON_ROW)==0)
      nRow=1;
  else
      nRow = (num/NUM_BUTTON_ROW)+1;

  if (nRow==1)
      nCol = num;
  else
      nCol = NUM_BUTTON_ROW;

  if (nRow==1)
      buttonHolder.setLayout(new FlowLayout(FlowLayout.LEFT));
  else
      buttonHolder.setLayout(new GridLayout(nRow, NUM_BUTTON_ROW, 2, 2));

  buttonScroll.revalidate();


  // The file name follows the fixed prefix directly, with no separator in between.
  button[num].setActionCommand("toggle_visibility" + fileName);
  // From here on the tooltip holds the title rather than the file name; removeButton matches
  // buttons by their text, the file name.
  button[num].setToolTipText(title);
  button[num].addActionListener(lbman);
  num++;
}
}

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

/**
 * This class is the LightApp class, it is the starting point of the Lightbox applet,
 * and is responsible for the initialising the GUI. Also inside this class is the init()
 * method for the applet, which reads the applet parameters; width, height, number of files,
 * filenames,and titles.
 */



public class LightApp extends JApplet {


    //Some processing colors
    final Color brown = new Color (102, 51, 0);
    final Color white = new Color (255, 255, 255);


    /**
     * Passed as the owner name to every LbImage this applet creates.
     */
    final String CNAME = "lightbox_applet";

    private WorkSpace wkspace;
    //this is the resolution which the images were taken in
    final int IMR = 100;

    //This specifies how many files
    int MAX_FILES = 10;

    //Setting Frame Attribute values
    final Color frameColor = new Color (0, 255, 0);
    final int FRAME_WIDTH = 2;

    //initialse the dimensionsusing default values
    int width = 1024;
    int height = 768;

    public LightApp(){

        // lbmanager is a field initialiser, so it is built before this body runs even though it is
        // declared further down.
        wkspace = new WorkSpace();

        //initialise the toolbar and buttons
        toolBar = new JToolBar();

        //insert white background
        lbmanager.setBackground(this.white);

        //initiialise buttonpanel which holds buttons
       bp = new ButtonPanel(lbmanager);

        //initialise the scrollpane and add the workspace to it
        scrollPane = new JScrollPane(lbmanager);
        scrollPane.setBackground(white);

        JComponent cornerlabel = new JLabel("");
        cornerlabel.setBackground(white);
        cornerlabel.setOpaque(true);
        scrollPane.getHorizontalScrollBar().setBackground(brown);
        scrollPane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, cornerlabel);

        //Initialise the classloader used to load the button images
        cl = this.getClass().getClassLoader();
        // cl is assigned just above and must stay before addButtons, which loads every toolbar
        // icon through it.
        lbmanager.setWorkspace(wkspace);

        //add the buttons in their codes to the buttons
        addButtons(toolBar);

        //set container content pane
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.setPreferredSize(new Dimension(100, 100));
        contentPane.add(toolBar, BorderLayout.NORTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(bp, BorderLayout.SOUTH);
        setContentPane(contentPane);
        // The link runs both ways: the manager was given the workspace earlier, and the workspace
        // gets the manager here.
        wkspace.setLbImageManager(lbmanager);
        validate();

    }

    /**
     * This method assigns action codes to the various buttons.
     *
    */
    protected void addButtons(JToolBar toolBar) {

        // Every button shares lbmanager as its listener, so only the action command string tells
        // them apart. Icons load from applet-images/ on the class path; if a file is missing,
        // getResource returns null and building the icon fails.
        JButton button;

        button = new JButton(new ImageIcon(cl.getResource("applet-images/tile.gif")));
        button.setActionCommand("tile");
        button.addActionListener(lbmanager);
        button.setToolTipText("Tile Images");
        toolBar.add(button);

//magnify
        button = new JButton(new ImageIcon(cl.getResource("applet-images/magnify.gif")));
        button.setActionCommand("plus");
        button.addActionListener(lbmanager);
        button.setToolTipText("Magnify");
        toolBar.add(button);
//demagnify
        button = new JButton(new ImageIcon(cl.getResource("applet-images/minus.gif")));
        button.setActionCommand("minus");
        button.addActionListener(lbmanager);
        button.setToolTipText("De-magnify");
        toolBar.add(button);
//inc contrast
        button = new JButton(new ImageIcon(cl.getResource("applet-images/contrastplus.gif")));
        button.setActionCommand("contrast");
        button.addActionListener(lbmanager);
        button.setToolTipText("Increase Contrast");
        toolBar.add(button);
//dec contrast
        button = new JButton(new ImageIcon(cl.getResource("applet-images/contrastminus.gif")));
        button.setActionCommand("contrastless");
        button.addActionListener(lbmanager);
        button.setToolTipText("Decrease Contrast");
        toolBar.add(button);
//grey
        button = new JButton(new ImageIcon(cl.getResource("applet-images/greyscale.gif")));
        button.setActionCommand("greyscale");
        button.addActionListener(lbmanager);
        button.setToolTipText("Convert to GreyScale");
        toolBar.add(button);
//invert
        button = new JButton(new ImageIcon(cl.getResource("applet-images/invert.gif")));
        button.setActionCommand("invert");
        button.addActionListener(lbmanager);
        button.setToolTipText("Invert Image");
        toolBar.add(button);
//get rid of all filters
        button = new JButton(new ImageIcon(cl.getResource("applet-images/refreshimage.gif")));
        button.setActionCommand("refreshImage");
        button.addActionListener(lbmanager);
        button.setToolTipText("Get Orignal image");
        toolBar.add(button);

        // The separator splits the image filter buttons from the workspace buttons.
        toolBar.addSeparator();

//open buttons
        button = new JButton(new ImageIcon(cl.getResource("applet-images/open.gif")));
        button.setActionCommand("openwkspace");
        button.addActionListener(lbmanager);
        button.setToolTipText("Open Workspace");
        toolBar.add(button);
//save button
        button = new JButton(new ImageIcon(cl.getResource("applet-images/save.gif")));
        button.setActionCommand("savewkspace");
        button.addActionListener(lbmanager);
        button.setToolTipText("Save the Workspace");
        toolBar.add(button);
//add another image button
        button = new JButton(new ImageIcon(cl.getResource("applet-images/add.gif")));
        button.setActionCommand("addimage");
        button.addActionListener(lbmanager);
        button.setToolTipText("Add Image");
        toolBar.add(button);
//close all images and empty workspace
        button = new JButton(new ImageIcon(cl.getResource("applet-images/clear.gif")));
        button.setActionCommand("clear");
        button.addActionListener(lbmanager);
        button.setToolTipText("Clear Workspace");
        toolBar.add(button);
    }


    public void stop(){
        super.stop();
    }

    /**
     * Validates after resizing so the layout follows the new size.
     */
    public void setSize(int width, int height){
        super.setSize(width, height);
        this.validate();
    }


    public void resize(int w, int h){
        super.resize(w, h);
        }


    /**
     * This method reads the applet parameters: number of files, filenames, titles, widths etc..
     * and then makes sure that the files ACTUALLY exists! and if they do it will populate the workspace
     * with the images and buttons
    */
    public void init(){

        boolean tile = false;
        String tmp = getParameter("num");
        // num, width and height must be integer parameters, or Integer throws
        // NumberFormatException. A missing tile parameter leaves tiling off.
        numfiles = Integer.parseInt(tmp);

        tmp = getParameter("width");
        this.width = Integer.parseInt(tmp);

        tmp = getParameter("height");
        this.height = Integer.parseInt(tmp);

        tmp = getParameter("tile");

    if ("yes".equalsIgnoreCase(tmp)) tile = true;
    else
        tile = false;

        URL codebase =  this.getCodeBase();
        System.out.println("CODE BASE IS: " + codebase);

        lbmanager.setCodeBase(codebase);
        lbmanager.setWidthHeight(width, height);


        System.out.println("codebase is : " + codebase);

        LbImage lbimage = null;
        boolean urlokay = false;

        int num_found = 0;

        // At most MAX_FILES (10) files are read, the size of fileName and title.
        for(int count=0;count<numfiles && count<MAX_FILES;count++){
            // Parameter names are numbered from zero, e.g. filename0, title0, filename1, title1.
            fileName[count] = this.getParameter("filename" + count);
            title[count] = this.getParameter("title" + count);

            // When a title parameter is missing, the file name is used as the title.
            if(title[count] == null)
                title[count] = fileName[count];


            urlokay = true;

            if(urlokay){
                // Loaded relative to the code base. ImageIcon waits for the load, and a failed
                // load reports height -1.
                Image image = getImage(getCodeBase(),fileName[count]);
                ImageIcon img = new ImageIcon(image);

                //tell the user if the image was not retrieved
                if (img.getIconHeight() == -1){
                    JOptionPane.showMessageDialog(this, "Image \"" + fileName[count] + "\" could not be retrieved.");
                }


                else{

                    lbimage = new LbImage(img, fileName[count],title[count], CNAME, IMR,getCodeBase().toString());
                    Dimension dim = new Dimension(img.getIconWidth(), img.getIconHeight());
                    // The button thumbnail is forced to 30 by 30 without keeping the aspect ratio.
                    ImageIcon imgsmall = new ImageIcon(img.getImage().getScaledInstance(30, 30, Image.SCALE_DEFAULT));

                    //add image to imagemanager and button to button panel
                    lbmanager.addImage(lbimage, dim);
                    bp.addButton(imgsmall, title[count], fileName[count]);
                    num_found++;
                }

            }
            // Runs inside the loop, so the workspace is tiled again after each file when tiling is
            // on.
            if(tile)lbmanager.tileImages();
            }

        this.setSize(width , height);


        // The button panel is handed to the manager only after every button has been added.
        lbmanager.setButtonPanel(bp);



        //this sets the number of files to the number that were actually found
         numfiles = num_found;

      this.repaint();
    }


    /**
     * Instance initialisers run in textual order, so MAX_FILES is already 10 here. Changing it
     * later does not resize these arrays.
     */
    private String[] fileName = new String[MAX_FILES];
    private String[] title = new String[MAX_FILES];

    private LbImageManager lbmanager = new LbImageManager();
    private int numfiles = 0;

    private JToolBar toolBar;
    private ButtonPanel bp;
    private JScrollPane scrollPane;

    ClassLoader cl;
}

/*
 * Saves and restores a lightbox session as a text file: a count line, then one comma-separated
 * line per image held by the attached LbImageManager. setLbImageManager must be called first;
 * createWorkSpace returns at once without a manager, and openWorkSpace uses it directly. Both
 * dialogs open in defaultWorkspaceDir and set it to the chosen file's folder, so save and open
 * share the last folder used. Loading builds each image's URL from its codebase plus file name,
 * restores its saved settings, and adds it and a 30x30 thumbnail button to the manager.
 * getFileName returns the last component of a path.
 */
import java.awt.Dimension;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class WorkSpace {
	/**
	 * Last folder used by either dialog; while it is empty, new File("").exists() is false, so the
	 * chooser keeps its own starting folder.
	 */
	String defaultWorkspaceDir = "";
	/**
	 * Session file extension; the save appends it to a chosen name that lacks it, but the open
	 * reads the chosen path exactly as given.
	 */
	final String WORKSPACE_EXTN = "vlb";
    /**
     * Passed to every LbImage built on load; the saved per-image screen resolution is set on it
     * afterwards.
     */
    int ImageResolution = 100;
    private LbImageManager lbm;
	
	public void createWorkSpace()
	  {
	  	 String fname = "";

	  	 // Without a manager there is nothing to save, so no dialog is shown.
	  	 if (lbm== null) return;

		   
		  JFileChooser chooser = new JFileChooser();
		  
		  if(defaultWorkspaceDir != null && (new File(defaultWorkspaceDir).exists())) {
		      chooser.setCurrentDirectory(new File(defaultWorkspaceDir));
		  }

         chooser.setDialogTitle("Save Lightbox Session");
         chooser.setDialogType(JFileChooser.SAVE_DIALOG);
         chooser.setToolTipText("Save Lightbox Session for latter use");
         ExtFilter filter = new ExtFilter(WORKSPACE_EXTN);
         filter.setDescription("Lightbox Session File");
         chooser.setFileFilter(filter);
         
         // process user selected response
         int returnVal = chooser.showSaveDialog(lbm);
         // Only an approved choice continues; cancel, a dialog error or any other return value
         // leaves without writing.
         switch(returnVal){
			case JFileChooser.APPROVE_OPTION:
				fname = chooser.getSelectedFile().getAbsolutePath();
				defaultWorkspaceDir = chooser.getSelectedFile().getParent();
        		break;
			case JFileChooser.CANCEL_OPTION:
 		        default:
        			return;
   		  }

     	if (fname == null) return;
     	// The check ignores case, so "trip.VLB" is kept as is, while "trip" becomes "trip.vlb".
     	if (!fname.toLowerCase().endsWith("."+WORKSPACE_EXTN)) fname = fname+"."+WORKSPACE_EXTN;
  

		 // actually writes the image list:
		 int numImage = lbm.getNumImage();
                 
		 try	(FileWriter fwrite = new FileWriter(fname)) {
		 	// Writes to the chosen name, given ".vlb" above where it lacked it, so the file is
		 	// always saved with the session extension.
			fwrite.write(numImage+"\n");

            LbImage lbimage;
		 	// one comma-separated line per image: codebase, file, coordinates, settings, title
		 	for (int i=0; i<numImage; i++) {
				lbimage = lbm.getLbImage(i);
				// The field order here must match the order of nextToken calls in openWorkSpace;
				// the booleans are written as "true" or "false", which Boolean.valueOf reads back.
				fwrite.write(lbimage.getCodeBase()+","+lbimage.getFileName()+","+
							 lbimage.getLx()+","+lbimage.getLy()+","+
							 lbimage.getHx()+","+lbimage.getHy()+","+
							 lbimage.getBrightVal()+","+lbimage.getContrastVal()+","+
							 lbimage.getScreenResolution()+","+lbimage.isVisible()+","+
							 lbimage.isGreyscale()+","+lbimage.isInvert()+","+lbimage.getTitle()+" \n");
		 	}
		 	} catch(Exception e) {
                // Any write failure is shown on the console and in a dialog; lines written before
                // the failure stay in the file.
                System.out.println("Problem Saving Workspace");
                System.out.println(e.getMessage());
                JOptionPane.showMessageDialog(lbm, "Problem Saving Workspace: " + e.getMessage());
         	}
}


	public void openWorkSpace() {
		String codebase = "";
		String delimiters = ",";
		String fname = "";
		int num = 0;

		JFileChooser chooser = new JFileChooser();

		if(defaultWorkspaceDir != null && (new File(defaultWorkspaceDir).exists())) {
		    chooser.setCurrentDirectory(new File(defaultWorkspaceDir));
		}

		chooser.setDialogTitle("Open Lightbox Session");
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			 chooser.setToolTipText("Open Lightbox Session");
			 ExtFilter filter = new ExtFilter(WORKSPACE_EXTN);
			 filter.setDescription("Lightbox Session File");
			 chooser.setFileFilter(filter);
			 
			 // process user selected response
			 int returnVal = chooser.showOpenDialog(lbm);
			// As in createWorkSpace, only an approved choice goes on to load.
			switch(returnVal){
				case JFileChooser.APPROVE_OPTION:
					fname = chooser.getSelectedFile().getAbsolutePath();
					defaultWorkspaceDir = chooser.getSelectedFile().getParent();
					break;
				case JFileChooser.CANCEL_OPTION:
					default:
					return;
			  }

		if (fname == null) return;

                // The current image list, selection and strip are emptied before the file is read,
                // so a file that fails to load still leaves the session empty.
                lbm.imageList.clear();
                lbm.resetSelectedImage();
                lbm.getButtonPanel().removeAllButton();
                // reads the image list back in:
        try	(FileReader fr = new FileReader(fname)) {

                    
                String s;
                // Closing fr through the try block ends the read; br wraps it and needs no
                // separate close.
                BufferedReader br = new BufferedReader(fr);
                if( (s=br.readLine()) != null )
                        num=Integer.parseInt(s);

                // An empty file leaves num at 0, so this returns from the method and the final
                // reset, revalidate and repaint below are not run; a non-numeric first line throws
                // and is caught below.
                if (num == 0) return;
    
                ImageIcon img = null;

                for (int i=0; i<num; i++){
                      // If the file has fewer lines than the count, s is null, the tokenizer
                      // throws, and the catch below ends the load with the images read so far
                      // kept.
                      s=br.readLine();

                       StringTokenizer tokenCollection = new StringTokenizer(s, delimiters);
                        
                          codebase =tokenCollection.nextToken();
                          String FullFileName =tokenCollection.nextToken();
                       
						   int lx = Integer.parseInt(tokenCollection.nextToken());
                          int ly = Integer.parseInt(tokenCollection.nextToken());
                          int hx = Integer.parseInt(tokenCollection.nextToken());
                          int hy = Integer.parseInt(tokenCollection.nextToken());
                          int brightVal = Integer.parseInt(tokenCollection.nextToken());
                          int contrastVal = Integer.parseInt(tokenCollection.nextToken());
                          
                          int screenResolution = Integer.parseInt(tokenCollection.nextToken());
                          // Boolean.valueOf gives true only for "true" in any case; any other text
                          // reads as false.
                          boolean visible = Boolean.valueOf(tokenCollection.nextToken()).booleanValue();
                          boolean greyscale = Boolean.valueOf(tokenCollection.nextToken()).booleanValue();
                          boolean invert = Boolean.valueOf(tokenCollection.nextToken()).booleanValue();
                          // The save writes a space after the title; trim drops it again.
                          String title = tokenCollection.nextToken().trim();
                          // Codebase and name are joined with no separator added, so the codebase
                          // must end with one, e.g. "file:/pics/" + "a.jpg".
                          img = getImage(codebase, FullFileName);
                          // ImageIcon reports height -1 when the image could not be loaded, and
                          // getImage gives null when no URL could be formed. That entry is skipped
                          // with a message and the rest of the file is still read.
                          if (img == null || img.getIconHeight() == -1){
                                                          img = null;
                                                          JOptionPane.showMessageDialog(lbm,"Image \"" + FullFileName + "\" could not be retrieved from: " + codebase);
                          }else{
                                          // The image is built with the shared ImageResolution;
                                          // the setters below then apply the values read from the
                                          // file.
                                          LbImage lbimage = new LbImage(img, FullFileName,title, "self", ImageResolution, codebase);
                                          lbimage.setImageCoordinate(lx,ly,hx,hy);
                                          lbimage.setBrightVal(brightVal);
                                          lbimage.setContrastVal(contrastVal);
                                          lbimage.setScreenResolution(screenResolution);
                                          lbimage.setInvert(invert);
                                          lbimage.setGreyscale(greyscale);
                                          lbimage.setVisible(visible);
                                          lbimage.setTitle(title);
                                          
                                          // The manager is given the full-size icon dimensions;
                                          // the 30x30 thumbnail below ignores the aspect ratio.
                                          lbm.addImage(lbimage, new Dimension(img.getIconWidth(), img.getIconHeight()));
                                          ImageIcon imgsmall = new ImageIcon(img.getImage().getScaledInstance(30,30, Image.SCALE_DEFAULT));
                                          lbm.getButtonPanel().addButton(imgsmall,title,FullFileName);

                                          // Invert and greyscale are stored on the LbImage above
                                          // and also applied through the manager by file name;
                                          // contrast is always applied, brightness is only stored.
                                          if (invert) lbm.invert(lbimage.getFileName());
                                          if (greyscale) lbm.greyscale(lbimage.getFileName());
                                          lbm.contrast(lbimage.getFileName(),contrastVal);
                          }

                 } // End for loop - no more images
               // The panel is laid out again once, after every button has been added.
               lbm.getButtonPanel().revalidate();

        }catch(Exception e){
                       // Load errors reach only the console, unlike save errors, which also show a
                       // dialog.
                       System.out.println("Workspace error:");
                       System.out.println(e.getMessage() );
                       System.out.println("FILE NAME IS "+fname);
              }

        System.out.println("After Loading workspace");
        // Runs after a full load and after a caught error, but not after the early return for a
        // zero count.
        lbm.resetSelectedImage();
        lbm.revalidate();
        lbm.repaint();
    }

	public void setLbImageManager(LbImageManager manager){
		lbm = manager;
	}

	private LbImageManager getLbImageManager(){
		return lbm;
	}

	/**
	 * Returns null only when the URL cannot be formed; otherwise the ImageIcon loads at once, and
	 * a failed load shows up to the caller as height -1.
	 */
	private ImageIcon getImage(String codebase, String filename) {
		ImageIcon source = null;
		URL url = null;
		try {
		  url = new URL(codebase+filename);
		}catch (Exception ex) {System.out.println("Error: getImage problem");}
		if (url == null) return null;
		source = new ImageIcon(url);
		return source;
	}
		 
	private void parseString(String s, String fullName,int lx,int ly,int hx,int hy){
		String inString = s;

		// Create string tokenizer with desired delimiters.
		String delimiters = " ";  // Space
		
		StringTokenizer tokenCollection;
		
		if (delimiters == null) {
			tokenCollection = new StringTokenizer(inString);
			System.out.println ("Using default delimiters");
		} else {
			tokenCollection = new StringTokenizer(inString, delimiters);
		}

		// Process the tokens.
		fullName = tokenCollection.nextToken();
		lx = Integer.parseInt(tokenCollection.nextToken());
		ly = Integer.parseInt(tokenCollection.nextToken());
		hx = Integer.parseInt(tokenCollection.nextToken());
		hy = Integer.parseInt(tokenCollection.nextToken());
   }


   /**
    * Returns the last token after splitting on the separators chosen below, or "errorImage" when
    * the path is empty or holds only separators.
    */
   public String getFileName(String fullPath){
      String rawImageName = "errorImage";


      // Create string tokenizer with desired delimiters.
      String delimiters = ":\\";
      String text=fullPath;

      char chars[]=text.toCharArray();

      // the first path separator found decides which delimiters to use
      for (int i = 0;i < text.length();i++){
          if (chars[i] == '\\'){
              // For "C:\img\a.jpg" the tokens are "C", "img", "a.jpg"; a slash after the first
              // backslash is not a separator, so "C:\img/a.jpg" returns "img/a.jpg".
              delimiters=":\\";
              break;
          }else if (chars[i] == '/'){
              delimiters="/";
              break;
          }
      }



      StringTokenizer tokenCollection;
      if (delimiters == null) {
         tokenCollection = new StringTokenizer(text);
         System.out.println ("Using default delimiters");
      } else {
         // With no separator in the path the delimiters stay ":\\", so "a.jpg" returns itself and
         // "x:a.jpg" returns "a.jpg".
         tokenCollection = new StringTokenizer(text, delimiters);
      }

      // Keep the last token, the bare file name.
      while(tokenCollection.hasMoreTokens())
         rawImageName = tokenCollection.nextToken();

      return rawImageName;
   }

}

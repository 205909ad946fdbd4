/*
 * Draws a zoomable contact map for a list of TrajList trajectories inside its own JFrame, beside a
 * ContactLegend and ContactSlider that share the same list. Each paint redraws the grid and every
 * visible trajectory's contacts twice, once to the screen and once into an EpsGraphics2D recorder,
 * which makeCopy later writes out as EPS text. A trajectory is plotted as a union, or only where
 * every other active trajectory has the same contact, or only where none does. Opening files adds
 * a TrajList and calls update, which recomputes the residue range, pushes it into each trajectory
 * and rebuilds the whole frame.
 */
package edu.vt.traj;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

/** The main class of the contact map visualizer.
 * This class is the ProtCon.
 * 
 * This class has these main jobs:
 *    1. Plot all the contacts in the list of trajectories that are set to visible
 *    2. Maintain a list of TrajList objects
 *    3. Display the "legend" (list of TrajList files/proteins) with the checkboxes.
 *         this is accomplished by the ContactLegend class.
 *    4. Maintain and display the slider
 */
public class Contact extends JPanel {
   
   /**
    * Raw comparator used by paint to sort _trajs in place before plotting.
    */
   public class SizeCompare implements Comparator {
      public int compare(Object o, Object o1) {
         // orders trajectories by descending dot size, so larger dots are drawn first
         return ( ((TrajList)o1).getDotSize() - ((TrajList)o).getDotSize());
      }
   }

   /**
    * The constructor shows the frame itself, so an empty list opens an empty plot spanning the
    * default range 0 to 60.
    */
   public static void main(String [] args) {
      List l = new ArrayList();
      Contact c = new Contact(l);
     
   }
   
   /**
    * Smallest index_start over all trajectories, or 0 when the list is empty.
    */
   public int getLow() {
      int low = 0;
      if (_trajs.iterator().hasNext()) {
         TrajList tl = (TrajList)_trajs.iterator().next();
         low = tl.getIndex_start();
      }
      Iterator iter = _trajs.iterator();
      while (iter.hasNext()) {
         TrajList tl = (TrajList)iter.next();
         if (tl.getIndex_start() < low) {
            low = tl.getIndex_start();
         }
      }
      return low;
   }
   
   /**
    * Largest index_stop over all trajectories, or 60 when the list is empty.
    */
   public int getHigh() {
      int high = 60;
      if (_trajs.iterator().hasNext()) {
         TrajList tl = (TrajList)_trajs.iterator().next();
         high = tl.getIndex_stop();
      }
      Iterator iter = _trajs.iterator();
      while (iter.hasNext()) {
         TrajList tl = (TrajList)iter.next();
         if (tl.getIndex_stop() > high) {
            high = tl.getIndex_stop();
         }
      }
      return high;
   }
   
   /**
    * Replaced by a new EPS recorder on each paint, so it holds only the most recent drawing.
    */
   Graphics2D draw;
   JFrame f;
   List _trajs;
   /**
    * Side length of the square plot in pixels, recomputed from the frame's size on each paint.
    */
   int size;
   int[][] data;
   /**
    * Number of residues spanned by one side of the plot; coordinates are scaled by size/orig.
    */
   int orig;
   int xoffset;
   int yoffset;
   SizeCompare comp;
   int trajcount;
   int numresidues;
   String axisLabel; // label drawn along both the x- and y- axes
   String cacheContacts;
   String saveLocation;
   String openLocation;
   
   /**
    * The initial size is numresidues*10, i.e. 600 px for the default 60 residues, until paint
    * recomputes it from the frame.
    */
   public Contact(List trajs) {
      draw = new EpsGraphics2D();
      f = new JFrame();
      _trajs = new ArrayList();
      size = 100;
      orig = 100;
      xoffset = 100;
      yoffset = 60;
      comp = new SizeCompare();
      trajcount =0;
      numresidues = 60;
      axisLabel = "sequence value";
      setGraphProperties();
      
      // Legend and slider are given the same list object that becomes _trajs, so changes either
      // makes show up here.
      ContactLegend c = new ContactLegend(trajs, this);
      ContactSlider s = new ContactSlider(trajs, this);
      _trajs = trajs;
      size = numresidues*10;
      orig = numresidues;
      
      setSize(size + xoffset ,size + yoffset);
      setBackground(Color.WHITE);
      setBorder(BorderFactory.createEtchedBorder());
      
      f.getContentPane().setLayout(new BorderLayout());
      f.getContentPane().add(this,"Center");
      f.getContentPane().add(new JScrollPane(c),"East");
      f.getContentPane().add(new JScrollPane(s), "South");
      f.setSize(size + xoffset + 200,size + yoffset + 200);
      f.getContentPane().setSize(size + xoffset,size + yoffset);
      f.setTitle("ProtCon: The Contact Map Visualization Tool");
      f.setJMenuBar(menu());
      f.show();
   }
   

   /**
    * Reports the plot plus its left and top margins rather than the current component bounds.
    */
   public Dimension getSize() {
      return new Dimension(size + xoffset, size + yoffset);
   }
   
	public void paint(Graphics g) {
		int low = getLow();
		super.paint(g);
		draw = new EpsGraphics2D();
      // Fits the plot to the frame, leaving 50 px per trajectory below it: a 800x900 content pane
      // with 2 trajectories gives min(800-150-100, 900-300) - 60 = 490.
      size = Math.min((int)f.getContentPane().getSize().getHeight()-150-(50*_trajs.size()),
                      (int)f.getContentPane().getSize().getWidth()-300) - yoffset;
      g.setColor(Color.GREEN);
      grid(g);
      draw.setColor(Color.GREEN);
      grid(draw);
      
      // Larger dots are painted first so smaller dots drawn later stay visible on top of them.
      Collections.sort(_trajs, comp);

      Iterator iter = _trajs.iterator();
      while (iter.hasNext()) {
         
         TrajList tl = (TrajList)iter.next();
         // Only the first two entries of each row are read, as the x and y residue of one contact.
         data = tl.getCurrent();
         g.setColor(tl.getColor());
         draw.setColor(tl.getColor());
         // Hidden trajectories are skipped here but still take part in the intersect and
         // difference checks, which only test isActive.
         if (tl.isVisable()) {
         
         	// Plot Union
         	if (!tl.isIntersect() && !tl.isDifference()) {
         		for (int i = 0; i < data.length; i++) {
                  // Rows whose x residue is 0 are skipped.
                  if (data[i][0] == 0) {
                  }
                  else if ((data[i][0] >= tl.getIndex_start() && data[i][0] <= tl.getIndex_stop()) &&
                     (data[i][1] >= tl.getIndex_start() && data[i][1] <= tl.getIndex_stop())) {
                     // Maps a residue to pixels with y inverted; with size 600, orig 60, low 1,
                     // offset 0, residue 11 and dot size 4: x = 100 + (10*600)/60 + (8-4)/2 = 202,
                     // and y = 600 - 100 + 2 + 60 = 562.
                     g.fillOval(xoffset +(((data[i][0])-low+start_residue_offset)*size)/orig+Math.round((8-tl.getDotSize())/2), size-(((data[i][1])-low+start_residue_offset)*size/orig)+Math.round((8-tl.getDotSize())/2)+yoffset,tl.getDotSize(),tl.getDotSize());
                     draw.fillOval(xoffset +(((data[i][0])-low+start_residue_offset)*size)/orig+Math.round((8-tl.getDotSize())/2), size-(((data[i][1])-low+start_residue_offset)*size/orig)+Math.round((8-tl.getDotSize())/2)+yoffset,tl.getDotSize(),tl.getDotSize());
                  } 
         		}
         	}
         	
         	// Not exclusive with the difference pass: a trajectory with both flags set is drawn by
         	// both.
         	if (tl.isIntersect()){
         		for (int i = 0; i < data.length; i++) {
                  if (data[i][0] == 0) { 
                  }
                  else if ((data[i][0] >= tl.getIndex_start() && data[i][0] <= tl.getIndex_stop()) &&
                     (data[i][1] >= tl.getIndex_start() && data[i][1] <= tl.getIndex_stop()) &&
                     (intersects(tl.getName(),data[i][0],data[i][1]))) {
                     g.fillOval(xoffset +(((data[i][0])-low+start_residue_offset)*size)/orig+Math.round((8-tl.getDotSize())/2), size-(((data[i][1])-low+start_residue_offset)*size/orig)+Math.round((8-tl.getDotSize())/2)+yoffset,tl.getDotSize(),tl.getDotSize());
                     draw.fillOval(xoffset +(((data[i][0])-low+start_residue_offset)*size)/orig+Math.round((8-tl.getDotSize())/2), size-(((data[i][1])-low+start_residue_offset)*size/orig)+Math.round((8-tl.getDotSize())/2)+yoffset,tl.getDotSize(),tl.getDotSize());
                  } 
         		}
         	}
         	if (tl.isDifference()) {
         		for (int i = 0; i < data.length; i++) {
                  if (data[i][0] == 0) { 
                  }
                  else if ((data[i][0] >= tl.getIndex_start() && data[i][0] <= tl.getIndex_stop()) &&
                     (data[i][1] >= tl.getIndex_start() && data[i][1] <= tl.getIndex_stop()) &&
                     (different(tl.getName(),data[i][0],data[i][1]))) {
                     g.fillOval(xoffset +(((data[i][0])-low+start_residue_offset)*size)/orig+Math.round((8-tl.getDotSize())/2), size-(((data[i][1])-low+start_residue_offset)*size/orig)+Math.round((8-tl.getDotSize())/2)+yoffset,tl.getDotSize(),tl.getDotSize());
                     draw.fillOval(xoffset +(((data[i][0])-low+start_residue_offset)*size)/orig+Math.round((8-tl.getDotSize())/2), size-(((data[i][1])-low+start_residue_offset)*size/orig)+Math.round((8-tl.getDotSize())/2)+yoffset,tl.getDotSize(),tl.getDotSize());
                  } 
         			
         		}
         	}
         
         }
      }
   }
   
   /**
    * True when every other active trajectory also has the contact x,y; with no other active
    * trajectory it is true for every contact.
    */
   private boolean intersects(int name, int x, int y) {
      Iterator iter = _trajs.iterator();
      while (iter.hasNext()) {
         TrajList tl = (TrajList)iter.next();
         if (!tl.isActive() || tl.getName() == name) {
            continue;
         }
         // Keys join the two residues with delim, e.g. 5 and 9 give "5:::9".
         if (!tl.quickLook.contains(""+x+delim+y)) {
            return false;
         }
      }
      return true;
   }
   
   /**
    * True when no other active trajectory has the contact x,y.
    */
   private boolean different(int name, int x, int y) {
   Iterator iter = _trajs.iterator();
   while (iter.hasNext()) {
      TrajList tl = (TrajList)iter.next();
      if (!tl.isActive() || tl.getName() == name) {
         continue;
      }
      if (tl.quickLook.contains(""+x+delim+y)) {
         return false;
      }
   }
   return true;
   }

   public void grid(Graphics g) {
   	int low = getLow();
      int high = getHigh();
      // One grid line per 40 px, e.g. 540 gives 13, and at least one, since nolines is used as a
      // divisor.
      int nolines = Math.max(1, (int) (size/40.0));
		g.setFont(new Font("Serif", Font.BOLD, 20));
		g.setColor(Color.BLACK);
	   
	   for(int i = 0; i < nolines+1; i++) {
	      g.drawString ("" + (low+((i*orig)/nolines)), xoffset-40, (((size - (i*size)/nolines))+5+yoffset));
	      g.drawLine(xoffset+0,size-((i*size)/nolines)+yoffset,xoffset+size,size-((i*size)/nolines)+yoffset);
	   }	
	// Centres the label under the x axis assuming about 10 px per character.
	g.drawString(axisLabel, (xoffset+(size/2))-(10*(axisLabel.length()/2)),size+yoffset+60);

	for(int i = 0; i < nolines+1; i++) {
		g.drawString("" + (low+((i*orig)/nolines)), xoffset+(i*size)/nolines-5, size+yoffset+25);

		g.drawLine(xoffset+(i*size)/nolines,yoffset,xoffset+(i*size)/nolines,size+yoffset);
	}
		
	Graphics2D g2 = (Graphics2D)g;
	AffineTransform transform = new AffineTransform();
	Font font = g2.getFont();
	// Rotating by -90 degrees makes the y-axis label read from bottom to top; the unrotated font
	// is restored afterwards so later text is upright.
	transform.rotate (-Math.PI/2 );
	g2.setFont (font.deriveFont (transform));
	g2.drawString (axisLabel,xoffset-60,yoffset+(size/2)+(10*(axisLabel.length()/2)));
	g2.setFont(font);

   }
  
	/**
	 * Swing calls this for mouse hit tests, so it doubles as a hook that sets the tooltip to the
	 * residue pair under the cursor.
	 */
	public boolean contains(int x, int y) {
		int low = getLow();
		// Inverts the plot mapping; with xoffset 100, orig 60, size 600 and low 1, x = 200 gives
		// (100*60)/600 + 1 = 11.
		setToolTipText("<html><center><b><font face=AvantGarde size=+0 color=black>"+"(" + ((((x-xoffset)*orig)/size)+low) +", " + (orig-((((y-yoffset)*orig)/size))+low) +
					")" +"</font></b></center></html>");
		return super.contains(x,y);
	}
	
	public JMenuBar menu() {
		JMenuBar m = new JMenuBar();
		JMenu file = new JMenu("File");
		m.add(file);
      JMenuItem openfile = new JMenuItem("Open");
		file.add(openfile);
		openfile.addActionListener(new ActionListener(){ 
	   	public void actionPerformed(ActionEvent e){
	      	JFileChooser chooser = new JFileChooser(openLocation);
	      	chooser.setDialogTitle("Open Trajectory");
	      	chooser.setMultiSelectionEnabled(true);
	      	int returnVal = chooser.showOpenDialog(new JFrame());
		      if(returnVal == JFileChooser.APPROVE_OPTION) {
		         System.out.println("Opening file: " + chooser.getSelectedFile().getAbsoluteFile());
               // Remembers the first selected file's path as the starting point of the next Open
               // dialog.
               openLocation = chooser.getSelectedFile().getAbsolutePath();
		         File[] f = chooser.getSelectedFiles();
    			   // All files picked together become one TrajList, named by trajcount so
    			   // intersects and different can tell it apart from the others.
    			   _trajs.add(new TrajList(trajcount, f, RandomColor.next(), cacheContacts));	
   		      trajcount++;
               update();
		         }
		   }
		});

      JMenuItem save = new JMenuItem("Save");
		file.add(save);
		save.addActionListener(new SaveAction(this));
	
	
      JMenuItem exit = new JMenuItem("Exit");
		file.add(exit);
		exit.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
		      System.exit(0);
		   }
		});
  	
		return m;
	}

    /**
     * Called after a trajectory is added; it empties the content pane and rebuilds legend, slider,
     * sizes and menu from the current list.
     */
    public void update() {
		f.getContentPane().removeAll();
		
		// The span covers every loaded trajectory, plus the configured residue offset.
		numresidues = getHigh() - getLow() + start_residue_offset;
		setGraphProperties();
		
		 // Every trajectory gets the shared range and recomputes its own before the legend and
		 // slider are rebuilt from the list.
		 Iterator iter = _trajs.iterator();
		 while(iter.hasNext()) {
			TrajList tl = (TrajList)iter.next();
			tl.setGlobalResidueMax(getHigh());
			tl.setGlobalResidueMin(getLow());
			tl.range();
         }
		 
		ContactLegend c = new ContactLegend(_trajs, this);
		ContactSlider s = new ContactSlider(_trajs, this);
		
     	// Ten pixels per residue for the initial layout; paint later refits size to the frame.
     	size = numresidues*10;
       	orig = numresidues;
       	
       	
       	setSize(size + xoffset ,size + yoffset);
       	setBackground(Color.WHITE);
       	setBorder(BorderFactory.createEtchedBorder());
       	
       	f.getContentPane().setLayout(new BorderLayout());
       	f.getContentPane().add(this,"Center");
       	f.getContentPane().add(new JScrollPane(c),"East");
      		f.getContentPane().add(new JScrollPane(s), "South");
       	f.setSize(size + xoffset + 200,size + yoffset + 200);
       	f.getContentPane().setSize(size + xoffset,size + yoffset);
       	            
       	f.setTitle("ProtCon: The Contact Map Visualization Tool");
       	f.setJMenuBar(menu());
       	
       	f.show();
   }

	public void makeCopy(String path) {
		
		// If the file cannot be opened, that is reported and the EPS text goes to standard output
		// instead. Write errors are reported too.
		BufferedWriter output = new BufferedWriter(new OutputStreamWriter(System.out));
		try {
			output = new BufferedWriter(new FileWriter(path));
		}
		catch (IOException ioe) {
			System.out.println("could not open " + path + " for writing");
		}

		try {
			// Writes whatever the most recent paint recorded, so the file matches what was last
			// shown on screen.
			output.write(draw.toString());
			output.flush();
		}
		catch (IOException ioe) {
			System.out.println("could not write the image to " + path);
		}
		finally {
			try { output.close(); } catch (IOException ioe) {}
		}
			
	}
 	
 	/**
 	 *  Reads axis label, contact caching and residue offset from the graphProperties file.
 	 */
 	public void setGraphProperties() {
 		
 		// A missing or unreadable file leaves props empty, so every setting below falls back to
 		// its default.
 		Properties props = new Properties();
 		
 		try (FileInputStream in = new FileInputStream("graphProperties")) {
 			props.load(in);
 		}
 		catch (FileNotFoundException fnf) {
 			System.out.println("create a graphProperties file to specify graph parameters");
 		}
 		catch (IOException ioe) {
 			System.out.println("this program is having trouble reading from graphProperties");
 		}
  			
 		axisLabel = props.getProperty("axisLabel","Residue Sequence Number");
 		cacheContacts = props.getProperty("cacheContacts","true");
 		// A value that is not an integer makes parseInt throw NumberFormatException.
 		start_residue_offset = Integer.parseInt(props.getProperty("start_residue_offset", "0"));
 	}

	/**
	 * Shifts plotted residues and widens the residue span; set from graphProperties.
	 */
	int start_residue_offset = 0;
	String delim = ":::";
}

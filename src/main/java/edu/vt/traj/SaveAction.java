/*
 * Handles the Save menu item: it asks for a file name with a chooser, stores that path in the
 * Contact as the next starting folder and writes the recorded EPS drawing through makeCopy.
 */
package edu.vt.traj;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

class SaveAction implements ActionListener {
		
		private final Contact contact;
      
      SaveAction(Contact contact) {
         this.contact = contact;
      }
		public void actionPerformed(ActionEvent e) {
			JFileChooser chooser = new JFileChooser(contact.saveLocation);
			chooser.setApproveButtonText("Save");
			chooser.setDialogTitle("Save Image");
			chooser.setFileFilter(new EpsFileFilter(this));
			chooser.setMultiSelectionEnabled(true);
						
			// An open dialog whose approve button reads "Save".
			int returnVal = chooser.showOpenDialog(new JFrame());
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				System.out.println("Saving image to file: " + chooser.getSelectedFile().getAbsolutePath());
            contact.saveLocation = chooser.getSelectedFile().getAbsolutePath();
				// ".eps" is always appended, so choosing "map.eps" writes "map.eps.eps".
				contact.makeCopy(chooser.getSelectedFile().getAbsolutePath() + ".eps");
			}
	    }	    
	}

/*
 * A file-chooser filter used by SaveAction; accept always returns true, so every file is listed
 * under the description ".eps".
 */
package edu.vt.traj;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class EpsFileFilter extends FileFilter {
			
			private final SaveAction saveAction;
      
		   EpsFileFilter(SaveAction saveAction) {
      
            this.saveAction = saveAction;
      
      }
		
		public boolean accept(File f) {
			
			return true;
			
			
		}	
	
		public String getDescription() {
			
			return ".eps";			
		}
	}

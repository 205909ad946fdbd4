/*
 * A file-chooser filter whose accept always returns true, so every file and directory stays
 * listed, under the description ".eps".
 */
package edu.vt.traj;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class AcceptAllEpsFilter extends FileFilter {
		final SaveAction saveAction;
        AcceptAllEpsFilter(final SaveAction saveAction) {
			super();
			this.saveAction = saveAction;
		}

	@Override
		public boolean accept(File f) {
			 return true;
		
		} 
	
	@Override
		public String getDescription() {
		
			return ".eps";					
		}
	}

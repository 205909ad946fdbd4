/*
 * Loads a trajectory of structure files into per-frame contact arrays and picks out the residue
 * pairs that persist across a window of frames. The constructor collects the file paths, orders
 * them by the number in each file name, and has a PDBStore read every file. While reading, it
 * tracks the lowest and highest residue numbers seen. range(from, to) tallies each residue pair
 * over frames from..to-1 and keeps the pairs found in at least the set fraction of those frames.
 * It stores them in current and as string keys in quickLook. The remaining fields are display
 * settings read and changed through accessors.
 */
package edu.vt.traj;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Wrapper object for a set of selected files
 * Holds the display settings that control
 * these files
 */

public class TrajList{
	/**
	 * list holds absolute file paths sorted by file-name number, and contacts holds one contact
	 * array per path in the same order, so one frame index selects both.
	 */
	List list;
	List contacts;
	/**
	 * Rows are {first residue, second residue} pairs kept by the last range call; this stays a 2x2
	 * array of zeros until range runs.
	 */
	int[][] current;
	
	int size;
	int dotSize;
	double percent;
	int name;
	int window;
	int count;
	int index;
	Color color;
	int high;
	int low;
	int value;
	boolean active;
	
	public void setGlobalResidueMax(int globalResidueMax)
	{
		this.globalResidueMax = globalResidueMax;
	}

	public void setGlobalResidueMin(int globalResidueMin)
	{
		this.globalResidueMin = globalResidueMin;
	}

	public int getName(){
		return name;
	}
	
	public TrajList(int name, File[] files, Color color, String cacheContacts){
		this.cacheContacts = cacheContacts;
		list = new ArrayList();
		contacts = new ArrayList();
		current = new int[2][2];
		dotSize = 8;
		percent = 0.5;
		this.name = 0;
		window = 1;
		count = 0;
		index = 0; 
		high = 0;
		low = 0;
		value = 0;
		active = true;
		title = "";
		filter = 1;

		// residue number
		trajResidueMax = 0;
		// Starts high so the first loaded file's smaller minimum replaces it; with no files it
		// stays 49500 while the maximum stays 0.
		trajResidueMin = 49500;
		globalResidueMax = 0;
		globalResidueMin = 0;

		count = files.length;
		this.name = name;
		this.color = color;

		try{
			// collect the paths of the different time sample pdb files
			for(int i=0;i < files.length; i++)
				list.add(files[i].getAbsolutePath());
		} catch (Exception e){
			e.printStackTrace();	
		}
		
		
		sortList(list);
		loadPDB();
	
		// The residue span shown starts as the whole trajectory's span.
		index_start=trajResidueMin;
		index_stop=trajResidueMax;

	}
	
	private void sortList(List list){
		Collections.sort(list, new Comparator(){
			public int compare(Object o1, Object o2){
				// Only the final path segment after any slash or backslash is compared, so folder
				// names holding digits do not affect the order.
				String s1 = name((String)o1);
				String s2 = name((String)o2);

				int i1 = number(s1);
				int i2 = number(s2);
				return i1-i2;
			}
			private String name(String s){
				 StringTokenizer st = new StringTokenizer(s, "\\/");
				 String ans = "";
				 while (st.hasMoreTokens())
				 	ans = st.nextToken(); 
				 return ans;			 
			}
			private int number(String s){
				Pattern pattern =Pattern.compile(".*[^\\d](\\d+)[^\\d].*"); 
				// Padding with spaces lets digits at the very start or end of the name match; the
				// greedy .* picks the last digit run, so "run2_frame12.pdb" sorts as 12.
				Matcher matcher = pattern.matcher(new StringBuffer().append(" ").append(s).append(" ").toString());
				int i = 0;
				try{
					// A name with no digits leaves no match and sorts as 0; so does a run too long
					// for an int.
					if (matcher.matches())
						i = Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException e){
					e.printStackTrace();
				}
				return i;
			}
		});
	}
	
	/*
	 * Create a PDBStore for each file and track the residue range
	 */
	private void loadPDB(){
		// One radius table is built and shared by every file's PDBStore.
		RadiusTable radiusTable = new RadiusTable("atomNames", "atomRadii");
		for(int i=0; i < list.size();i++){
			PDBStore pdb = new PDBStore((String)list.get(i), radiusTable, cacheContacts);

			if(pdb.getMaxResidue() > trajResidueMax)
				trajResidueMax = pdb.getMaxResidue();
			if(pdb.getMinResidue() < trajResidueMin )
				trajResidueMin = pdb.getMinResidue();
			// Appended in list order, so contacts.get(j) is frame j of the sorted files.
			contacts.add(pdb.getData());
		}
	}
	
	/*
	 * Default call
	 */
	public void range(){
		range(getIndex(), getIndex() + getWindow());
	}

	public void range(int index){		
		range(index, index + getWindow());
	}

	/*
	 * Keep the contacts present in at least the given percent of the frames
	 */
	public void range(int from, int to){

		// Contact entries index the table directly by residue number, up to trajResidueMax.
		size = trajResidueMax + 1;
		int[][] table = new int[size][size];

		// Frames run from inclusive to exclusive, and to may not exceed the number of files; a
		// pair listed twice in one frame counts twice.
		for(int j = from; j < to; j++){
			int[][] contactArray = (int[][])contacts.get(j);
			for(int k = 0; k < contactArray.length; k++)
				table[contactArray[k][0]][contactArray[k][1]]++;	
		}
		// Example: a window of 4 frames at percent 0.5 gives a threshold of 2.0, so a pair in 2 of
		// the 4 frames is kept; with window 1 any pair seen once is kept.
		double threshold = (to-from)*percent;
		int count = 0;
		// Only cells whose second residue is at least filter above the first are scanned, so with
		// filter 1 each pair with second > first counts, and pairs stored in the other order are
		// never counted.
		for(int l=0; l<size; l++)
			for(int m=l+filter;m<size;m++)
				if(table[l][m] >= threshold)
					count++;	   
		// The first pass only counts, so the array can be sized exactly; this local count hides
		// the field count, which keeps the file total.
		current = new int[count][2];
		count = 0;
		for(int l=0; l<size; l++)
			for(int m=l+filter;m<size;m++)
				if(table[l][m] >= threshold){	
					current[count][0] = l;
					current[count][1] = m;
					count++;
				}
		// Records the frame window that current was built from.
		this.high = to;
		this.low = from;
		
		loadCurrent(current);
	}	
	
	/**
	 * Keys take the form "first:::second"; it reads the field current, which range has just filled
	 * with this same array.
	 */
	private void loadCurrent(int[][] array){
		quickLook = new HashSet();
		for(int i = 0; i < array.length; i++){
			quickLook.add(new StringBuffer().append(current[i][0]).append(delim).append(current[i][1]).toString());
		}	
	}


	public int[][] getCurrent(){
		return current;
	}

	public void setPercent(double percent){
		this.percent = percent;
	}
	public int getWindow(){
		return window;
	}
	public void setWindow(int window){
		this.window = window;			
	}
	public boolean isActive(){
		return active;
	}
	public void setActive(boolean active){
		this.active = active;
	}
	public Color getColor(){
		return color;
	}
	public void setColor(Color color){
		this.color = color;
	}
	public String getTitle(){
		return  title;
	}
	public void toggleActive(){
		active = active ? false : true;
	}
	public void toggleIntersect(){
		intersect = intersect ? false : true;
	}
	public void toggleDifference(){
		difference = difference ? false : true;
	}
	public void toggleVisable(){
		visable = visable ? false : true;
	}
	
	public int getFilter(){
		return filter;
	}
	public void setFilter(int filter){
		this.filter = filter;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getHigh() {
		return high;
	}
	public int getLow() {
		return low;
	}
	public int getDotSize()
	{
		return dotSize;
	}	
	public void setDotSize(int dotSize){
		this.dotSize = dotSize;
	}
	public double getPercent(){
		return percent;
	}

	/**
	 * Returns the number of files passed to the constructor, not the number of pairs kept by
	 * range.
	 */
	public int getCount(){
		return count;
	}
	public int getTrajResidueMax(){
		return trajResidueMax;
	}	
	public int getTrajResidueMin(){
		return trajResidueMin;
	}	
	
	public int getGlobalResidueMax(){
		return globalResidueMax;
	}
	public int getGlobalResidueMin(){
		return globalResidueMin;
	}

	boolean intersect = false;
	boolean difference = false;
	boolean visable = true;

	String delim = ":::";
	String cacheContacts;
	Set quickLook = new HashSet();
	String title;
	int filter;
	int trajResidueMax;
	int trajResidueMin;
	int globalResidueMax;
	int globalResidueMin;

	public boolean isDifference()
	{
		return difference;
	}
	public boolean isIntersect()
	{
		return intersect;
	}
	public boolean isVisable() 
	{
		return visable;
	}

	
	int index_start=0,index_stop=0;
	
	public int getIndex_start(){
		return index_start;
	}
	public void setIndex_start(int start){
		index_start = start;
	}
	public int getIndex_stop(){
		return index_stop;
	}
	public void setIndex_stop(int stop){
		index_stop=stop;
	}
	
}

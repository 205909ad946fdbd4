package edu.vt.traj;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Holds the ATOM records of one PDB file and derives residue pairs in contact, optionally through
 * a cache file next to it.
 */
public class PDBStore{

  List atoms;//contains all the atoms
  String file;//name of pdb file
  int[][] data;//the smallest possible  representation of data
  List[] bin;
  int minResidue, maxResidue;
  RadiusTable radius;
  int max, min;//max and min residue numbers
  double diameterWater;
  String contactCache;//if "true" the precalculated contact cache is used

  public static void main(String[] x){
    RadiusTable rad = new RadiusTable("atomNames", "atomRadii");
    PDBStore pdb = new PDBStore("2MB5.pdb", rad, "true");
    System.out.println(pdb.get(0).getType()+" "+pdb.get(0).getRadius());
    int[][] data = pdb.getData();
    for (int i=0;i<data.length; i++){
      System.out.println(data[i][0]+" "+data[i][1]);
    }
  }
  public PDBStore(String file, RadiusTable radius, String contactCache){
    this.contactCache = contactCache;
    atoms = new ArrayList();
    minResidue = Integer.MAX_VALUE;
    maxResidue = 0;
    max = Integer.MIN_VALUE;
    min = Integer.MAX_VALUE;
    diameterWater=2.8;

    this.file = file;
    this.radius = radius;

    //reading the pdb file
    String line = "";
    // The default of 2.8 is replaced here; WATER is looked up like an atom name, so it falls back
    // the same way.
    diameterWater = 2.0*radius.get("WATER");
    // If the file cannot be opened, lines are read from standard input instead.
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    try{
      reader = new BufferedReader(new FileReader(file));
    }catch (Exception ex){}
    
    try{
      line = reader.readLine();
    }
    catch(Exception ex){}
    while (line != null){
      //First sort out all the pertinent informnation
      if (line.length() > 53 && line.substring(0,4).equals("ATOM")){
	String index = line.substring(6,11);
	String type = line.substring(12,16);
	String resType = line.substring(17,20);
	String resIndex = line.substring(22,26);
	String xs = line.substring(30,38);
	String ys = line.substring(38,46);
	String zs = line.substring(46,54);

	// The parse stops at the first bad field, so that field and every later one keep these
	// defaults.
	int iA=1;
	int iR=1;
	double x = 0;
	double y = 0;
	double z = 0;

	//converting to appropriate values
	try{
	  iA = Integer.parseInt(stripSpaces(index));
	  iR = Integer.parseInt(stripSpaces(resIndex));
	  if (iR>max) max = iR;
	  if (iR<min) min = iR;
	  x = Double.parseDouble(stripSpaces(xs));
	  y = Double.parseDouble(stripSpaces(ys));
	  z = Double.parseDouble(stripSpaces(zs));
	}catch (Exception ex){}

	//creating an object representing the atom
	Atom at = new Atom(iA, type, resType, iR, x, y, z);
	//Here to place the radius
	at.setRadius(radius.get(type));
	atoms.add(at);
      }

      try{
	line = reader.readLine();
      }
      catch (Exception ex){}
    }
    // Residue bounds come from the stored atoms.
    protStats();
  }

  private String stripSpaces(String id){
    String result=id.replaceAll("^\\s+","");
    result=result.replaceAll("\\s+$","");
    return result;
  }

  //Dividing up the residues in bins
  private void atomBin(){
	// Bins are indexed directly by residue number, hence maxResidue+1 slots.
	bin = new ArrayList[getMaxResidue()+1];
	for (int j=0;j<bin.length;j++){
	  bin[j] = new ArrayList();
	}
	
	Iterator binIterator = atoms.iterator();
	while (binIterator.hasNext()){
	  Atom a = (Atom) binIterator.next();
	  bin[a.getResIndex()].add(a);
	}
      }
      
      //returns the atom object index i in the list
      public Atom get(int i){
	return (Atom) atoms.get(i);
      }
      
      //Finding contact using binning
      private void calculateContacts(){
	//create the cache file
	BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(System.out));
	try{
	  bw = new BufferedWriter(new FileWriter(cacheName(file)));}
	catch (Exception ex){}
	
	atomBin();//dividing up atoms in different bins
	// make a loop through all bins even though some will be empty; indexed by residue number like bin
	int[][] table = new int[bin.length][bin.length];
	for (int i=0;i<table.length;i++){
	  // Only j>i is tested, so each pair is checked once and the diagonal stays zero.
	  for (int j=i+1;j<table.length;j++){
	    if (inContact(i, j)) {
	      table[i][j]++;
	    }
	  }
	}
	//how many are in contact
	int count=0;
	for (int i=0;i<table.length;i++){
	  for (int j=i;j<table.length;j++){
	    if (table[i][j] > 0) count++;
	  }
	}

	// The first pass counted pairs so the array is sized exactly.
	data = new int[count][2];
	count=0;
	for (int i=0;i<table.length;i++){
	  for (int j=i;j<table.length;j++){
	    if (table[i][j] > 0) {
	      data[count][0] = i;
	      data[count][1] = j;
	      count++;
	      try{
		// One "i j" line per pair, the format getData reads back.
		bw.write(i+" "+j+"\n");	    
	      }catch (Exception ex){}
	    }
	  }
	}
	try{
	  bw.close();}
	catch(Exception ex){}
      }

  private boolean inContact(int ix, int iy){
    //Nearest neighbours always count as being in contact
    if (Math.abs(ix-iy) < 2) return true;
    for (int indexi=0;indexi<bin[ix].size();indexi++){
      for (int indexj=0;indexj<bin[iy].size();indexj++){
	Atom a = (Atom) bin[ix].get(indexi);
	Atom b = (Atom) bin[iy].get(indexj);
	double distance = Math.sqrt(Math.pow((a.getX() - b.getX()), 2) +
				    Math.pow((a.getY() - b.getY()), 2) +
				    Math.pow((a.getZ() - b.getZ()), 2));
	// Contact when the surface gap is under one water diameter: distance 6.0, radii 1.7 and 1.5
	// leave 2.8, which is not under 2.8.
	if (distance - a.getRadius() - b.getRadius() < diameterWater){
		//this is a contact
	  return true;
	}
      }
    }
    return false;
  }

  //Analyses the protein structure
  public void protStats(){
    Iterator atomIterator = atoms.iterator();
    while (atomIterator.hasNext()){
      Atom a = (Atom) atomIterator.next();
      if (a.getResIndex() > maxResidue) maxResidue = a.getResIndex();
      if (a.getResIndex() < minResidue) minResidue = a.getResIndex();
    }
  }
    
    /**
     * "dir/2MB5.pdb" gives "dir/ZZZcontacts_2MB5.pdb"; with no parent, just
     * "ZZZcontacts_2MB5.pdb".
     */
    private String cacheName(String name){
	File file = new File(name);
	String parent = file.getParent();
	return (parent == null ? "" : parent+File.separator)+"ZZZcontacts_"+file.getName();
    }

  //return the exclusive contact list in smallest possible form
  public int[][] getData(){
    //Check to see if the precalculated files are used
    if (!contactCache.equals("true")){
      //always calculate contacts
      calculateContacts();
      return data;
    }
    if (data == null){
		//if contacts has not been calculated yet
      try{
	String line = "";
			
	BufferedReader reader = new BufferedReader( new FileReader(cacheName(file)));
	line = reader.readLine();
	List list = new ArrayList();
	while (line != null){
	  StringTokenizer tokenizer = new StringTokenizer(line);
	  int[] pair = new int[2];
	  pair[0] = Integer.parseInt(tokenizer.nextToken());
	  pair[1] = Integer.parseInt(tokenizer.nextToken());
	  list.add(pair);
	  line = reader.readLine();
	}
	reader.close();
	data = new int[list.size()][2];
	int count = 0;
	Iterator listIterator = list.iterator();
	while (listIterator.hasNext()){
	  int[] d = (int[]) listIterator.next();
	  data[count][0] = d[0];
	  data[count][1] = d[1];
	  count++;
	}
      }catch (Exception ex){
	// Any failure opening or parsing the cache recomputes the contacts and rewrites the cache.
	calculateContacts();
      }
    }
    return data;
  }
	
  public int getMaxResidue(){
    return maxResidue;
  }
  
  public int getMinResidue(){
    return minResidue;
  }
  
  public int protLength(){
    // Residues 1..10 give 11.
    return maxResidue - minResidue +2;
  }

}

package edu.vt.traj;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps atom names to radii, first through a synonym file and then by the earliest matching radius
 * key.
 */
public class RadiusTable{
  Hashtable syn;//the synonym list
  Hashtable radius;//the radius list


  public static void main(String[] x){
  }
  public RadiusTable(String synFile, String radFile){
    syn = new Hashtable();
    radius = new Hashtable();
    //Building synonym list
    String line = "";
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
    try{
      reader = new BufferedReader(new FileReader(synFile));}
    catch (Exception ex){}
    
    try{
      line = reader.readLine();}
    catch(Exception ex){}
    while (line != null) {
      StringTokenizer tok = new StringTokenizer(line);
      if (tok.countTokens() >= 2){
	// Only the first two tokens count; a repeated key keeps the later line.
	syn.put(tok.nextToken(), tok.nextToken());
      }
      try{
	line = reader.readLine();}
      catch(Exception ex){}
    }
    //Building the table of radii for various synonyms
    try{
      reader = new BufferedReader(new FileReader(radFile));}
    catch (Exception ex){}
    
    try{
      line = reader.readLine();}
    catch(Exception ex){}
    while (line != null) {
      StringTokenizer tok = new StringTokenizer(line);
      if (tok.countTokens() >= 2){
	// Radii are kept as strings and parsed on every lookup.
	radius.put(tok.nextToken(), tok.nextToken());
      }
      try{
	line = reader.readLine();}
      catch(Exception ex){}
    }
  }

  //Return the radius of a given atom id
  public double get(String id){
    double result = 0;
    //First check for translation of nonstandard element names
    try{
      // An unknown id makes syn.get return null, and Hashtable rejects a null key, so the catch
      // handles it.
      result = Double.parseDouble((String)radius.get(syn.get(id)));
    }catch(Exception ex){
      //If previous returned a null value instead of radius
      String letter = firstLetter(id);
      // Throws if the chosen key has no radius, e.g. when the default "C" is absent.
      result = Double.parseDouble((String)radius.get(letter));
    }
    return result;
  }

  //Returns the radius key that occurs earliest in the id string
  public String firstLetter(String id){
    int min =   Integer.MAX_VALUE;//Initiate minimal starting position
    String value = "C";//Default value
    
    Iterator i = radius.keySet().iterator();
    while (i.hasNext()){
      String letter = (String) i.next();
      // Keys are used as regular expressions; a key that does not match makes start() throw and is
      // skipped.
      Pattern p = Pattern.compile(letter);
      Matcher m = p.matcher(id);
      m.find();
      try{
      if (m.start() < min){
	min = m.start();
	value = letter;
      }
      }catch (RuntimeException re){}
    }
    return value;
  }
}

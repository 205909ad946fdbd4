/*
 * Loads a two-column integer point list from the text file whose path is also the title, reading
 * the file twice: first to count lines and size the array, then to parse the first two
 * whitespace-separated integers of each line into data[row][0] and data[row][1]. A color and an
 * active flag are kept alongside for display, with toggle() flipping the flag.
 */
package edu.vt.traj;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.StringTokenizer;

public class DataLine
{
  int [][] data;
  Color color = Color.BLACK;
  String title = "";
  boolean active = true;

  public DataLine(String s,Color c)
  {
    color = c;
    title = s;
    // Any read or parse error is swallowed, leaving data as filled so far, or null if the first
    // open failed.
    try {
      String line = "";
      BufferedReader in;
      in = new BufferedReader(new FileReader(s));
      int count = 0;
      while(((line = in.readLine()) != "") && (line != null)) {
        count++;
      }
      in.close();
      // One row per counted line, but only lines with at least two tokens fill a row, so rows past
      // the parsed ones stay 0,0.
      data = new int[count][2];
      in = new BufferedReader(new FileReader(s));
      count = 0;
      while(((line = in.readLine()) != "") && (line != null)) {
        StringTokenizer st = new StringTokenizer(line);
        if (st.countTokens() >=2) {
          int x = Integer.parseInt(st.nextToken());
          int y = Integer.parseInt(st.nextToken());
          data[count][0] = x;
          data[count][1] = y;
          count++;
        }
      }
      in.close();
    } catch(Exception e) { 
    }
  }
  public Color getColor() {
    return color;
  }
  public void setColor(Color c) {
    color = c;
  }
  public int[][] getData() {
    return data;
  }
  public void setData(int [][]d) {
    data = d;
  }
  public String getTitle() {
    return title;
  }
  public void setTitle(String s) {
    title = s;
  }
  public boolean isActive() {
    return active;
  }
  public void setActive(boolean b) {
    active = b;
  }
  public void toggle() {
    active = !active;
  }
}

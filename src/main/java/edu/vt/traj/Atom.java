package edu.vt.traj;

/**
 * One ATOM record of a PDB file: its serial number, atom name, residue name, residue number,
 * coordinates and the radius looked up for it.
 */
public class Atom{

  int index;//atom serial number
  String type;//atom name, e.g. " CA "
  String resType;//residue name, e.g. "ALA"
  int resIndex;//residue sequence number
  double x, y, z;//coordinates
  double radius;//van der Waals radius

  public Atom(int index, String type, String resType, int resIndex, double x, double y, double z){
    this.index = index;
    this.type = type;
    this.resType = resType;
    this.resIndex = resIndex;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public void setRadius(double radius){
    this.radius = radius;
  }

  public double getRadius(){
    return radius;
  }

  public String getType(){
    return type;
  }

  public int getResIndex(){
    return resIndex;
  }

  public double getX(){
    return x;
  }

  public double getY(){
    return y;
  }

  public double getZ(){
    return z;
  }
}

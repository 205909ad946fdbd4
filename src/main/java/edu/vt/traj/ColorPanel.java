/*
 * Swatch panel that outlines a small square in black and fills its inside with the given color.
 */
package edu.vt.traj;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class ColorPanel extends JPanel
{
  Color color;

  public ColorPanel(Color c)
  {
    color = c;
    setSize(20,20);
  }
  public void paint(Graphics g)
  {
    g.setColor(Color.BLACK);
    g.drawRect(4,4,16,16);
    g.setColor(color);
    g.fillRect(5,5,15,15);
  }
}

/*
 * Builds a legend panel with one block per TrajList in the given list, each showing the title with
 * its color swatch and text fields for averaging window, filtering probability, contact order and
 * point size. Pressing Enter in a field fires the matching inner listener, which parses the text,
 * pushes the value into that TrajList, calls range() for the window, probability and order
 * settings, and repaints the shared Contact view. The list and Contact are held by reference, so
 * the legend edits the same TrajList objects the view draws.
 */
package edu.vt.traj;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ContactLegend extends JPanel 
{
  List _trajs; Contact contact;
  JLabel tab = new JLabel("      ");
  public class CheckListener implements ItemListener
  {
    TrajList traj;  Contact contact;
    public void itemStateChanged(ItemEvent e)
    {
      traj.toggleActive();
      contact.repaint();
    }
    public CheckListener(Contact c, TrajList i)
    {
      traj = i; contact = c;
    }
  }
  public class PointListener implements ActionListener 
  {
    Contact contact; TrajList value; 
    public void actionPerformed(ActionEvent e) 
    {
      // A text field's action command defaults to its text, so non-numeric input leaves x at 1 and
      // that 1 is applied, not ignored.
      int x = 1;
      try {
        x = Integer.parseInt(e.getActionCommand());
      } catch (Exception ex) {
        // do nothing
      }
      value.setDotSize(x);
      contact.repaint();
    }
    public PointListener(TrajList t, Contact c)
    {
      contact = c; value = t;
    }
  }
  public class WindowListener implements ActionListener 
  {
    Contact contact; TrajList value; 
    public void actionPerformed(ActionEvent e) 
    {
      int x = 1;
      try {
        x = Integer.parseInt(e.getActionCommand());
      } catch (Exception ex) {
        // do nothing
      }
      // setWindow must come before range() so the recomputed range uses the new window when the
      // view repaints.
      value.setWindow(x);
      value.range();
      contact.repaint();
    }
    public WindowListener(TrajList t, Contact c)
    {
      contact = c; value = t;
    }
  }
   public class FilterListener implements ActionListener 
  {
    Contact contact; TrajList value; 
    public void actionPerformed(ActionEvent e) 
    {
      int x = 1;
      try {
        x = Integer.parseInt(e.getActionCommand());
      } catch (Exception ex) {
        // do nothing
      }
      value.setFilter(x);
      value.range();
      contact.repaint();
    }
    public FilterListener(TrajList t, Contact c)
    {
      contact = c; value = t;
    }
  }
  public class PercentListener implements ActionListener 
  {
    Contact contact; TrajList value; 
    public void actionPerformed(ActionEvent e) 
    {
      // Probability is parsed as a double; unparsable text falls back to 1.0 and is still applied.
      double x = 1;
      try {
        x = Double.parseDouble(e.getActionCommand());
      } catch (Exception ex) {
        // do nothing
      }
      value.setPercent(x);
      value.range();
      contact.repaint();
    }
    public PercentListener(TrajList t, Contact c)
    {
      contact = c; value = t;
    }
  }
  public static void main (String[] args)
  {  
  }
  public ContactLegend(List L, Contact c)
  {  
    _trajs = L;
    contact = c;
    setBorder(BorderFactory.createTitledBorder("Contact Map Legend"));
    setLayout(new BorderLayout());
    JPanel top = new JPanel();
    // One grid row per trajectory; an empty list gives GridLayout(0,1), which Swing accepts as an
    // unspecified row count.
    top.setLayout(new GridLayout(_trajs.size(),1));
    Iterator it = _trajs.iterator();
    while(it.hasNext()) {
      TrajList t = (TrajList)it.next();
      top.add(properties(t));
    }
    add(top,BorderLayout.PAGE_START);
  }
  public JPanel properties(TrajList t)
  {
    JPanel result = new JPanel();
    // Six rows: the title, the four settings fields, and an empty label used as a spacer.
    result.setLayout(new GridLayout(6,1));
    result.add(title(t));
    result.add(window(t));
    result.add(percent(t));
    result.add(filter(t));
    result.add(point(t));
    result.add(new JLabel(""));
    return result;
  }
  public JPanel title(TrajList t)
  {
    JPanel result = new JPanel();
    String title = t.getTitle();
    JLabel label = new JLabel(title);
    result.add(label);
    result.add(new ColorPanel(t.getColor()));
    return result;
  }
  public JPanel window(TrajList t)  {
    JPanel result = new JPanel();
    result.add(new JLabel("Averaging Window: "));
    JTextField field = new JTextField(3);
    // The field starts with the current value, so pressing Enter without editing reapplies the
    // same setting.
    field.setText(""+t.getWindow());
    field.addActionListener(new WindowListener(t,contact));     
    result.add(field); 
    return result;
  }
  public JPanel percent(TrajList t)  {
    JPanel result = new JPanel();
    result.add(new JLabel("Filtering Probability: "));
    JTextField field = new JTextField(3);
    field.setText(""+t.getPercent());
    field.addActionListener(new PercentListener(t,contact));     
    result.add(field); 
    return result;
  }
  public JPanel filter(TrajList t)  {
    JPanel result = new JPanel();
    result.add(new JLabel("Contact Order: "));
    JTextField field = new JTextField(3);
    field.setText(""+t.getFilter());
    field.addActionListener(new FilterListener(t,contact));     
    result.add(field); 
    return result;
  }
  public JPanel point(TrajList t)  {
    JPanel result = new JPanel();
    result.add(new JLabel("Point Size: "));
    JTextField field = new JTextField(3);
    field.setText(""+t.getDotSize());
    field.addActionListener(new PointListener(t,contact));     
    result.add(field); 
    return result;
  }
}

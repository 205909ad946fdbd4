/*
 * Builds the time-step control panel: for each TrajList, a row with an active checkbox, color
 * swatch, a slider choosing the start of its range, I/D/V checkboxes, start/stop index fields and
 * a read-only field showing the current low --> high range. Moving a slider calls range(value) on
 * its trajectory, rewrites that trajectory's range text and repaints the shared Contact; the index
 * fields also call contact.update() before repainting. Each row finds its range field in span by
 * the trajectory's getName(), so span must be filled before the rows are built.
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
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ContactSlider extends JPanel 
{
  Contact contact;
  List traj;
  /**
   * Indexed by TrajList.getName(), so names must lie in 0..size-1; two lists with the same name
   * share one field, and adding it to a second row moves it out of the first.
   */
  public JTextField[] span;
  public class StartIndexListener implements ActionListener 
  {
    Contact contact; TrajList value; 
    public void actionPerformed(ActionEvent e) 
    {
      // Non-numeric text leaves x at 1, which is still stored as the index.
      int x = 1;
      try {
        x = Integer.parseInt(e.getActionCommand());
      } catch (Exception ex) {
        // do nothing
      }
      value.setIndex_start(x);
      // update() runs before repaint so the view draws with the new index rather than the old one.
      contact.update();
      contact.repaint();
    }
    public StartIndexListener(TrajList t, Contact c)
    {
      contact = c; value = t;
    }
  }
  public class StopIndexListener implements ActionListener 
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
      value.setIndex_stop(x);
      contact.update();
      contact.repaint();
    }
    public StopIndexListener(TrajList t, Contact c)
    {
      contact = c; value = t;
    }
  }
  public class VCheckListener implements ItemListener
  {
    TrajList traj; Contact contact;
    public void itemStateChanged(ItemEvent e)
    {
      traj.toggleVisable();
      contact.repaint();
    }
    public VCheckListener(TrajList t, Contact c)
    {
      traj = t; contact = c;
    }
  }
  public class DCheckListener implements ItemListener
  {
    TrajList traj; Contact contact;
    public void itemStateChanged(ItemEvent e)
    {
      traj.toggleDifference();
      contact.repaint();
    }
    public DCheckListener(TrajList t, Contact c)
    {
      traj = t; contact = c;
    }
  }
  public class ICheckListener implements ItemListener
  {
    TrajList traj; Contact contact;
    public void itemStateChanged(ItemEvent e)
    {
      traj.toggleIntersect();
      contact.repaint();
    }
    public ICheckListener(TrajList t, Contact c)
    {
      traj = t; contact = c;
    }
  }
  public class CheckListener implements ItemListener
  {
    TrajList traj; Contact contact;
    public void itemStateChanged(ItemEvent e)
    {
      traj.toggleActive();
      contact.repaint();
    }
    public CheckListener(TrajList t, Contact c)
    {
      traj = t; contact = c;
    }
  }
  public class SlideListener implements ChangeListener
  {
    TrajList traj; Contact contact;
    public void stateChanged(ChangeEvent e)
    {
      // These listeners are only attached to JSliders in title(), so the cast holds.
      JSlider source = (JSlider)e.getSource();
      int value = source.getValue();
      traj.range(value);
      // The range text is rewritten from the trajectory's new low and high after range(value) has
      // recomputed them.
      span[traj.getName()].setText(traj.getLow()+" --> "+traj.getHigh());
      contact.repaint();
    }
    public SlideListener(TrajList t, Contact c)
    {
      traj = t; contact = c;
    }
  }
  public JPanel indexPanel(TrajList t)
  {
    JPanel result = new JPanel();
    result.add(new JLabel("Show index: "));
    JTextField field = new JTextField(3);
    field.setText(t.getIndex_start()+"");
    field.addActionListener(new StartIndexListener(t,contact));     
    result.add(field); 
    result.add(new JLabel("to: "));
    field = new JTextField(3);
    field.setText(t.getIndex_stop()+"");
    field.addActionListener(new StopIndexListener(t,contact));     
    result.add(field); 
    return result;
  }
  public static void main (String[] args)
  {  
  }
  public ContactSlider(List L, Contact c)
  {  
    // One read-only field per list entry; they must exist before sliders() below, since slide()
    // reads span by name.
    span = new JTextField[L.size()];
    for(int i=0;i<L.size();i++) {
        span[i] = new JTextField(10);
        span[i].setEditable(false);
    }
    setBorder(BorderFactory.createTitledBorder("Simulation Time Step Utility"));
    setSize(200,700);
    setLayout(new BorderLayout());
    contact = c; traj = L;
    JPanel top = sliders();
    add(top,BorderLayout.LINE_START);
  }
  public JPanel sliders()
  {
    JPanel top = new JPanel();
    top.setLayout(new GridLayout(traj.size(),1));
    Iterator it = traj.iterator();
    while(it.hasNext()) {
      TrajList t = (TrajList)it.next();
      top.add(slide(t));
    }
    return top;
  }
  public JPanel slide(TrajList t)
  {
    JPanel result = new JPanel();
    result.add(title(t));
    result.add(new JLabel("Range: "));
    result.add(span[t.getName()]);
    // The text is set at build time so the current range shows before any slider move.
    span[t.getName()].setText(t.getLow()+" --> "+t.getHigh());
    return result;
  }
  public JPanel title(TrajList t)
  {
    JPanel result = new JPanel();
    
    // Slider runs from 0 to count minus window, e.g. count 100 and window 10 give 0..90, so the
    // start plus the window stays within the data.
    JSlider slider = new JSlider(0,t.getCount()-t.getWindow());
    slider.setMajorTickSpacing(10);
    // The value is set before the listener is added, so building the panel does not trigger
    // range().
    slider.setValue(0);
    slider.addChangeListener(new SlideListener(t,contact));
    JCheckBox box = new JCheckBox(t.getTitle());
    // The listeners ignore the box's selected state and call the toggle method on each change, so
    // the box and flag stay in step only if they start in step.
    box.setSelected(true);
    box.addItemListener(new CheckListener(t,contact));
    result.add(box);
    result.add(new ColorPanel(t.getColor()));
    result.add(slider);
    box = new JCheckBox("I");
    box.setSelected(false);
    box.addItemListener(new ICheckListener(t,contact));
    result.add(box);
    box = new JCheckBox("D");
    box.setSelected(false);
    box.addItemListener(new DCheckListener(t,contact));
    result.add(box);
    box = new JCheckBox("V");
    box.setSelected(true);
    box.addItemListener(new VCheckListener(t,contact));
    result.add(box);
    result.add(indexPanel(t));
    return result;
  }
}

/*
 * Takes a trajectory from File > Open through the legend and time-step panels. The frames written
 * in @Before differ only in which residue touches residue 1, so each control's effect shows as (1,
 * 3) or (1, 4) appearing in pairs and on the painted map. Controls are found by type inside their
 * panel and driven on the event thread by enter and click.
 */
package edu.vt.traj;

import static edu.vt.traj.Frames.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A trajectory opened through File > Open, then the legend and time-step controls. */
public class TrajectoryTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   Contact c;
   File frame9, frame10;

   @Before
   public void frames() throws Exception {
      // frame9: residue 3 is 2.79 A from residue 1's surface, residue 4 is 2.81 A away
      double[] x = touching13();
      // Surface gap is centre distance minus two 1.7 radii: 106.19 - 100 - 3.4 = 2.79 for residue
      // 3 and 100 - 93.79 - 3.4 = 2.81 for residue 4, one on each side of the cut-off.
      x[3] = 93.79;
      frame9 = frame(tmp.getRoot(), "frame9.pdb", x);
      // frame10: residue 4 touches residue 1, residue 3 does not
      x = chain();
      x[3] = 106;
      frame10 = frame(tmp.getRoot(), "frame10.pdb", x);
      c = new Contact(new ArrayList());
   }

   @After
   public void close() {
      closeAll();
   }

   /**
    * postActionEvent fires the field's action listeners as Enter would; setText alone does not
    * reach them.
    */
   static void enter(JTextField field, String text) {
      onEdt(() -> {
         field.setText(text);
         field.postActionEvent();
      });
   }

   static void click(Object box) {
      onEdt(((JCheckBox) box)::doClick);
   }

   /**
    * Only the first panel of that class is searched, so a control's index is its position inside
    * that panel.
    */
   List controls(Class panel, Class type) {
      return find((java.awt.Container) find(c.f.getContentPane(), panel).get(0), type);
   }

   @Test
   public void openComputesCachesAndPlotsContactsInFrameOrder() throws Exception {
      // frame10 is selected first and also sorts first as plain text, yet frame9 is the one shown,
      // so frames are not taken in either of those orders.
      TrajList t = open(c, frame10, frame9);
      // Each frame gets its own cache beside it, with pairs in ascending order.
      assertTrue(read(new File(tmp.getRoot(), "ZZZcontacts_frame9.pdb")).startsWith("0 1\n1 2\n1 3\n2 3\n3 4\n4 5\n"));
      assertTrue(read(new File(tmp.getRoot(), "ZZZcontacts_frame10.pdb")).startsWith("0 1\n1 2\n1 4\n2 3\n3 4\n4 5\n"));
      // the first frame shown is frame9, not frame10
      assertTrue(pairs(t).contains("1 3"));
      assertFalse(pairs(t).contains("1 4"));
      BufferedImage img = paint(c);
      assertEquals(ink(t.getColor()), at(c, img, t, 1, 3));
      // (39, 40) checks the far corner of the 40-residue map.
      assertEquals(ink(t.getColor()), at(c, img, t, 39, 40));
      assertNotEquals(ink(t.getColor()), at(c, img, t, 1, 4));
   }

   @Test
   public void openTakesAShortChainAnyNumberingAndNamesWithoutNumbers() throws Exception {
      // Ten atoms all at the origin overlap one another.
      open(c, frame(tmp.getRoot(), "short.pdb", new double[10]));
      paint(c); // a 10-residue map is smaller than one 40 px grid step
      // Numbering that starts at 101 or 0 is kept as written, so touching13's (1, 3) plots as
      // (101, 103) and (0, 2).
      assertTrue(pairs(open(c, frame(tmp.getRoot(), "from101.pdb", 101, touching13()))).contains("101 103"));
      assertTrue(pairs(open(c, frame(tmp.getRoot(), "from0.pdb", 0, touching13()))).contains("0 2"));
      // Frames whose names hold no digits are still both counted.
      assertEquals(2, open(c, frame(tmp.getRoot(), "alpha.pdb", chain()), frame(tmp.getRoot(), "beta.pdb", chain())).getCount());
   }

   @Test
   public void legendFieldsRecomputeAndFallBackToOne() throws Exception {
      TrajList t = open(c, frame9, frame10);
      List fields = controls(ContactLegend.class, JTextField.class);
      // Field 0 at 2 makes (1, 3) from frame9 and (1, 4) from frame10 show together.
      enter((JTextField) fields.get(0), "2");
      assertTrue(pairs(t).contains("1 3") && pairs(t).contains("1 4"));
      assertEquals(ink(t.getColor()), at(c, paint(c), t, 1, 4));
      // With field 2 at 2, the neighbour pairs, whose residues differ by 1, drop out, and only (1,
      // 3) and (1, 4), with differences 2 and 3, remain.
      enter((JTextField) fields.get(2), "2");
      assertEquals("[1 3, 1 4]", pairs(t).toString());
      // Text that is not a number falls back to 1.0. Since (1, 3) and (1, 4) each occur in only
      // one of the two frames, nothing is left.
      enter((JTextField) fields.get(1), "most");
      assertEquals(1.0, t.getPercent(), 0);
      assertEquals("[]", pairs(t).toString());
      // The dot size likewise falls back to 1 on unreadable text.
      enter((JTextField) fields.get(3), "big");
      assertEquals(1, t.getDotSize());
   }

   @Test
   public void sliderMovesTheWindowAndShowsTheRange() throws Exception {
      TrajList t = open(c, frame9, frame10);
      JSlider slider = (JSlider) controls(ContactSlider.class, JSlider.class).get(0);
      // Value 1 moves the view to the second frame, frame10, so (1, 4) replaces (1, 3) and the
      // range label reads 1 --> 2.
      onEdt(() -> slider.setValue(1));
      assertTrue(pairs(t).contains("1 4"));
      assertFalse(pairs(t).contains("1 3"));
      assertEquals("1 --> 2", ((ContactSlider) find(c.f.getContentPane(), ContactSlider.class).get(0)).span[0].getText());
      assertEquals(ink(t.getColor()), at(c, paint(c), t, 1, 4));
   }

   @Test
   public void comparisonBoxesIntersectDifferenceActiveAndVisible() throws Exception {
      double[] x = chain();
      // Residues 3 and 4 sit 6 Å either side of residue 1, a surface gap of 6 - 3.4 = 2.6, so both
      // touch it.
      x[2] = 106;
      x[3] = 94;
      TrajList a = open(c, frame9);
      TrajList b = open(c, frame(tmp.getRoot(), "both1.pdb", x));
      a.setColor(Color.RED);
      b.setColor(Color.BLUE);
      int red = Color.RED.getRGB() & 0xFFFFFF, blue = Color.BLUE.getRGB() & 0xFFFFFF;
      // a has (1,3); b has (1,3) and (1,4) and is drawn over a
      List boxes = controls(ContactSlider.class, JCheckBox.class);
      // There are four boxes per trajectory, a's first: index 0 is a's active box, and 5, 6 and 7
      // are b's I, D and V.
      assertEquals(8, boxes.size());
      BufferedImage img = paint(c);
      assertEquals(blue, at(c, img, b, 1, 3));
      assertEquals(blue, at(c, img, b, 1, 4));
      click(boxes.get(6)); // b: D
      img = paint(c);
      // With D on, b draws only what a lacks, so a's red shows through at (1, 3).
      assertEquals(red, at(c, img, b, 1, 3));
      assertEquals(blue, at(c, img, b, 1, 4));
      click(boxes.get(6));
      click(boxes.get(5)); // b: I
      img = paint(c);
      assertEquals(blue, at(c, img, b, 1, 3));
      assertNotEquals(blue, at(c, img, b, 1, 4));
      click(boxes.get(0)); // a inactive: b's intersection ignores it
      assertEquals(blue, at(c, paint(c), b, 1, 4));
      click(boxes.get(7)); // b: V
      img = paint(c);
      // Hiding b leaves a's red at (1, 3) even though a is inactive, so the active box only
      // affects b's comparison.
      assertEquals(red, at(c, img, b, 1, 3));
      assertNotEquals(blue, at(c, img, b, 1, 4));
   }

   @Test
   public void showIndexLimitsThePlotAndTheAxes() throws Exception {
      TrajList t = open(c, frame9);
      List fields = controls(ContactSlider.class, JTextField.class);
      // The two fields set the lowest and highest index shown, and orig becomes 30 - 2 = 28, the
      // span spot scales by.
      enter((JTextField) fields.get(0), "2");
      enter((JTextField) fields.get(1), "30");
      assertEquals(2, c.getLow());
      assertEquals(30, c.getHigh());
      assertEquals(28, c.orig);
      BufferedImage img = paint(c);
      int ink = ink(t.getColor());
      assertEquals(ink, at(c, img, t, 2, 3));
      assertEquals(ink, at(c, img, t, 29, 30));
      // (1, 2) and (30, 31) each have one residue outside 2 to 30, so neither is drawn.
      assertNotEquals(ink, at(c, img, t, 1, 2));
      assertNotEquals(ink, at(c, img, t, 30, 31));
   }
}

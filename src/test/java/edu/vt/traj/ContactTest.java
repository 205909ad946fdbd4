/*
 * Opens the real window through Contact.main, or through a Contact built on an empty list, and
 * drives its File menu and graphProperties through the Frames helpers. Results are read back as
 * painted pixels, EPS text, the tooltip or the plotted pairs. The @After hook disposes every
 * window, so each test starts with no stray frames or choosers.
 */
package edu.vt.traj;

import static edu.vt.traj.Frames.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The window itself: start, Save, the tooltip and graphProperties. */
public class ContactTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   @After
   public void close() {
      closeAll();
   }

   @Test
   public void mainOpensWindowWithGridPanelsAndFileMenu() {
      Contact.main(new String[0]);
      JFrame f = null;
      // main does not return the frame, so the frame is found by its title among the showing
      // frames.
      for (Frame w : Frame.getFrames())
         if (w.isShowing() && "ProtCon: The Contact Map Visualization Tool".equals(w.getTitle()))
            f = (JFrame) w;
      assertNotNull(f);
      List titles = new ArrayList();
      for (Object o : find(f.getContentPane(), JComponent.class))
         if (((JComponent) o).getBorder() instanceof TitledBorder)
            titles.add(((TitledBorder) ((JComponent) o).getBorder()).getTitle());
      assertTrue(titles.containsAll(Arrays.asList("Contact Map Legend", "Simulation Time Step Utility")));
      JMenu file = f.getJMenuBar().getMenu(0);
      assertEquals("File", file.getText());
      assertEquals("Open Save Exit",
            file.getItem(0).getText() + " " + file.getItem(1).getText() + " " + file.getItem(2).getText());
      Contact c = (Contact) find(f.getContentPane(), Contact.class).get(0);
      // With nothing opened the map still paints its axes: the pixel half way along the bottom
      // edge, at y = size + yoffset, must be black.
      BufferedImage img = paint(c);
      // the x axis of the empty grid
      assertEquals(0, img.getRGB(c.xoffset + c.size / 2, c.size + c.yoffset) & 0xFFFFFF);
   }

   @Test
   public void saveWritesThePaintedMapToEps() throws Exception {
      double[] x = touching13();
      Contact c = new Contact(new ArrayList());
      TrajList t = open(c, frame(tmp.getRoot(), "f1.pdb", x));
      t.setColor(Color.BLUE);
      // The map is painted before Save, as a shown window would be. Item 1 is Save, and the
      // chooser is given "map" while the file appears as map.eps.
      paint(c);
      choose(c, 1, new File(tmp.getRoot(), "map"));
      String eps = read(new File(tmp.getRoot(), "map.eps"));
      assertTrue(eps.startsWith("%!PS-Adobe"));
      // Grid lines fall every 40 px, giving size / 40 + 1 per axis, so the EPS must hold at least
      // as many stroked lines as both axes' grid lines together.
      assertTrue(eps.split("lineto\\s+stroke").length > 2 * (c.size / 40 + 1));
      // The blue set above must appear as the PostScript colour 0 0 1.
      assertTrue(eps.contains("0.0 0.0 1.0 setrgbcolor"));
   }

   @Test
   public void tooltipNamesThePairUnderThePointer() throws Exception {
      double[] x = touching13();
      Contact c = new Contact(new ArrayList());
      TrajList t = open(c, frame(tmp.getRoot(), "f1.pdb", x));
      BufferedImage img = paint(c);
      int[] p = spot(c, t, 1, 3);
      // The dot for (1, 3) is first checked to be in the trajectory's colour, so the point used
      // below lies on it.
      assertEquals(ink(t.getColor()), img.getRGB(p[0], p[1]) & 0xFFFFFF);
      // The tooltip is read only after contains has been called at that point.
      c.contains(p[0], p[1]);
      assertTrue(c.getToolTipText(), c.getToolTipText().contains("(1, 3)"));
   }

   @Test
   public void graphPropertiesSetLabelCachingAndOffset() throws Exception {
      double[] x = touching13();
      File f1 = frame(tmp.getRoot(), "f1.pdb", x);
      File cache = new File(tmp.getRoot(), "ZZZcontacts_f1.pdb");
      File props = new File("graphProperties");
      // The cache is stale on purpose: it lists (1, 4), which f1 lacks. graphProperties in the
      // working directory sets the label, turns caching off and shifts residues by 1.
      Files.write(cache.toPath(), "1 4\n".getBytes());
      Files.write(props.toPath(), "axisLabel=Residue Index\ncacheContacts=no\nstart_residue_offset=1\n".getBytes());
      try {
         Contact c = new Contact(new ArrayList());
         assertEquals("Residue Index", c.axisLabel);
         TrajList t = open(c, f1);
         // the stale cache is recomputed and rewritten
         assertTrue(pairs(t).contains("1 3"));
         assertFalse(pairs(t).contains("1 4"));
         assertTrue(read(cache).contains("\n1 3\n"));
         // spot adds the offset to r - low and s - low, so with offset 1 the (1, 3) dot sits one
         // residue step further along both axes.
         assertEquals(1, c.start_residue_offset);
         assertEquals(ink(t.getColor()), at(c, paint(c), t, 1, 3));
      } finally {
         // The file is removed even on failure, because every later Contact started in this
         // working directory would read it.
         props.delete();
      }
      // without the file the cache is trusted
      Files.write(cache.toPath(), "1 4\n".getBytes());
      TrajList t = open(new Contact(new ArrayList()), f1);
      assertEquals(Arrays.asList("1 4"), pairs(t));
   }
}

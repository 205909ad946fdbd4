package edu.vt.traj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Test helpers: PDB frames written by hand, the File menu driven through its chooser, pixels read back. */
class Frames {

   /** x coordinates of a 40-residue chain whose CA atoms stand 100 Å apart, so only neighbours touch. */
   static double[] chain() {
      double[] x = new double[40];
      for (int i = 0; i < x.length; i++)
         x[i] = 100 * (i + 1);
      return x;
   }

   /** The same chain with residue 3 moved to 2.79 Å from residue 1's surface: just inside the cut-off. */
   static double[] touching13() {
      double[] x = chain();
      x[2] = 106.19;
      return x;
   }

   static File frame(File dir, String name, double[] x) throws IOException {
      return frame(dir, name, 1, x);
   }

   /** Writes one PDB frame: residue first+i is one carbon atom " CA " at (x[i], 0, 0). */
   static File frame(File dir, String name, int first, double[] x) throws IOException {
      File f = new File(dir, name);
      try (PrintWriter out = new PrintWriter(f)) {
         for (int i = 0; i < x.length; i++)
            out.printf("ATOM  %5d  CA  ALA A%4d    %8.3f%8.3f%8.3f  1.00  0.00           C%n", i + 1, first + i, x[i], 0.0, 0.0);
      }
      return f;
   }

   static void onEdt(Runnable r) {
      try {
         SwingUtilities.invokeAndWait(r);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /** Clicks File menu item number item, picks the files in its chooser and approves, as a user does. */
   static void choose(Contact c, int item, File... files) throws Exception {
      Thread click = new Thread(() -> onEdt(() -> c.f.getJMenuBar().getMenu(0).getItem(item).doClick()));
      click.start();
      JFileChooser chooser = null;
      for (int i = 0; chooser == null && i < 400; i++) {
         Thread.sleep(50);
         for (Window w : Window.getWindows()) {
            List found = find(w, JFileChooser.class);
            if (w.isShowing() && !found.isEmpty())
               chooser = (JFileChooser) found.get(0);
         }
      }
      JFileChooser ch = chooser;
      onEdt(() -> {
         ch.setSelectedFiles(files);
         ch.approveSelection();
      });
      click.join();
   }

   /** File > Open on the frame files; returns the trajectory it added. */
   static TrajList open(Contact c, File... files) throws Exception {
      choose(c, 0, files);
      return (TrajList) c._trajs.get(c._trajs.size() - 1);
   }

   static List find(Container root, Class type) {
      List found = new ArrayList();
      for (Component child : root.getComponents()) {
         if (type.isInstance(child))
            found.add(child);
         if (child instanceof Container)
            found.addAll(find((Container) child, type));
      }
      return found;
   }

   /** Paints the map as the window does, into an image of the content pane's size. */
   static BufferedImage paint(Contact c) {
      BufferedImage img = new BufferedImage(c.f.getContentPane().getWidth(), c.f.getContentPane().getHeight(),
            BufferedImage.TYPE_INT_RGB);
      onEdt(() -> c.paint(img.getGraphics()));
      return img;
   }

   /** The centre of the dot that the map draws for the residue pair (r, s). */
   static int[] spot(Contact c, TrajList t, int r, int s) {
      int low = c.getLow(), off = c.start_residue_offset, d = t.getDotSize();
      return new int[] { c.xoffset + ((r - low + off) * c.size) / c.orig + (8 - d) / 2 + d / 2,
            c.size - ((s - low + off) * c.size / c.orig) + (8 - d) / 2 + c.yoffset + d / 2 };
   }

   /** The colour painted at the centre of the dot for (r, s). */
   static int at(Contact c, BufferedImage img, TrajList t, int r, int s) {
      int[] p = spot(c, t, r, s);
      return img.getRGB(p[0], p[1]) & 0xFFFFFF;
   }

   static void closeAll() {
      onEdt(() -> {
         for (Window w : Window.getWindows())
            w.dispose();
      });
   }

   /** How a colour, translucent or not, shows on the map's white ground. */
   static int ink(Color color) {
      BufferedImage one = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
      Graphics g = one.getGraphics();
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, 1, 1);
      g.setColor(color);
      g.fillRect(0, 0, 1, 1);
      return one.getRGB(0, 0) & 0xFFFFFF;
   }

   /** The pairs that a trajectory plots now, as "i j" strings. */
   static List pairs(TrajList t) {
      List p = new ArrayList();
      for (int[] row : t.getCurrent())
         p.add(row[0] + " " + row[1]);
      return p;
   }

   static String read(File f) throws IOException {
      return new String(Files.readAllBytes(f.toPath()));
   }
}

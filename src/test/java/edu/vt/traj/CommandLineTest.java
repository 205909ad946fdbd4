/*
 * Runs PDBStore.main and RandomColor.main through run, which captures what they print, and checks
 * DataLine, RadiusTable and a PDBStore on small files written by Frames or inline. The PDBStore
 * tests also pin the cache file, ZZZcontacts_ plus the PDB name, both as it is written and when it
 * holds an unreadable copy.
 */
package edu.vt.traj;

import static edu.vt.traj.Frames.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The two command-line mains, DataLine, and the radius and cache rules that contacts rest on. */
public class CommandLineTest {

   @Rule
   public TemporaryFolder tmp = new TemporaryFolder();

   /**
    * Sends System.out to a buffer while main runs and restores it in finally, so a failing main
    * does not leave later tests printing into the buffer.
    */
   static String[] run(Runnable main) {
      PrintStream old = System.out;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      System.setOut(new PrintStream(out, true));
      try {
         main.run();
      } finally {
         System.setOut(old);
      }
      return out.toString().split("\n");
   }

   @Test
   public void pdbStoreMainPrintsFirstAtomThenContacts() throws Exception {
      double[] x = touching13();
      // PDBStore.main takes no arguments, so the frame goes into the working directory as
      // 2MB5.pdb, and any old cache is deleted so the contacts are computed rather than read back.
      File pdb = frame(new File(System.getProperty("user.dir")), "2MB5.pdb", x);
      File cache = new File("ZZZcontacts_2MB5.pdb");
      cache.delete();
      try {
         String[] lines = run(() -> PDBStore.main(new String[0]));
         assertEquals(" CA  1.7", lines[0]);
         assertEquals("0 1|1 2|1 3|2 3|3 4", String.join("|", lines[1], lines[2], lines[3], lines[4], lines[5]));
         // 40 neighbour pairs and (1,3)
         assertEquals(42, lines.length);
         assertTrue(cache.exists());
      } finally {
         pdb.delete();
         cache.delete();
      }
   }

   @Test
   public void randomColorMainPrintsRgbThenMixedColours() {
      // count and past are static, so both are reset first; with past set to red, green and blue,
      // all hundred lines are fixed and the first three echo past.
      RandomColor.count = 0;
      RandomColor.past = new Color[] { Color.RED, Color.GREEN, Color.BLUE };
      String[] lines = run(() -> RandomColor.main(new String[0]));
      assertEquals(100, lines.length);
      assertEquals("java.awt.Color[r=255,g=0,b=0]", lines[0]);
      assertEquals("java.awt.Color[r=0,g=255,b=0]", lines[1]);
      assertEquals("java.awt.Color[r=0,g=0,b=255]", lines[2]);
      assertEquals("java.awt.Color[r=255,g=0,b=0]", lines[3]);
      assertEquals("java.awt.Color[r=0,g=0,b=127]", lines[4]);
   }

   @Test
   public void dataLineReadsPairsAndSkipsShortLines() throws Exception {
      File f = tmp.newFile("pairs");
      Files.write(f.toPath(), "1 2\n3\n4 5\n".getBytes());
      // Three input lines give three rows: the one-number line "3" is skipped, so "4 5" becomes
      // row 1 and row 2 stays 0 0.
      int[][] data = new DataLine(f.getPath(), Color.RED).getData();
      assertEquals(3, data.length);
      assertArrayEquals(new int[] { 1, 2 }, data[0]);
      assertArrayEquals(new int[] { 4, 5 }, data[1]);
      assertArrayEquals(new int[] { 0, 0 }, data[2]);
   }

   @Test
   public void radiiComeFromSynonymsEarliestKeyOrCarbon() {
      RadiusTable r = new RadiusTable("atomNames", "atomRadii");
      assertEquals(1.4, r.get("WATER"), 0);
      assertEquals(1.5, r.get(" NH1"), 0);
      assertEquals(1.7, r.get(" FE "), 0);
   }

   @Test
   public void unreadableCacheIsRecomputedAndRewritten() throws Exception {
      File pdb = frame(tmp.getRoot(), "f.pdb", chain());
      File cache = new File(tmp.getRoot(), "ZZZcontacts_f.pdb");
      // A cache line with one number counts as unreadable, so the chain's 40 pairs (0 1, then the
      // 39 neighbour pairs) are computed again and written over it.
      Files.write(cache.toPath(), "1\n".getBytes());
      PDBStore store = new PDBStore(pdb.getPath(), new RadiusTable("atomNames", "atomRadii"), "true");
      assertEquals(40, store.getData().length);
      assertTrue(read(cache).startsWith("0 1\n1 2\n"));
   }
}

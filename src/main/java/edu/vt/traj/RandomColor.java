/*
 * Produces a global sequence of colors from static state: the first three calls return red, green
 * and blue, and later calls blend channels of the three stored colors into a new translucent
 * color.
 */
package edu.vt.traj;

import java.awt.Color;

public class RandomColor {

	static Color[] past = new Color[] { Color.RED, Color.GREEN, Color.BLUE };

	public static void main(String[] s) {
		for (int i = 0; i < 100; i++)
			System.out.println(next());
	}

	static int count = 0;

	static Color next() {
		if (count == 0) {
			count++;
			return past[0];
		} else if (count == 1) {
			count++;
			return past[1];
		} else if (count == 2) {
			count++;
			return past[2];
		} else {
			count++;
			// Counts divisible by 23 or 17 reset a slot to white or black, which keeps the blends
			// from settling.
			if (count % 23 == 0)
				past[(count + 1) % 3] = Color.WHITE;
			if (count % 17 == 0)
				past[(count + 1) % 3] = Color.BLACK;

			int rr = (past[count % 3].getGreen() + past[(count + 1) % 3]
					.getBlue()) / 2;
			int gg = (past[(count + 2) % 3].getBlue() + past[count % 3]
					.getRed()) / 2;
			int bb = (past[(count + 1) % 3].getRed() + past[(count + 2) % 3]
					.getGreen()) / 2;

			// Replaces slot count%3; on the fourth call count becomes 4, so slot 1 is overwritten.
			past[count % 3] = new Color(rr, gg, bb, 200);

			return past[count % 3];
		}
	}
}

/*
 * Checks GradientPixels on a 10 by 20 image, with start colour (200, 100, 50) and end colour black
 * for states 0 and 1, and no background or shades given. Several expected colours are the start
 * colour scaled: (120, 60, 30) is 0.6 of it, and (60, 30, 15) is 0.3.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;

public class GradientPixelsTest {

	private static final Color START = new Color(200, 100, 50);
	private static final Color END = new Color(0, 0, 0);

	private static int[] pixels(int state, int style) {
		GradientPixels source = new GradientPixels();
		source.setAttributes(null, null, new Color[] { START, START }, new Color[] { END, END }, false);
		return source.getPixels(0, 0, 10, 20, state, style, false);
	}

	private static int at(int[] pixels, int row, int column) {
		// Pixels run row by row, ten to a row.
		return pixels[row * 10 + column];
	}

	@Test
	public void rampsPeakAtTheStartColourAndEndAtTheEndColour() {
		int[] normal = pixels(0, 10);
		assertEquals(START.getRGB(), at(normal, 5, 5));
		assertEquals(new Color(107, 54, 27).getRGB(), at(normal, 12, 5));
		int[] hover = pixels(1, 110);
		assertEquals(new Color(66, 33, 16).getRGB(), at(hover, 5, 5));
		assertEquals(START.getRGB(), at(hover, 15, 5));
		assertEquals(new Color(120, 60, 30).getRGB(), at(hover, 17, 5));
	}

	@Test
	public void edgesUseTheEndColourWithStartCornersAndInnerRows() {
		int[] normal = pixels(0, 10);
		// Edge pixels take the end colour, but a corner such as (0, 0) and the inner rows 1 and 18
		// keep the start colour.
		assertEquals(END.getRGB(), at(normal, 0, 5));
		assertEquals(END.getRGB(), at(normal, 10, 9));
		assertEquals(START.getRGB(), at(normal, 0, 0));
		assertEquals(START.getRGB(), at(normal, 1, 5));
		assertEquals(START.getRGB(), at(normal, 18, 5));
	}

	@Test
	public void style210IsFlatAndOtherStylesOpaqueBlack() {
		int[] flat = pixels(1, 210);
		for (int row = 2; row < 18; row++)
			for (int column = 1; column < 9; column++)
				assertEquals(new Color(60, 30, 15).getRGB(), at(flat, row, column));
		for (int pixel : pixels(0, 3))
			assertEquals(0xff000000, pixel);
	}
}

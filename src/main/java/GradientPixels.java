/*
 * Produces an opaque ARGB pixel array for an item image, row by row. Colours come from the start
 * and end arrays stored by setAttributes, which must be called first and indexed by stateIndex.
 * Only styles 10, 110 and 210 shade the pixels; any other style leaves every pixel opaque black.
 */
import java.awt.Color;

public class GradientPixels implements PixelSource {

	private Color background;
	private Color[] shades;
	private Color[] startColours;
	private Color[] endColours;
	private boolean invert;

	public int[] getPixels(int x, int y, int imageWidth, int imageHeight, int stateIndex, int style, boolean pressed) {

		int size = imageWidth * imageHeight;
		int[] result = new int[size];

		Color startColour = startColours[stateIndex];
		Color endColour = endColours[stateIndex];

		int[] startVals = new int[] {
				startColour.getRed(), startColour.getGreen(),
				startColour.getBlue()
		};

		int[] endVals = new int[] {
				endColour.getRed(), endColour.getGreen(), endColour.getBlue()
		};

		int[] pixelVals = new int[] {
				0, 0, 0
		};

		try {
			for (int row = 0; row < imageHeight; row++)
				for (int column = 0; column < imageWidth; column++) {
					int alpha = 255;
					// Outer border pixels of the image.
					boolean onEdge = row == 0 || column == 0 || row == imageHeight - 1
							|| column == imageWidth - 1;

					for (int i = 0; i < 3; i++) {

						int end = endVals[i];
						int delta = startVals[i] - endVals[i];

						int start = startVals[i];
						int reverseDelta = endVals[i] - startVals[i];

						// Example with height 20: in state 0 rows 0 to 5 go from end to start and
						// rows 6 to 19 fade back toward end over 15 rows; other states go from end
						// to start by row 15, then back over the last quarter. Style 210 is a flat
						// blend 30% of the way from end toward start. A height under 4 makes
						// imageHeight / 4 zero, and the division throws in other states; the catch
						// then returns the array with the remaining pixels zero.
						if (style == 10 || style == 110 || style == 210) {
							if (style == 210)
								pixelVals[i] = end + (delta * 3) / 10;
							else if (stateIndex == 0) {
								if (row > imageHeight / 4)
									pixelVals[i] = start + (reverseDelta * (row - imageHeight / 4))
											/ (3 * imageHeight / 4);
								else
									pixelVals[i] = end + (delta * row * 4) / imageHeight;
							} else if (row > 3 * imageHeight / 4)
								pixelVals[i] = start + (reverseDelta * (row - 3 * imageHeight / 4))
										/ (imageHeight / 4);
							else
								pixelVals[i] = end + (delta * row) / (3 * imageHeight / 4);

							// The outer border takes the end colour, and then the four corners and
							// rows 1 and height-2, two pixels in from each side, take the start
							// colour.
							if (onEdge)
								pixelVals[i] = end;
							if (row == 0 && (column == 0 || column == imageWidth - 1)
									|| row == imageHeight - 1 && (column == 0 || column == imageWidth - 1)
									|| row == 1 && column > 1
									&& column < imageWidth - 2
									|| row == imageHeight - 2 && column > 1
									&& column < imageWidth - 2)
								pixelVals[i] = start;
						}
						// The ramps can overshoot with integer rounding, so each channel is
						// clamped to 0 to 255 before packing.
						pixelVals[i] = Math.min(255, Math.max(0, pixelVals[i]));
					}

					result[row * imageWidth + column] = (alpha << 24)
							| (pixelVals[0] << 16) | (pixelVals[1] << 8)
							| pixelVals[2];
				}

		} catch (Exception _ex) {
		}
		return result;
	}

	public void setAttributes(Color background, Color[] shades,
			Color[] startColours, Color[] endColours, boolean invert) {
		// The arrays are kept as given, so later changes by the caller show up in the next
		// getPixels call.
		this.background = background;
		this.shades = shades;
		this.startColours = startColours;
		this.endColours = endColours;
		this.invert = invert;
	}
}

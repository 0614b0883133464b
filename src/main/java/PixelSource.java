/*
 * Supplies the pixels the image factory draws, and takes the colours that setColour derives from
 * the applet colour.
 */
import java.awt.Color;

/**
 * The pixel source that paints the item images: opaque ARGB pixels for a state and style.
 */
public interface PixelSource {

	int[] getPixels(int x, int y, int imageWidth, int imageHeight, int stateIndex, int style, boolean pressed);

	void setAttributes(Color background, Color[] shades, Color[] startColours, Color[] endColours, boolean invert);
}

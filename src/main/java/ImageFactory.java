/*
 * Supplies the drawing steps that model subclasses build their strip from. The helpers read the
 * applet's colour, text colour, font, alignment and visible count directly, so changes on the
 * applet show in the next images. prepareLabel must run before drawFlat or drawShadow, which use
 * the label, metrics and enabled flag it stores.
 */
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Paints the applet's strip: the background, the item rectangles and the three state images (0
 * normal, 1 hover, 2 pressed). An item is as tall as the applet and as wide as its text plus the
 * padding on both sides, but at least the applet's width divided by the number of shown items.
 */
public abstract class ImageFactory {

	protected ButtonApplet component;
	protected int width;
	protected int height;
	/**
	 * These two are set by the applet's init from its style and flatstyle parameters.
	 */
	protected int style;
	/** When true the items stack downward; setVertical sets it. */
	protected boolean vertical;
	protected boolean flatStyle;
	protected int labelWidth;
	protected int labelHeight;

	// What prepareLabel keeps for the draw calls.
	private String label;
	private boolean enabled;
	private int state;
	private boolean shadow;
	private FontMetrics metrics;

	public ImageFactory(ButtonApplet component, int width, int height) {
		this.component = component;
		this.width = width;
		this.height = height;
	}

	protected abstract void drawContent(Graphics g);

	protected abstract Image[] createImages();

	protected abstract Image[] createStateImages(int count, int indexes[], String labels[], Rectangle bounds[], boolean enabled[]);

	protected abstract Rectangle[] layoutRects(int count, int indexes[], String labels[], boolean enabled[]);

	protected void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/** The indexes of the items whose flag is 0, in item order. */
	protected int[] filterVisible(int count, int itemCount, int flags[]) {
		// count must be at least the number of zero flags. For flags {0, 0, 1, 0} and count 3, the
		// result is {0, 1, 3}.
		int indexes[] = new int[count];
		int j = 0;
		for (int i = 0; i < itemCount; i++)
			if (flags[i] == 0)
				indexes[j++] = i;
		return indexes;
	}

	/** Draws the applet's pixel source for this state and style. */
	protected void paintStyle(Graphics g, int x, int y, int w, int h, int state, int style) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// The source returns w*h pixels row by row, with a scan width of w. Only state 2 asks for
		// the pressed form.
		image.setRGB(0, 0, w, h, component.pixelSource.getPixels(x, y, w, h, state, style, state == 2), 0, w);
		g.drawImage(image, x, y, null);
	}

	protected void prepareLabel(String label, boolean enabled, int state, boolean shadow) {
		this.label = label;
		this.enabled = enabled;
		this.state = state;
		this.shadow = shadow;
		metrics = component.getFontMetrics(component.textFont);
		// The width is the larger of the text plus both paddings and an equal share: in 300 pixels
		// with 3 shown items, a short label gets 100. visibleCount must be non-zero.
		labelWidth = Math.max(metrics.stringWidth(label) + 2 * component.getTextPadding(),
				width / component.visibleCount);
		labelHeight = height;
	}

	/** The gradient and the label, with no border. */
	protected void drawFlat(Graphics g, int x, int y, int w, int h) {
		paintStyle(g, x, y, w, h, state, style);
		drawShadow(g, x, y, w, h, state, shadow);
	}

	/** The gradient for the state, inside the border. */
	protected void drawHighlight(Graphics g, int x, int y, int w, int h, int state) {
		int border = component.getBorderWidth();
		// The gradient is inset by the border on every side: a border of 2 on a 100 by 30 item
		// paints 96 by 26 at x + 2, y + 2.
		paintStyle(g, x + border, y + border, w - 2 * border, h - 2 * border, state, style);
	}

	protected void drawBorder(Graphics g, int x, int y, int w, int h) {
		g.setColor(component.colour);
		// Each pass draws a one-pixel outline inset by one more. drawRect with width w - 1 spans w
		// pixels, so a border of 2 fills exactly the outer two-pixel ring.
		for (int i = 0; i < component.getBorderWidth(); i++)
			g.drawRect(x + i, y + i, w - 1 - 2 * i, h - 1 - 2 * i);
	}

	/** The label in the text colour and font, grey when disabled, over a dark copy for a shadow. */
	protected void drawShadow(Graphics g, int x, int y, int w, int h, int state, boolean shadow) {
		int textWidth = metrics.stringWidth(label);
		// Any alignment other than center or right places the text at the padding, as for left.
		int textX = x + component.getTextPadding();
		if ("center".equals(component.alignment))
			textX = x + (w - textWidth) / 2;
		else if ("right".equals(component.alignment))
			textX = x + w - component.getTextPadding() - textWidth;
		// This centres the box from ascent to descent vertically: h 30, ascent 12 and descent 3
		// give a baseline 19 below y.
		int textY = y + (h + metrics.getAscent() - metrics.getDescent()) / 2;
		g.setFont(component.textFont);
		if (shadow) {
			g.setColor(Color.black);
			g.drawString(label, textX + 1, textY + 1);
		}
		g.setColor(enabled ? component.textColour : Color.gray);
		g.drawString(label, textX, textY);
	}

	protected void drawFrame(Graphics g, int x, int y, int w, int h) {
		g.setColor(component.textColour);
		g.drawRect(x, y, w - 1, h - 1);
	}
}

/*
 * Builds the off-screen images for a carousel strip of items. layoutRects places the visible items
 * end to end and records the strip's total size in totalWidth and totalHeight, so it must run
 * before createStateImages, which sizes its images from those fields. createImages returns three
 * background images at the visible size. createStateImages returns three strip-sized images, one
 * per state 0 to 2, each with the background and every item drawn in that state.
 */
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public final class CarouselImages extends ImageFactory {

	private int totalHeight;
	private int totalWidth;
	protected boolean showShadow = false;

	protected void drawContent(Graphics g) {
		// For example, style 10 gives 110, and 210 when vertical. Style 7 always gets the extra
		// 100.
		int backgroundStyle = style + 100;
		if (vertical || style == 7)
			backgroundStyle += 100;
		paintStyle(g, 0, 0, width, super.height, 0, backgroundStyle);
	}

	/**
	 * Each of the three images is width by height and gets the same background from drawContent,
	 * so the caller can take any one of them.
	 */
	protected Image[] createImages() {
		Image[] images = new Image[3];
		int i = 0;

		do {
			images[i] = component.createImage(width, super.height);
			drawContent(images[i].getGraphics());
		} while (++i < 3);

		return images;
	}

	protected Image[] createStateImages(int count, int indexes[], String labels[], Rectangle bounds[], boolean enabled[]) {
		Image images[] = new Image[3];
		int state = 0;
		do {
			images[state] = component.createImage(totalWidth, totalHeight);
			Graphics g = images[state].getGraphics();

			// Paint the background over the whole strip, then restore the visible size.
			int savedWidth = width;
			int savedHeight = super.height;

			// drawContent reads the width and height fields rather than taking a size, so they are
			// swapped for the strip size here; without the restore, later layout and painting
			// would use the strip size.
			width = totalWidth;
			super.height = totalHeight;
			drawContent(g);
			width = savedWidth;
			super.height = savedHeight;

			for (int j = 0; j < count; j++) {
				int x = bounds[j].x;
				int y = bounds[j].y;
				int w = bounds[j].width;
				int h = bounds[j].height;

				// indexes maps a visible slot j to an item index, and labels and enabled are
				// indexed by item; prepareLabel gets the current state so each image shows every
				// item in that state.
				prepareLabel(labels[indexes[j]], enabled[indexes[j]], state, showShadow);
				
				if (flatStyle)
					drawFlat(g, x, y, w, h);
				else {
					drawHighlight(g, x, y, w, h, state);
					drawBorder(g, x, y, w, h);
					drawShadow(g, x, y, w, h, state, false);
					// The frame is drawn only when shadows are on and the item is enabled; flat
					// style skips highlight, border, shadow and frame.
					if (showShadow && enabled[indexes[j]])
						drawFrame(g, x, y, w, h);
				}
			}

		} while (++state < 3);
		return images;
	}

	/**
	 * Items are placed end to end. When vertical is true they stack downward by label height,
	 * otherwise rightward by label width. prepareLabel sets labelWidth and labelHeight, and those
	 * values are read back here.
	 */
	protected Rectangle[] layoutRects(int count, int indexes[], String labels[], boolean enabled[]) {
		Rectangle bounds[] = new Rectangle[count];
		// Horizontal strips start at x 3, or at -3 for styles 3, 15, 16 and 19; vertical strips
		// start at y 0, or -3 for style 3.
		int nextX = vertical ? 0 : 3;
		if (!vertical
				&& (style == 3 || style == 16 || style == 15 || style == 19))
			nextX = -3;
		int nextY = 0;
		if (vertical && style == 3)
			nextY = -3;
		for (int j = 0; j < count; j++) {
			// These are zeroed so a label that sets neither field yields an empty rectangle
			// instead of the previous item's size.
			labelHeight = 0;
			labelWidth = 0;
			prepareLabel(labels[indexes[j]], enabled[indexes[j]], 0, showShadow);
			bounds[j] = new Rectangle(nextX, nextY, labelWidth, labelHeight);
			if (vertical)
				nextY += labelHeight;
			else
				nextX += labelWidth;
		}

		// The sum ignores the start offset. For example, a horizontal strip with width 200 and
		// label widths 50, 60 and 40 sums to 150, and the max below raises it to 200.
		totalWidth = vertical ? width : 0;
		totalHeight = vertical ? 0 : super.height;
		for (int k = 0; k < count; k++)
			if (vertical)
				totalHeight += bounds[k].height;
			else
				totalWidth += bounds[k].width;

		if (vertical)
			totalHeight = Math.max(totalHeight, super.height);
		else
			totalWidth = Math.max(totalWidth, width);
		return bounds;
	}

	public CarouselImages(ButtonApplet component, int imageWidth, int imageHeight) {
		super(component, imageWidth, imageHeight);
	}
}

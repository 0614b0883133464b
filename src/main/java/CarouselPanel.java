/*
 * Shows a row or column of items as a strip that scrolls under the pointer inside the applet.
 * layoutItems asks imageFactory, created in initRenderer, for a background buffer, the layout of
 * the visible items and three state images of the whole strip. handleEvent turns pointer position
 * into a hovered slot, a scroll offset and a pressed slot, and animates scrolling in on entry and
 * back out on exit. paint draws the buffer, then the state 0 strip shifted by the offset, then the
 * state 1 and state 2 strips clipped to the hovered and pressed item rectangles. The idle flag
 * keeps events that arrive during a redraw from starting another.
 */
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class CarouselPanel extends ButtonApplet implements Runnable {

	private Image buffer;
	private int hoverIndex;
	private int contentHeight;
	private int contentWidth;
	private int previousHover;
	private boolean toggled;

	protected boolean vertical;

	private int offsetX;
	private int offsetY;

	protected void layoutItems() {
		try {
			buffer = imageFactory.createImages()[0];
			visibleCount = 0;
			// Only items whose visibility flag is zero are counted and laid out.
			for (int i = 0; i < itemCount; i++)
				if (visibilityFlags[i] == 0)
					visibleCount++;
			// With no visible items the earlier bounds and state images are kept, but visibleCount
			// is zero so events and painting ignore them.
			if (visibleCount < 1)
				return;
			visibleIndexes = imageFactory.filterVisible(visibleCount, itemCount,
					visibilityFlags);
			visibleBounds = imageFactory.layoutRects(visibleCount,
					visibleIndexes, labels, enabledFlags);
			// Mirrors the total computed in CarouselImages.layoutRects, so the panel's scroll
			// range matches the strip image.
			contentHeight = vertical ? 0 : super.height;
			contentWidth = vertical ? width : 0;
			for (int i = 0; i < visibleCount; i++)
				if (vertical)
					contentHeight += visibleBounds[i].height;
				else
					contentWidth += visibleBounds[i].width;

			if (vertical)
				contentHeight = Math.max(contentHeight, super.height);
			else
				contentWidth = Math.max(contentWidth, width);
			stateImages = imageFactory.createStateImages(visibleCount,
					visibleIndexes, labels, visibleBounds, enabledFlags);
		} catch (Exception _ex) {
			showError("1");
		}
	}

	/**
	 * Item bounds are in strip coordinates, so the hit test removes the scroll offset. If rectangles
	 * overlap, the last match wins.
	 */
	public boolean handleEvent(Event event) {
		int x = event.x;
		int y = event.y;
		try {
			if (event.id == Event.MOUSE_DOWN && event.modifiers > 0)
				resetScroll();
			// The slot from the last event is kept so a move or exit can clear that item's
			// highlight.
			previousHover = hoverIndex;
			super.selectedIndex = -1;
			for (int k = 0; k < visibleCount; k++)
				if (visibleBounds[k].inside(x - offsetX, y - offsetY))
					super.selectedIndex = k;

			boolean overItem = super.selectedIndex >= 0
					&& super.selectedIndex < visibleCount;
			hoverIndex = -1;
			if (overItem)
				hoverIndex = visibleIndexes[super.selectedIndex];
			// The strip scrolls in proportion to the pointer position, ignoring a margin at each end.
			int edge = 10;
			// Example: width 200, contentWidth 500 gives overflow 300; x 100 gives ratio 90/180 =
			// 0.5 and offsetX -150, x at or under 10 gives 0, and x over 190 gives -300. When the
			// strip fits, overflow is 0 and the offset stays 0.
			if (vertical) {
				int overflow = contentHeight - super.height;
				double ratio = 0.0D;
				if (y > edge)
					ratio = (double) (y - edge) / (super.height - 2 * edge);
				if (y > super.height - edge)
					ratio = 1.0D;
				offsetY = -(int) (overflow * ratio);
			} else {
				int overflow = contentWidth - width;
				double ratio = 0.0D;
				if (x > edge)
					ratio = (double) (x - edge) / (width - 2 * edge);
				if (x > width - edge)
					ratio = 1.0D;
				offsetX = -(int) (overflow * ratio);
			}
			if (event.id != Event.MOUSE_ENTER)
				update(getGraphics());
			else {
				// On entry the strip is redrawn once per pixel of scroll, moving from 0 to the target
				// offset.
				idle = false;
				if (vertical) {
					int targetY = offsetY;
					for (int step = 0; step < -targetY; step++) {
						offsetY = -step;
						update(getGraphics());
					}

					// The exact target is restored because the loop stops one pixel short of it.
					offsetY = targetY;
				} else {
					int targetX = offsetX;
					for (int step = 0; step < -targetX; step++) {
						offsetX = -step;
						update(getGraphics());
					}

					offsetX = targetX;
				}
				update(getGraphics());
				idle = true;
			}
			if (event.id == Event.MOUSE_UP) {
				if (!idle)
					return true;
				idle = false;
				lastSelected = super.selectedIndex;
				// A second press on the already pressed slot sets toggled, so this release clears
				// the pressed state.
				if (toggled)
					pressedIndex = -1;
				update(getGraphics());
			}
			if (event.id == Event.MOUSE_DOWN && event.modifiers == 0) {
				if (!idle)
					return true;
				idle = false;
				lastSelected = super.selectedIndex;
				// pressedIndex and selectedIndex are slots, while selectItem gets the item index
				// through hoverIndex.
				if (pressedIndex != -1 && pressedIndex == super.selectedIndex)
					toggled = true;
				else {
					pressedIndex = super.selectedIndex;
					toggled = false;
				}
				update(getGraphics());
				if (overItem)
					selectItem(hoverIndex);
			}
			if (event.id == Event.MOUSE_MOVE) {
				// Moves inside the same slot do nothing, so highlight and status text change only
				// when the pointer crosses into another slot or a gap.
				if (super.selectedIndex == lastSelected)
					return true;
				if (!idle)
					return true;
				idle = false;
				if (previousHover >= 0 && previousHover < itemCount)
					setItemHighlight(previousHover, false);
				lastSelected = super.selectedIndex;
				if (overItem) {
					update(getGraphics());
					if (hoverIndex >= 0 && hoverIndex < itemCount) {
						setItemHighlight(hoverIndex, true);
						showStatus(statusTexts[hoverIndex]);
					}
				}
			}
			if (event.id == Event.MOUSE_EXIT) {
				if (previousHover >= 0 && previousHover < itemCount)
					setItemHighlight(previousHover, false);
				lastSelected = -1;
				super.selectedIndex = -1;
				update(getGraphics());
				idle = false;
				// Scrolls back toward zero one pixel per 10 ms redraw, then zeroes both offsets so
				// the next entry starts from the strip's start.
				if (vertical) {
					int startY = offsetY;
					for (int step = 0; step < -startY; step++) {
						offsetY++;
						update(getGraphics());
						Thread.sleep(10L);
					}

				} else {
					int startX = offsetX;
					for (int step = 0; step < -startX; step++) {
						offsetX++;
						update(getGraphics());
						Thread.sleep(10L);
					}

				}
				offsetY = 0;
				offsetX = 0;
				update(getGraphics());
				idle = true;
			}
		} catch (Exception _ex) {
		}
		// Every path reaching here leaves idle true, including caught exceptions; the early
		// returns skip this.
		idle = true;
		return true;
	}

	public void paint(Graphics g) {
		try {
			if (ready && !suspended) {
				g.drawImage(buffer, 0, 0, this);
				int marginY = getMarginY();
				int marginX = getMarginX();
				// The clip keeps the strip inside the horizontal and vertical margins given by
				// getMarginX and getMarginY.
				g.clipRect(marginX, marginY, width - 2 * marginX, super.height - marginY * 2);
				if (stateImages[0] != null)
					g.drawImage(stateImages[0], offsetX, offsetY, this);
				if (super.selectedIndex >= 0 && super.selectedIndex < visibleCount) {
					Rectangle rectangle = visibleBounds[super.selectedIndex];
					// clipRect intersects with the margin clip, so only the hovered item's part of
					// the state 1 strip shows.
					g.clipRect(rectangle.x + offsetX, rectangle.y + offsetY,
							rectangle.width, rectangle.height);
					if (stateImages[1] != null)
						g.drawImage(stateImages[1], offsetX, offsetY, this);
				}
				if (pressedIndex >= 0 && pressedIndex < visibleCount) {
					Rectangle pressedRectangle = visibleBounds[pressedIndex];
					// setClip replaces the clip instead of intersecting it, so the pressed item is
					// clipped only to its own rectangle.
					g.setClip(pressedRectangle.x + offsetX, pressedRectangle.y + offsetY,
							pressedRectangle.width, pressedRectangle.height);
					if (stateImages[2] != null)
						g.drawImage(stateImages[2], offsetX, offsetY, this);
				}
			} else {
				super.paint(g);
			}
		} catch (Exception _ex) {
		}
	}

	public void run() {
		// Runs on the thread made in start; after the superclass start it resets toggle, hover and
		// scroll state.
		idle = false;
		super.start();
		toggled = false;
		hoverIndex = -1;
		offsetX = 0;
		offsetY = 0;
	}

	protected void initRenderer() {
		// The orientation is reset before it is passed on, so the factory lays out with the same
		// direction the panel scrolls in.
		imageFactory = new CarouselImages(this, width, super.height);
		resetOrientation();
		imageFactory.setVertical(vertical);
	}

	protected void resetOrientation() {
		vertical = false;
	}

	public void start() {
		// A thread is created only when none exists; stop clears the field so a later start can
		// make a new one.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop() {
		if (thread != null) {
			thread.stop();
			thread = null;
		}
	}
}

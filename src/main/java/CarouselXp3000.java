/**
 * Fixes the carousel panel's metrics for one model: border 2, horizontal margin 2 and vertical
 * margin 0, item size 18, gap 5, spacing 10, text padding 8, label offset 23 and three frames.
 * Pixels come from GradientPixels, the strip is always horizontal, items are selectable but not
 * draggable or centred, and the end offset adds 12 to its argument. It sets the data file name and
 * the model and style names; the refresh and setter overrides only pass through to the superclass.
 */
public final class CarouselXp3000 extends CarouselPanel {

	protected int getBorderWidth() {
		return 2;
	}

	protected PixelSource createPixelSource() {
		return new GradientPixels();
	}

	protected int getMarginX() {
		return 2;
	}

	protected int getMarginY() {
		return 0;
	}

	protected int getTopInset() {
		return 0;
	}

	protected int getLabelOffset() {
		return 23;
	}

	protected int getTextPadding() {
		return 8;
	}

	protected int getStartOffset(int i) {
		return i;
	}

	protected int getGapSize() {
		return 5;
	}

	protected int getEndOffset(int i) {
		return i + 12;
	}

	protected int getLeadingGap() {
		return 0;
	}

	protected int getRowSpacing() {
		return 2;
	}

	protected int getItemSize() {
		return 18;
	}

	protected int getMinSize() {
		return 0;
	}

	protected int getFrameCount() {
		return 3;
	}

	protected boolean isCentred() {
		return false;
	}

	protected boolean isSelectable() {
		return true;
	}

	protected boolean isDraggable() {
		return false;
	}

	public void refresh() {
		super.refresh();
	}

	public void setAlignment(String s) {
		super.setAlignment(s);
	}

	public void setColour(String s) {
		super.setColour(s);
	}

	protected void initDataFile() {
		dataFileName = "h5tk100.txt";
	}

	protected void initNames() {
		modelName = "XP-3000";
		styleName = "Carousel";
	}

	protected void resetOrientation() {
		vertical = false;
	}

	protected int getSpacing() {
		return 10;
	}

	public void setText(String s, int item, int field) {
		super.setText(s, item, field);
	}

	public void setTextColour(String s) {
		super.setTextColour(s);
	}

	public void setTextFont(String s) {
		super.setTextFont(s);
	}

	protected boolean isLocked() {
		return false;
	}
}

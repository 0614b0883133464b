/*
 * Builds a strip of link buttons from page parameters and a data file. init reads the size and
 * parameters and calls the subclass hooks in a fixed order. start loads the items into parallel
 * arrays indexed by item, then lets layoutItems turn them into visible positions, bounds and state
 * images. setText and refresh let the page change items later. Any load failure becomes an error
 * string that paint draws, and ready stays false.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The applet behind each model: reads the items from the model's data file on its code base, one
 * item a line, fields separated by '|' in setText's order (label, link, status text, visibility
 * flag), and keeps the state that the panel and the image factory share.
 */
public abstract class ButtonApplet extends Applet {

	protected int width;
	protected int height;
	protected ImageFactory imageFactory;
	protected PixelSource pixelSource;

	protected int itemCount;
	protected int visibleCount;
	/**
	 * One entry per item. A flag of 0 shows the item, since filterVisible keeps only those.
	 * enabledFlags is true when the item's link is non-empty.
	 */
	protected int visibilityFlags[];
	/**
	 * These map a visible position to its item index and its rectangle: for items shown, shown,
	 * hidden, shown, visibleIndexes is {0, 1, 3}.
	 */
	protected int visibleIndexes[];
	protected Rectangle visibleBounds[];
	protected String labels[];
	protected String links[];
	protected String statusTexts[];
	protected boolean enabledFlags[];
	protected Image stateImages[];

	/** Visible positions, -1 for none. */
	protected int selectedIndex = -1;
	protected int lastSelected = -1;
	protected int pressedIndex = -1;

	protected boolean idle;
	protected boolean ready;
	protected boolean suspended;
	protected Thread thread;

	protected String dataFileName;
	protected String modelName;
	protected String styleName;
	protected String error;

	protected Color colour;
	protected Color textColour;
	protected Font textFont;
	protected String alignment;

	public void init() {
		width = getSize().width;
		height = getSize().height;
		initNames();
		initDataFile();
		// This must come before setColour, which hands the derived colours to this pixel source.
		pixelSource = createPixelSource();
		setColour(getParameter("colour"));
		setTextColour(getParameter("textcolour"));
		setTextFont(getParameter("textfont"));
		setAlignment(getParameter("alignment"));
		// This must create imageFactory, because the next lines write its style and flags. A
		// missing style parameter means 10, and a non-numeric one throws out of init.
		initRenderer();
		String style = getParameter("style");
		imageFactory.style = style == null ? 10 : Integer.parseInt(style);
		imageFactory.flatStyle = "true".equals(getParameter("flatstyle"));
	}

	/** Reads the data file, lays the items out and shows them. */
	public void start() {
		error = null;
		try {
			String lines[];
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					new URL(getCodeBase(), dataFileName).openStream(), StandardCharsets.UTF_8))) {
				lines = in.lines().toArray(String[]::new);
			}
			itemCount = lines.length;
			labels = new String[itemCount];
			links = new String[itemCount];
			statusTexts = new String[itemCount];
			visibilityFlags = new int[itemCount];
			enabledFlags = new boolean[itemCount];
			for (int i = 0; i < itemCount; i++) {
				// Fields that a line lacks keep these empty strings, and enabledFlags and
				// visibilityFlags keep false and 0. So a line with only a label gives a shown,
				// disabled item.
				labels[i] = links[i] = statusTexts[i] = "";
				// String.split drops trailing empty fields. "Two||Not yet" gives three fields with
				// an empty link, so the item is disabled, and "Hidden|h.html||1" gives four, whose
				// flag 1 hides it.
				String fields[] = lines[i].split("\\|");
				for (int j = 0; j < fields.length; j++)
					setText(fields[j], i, j);
			}
			layoutItems();
			ready = error == null;
		} catch (Exception _ex) {
			showError("2");
		}
		idle = true;
		repaint();
	}

	/** Fills the applet with its colour and shows the error, if any. */
	public void paint(Graphics g) {
		g.setColor(colour);
		g.fillRect(0, 0, width, height);
		if (error != null) {
			g.setColor(textColour);
			g.setFont(textFont);
			// Putting the baseline at (height + ascent) / 2 centres the ascent: height 30 and
			// ascent 12 give 21.
			g.drawString(error, getTextPadding(), (height + g.getFontMetrics().getAscent()) / 2);
		}
	}

	protected void showError(String code) {
		error = modelName + " " + styleName + ": error " + code;
		ready = false;
		showStatus(error);
		repaint();
	}

	/** Returns the strip to rest, with no item pressed or selected. */
	protected void resetScroll() {
		pressedIndex = selectedIndex = lastSelected = -1;
		repaint();
	}

	/** Opens the item's link, relative to the document base, if the item is enabled. */
	protected void selectItem(int item) throws MalformedURLException {
		// Disabled items are ignored. A link that cannot form a URL throws MalformedURLException
		// to the caller.
		if (enabledFlags[item])
			getAppletContext().showDocument(new URL(getDocumentBase(), links[item]));
	}

	protected void setItemHighlight(int item, boolean on) {
		// The hand shows only for an enabled item being highlighted. Leaving an item clears the
		// status text, but this method never sets it.
		setCursor(Cursor.getPredefinedCursor(on && enabledFlags[item] ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
		if (!on)
			showStatus("");
	}

	/** Lays the strip out again, so that the page's changes show. */
	public void refresh() {
		suspended = true;
		layoutItems();
		suspended = false;
		repaint();
	}

	/** left, center or right; with none, isCentred picks. */
	public void setAlignment(String s) {
		alignment = s != null ? s : isCentred() ? "center" : "left";
	}

	/** The applet's colour, and the three state gradients made from it. */
	public void setColour(String s) {
		colour = s != null ? Color.decode(s) : new Color(0x3a6ea5);
		// The shades are brighter, base, darker and darker still. State 0 runs from shades[0] to
		// shades[2], hover from shades[0] to the base, and pressed from shades[2] to shades[3].
		Color shades[] = { colour.brighter(), colour, colour.darker(), colour.darker().darker() };
		pixelSource.setAttributes(colour, shades, new Color[] { shades[0], shades[0], shades[2] },
				new Color[] { shades[2], shades[1], shades[3] }, false);
	}

	/** Sets field 0 label, 1 link (an item with none is disabled), 2 status text or 3 visibility flag. */
	public void setText(String s, int item, int field) {
		if (field == 0)
			labels[item] = s;
		else if (field == 1) {
			links[item] = s;
			enabledFlags[item] = s.length() > 0;
		} else if (field == 2)
			statusTexts[item] = s;
		else if (field == 3)
			visibilityFlags[item] = Integer.parseInt(s.trim());
	}

	public void setTextColour(String s) {
		textColour = s != null ? Color.decode(s) : Color.white;
	}

	public void setTextFont(String s) {
		// Font.decode(null) gives the default Dialog 12-point plain font, so a missing parameter
		// still yields a font.
		textFont = Font.decode(s);
	}

	protected void layoutItems() {
	}

	protected void initRenderer() {
	}

	protected PixelSource createPixelSource() {
		return null;
	}

	protected void initDataFile() {
	}

	protected void initNames() {
	}

	protected int getMarginX() {
		return 0;
	}

	protected int getMarginY() {
		return 0;
	}

	protected int getTextPadding() {
		return 0;
	}

	protected int getBorderWidth() {
		return 0;
	}

	protected boolean isCentred() {
		return false;
	}
}

/*
 * Runs a CarouselXp3000 as a browser would. A dynamic proxy plays both AppletStub and
 * AppletContext: it serves a temporary folder as code base and a page in it as document base, and
 * records status texts and opened documents. Every other call returns null, so every parameter
 * takes its default. Each test writes the data file, runs init and start, sends mouse events
 * through dispatchEvent and paints into an off-screen image.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Plays the host: a stub and context, a real frame, then init and start as the host calls them. */
public class CarouselXp3000Test {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Frame frame = new Frame();
	private final CarouselXp3000 applet = new CarouselXp3000();
	private final List<String> statuses = new ArrayList<>();
	private final List<URL> documents = new ArrayList<>();
	private Path dataFile;
	private URL page;

	private void start(int width, String data) throws Exception {
		dataFile = folder.getRoot().toPath().resolve("h5tk100.txt");
		// With no data the file is absent, so start fails to open it and shows the error.
		if (data != null)
			Files.writeString(dataFile, data);
		page = new URL(folder.getRoot().toURI().toURL(), "page.html");
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getCodeBase":
						return folder.getRoot().toURI().toURL();
					case "getDocumentBase":
						return page;
					case "getAppletContext":
						return proxy;
					case "showStatus":
						statuses.add((String) args[0]);
						break;
					case "showDocument":
						documents.add((URL) args[0]);
					}
					return null;
				});
		// This must precede init, whose getParameter and getCodeBase calls go through the stub.
		applet.setStub((AppletStub) host);
		// Focus events reach handleEvent on the event thread as a pointer at (0,0), racing the test's events.
		frame.setFocusableWindowState(false);
		frame.setLayout(null);
		frame.add(applet);
		// The applet is 30 pixels tall to match render's image and send's row 15.
		applet.setBounds(0, 0, width, 30);
		frame.setSize(width + 40, 80);
		frame.setVisible(true);
		applet.init();
		restart();
	}

	private void restart() throws Exception {
		applet.start();
		// Waits for the thread that start leaves, so the assertions see the finished load.
		applet.thread.join();
	}

	@After
	public void closeFrame() {
		frame.dispose();
	}

	private void send(int id, int x, int modifiers) {
		applet.dispatchEvent(new MouseEvent(applet, id, 0, modifiers, x, 15, 1, false));
	}

	private int[] render() {
		BufferedImage image = new BufferedImage(applet.width, 30, BufferedImage.TYPE_INT_RGB);
		applet.paint(image.getGraphics());
		return image.getRGB(0, 0, applet.width, 30, null, 0, applet.width);
	}

	/**
	 * Hidden has flag 1 and Two an empty link. So visible positions 0, 1 and 2 hold items 0, 1 and
	 * 3, and only Two is disabled.
	 */
	private static final String ITEMS = "One|one.html|First\nTwo||Not yet\nHidden|h.html||1\nThree|three.html|Third\n";

	@Test
	public void stripIsBuiltFromTheShownItemsOfTheDataFile() throws Exception {
		start(300, ITEMS);
		assertTrue(applet.ready);
		assertEquals(4, applet.itemCount);
		assertArrayEquals(new int[] { 0, 1, 3 }, applet.visibleIndexes);
		assertArrayEquals(new boolean[] { true, false, true, true }, applet.enabledFlags);
		// Short labels share the applet's width; each item is as tall as the applet.
		for (int i = 0; i < 3; i++)
			assertEquals(new java.awt.Rectangle(3 + 100 * i, 0, 100, 30), applet.visibleBounds[i]);
		// Point (50, 10) lies in the first item, where each state must paint a different colour.
		BufferedImage normal = (BufferedImage) applet.stateImages[0];
		BufferedImage hover = (BufferedImage) applet.stateImages[1];
		BufferedImage pressed = (BufferedImage) applet.stateImages[2];
		assertNotEquals(normal.getRGB(50, 10), hover.getRGB(50, 10));
		assertNotEquals(normal.getRGB(50, 10), pressed.getRGB(50, 10));
		assertNotEquals(hover.getRGB(50, 10), pressed.getRGB(50, 10));
	}

	@Test
	public void longLabelsWidenTheirItems() throws Exception {
		start(300, "A label much longer than a third of the strip|a.html\nB|b.html\n");
		int textWidth = applet.getFontMetrics(applet.textFont).stringWidth(applet.labels[0]);
		// The long label exceeds its 150-pixel share and takes its text plus padding. B keeps 300
		// / 2 = 150.
		assertEquals(textWidth + 2 * applet.getTextPadding(), applet.visibleBounds[0].width);
		assertEquals(150, applet.visibleBounds[1].width);
	}

	@Test
	public void missingDataFileShowsTheError() throws Exception {
		start(300, null);
		assertFalse(applet.ready);
		assertEquals("XP-3000 Carousel: error 2", statuses.get(statuses.size() - 1));
		// Pure white is the default text colour, so this finds the error text drawn by paint.
		assertTrue(Arrays.stream(render()).anyMatch(pixel -> (pixel & 0xffffff) == 0xffffff));
	}

	@Test
	public void hoverShowsTheStatusTextAndHandForEnabledItems() throws Exception {
		start(300, ITEMS);
		send(MouseEvent.MOUSE_MOVED, 50, 0);
		assertEquals(0, applet.selectedIndex);
		assertEquals("First", statuses.get(statuses.size() - 1));
		assertEquals(Cursor.HAND_CURSOR, applet.getCursor().getType());
		// x 150 is Two. Its status text still shows, but because it is disabled it gets the
		// default cursor.
		send(MouseEvent.MOUSE_MOVED, 150, 0);
		assertEquals("Not yet", statuses.get(statuses.size() - 1));
		assertEquals(Cursor.DEFAULT_CURSOR, applet.getCursor().getType());
		send(MouseEvent.MOUSE_MOVED, 250, 0);
		send(MouseEvent.MOUSE_EXITED, 250, 0);
		assertEquals(-1, applet.selectedIndex);
		assertEquals("", statuses.get(statuses.size() - 1));
		assertEquals(Cursor.DEFAULT_CURSOR, applet.getCursor().getType());
	}

	@Test
	public void pressOpensEnabledLinksAndTogglesThePressedItem() throws Exception {
		start(300, ITEMS);
		// x 250 is visible position 2, item Three, whose link resolves against the page.
		send(MouseEvent.MOUSE_PRESSED, 250, 0);
		assertEquals(2, applet.pressedIndex);
		assertEquals(List.of(new URL(page, "three.html")), documents);
		send(MouseEvent.MOUSE_RELEASED, 250, 0);
		assertEquals(2, applet.pressedIndex);

		// Pressing disabled Two marks it pressed but opens nothing. Pressing it again and
		// releasing clears the press.
		send(MouseEvent.MOUSE_PRESSED, 150, 0);
		assertEquals(1, applet.pressedIndex);
		assertEquals(1, documents.size());

		send(MouseEvent.MOUSE_PRESSED, 150, 0);
		send(MouseEvent.MOUSE_RELEASED, 150, 0);
		assertEquals(-1, applet.pressedIndex);

		// Between them, the plain and shifted presses on One open one.html once and leave nothing
		// pressed.
		send(MouseEvent.MOUSE_PRESSED, 50, 0);
		send(MouseEvent.MOUSE_PRESSED, 50, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(-1, applet.pressedIndex);
		assertEquals(2, documents.size());
	}

	@Test
	public void pointerScrollsAWideStrip() throws Exception {
		// Each item is at least 120 / 3 = 40 wide, and these labels make the strip wider than the
		// applet.
		start(120, "First item|1.html\nSecond item|2.html\nThird item|3.html\n");
		int[] atRest = render();
		// The hit test uses the offset that the previous event left.
		send(MouseEvent.MOUSE_ENTERED, 119, 0);
		send(MouseEvent.MOUSE_MOVED, 119, 0);
		assertEquals(applet.visibleCount - 1, applet.selectedIndex);
		send(MouseEvent.MOUSE_EXITED, 119, 0);
		// After the pointer leaves, the strip paints as it did at rest.
		assertArrayEquals(atRest, render());
	}

	@Test
	public void pageScriptCallsShowAfterRefresh() throws Exception {
		start(300, ITEMS);
		applet.setText("Now", 1, 0);
		applet.setText("two.html", 1, 1);
		applet.setText("Second", 1, 2);
		// Flag 0 shows Hidden, so four items share 300 pixels at 75 each. x 100 then falls in
		// position 1, which is now item Two with its new link.
		applet.setText("0", 2, 3);
		applet.refresh();
		assertEquals(4, applet.visibleCount);
		assertEquals("Now", applet.labels[1]);
		assertTrue(applet.enabledFlags[1]);
		send(MouseEvent.MOUSE_PRESSED, 100, 0);
		assertEquals(new URL(page, "two.html"), documents.get(0));

		int[] left = render();
		applet.setAlignment("right");
		applet.refresh();
		assertFalse(Arrays.equals(left, render()));

		applet.setTextFont("Serif-BOLD-40");
		applet.setTextColour("#ff0000");
		applet.setColour("#00ff00");
		applet.refresh();
		// The 40-point bold labels outgrow the 300 / 4 = 75 share.
		assertTrue(applet.visibleBounds[0].width > 75);
		int[] after = render();
		assertNotEquals(left[0], after[0]);
		// 0xff0000 is the new text colour, and the corner pixel takes the new applet colour.
		assertTrue(Arrays.stream(after).anyMatch(pixel -> (pixel & 0xffffff) == 0xff0000));

		java.awt.Image[] images = applet.stateImages;
		for (int i = 0; i < 4; i++)
			applet.setText("1", i, 3);
		applet.refresh();
		assertEquals(0, applet.visibleCount);
		// With nothing shown, the layout keeps the previous state images array.
		assertSame(images, applet.stateImages);
	}

	@Test
	public void stopAndStartReloadTheDataFile() throws Exception {
		start(300, ITEMS);
		applet.stop();
		// stop drops the thread, and the second start reads the rewritten file.
		assertNull(applet.thread);
		Files.writeString(dataFile, "Only|only.html\n");
		restart();
		assertEquals(1, applet.itemCount);
		assertTrue(applet.ready);
	}
}

/*
 * Drives the MIDlet in headless MicroEmulator and checks key handling, selection, wrapping and
 * pixel colours. Pixels are read from an offscreen 176 x 220 image painted directly, or from the
 * host's own display image, which only changes on a tick. Tests run in name order, so job01 sees
 * the MIDlet just after launch and job14 exits it last. Shared state is the running MIDlet and its
 * static active flag.
 */
package unnamed;

import static org.junit.Assert.*;

import com.sorrent.game.GameMIDletZUMA;
import com.sorrent.game.SessionManager;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

// One test a job of shared/jobs.md, on the MIDlet that MicroEmulator runs without a window. Each test
// starts from the menu; one that ends the MIDlet leaves the next to start it again.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TextMenuTest
{

    /**
     * Key codes as keyPressed receives them; the soft keys match the codes Screen checks.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * Colours compared after the alpha byte is dropped: the title band and bar, the highlighted
     * row, and the border of a boxed canvas.
     */
    static final int BAND = 0x0050A0, HIGHLIGHT = 0x3B6B00, EDGE = 0xE8E800;

    GameMIDletZUMA midlet;
    TextMenu menu;
    int h;

    @Before
    public void start() throws Exception
    {
        // The emulator is started only when no MIDlet of this type is current, so tests share one
        // MIDlet until one of them exits it.
        if (!(MIDletBridge.getCurrentMIDlet() instanceof GameMIDletZUMA))
        {
            System.setProperty("java.awt.headless", "true");
            // Record stores are kept in memory, and the MIDlet is loaded from the test's own class
            // path.
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", GameMIDletZUMA.class.getName()});
        }
        midlet = (GameMIDletZUMA) MIDletBridge.getCurrentMIDlet();
        // Polls for up to 100 x 20 ms, two seconds, until startApp has made the canvas current.
        for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof TextMenu); i++)
        {
            Thread.sleep(20);
        }
        menu = (TextMenu) Display.getDisplay(midlet).getCurrent();
        // Back reaches commandAction's last branch, showMenu, undoing any page or list a previous
        // test left.
        midlet.commandAction(midlet.softCommand1, menu);
        // Reset before every test because job04 clears it.
        menu.leftAlign = true;
        h = TextMenu.font.getHeight();
    }

    // the 176 x 220 pixels of an image
    static int[] rgb(Image image)
    {
        int[] rgb = new int[176 * 220];
        // Reads the top-left 176 x 220 pixels row by row, the grid all positions here are measured
        // on.
        image.getRGB(rgb, 0, 176, 0, 0, 176, 220);
        return rgb;
    }

    // what paint draws
    int[] paint()
    {
        Image image = Image.createImage(176, 220);
        // Painting straight into an image gives a result without waiting for the tick thread.
        menu.paint(image.getGraphics());
        return rgb(image);
    }

    // the host's own screen
    static int[] host()
    {
        return rgb(DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage());
    }

    static int at(int[] screen, int x, int y)
    {
        // Black reads as 0 once alpha is masked.
        return screen[y * 176 + x] & 0xFFFFFF;
    }

    // waits up to a second for the host's screen to show colour at x, y
    static boolean hostShows(int x, int y, int colour) throws InterruptedException
    {
        // Up to 50 x 20 ms; the final reading decides, so the result is false if the colour never
        // came.
        for (int i = 0; i < 50 && at(host(), x, y) != colour; i++)
        {
            Thread.sleep(20);
        }
        return at(host(), x, y) == colour;
    }

    // whether anything but the background is drawn in the rectangle
    static boolean ink(int[] screen, int x0, int y0, int x1, int y1, int background)
    {
        // Bounds are half-open: x0 and y0 are included, x1 and y1 are not.
        for (int x = x0; x < x1; x++)
        {
            for (int y = y0; y < y1; y++)
            {
                if (at(screen, x, y) != background)
                {
                    return true;
                }
            }
        }
        return false;
    }

    // the top of the n-th row below the title
    int row(int n, int margin)
    {
        // Example: boxed, with margin 8, row 0 starts at 8 + h + 7 and row 2 at 8 + 3h + 7.
        return margin + h + 7 + n * h;
    }

    void press(int key, int times)
    {
        for (int i = 0; i < times; i++)
        {
            menu.keyPressed(key);
        }
    }

    // destroyApp clears active, notifyDestroyed hands the host to its launcher
    boolean ended()
    {
        // Both must hold, since active false alone is also the paused state.
        return !GameMIDletZUMA.active && MIDletBridge.getCurrentMIDlet() != midlet;
    }

    @Test
    public void job01Start() throws Exception
    {
        // Polled because the first host paint may come after start returns. Row 0, Help, is
        // highlighted.
        assertTrue(hostShows(2, row(0, 0) + 1, HIGHLIGHT));
        int[] s = host();
        assertEquals(0, at(s, 2, row(1, 0) + 1));
        assertEquals(BAND, at(s, 2, 1));
        // Title text shows as non-band pixels in the middle of the title band.
        assertTrue(ink(s, 60, 1, 116, h - 1, BAND));
        assertTrue(ink(s, 60, row(1, 0), 116, row(2, 0), 0));
        // the bar, with Back at its left end and Exit at its right
        assertEquals(BAND, at(s, 88, 219));
        // Labels are found as non-band ink near each end of the bar, which spans y 202 to 219 in
        // full screen.
        assertTrue(ink(s, 2, 203, 50, 219, BAND));
        assertTrue(ink(s, 126, 203, 174, 219, BAND));
    }

    @Test
    public void job02MoveThroughList()
    {
        String[] items = new String[20];
        Arrays.fill(items, "item");
        menu.showLines(Labels.select, items, false);
        menu.setFullScreen(true);
        // UP at the top leaves 0, and DOWN stops at the last item, 19.
        press(UP, 1);
        assertEquals(0, menu.getSelectedIndex());
        press(DOWN, 1);
        assertEquals(1, menu.getSelectedIndex());
        press(DOWN, 20);
        assertEquals(19, menu.getSelectedIndex());
        // scrolled: the last of the 12 rows is highlighted, the knob is at the foot of its track
        int[] s = paint();
        assertEquals(HIGHLIGHT, at(s, 2, row(11, 0) + 1));
        // x 173 is the scrollbar's column; its track shows band colour just under the title.
        assertEquals(BAND, at(s, 173, h + 2));
        assertEquals(0xFFFFFF, at(s, 173, 200));
    }

    @Test
    public void job03Select()
    {
        // FIRE on the first entry opens the help page boxed.
        menu.keyPressed(FIRE);
        assertFalse(menu.fullScreen);
        // A page's selected line is its first shown line.
        assertTrue(Labels.helpText.startsWith(menu.getSelectedLine()));
        // LEFT returns to the menu; DOWN then FIRE picks Exit.
        menu.keyPressed(LEFT);
        press(DOWN, 1);
        menu.keyPressed(FIRE);
        assertTrue(ended());
    }

    @Test
    public void job04ReadPage()
    {
        menu.showMessage("Page", "one two three four five six seven eight nine ten");
        menu.setFullScreen(false);
        int[] s = paint();
        // wrapped within the box, left aligned
        assertTrue(ink(s, 9, row(1, 8), 30, row(2, 8), 0));
        assertFalse(ink(s, 160, row(0, 8), 167, row(3, 8), 0));

        // Text is centred from here on. The preceding list with two-line items checks that its
        // rows do not carry into the page's scrolling.
        menu.leftAlign = false;
        // a page shown after a list of split items still scrolls to its last line
        menu.showLines(Labels.select, new String[] {"A\nB", "C\nD"}, false);
        menu.setFullScreen(false);
        menu.showMessage("Page", "1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16\n17\n18\n19\n20");
        s = paint();
        // A centred "1" leaves the left of row 0 clear and puts ink in the middle.
        assertFalse(ink(s, 9, row(0, 8), 60, row(1, 8), 0));
        assertTrue(ink(s, 60, row(0, 8), 116, row(1, 8), 0));
        // one line a key, until the last of the 20 lines is on the last row
        int rows = (220 - 50) / h - 1;
        int moves = 0;
        for (int i = 0; i < 20; i++)
        {
            menu.keyPressed(DOWN);
            int[] next = paint();
            moves += Arrays.equals(s, next) ? 0 : 1;
            s = next;
        }
        assertEquals(20 - rows, moves);
        assertTrue(ink(s, 60, row(rows - 1, 8), 116, row(rows, 8), 0));
    }

    @Test
    public void job05FireOnPage() throws Exception
    {
        menu.keyPressed(FIRE);
        // x 7, y 100 lies on the boxed page's left border.
        assertTrue(hostShows(7, 100, EDGE));
        // The second FIRE, now on the page, returns to the full-screen menu.
        menu.keyPressed(FIRE);
        assertTrue(menu.fullScreen);
        assertTrue(hostShows(2, row(0, 0) + 1, HIGHLIGHT));
    }

    @Test
    public void job06GameActionCommands()
    {
        menu.keyPressed(FIRE);
        // LEFT on the page goes back, and RIGHT on the menu exits, without touching the soft keys.
        menu.keyPressed(LEFT);
        assertTrue(menu.fullScreen);
        menu.keyPressed(RIGHT);
        assertTrue(ended());
    }

    @Test
    public void job07SoftKeys()
    {
        menu.keyPressed(FIRE);
        menu.keyPressed(SOFT_LEFT);
        assertTrue(menu.fullScreen);
        // each command is kept once, so with Exit taken off the right soft key has none
        menu.addCommands(midlet.softCommand1, midlet.softCommand2);
        menu.removeCommand(midlet.softCommand2);
        // With one command left, Screen.handleKey returns false for the right soft key, so the
        // MIDlet stays active.
        menu.keyPressed(SOFT_RIGHT);
        int[] s = paint();
        // Exit is put back before the asserts, so a failing assert still leaves later tests with
        // both commands.
        menu.addCommand(midlet.softCommand2);
        assertTrue(GameMIDletZUMA.active);
        assertFalse(ink(s, 126, 203, 174, 219, BAND));
    }

    @Test
    public void job08BoxedOrFull()
    {
        press(DOWN, 1);
        // Each switch of mode resets the selection to 0.
        menu.setFullScreen(false);
        assertEquals(0, menu.getSelectedIndex());
        int[] s = paint();
        assertEquals(EDGE, at(s, 7, 100));
        // Boxed, x 5 is outside the border and black, while x 9 is inside it on the title band.
        assertEquals(0, at(s, 5, 10));
        assertEquals(BAND, at(s, 9, 10));
        press(DOWN, 1);
        menu.setFullScreen(true);
        assertEquals(0, menu.getSelectedIndex());
        s = paint();
        assertEquals(0, at(s, 7, 100));
        assertEquals(BAND, at(s, 0, 1));
    }

    @Test
    public void job09SplitItem()
    {
        // The selection index counts rows. A two-line item takes two rows, so DOWN from A lands on
        // 1, and from B and C on 3.
        menu.showLines(Labels.select, new String[] {"A", "B\nC", "D"}, false);
        menu.setFullScreen(true);
        press(DOWN, 1);
        assertEquals(1, menu.getSelectedIndex());
        assertEquals("B", menu.getSelectedLine());
        int[] s = paint();
        assertEquals(0, at(s, 2, row(0, 0) + 1));
        assertEquals(HIGHLIGHT, at(s, 2, row(1, 0) + 1));
        assertEquals(HIGHLIGHT, at(s, 2, row(2, 0) + 1));
        assertEquals(0, at(s, 2, row(3, 0) + 1));
        // one key moves over both lines, and the last item is the limit
        press(DOWN, 2);
        assertEquals(3, menu.getSelectedIndex());
        assertEquals("D", menu.getSelectedLine());
        // two split items, kept through a second setFullScreen
        menu.showLines(Labels.select, new String[] {"A\nB", "C\nD", "E"}, false);
        // Switching modes twice must keep both items split, leaving E on row 4.
        menu.setFullScreen(false);
        menu.setFullScreen(true);
        press(DOWN, 2);
        assertEquals(4, menu.getSelectedIndex());
        assertEquals("E", menu.getSelectedLine());
        // a list shown again without setFullScreen is split at once
        menu.showLines(Labels.select, new String[] {"A\nB", "C\nD", "F"}, false);
        assertEquals("F", menu.getSelectedLine());
    }

    @Test
    public void job10OverlayBar()
    {
        menu.keyPressed(FIRE);
        int[] s = paint();
        // boxed: the bar lies inside the border
        assertEquals(EDGE, at(s, 7, 200));
        assertEquals(BAND, at(s, 8, 200));
        assertEquals(0, at(s, 88, 215));
        assertTrue(ink(s, 10, 195, 50, 211, BAND));
        assertTrue(ink(s, 126, 195, 166, 211, BAND));
    }

    @Test
    public void job11GameTick() throws Exception
    {
        // nothing but the tick repaints after setFullScreen
        menu.setFullScreen(false);
        assertTrue(hostShows(7, 100, EDGE));
        // Pausing through the emulator calls pauseApp, which clears active and ends the tick loop.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        // let the last tick's repaint finish
        Thread.sleep(300);
        menu.setFullScreen(true);
        Thread.sleep(300);
        // With no tick, the host still shows the border although the canvas is now full screen.
        assertEquals(EDGE, at(host(), 7, 100));
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // startApp starts a new tick, whose repaint removes the border.
        assertTrue(hostShows(7, 100, 0));
    }

    @Test
    public void job12HiddenWhileActive() throws Exception
    {
        press(DOWN, 1);
        // Hiding the canvas pauses the MIDlet.
        menu.hideNotify();
        assertFalse(GameMIDletZUMA.active);
        // startApp reuses the canvas it already built, so the same display and the selection 1
        // remain.
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertTrue(GameMIDletZUMA.active);
        assertSame(menu, Display.getDisplay(midlet).getCurrent());
        assertEquals(1, menu.getSelectedIndex());
        // without a session manager nothing is forwarded
        SessionManager manager = GameMIDletZUMA.sessionManager;
        // Restored before asserting, so later tests still pause on hide.
        GameMIDletZUMA.sessionManager = null;
        menu.hideNotify();
        GameMIDletZUMA.sessionManager = manager;
        assertTrue(GameMIDletZUMA.active);
    }

    @Test
    public void job13WrapText()
    {
        Font f = TextMenu.font;
        // The width of "ab c" fits "ab" but not "ab cd", so the line breaks at the space.
        assertArrayEquals(new String[] {"ab", "cd"}, TextMenu.wrapText("ab cd", f.stringWidth("ab c"), f));
        assertArrayEquals(new String[] {"ab", "cd"}, TextMenu.wrapText("ab\ncd", 100, f));
        // Empty text gives no lines at all.
        assertEquals(0, TextMenu.wrapText("", 100, f).length);
        // a word longer than a line is cut where it overflows, and no piece is wider than the line
        String[] cut = TextMenu.wrapText("abcdefghijklmnopqrstuvwxyz", 40, f);
        String joined = "";
        for (int i = 0; i < cut.length; i++)
        {
            assertTrue(cut[i], f.stringWidth(cut[i]) <= 40);
            joined += cut[i];
        }
        assertEquals("abcdefghijklmnopqrstuvwxyz", joined);
    }

    @Test
    public void job14Exit()
    {
        // The right soft key holds Exit, at index 1 of the screen's commands.
        menu.keyPressed(SOFT_RIGHT);
        assertTrue(ended());
    }
}

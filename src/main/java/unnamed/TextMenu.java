package unnamed;

import com.sorrent.game.GameMIDletZUMA;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

// Full screen canvas that draws a word-wrapped, scrollable list of text lines with an optional title,
// either as selectable items or as a page of text.
public final class TextMenu extends Canvas
{

    //<editor-fold defaultstate="collapsed" desc="Fields">
    //a reference to the main MIDlet
    private GameMIDletZUMA midlet;
    //the current title, displayed above the lines
    private String title;
    //the current lines, displayed below the title
    private String[] lines;

    //<editor-fold defaultstate="collapsed" desc="Layout Fields">
    //the width of the screen
    public int screenWidth;
    //the height of the screen
    public int screenHeight;
    //the width of the content layer
    private int contentWidth;
    //the height of the content layer
    private int contentHeight;
    //the height of a line of text
    private int lineHeight;
    //the number of visible lines
    private int visibleLines;
    //the cursor's position relative to the first visible line
    private int scrollOffset;
    //for each displayed line, the offset added to the cursor to find the line it selects
    private int[] lineMap;
    //the number of items split in two at a line break by setLines
    private int splitCount;
    //the items last given to setLines, before splitting
    private String[] items;
    //the margin around the screen and content
    private int margin;
    //the layer drawn over the text
    public Layer layer;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Flags">
    //whether the text box is displayed
    public boolean visible;
    //whether the lines are shown as a page of text rather than as selectable items
    private boolean paged;
    //whether the text box is full screen
    public boolean fullScreen;
    //whether paged text is left aligned
    public boolean leftAlign;
    //</editor-fold>

    //the font used for all text
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    //the current cursor position
    private int cursor;
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Constructor">
    public TextMenu(GameMIDletZUMA midlet)
    {
        // setLines replaces it with one entry per displayed line.
        lineMap = new int[15];

        fullScreen = true;
        leftAlign = true;

        this.setFullScreenMode(true);
        this.midlet = midlet;

        //<editor-fold defaultstate="collapsed" desc="Layout and Fonts">
        cursor = 0;
        lineHeight = font.getHeight();

        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();
        this.margin = 8;

        // must follow the screen size and lineHeight, which it uses for the content size and
        // visibleLines; it also sets margin back to 0.
        this.setFullScreen(true);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Background Image">
        Image newImg = Image.createImage(this.screenWidth, this.screenHeight);
        int[] opaque = new int[this.screenWidth * this.screenHeight];
        // 0xC0 << 24 is 0xC0000000, black at alpha 192 of 255.
        int alpha = 0xC0 << 24;
        for (int i = (this.screenWidth * this.screenHeight) - 1; i >= 0; --i)
        {
            opaque[i] = alpha;
        }

        newImg = Image.createRGBImage(opaque, this.screenWidth, this.screenHeight, true);
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Methods">
    public final void addCommands(Command cmd1, Command cmd2)
    {
        if (cmd1 != null)
        {
            this.addCommand(cmd1);
        }
        if (cmd2 != null)
        {
            this.addCommand(cmd2);
        }
        this.repaint();
    }

    /**
     * listeners are ignored; keys are turned into commands in handleAction.
     */
    public final void setCommandListener(CommandListener l)
    {
    }

    public final void updateGame()
    {
        midlet.screen.update();
    }

    public final void paint(Graphics g)
    {
        g.setClip(0, 0, this.screenWidth, this.screenHeight);

        //clear the screen
        g.setColor(0x000000);
        g.fillRect(0, 0, this.screenWidth, this.screenHeight);

        //call the method to draw the text layer
        if (this.visible)
        {
            paintLines(g);
        }

        //draw the overlay layer
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        // layer is drawn on every paint, so it must be set before the first paint.
        this.layer.draw(g, this.fullScreen);
    }

    public final void hideNotify()
    {
        // forwarded only while a session manager exists and the MIDlet is active.
        if (GameMIDletZUMA.sessionManager != null && GameMIDletZUMA.active)
        {
            GameMIDletZUMA.sessionManager.onHide();
        }
    }

    public final void keyPressed(int keyCode)
    {
        boolean handled = false;

        // the current screen sees the key first; if it consumes it, no game action is handled
        // here.
        if (this.midlet.screen.handleKey(keyCode, this))
        {
            this.repaint();
            return;
        }

        int action = super.getGameAction(keyCode);

        //if the action was handled, repaint
        handled = handleAction(action);
        if (handled)
        {
            this.repaint();
        }

    }

    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="Display">
    public final boolean isScrollable()
    {
        return (visible && !paged);
    }

    public final void showMessage(String title, String text)
    {
        this.title = title;
        // the wrap width leaves room for margins and the scrollbar; e.g. full screen at 240 pixels
        // gives 240 - 16 - 10 = 214.
        lines = wrapText(text, screenWidth - 2 * (margin + 8) - 10, font);
        visible = true;

        // paged lines are never highlighted, so paint does not read lineMap for them, and none
        // are split, so every line counts in the scroll range.
        paged = true;
        splitCount = 0;
    }

    public final void showLines(String title, String[] lines, boolean paged)
    {
        this.title = title;
        this.lines = lines;
        visible = true;

        // a list is split at once, so lineMap and splitCount match it; a page has no split items.
        this.paged = paged;
        splitCount = 0;
        if (!paged)
        {
            setLines(lines);
        }
    }

    public final void setFullScreen(boolean full)
    {
        fullScreen = full;
        cursor = 0;
        scrollOffset = 0;
        splitCount = 0;

        if (full)
        {
            contentHeight = screenHeight;
            contentWidth = screenWidth;

            margin = 0;
        } else
        {
            contentHeight = screenHeight - 16;
            contentWidth = screenWidth - 16;

            margin = 8;
        }

        //account for the bar at the bottom of the screen
        contentHeight -= Layer.barHeight;

        //at the initialization, lines is null and won't be set
        if (lines != null && !paged)
        {
            // lists are split again from their items; paged text keeps its wrapped lines.
            setLines(items);
        }

        // integer division drops any partial row; e.g. a 320 pixel full screen with 16 pixel lines
        // gives (302 - 16) / 16 = 17.
        visibleLines = (contentHeight - 16) / lineHeight;
    }

    public final void setLines(String[] lines)
    {
        Vector temp = new Vector();
        int lineCount = 0;
        splitCount = 0;
        // kept for setFullScreen; an item gives at most two displayed lines.
        items = lines;
        lineMap = new int[2 * lines.length];

        // lines and each element must be non-null, since indexOf is called on every one.
        for (int i = 0; i < lines.length; i++)
        {
            //split up lines if they have a newline character in the middle
            if (lines[i].indexOf("\n") != -1)
            {
                temp.addElement(lines[i].substring(0, lines[i].indexOf("\n")));
                // each displayed line records how many earlier items were split, so its index less
                // its lineMap gives its item; e.g. {"A","B\nC","D"} gives lines
                // {"A","B","C","D"}, lineMap {0,0,1,1} and splitCount 1.
                lineMap[lineCount++] = splitCount;

                temp.addElement(lines[i].substring(lines[i].indexOf("\n") + 1, lines[i].length()));
                lineMap[lineCount++] = splitCount + 1;

                splitCount++;
            } else
            {
                lineMap[lineCount++] = splitCount;
                temp.addElement(lines[i]);
            }
        }

        this.lines = new String[temp.size()];

        for (int i = 0; i < temp.size(); i++)
        {
            this.lines[i] = (String) temp.elementAt(i);
        }
    }

    public final int getSelectedIndex()
    {
        // a cursor past the end of lineMap selects index 0.
        if (cursor < lineMap.length)
        {
            // the selected item's first displayed line is the first whose item is the cursor; e.g.
            // lineMap {0,1,1,2,2} and cursor 2 give display index 4.
            int index = cursor + lineMap[cursor];
            while (index < lineMap.length && index - lineMap[index] < cursor)
            {
                index++;
            }
            return index;
        }

        return 0;
    }

    public final String getSelectedLine()
    {
        if (lines != null && cursor < lineMap.length)
        {
            return lines[getSelectedIndex()];
        }

        return "";
    }
    //</editor-fold>
    //
    //<editor-fold defaultstate="collapsed" desc="Controls">
    private boolean handleAction(int action)
    {
        boolean handled = true;

        int scrolledLines = visibleLines;
        //because of splitting lines, the total scrollable amount is less that the total number of lines
        int validScrolledLines = visibleLines;

        Command cmd = null;

        //account for the title occupying a visible line
        if (title != null)
        {
            scrolledLines--;
        }

        switch (action)
        {

            case Canvas.UP:
                //move up assuming the cursor is not at the first item
                if (cursor > 0)
                {
                    // lowering cursor and scrollOffset together keeps the top visible line fixed;
                    // once scrollOffset is 0, or when paged, the view scrolls up with the cursor.
                    --cursor;

                    //have we scrolled the screen?
                    if (!paged && scrollOffset > 0)
                    {
                        --scrollOffset;
                    }
                }
                break;

            case Canvas.DOWN:
                //we have the scroll the full number of lines separately from their wrapped representation
                validScrolledLines = (lines.length - 1 - splitCount);

                //if paged, figure out how many lines are not visible and can be scrolled
                if (paged)
                {
                    validScrolledLines -= (scrolledLines - 1);
                }

                //if the cursor is below the last line, move it down
                if (cursor < validScrolledLines)
                {
                    cursor++;
                    //if the cursor has gotten to the bottom of the screen, we are scrolling
                    if (!paged && scrollOffset < scrolledLines - 1 - splitCount)
                    {
                        scrollOffset++;
                    }
                }
                break;

            case Canvas.FIRE:
                if (title != null && title.equals(Labels.select))
                {
                    cmd = List.SELECT_COMMAND;
                } else
                {
                    //send the default command but report the key as unhandled
                    cmd = midlet.fireCommand;
                    // reporting it unhandled skips the repaint, but the command is still sent
                    // below.
                    handled = false;
                }
                break;
            case Canvas.LEFT:
                cmd = midlet.softCommand1;
                break;
            case Canvas.RIGHT:
                cmd = midlet.softCommand2;
                break;
            default:

                handled = false;
                break;
        }

        //if a command was pressed, send it
        if (cmd != null)
        {
            // commands reach the MIDlet here, with this canvas as the displayable.
            midlet.commandAction(cmd, this);
        }

        return handled;
    }
    //</editor-fold>

    //The following functions are private functions used 
    //by the public paint functions above
    //
    // <editor-fold defaultstate="collapsed" desc="Paint Functions">
    private void paintLines(Graphics g)
    {
        final int unselectedColor = 0xE8E800;
        final int unselectedShadow = 0x000000;
        final int base = 0;
        final int highlight = 0x3B6B00;
        final int titleBackground = 0x0050A0;
        final int edge = 0xE8E800;
        final int scrollbarBackground = 0x0050A0;
        final int scrollbarKnob = 0xFFFFFF;
        final int scrollbarWidth = 4;

        g.setFont(font);
        g.setClip(0, 0, screenWidth, screenHeight);

        //draw a border around the text box
        if (!fullScreen)
        {
            g.setColor(edge);
            // the rectangle sits one pixel outside the content and adds back the 18 pixel bottom
            // bar taken off in setFullScreen.
            g.drawRect(margin - 1, margin + base - 1, contentWidth + 1, contentHeight + 1 + Layer.barHeight);
        }

        int place = cursor - scrollOffset;
        int insets = 0;
        int drawSize = visibleLines;
        if (title != null)
        {
            drawSize--;
        }

        // never draws past the last line when the list is shorter than the view.
        int maxLines = Math.min(cursor - scrollOffset + drawSize, lines.length);
        int x = margin + insets;
        int y = margin + insets + base;


        if (title != null)
        {
            g.setColor(titleBackground);
            g.fillRect(margin + insets, y, contentWidth, lineHeight);

            g.setColor(edge);
            g.drawString(title, screenWidth >> 1, y
                    + insets, Graphics.TOP | Graphics.HCENTER);

            y += lineHeight - 1;
        }

        y += 8;

        //draw the actual lines
        for (int i = place; i < maxLines; i++)
        {
            //highlight the selected item
            if (isScrollable() && i - lineMap[i] == cursor)
            {
                g.setColor(highlight);
                g.fillRect(margin + insets, y, contentWidth, lineHeight);
            }

            //paged lines may be left aligned, other lines are centered
            int textAlignment = Graphics.TOP | Graphics.HCENTER;
            if (paged && leftAlign)
            {
                textAlignment = Graphics.TOP | Graphics.LEFT;
            }
            int textX = (textAlignment == (Graphics.TOP | Graphics.LEFT))
                    ? x
                    : screenWidth >> 1;

            //draw a shadow, then the line on top of it
            g.setColor(unselectedShadow);
            // three dark copies offset right, down-right and down form a one pixel shadow under
            // the text.
            g.drawString(lines[i], textX + 1, y, textAlignment);
            g.drawString(lines[i], textX + 1, y + 1, textAlignment);
            g.drawString(lines[i], textX, y + 1, textAlignment);
            g.setColor(unselectedColor);
            g.drawString(lines[i], textX, y, textAlignment);

            y += lineHeight;
        }

        //if there are too many lines to fit the screen, draw a scrollbar
        if (lines.length > drawSize)
        {
            int scrollX = margin + contentWidth - scrollbarWidth;
            int scrollY = margin + insets + base + lineHeight;
            int scrollHeight = contentHeight - lineHeight;
            // knob position and size are in proportion to lines; e.g. 20 lines, 9 rows, a 286
            // pixel track and place 11 give start 157 and height 128.
            int start = place * scrollHeight / lines.length;
            int height = drawSize * scrollHeight / lines.length;

            //draw the "bar" which the knob scrolls along
            g.setColor(scrollbarBackground);
            g.fillRect(scrollX, scrollY, scrollbarWidth, scrollHeight);

            // draw the knob
            g.setColor(scrollbarKnob);
            g.fillRect(scrollX, scrollY + start, scrollbarWidth, height + 1);
        }
    }
    //</editor-fold>

    /**
     * Simple utility to wrap text.
     *
     * @param s the string to be split into sections
     * @param pixels the maximum width of each section in pixels
     * @param font the font in which the section will be displayed
     *
     * @return an array containing the sub-strings from text
     */
    public static final String[] wrapText(String s, int pixels, Font font)
    {
        int line = 0;
        int prevWord = 0;
        int breakPoint = 0;
        int i = 0;
        int stringLength = s.length();
        Vector wrappedStrings = null;
        boolean newLine = false;
        // pixels must not be zero, since it divides the capacity hint; an empty s gives an empty
        // array.
        wrappedStrings = new Vector(font.stringWidth(s) / pixels, 4);

        // keep looping until we have looped through the entire string
        while (i < stringLength)
        {
            // keep looping until we find a word that won't fit on a line
            breakPoint = -1;
            while (i < stringLength)
            {
                // get the next character
                char nextChar = s.charAt(i);

                // a newline ends the current line
                if (nextChar == '\n')
                {
                    break;
                }
                // get the width of this character and check to see if it
                // is longer than the amount of space in the line
                int charWidth = font.charWidth(nextChar);
                if (line + charWidth > pixels)
                {
                    break;
                }

                // add space/character to line
                line += charWidth;

                // set the point at which we would break the line
                if (nextChar == ' ')
                {
                    breakPoint = i;
                }

                // increment our count of the length of the string that got added to the line
                i++;
            }

            // clear flags
            newLine = false;

            // check if we've gone through whole string
            if (i < stringLength)
            {
                // decide where to break the line
                switch (s.charAt(i))
                {
                    // a newline or space that ends the line is dropped by the i++ below.
                    case '\n':
                    case ' ':
                        break;
                    default:
                        // this is a long word, so we need to break it up somehow
                        if (breakPoint > 0)
                        {
                            // back up to the last space on the line, so the word that overflowed
                            // starts the next line; e.g. "ab cd" at 6 pixels a character with
                            // pixels 20 gives {"ab","cd"}.
                            i = breakPoint;
                        } else
                        {
                            // no space to break at, so the word is cut where it overflowed.
                            newLine = true;
                        }
                }
            }

            // add this string to the vector of strings
            wrappedStrings.addElement((i <= prevWord) ? "" : s.substring(prevWord, i));

            // skip the character the line was broken at
            i++;
            prevWord = i;

            // reset state for this line and look for more lines
            line = 0;

            // if a word was cut in the middle, the next line starts at the character that didn't fit
            if (newLine)
            {
                // the cut character was not a separator, so it is not skipped but begins the next
                // line, and its width counts on that line.
                --prevWord;
                line = font.charWidth(s.charAt(prevWord));
            }
        }

        String[] ret = new String[wrappedStrings.size()];
        for (int j = 0; j < ret.length; ++j)
        {
            ret[j] = (String) wrappedStrings.elementAt(j);
        }

        return ret;
    }
    //</editor-fold>
    public final void addCommand(Command cmd)
    {
        // commands are kept by midlet.screen rather than this canvas.
        this.midlet.screen.addCommand(cmd);
    }

    public final void removeCommand(Command cmd)
    {
        this.midlet.screen.removeCommand(cmd);
    }
}

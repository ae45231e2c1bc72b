/*
 * Paints the bar over whatever text is under it. When the canvas is boxed, the bar is inset by the
 * same 8-pixel margin as the text. The commands are read live from the MIDlet's current screen on
 * every call, so adding or removing one shows on the next paint. Drawing before startApp has set
 * midlet.screen would fail.
 */
package unnamed;

import com.sorrent.game.GameMIDletZUMA;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

// Overlay drawn over the text on every paint: the bar at the bottom of the screen with the labels of
// the two soft-key commands kept by the current screen.
public final class Layer
{

    //the height of the bar, which setFullScreen keeps free below the text
    static final int barHeight = 18;
    //a reference to the main MIDlet, whose current screen keeps the commands
    private GameMIDletZUMA midlet;

    public Layer(GameMIDletZUMA midlet)
    {
        this.midlet = midlet;
    }

    public final void draw(Graphics g, boolean fullScreen)
    {
        // paint sets the clip to the whole screen before drawing the layer.
        int margin = fullScreen ? 0 : 8;
        int x = margin;
        int width = g.getClipWidth() - 2 * margin;
        // Example on a 176 x 220 screen: full screen gives a bar at x 0, 176 wide, from y 202.
        // Boxed gives x 8, 160 wide, from y 194, ending 8 pixels above the bottom.
        int y = g.getClipHeight() - margin - barHeight;

        g.setColor(0x0050A0);
        g.fillRect(x, y, width, barHeight);

        //the first command's label at the left end, the second's at the right end
        g.setColor(0xE8E800);
        g.setFont(TextMenu.font);
        Vector commands = midlet.screen.commands;
        if (commands.size() > 0)
        {
            // Labels start 2 pixels in from each end of the bar and 1 pixel below its top.
            g.drawString(((Command) commands.elementAt(0)).getLabel(), x + 2, y + 1, Graphics.TOP | Graphics.LEFT);
        }
        if (commands.size() > 1)
        {
            g.drawString(((Command) commands.elementAt(1)).getLabel(), x + width - 2, y + 1, Graphics.TOP | Graphics.RIGHT);
        }
    }
}

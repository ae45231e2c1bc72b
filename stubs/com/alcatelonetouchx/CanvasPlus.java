// Stand-in for the handset maker's canvas class, which no registry serves: a plain Canvas that adds
// only the font call that TextMenu makes, handed on to the host's Font.
package com.alcatelonetouchx;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public abstract class CanvasPlus extends Canvas
{

    public static Font getFont(int face, int style, int size)
    {
        return Font.getFont(face, style, size);
    }
}

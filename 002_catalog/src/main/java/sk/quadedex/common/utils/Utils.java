/*
 * Small helpers for the catalog windows.
 */
package sk.quadedex.common.utils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

public class Utils
{
    /**
     * Returns the top left corner that centers a window of the given size on the screen.
     */
    public static Point centerWindow(final Dimension size)
    {
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        return new Point(Math.max(0, (screen.width - size.width) / 2),
                Math.max(0, (screen.height - size.height) / 2));
    }
}

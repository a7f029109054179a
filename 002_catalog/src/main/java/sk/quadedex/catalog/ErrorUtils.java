/*
 * Shows an error to the user.
 */
package sk.quadedex.catalog;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class ErrorUtils
{
    /**
     * Shows the exception's message, or its class name when it has none, in an error dialog over
     * the parent (null for no window).
     */
    public static void error(final Exception exc, final Component parent)
    {
        final String message = exc.getLocalizedMessage() != null ? exc.getLocalizedMessage() : exc.getClass()
                .getName();
        JOptionPane.showMessageDialog(parent, message, ResourceBundle.getBundle("sk/quadedex/catalog/CTMain")
                .getString("error"), JOptionPane.ERROR_MESSAGE);
    }
}

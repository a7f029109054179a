/*
 * The user object of a node in the file selector tree; the same as the file tree panel's.
 */
package sk.quadedex.catalog.tree;

import javax.swing.Icon;

import sk.quadedex.catalog.filetreepanel.CheckIconData;

public class IconData extends CheckIconData
{
    public IconData(final Icon icon, final Object object)
    {
        super(icon, object);
    }
}

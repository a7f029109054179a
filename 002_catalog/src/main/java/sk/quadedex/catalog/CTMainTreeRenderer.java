/*
 * Draws the catalog tree: each item with the disk icon.
 */
package sk.quadedex.catalog;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import sk.quadedex.catalog.object.CTItem;

@SuppressWarnings("serial")
public class CTMainTreeRenderer extends DefaultTreeCellRenderer
{
    /**
     * The icon is loaded once, when the class initializes, from the class path, and is shared by
     * every cell.
     */
    private static final ImageIcon ICON_ITEM = new ImageIcon(CTMainTreeRenderer.class
            .getResource("/sk/quadedex/catalog/images/disk.gif"));

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus)
    {
        // The base call sets the text, colours and default icon. This also clears any icon from an
        // earlier cell, since one component draws them all.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Each node must be a DefaultMutableTreeNode, and only CTItem user objects get the disk
        // icon.
        if (((DefaultMutableTreeNode) value).getUserObject() instanceof CTItem)
        {
            this.setIcon(ICON_ITEM);
        }
        return this;
    }
}

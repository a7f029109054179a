/*
 * Draws a file tree node: a tick box with the name for a file or folder, a label with the icon
 * for the other nodes.
 */
package sk.quadedex.catalog.filetreepanel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Reuses one check box and one DefaultTreeCellRenderer for every cell. A node whose CheckIconData
 * wraps a FileTreeNode is drawn as the check box, set from that node's tick. Every other node goes
 * to the default renderer, with the CheckIconData's icon put in place of the icon it chose.
 * Because the components are shared, each call has to set every property it relies on.
 */
public class FileTreeCellRenderer implements TreeCellRenderer
{
    private final JCheckBox _check = new JCheckBox();
    private final DefaultTreeCellRenderer _label = new DefaultTreeCellRenderer();

    public FileTreeCellRenderer()
    {
        // Not opaque, so the tree's background shows through the check box.
        this._check.setOpaque(false);
    }

    /**
     * Reports the check box as it was last drawn, which is the most recently rendered file node,
     * not any particular node.
     */
    public boolean isSelected()
    {
        return this._check.isSelected();
    }

    public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row, final boolean hasFocus)
    {
        final Object obj = value instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) value).getUserObject()
                : null;
        if (obj instanceof CheckIconData && ((CheckIconData) obj).getObject() instanceof FileTreeNode)
        {
            this._check.setText(obj.toString());
            this._check.setSelected(((FileTreeNode) ((CheckIconData) obj).getObject()).isSelected());
            // The check box takes no colours from the tree, so the text colour for selected and
            // unselected rows is read from the look and feel.
            this._check.setForeground(UIManager.getColor(selected ? "Tree.selectionForeground" : "Tree.textForeground"));
            return this._check;
        }
        this._label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (obj instanceof CheckIconData)
        {
            // Replaces the icon the default renderer just set. An expanded node shows the expanded
            // icon, which falls back to the plain icon when none was given.
            this._label.setIcon(expanded ? ((CheckIconData) obj).getExpandedIcon() : ((CheckIconData) obj).getIcon());
        }
        return this._label;
    }
}

/*
 * The user object of a file tree node: the node's object with the icons it is drawn with. Nodes
 * that hold a file can be ticked in the tree.
 */
package sk.quadedex.catalog.filetreepanel;

import javax.swing.Icon;

public class CheckIconData
{
    private final Icon _icon;
    private final Icon _expandedIcon;
    private final Object _object;

    public CheckIconData(final Icon icon, final Object object)
    {
        this(icon, null, object);
    }

    public CheckIconData(final Icon icon, final Icon expandedIcon, final Object object)
    {
        this._icon = icon;
        this._expandedIcon = expandedIcon;
        this._object = object;
    }

    public Icon getIcon()
    {
        return this._icon;
    }

    public Icon getExpandedIcon()
    {
        return this._expandedIcon != null ? this._expandedIcon : this._icon;
    }

    public Object getObject()
    {
        return this._object;
    }

    public boolean isEditable()
    {
        return this._object instanceof FileTreeNode;
    }

    @Override
    public String toString()
    {
        return this._object.toString();
    }
}

/*
 * A file or folder in the file tree, with its tick. Expanding it reads its sub-folders.
 */
package sk.quadedex.catalog.filetreepanel;

import java.io.File;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

public class FileTreeNode
{
    private final File _file;
    private boolean _selected;

    public FileTreeNode(final File file, final boolean selected)
    {
        this._file = file;
        this._selected = selected;
    }

    public static boolean isRoot(final File file)
    {
        return Arrays.asList(File.listRoots()).contains(file);
    }

    public File getFile()
    {
        return this._file;
    }

    /**
     * The name a new item takes from this node: the folder's name, or null for a drive.
     */
    public String getLabel()
    {
        return isRoot(this._file) ? null : this._file.getName();
    }

    public boolean isSelected()
    {
        return this._selected;
    }

    public void setSelected(final boolean selected)
    {
        this._selected = selected;
    }

    /**
     * Replaces the placeholder child of the tree node with one node per sub-folder, sorted by name
     * and ticked as this node is. Returns false when the node was already expanded.
     */
    public boolean expand(final DefaultMutableTreeNode parent)
    {
        if (parent.getChildCount() == 0 || !(((DefaultMutableTreeNode) parent.getFirstChild()).getUserObject() instanceof Boolean))
        {
            return false;
        }
        parent.removeAllChildren();
        final File[] files = this._file.listFiles();
        if (files == null)
        {
            return true;
        }
        Arrays.sort(files);
        for (final File file : files)
        {
            if (file.isDirectory())
            {
                final DefaultMutableTreeNode node = new DefaultMutableTreeNode(this.createData(file));
                parent.add(node);
                final File[] children = file.listFiles();
                if (children != null && Arrays.stream(children).anyMatch(File::isDirectory))
                {
                    node.add(new DefaultMutableTreeNode(Boolean.TRUE));
                }
            }
        }
        return true;
    }

    protected Object createData(final File dir)
    {
        return new CheckIconData(FileTreePanel.ICON_FOLDER, FileTreePanel.ICON_EXPANDEDFOLDER,
                new FileTreeNode(dir, this._selected));
    }

    @Override
    public String toString()
    {
        return this._file.getName().length() > 0 ? this._file.getName() : this._file.getPath();
    }
}

/*
 * A file or folder in the file selector tree; the same as the file tree panel's node, with its
 * sub-folders made as nodes of this tree.
 */
package sk.quadedex.catalog.tree;

import java.io.File;

import sk.quadedex.catalog.filetreepanel.FileTreeNode;

public class FileNode extends FileTreeNode
{
    public FileNode(final File file, final boolean selected)
    {
        super(file, selected);
    }

    @Override
    protected Object createData(final File dir)
    {
        return new IconData(FileSelectorTreePanel.ICON_FOLDER, new FileNode(dir, this.isSelected()));
    }
}

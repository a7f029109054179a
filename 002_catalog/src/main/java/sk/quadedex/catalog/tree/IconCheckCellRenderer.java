/*
 * Draws a node of the file selector tree; the same as the file tree panel's renderer.
 */
package sk.quadedex.catalog.tree;

import sk.quadedex.catalog.filetreepanel.FileTreeCellRenderer;

public class IconCheckCellRenderer extends FileTreeCellRenderer
{
}

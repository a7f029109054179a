/*
 * Hears the file tree panel's events. The panel hands each event to a clone of its listener.
 */
package sk.quadedex.catalog.filetreepanel;

public interface FileTreePanelListener extends Cloneable
{
    void onSelectChange(FileTreePanelEvent event);

    FileTreePanelListener clone();
}

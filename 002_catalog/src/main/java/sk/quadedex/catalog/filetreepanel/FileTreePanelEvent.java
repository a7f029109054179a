/*
 * A file tree panel event, with the selected file and the label it proposes.
 */
package sk.quadedex.catalog.filetreepanel;

import java.awt.event.ActionEvent;
import java.io.File;

@SuppressWarnings("serial")
public class FileTreePanelEvent extends ActionEvent
{
    private final File _file;
    private final String _label;

    public FileTreePanelEvent(final Object source, final int id, final String command, final File file,
            final String label)
    {
        super(source, id, command);
        this._file = file;
        this._label = label;
    }

    public File getFile()
    {
        return this._file;
    }

    public String getLabel()
    {
        return this._label;
    }
}

/*
 * Reads a folder or drive chosen in the file tree into a new catalog item: the folder and every
 * file and folder below it become the item's records, except the contents of ticked folders.
 */
package sk.quadedex.catalog;

import java.awt.Dimension;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import sk.quadedex.catalog.filetreepanel.FileTreePanel;
import sk.quadedex.catalog.filetreepanel.FileTreePanelEvent;
import sk.quadedex.catalog.filetreepanel.FileTreePanelListener;
import sk.quadedex.catalog.object.CTItem;
import sk.quadedex.catalog.object.User;

@SuppressWarnings("serial")
public class CTReadItem extends CTDialog
{
    private final FileTreePanel _pnlTree = new FileTreePanel();
    private final JTextField _edtLabel = new JTextField();
    private final JTextArea _edtDescription = new JTextArea(3, 30);

    public CTReadItem(final CTMain main)
    {
        super(main, "mnuReadItem");
        this._pnlTree.setPreferredSize(new Dimension(400, 350));
        this._pnlTree.addPanelListener(new LabelListener());
        this.addField(null, this._pnlTree, true);
        this.addField("txtlabel", this._edtLabel, false);
        this.addField("txtDescription", new JScrollPane(this._edtDescription), false);
        this.finish("btnRead");
    }

    /**
     * A missing folder, an empty label or a full trial catalog shows its error and keeps the
     * dialog open.
     */
    @Override
    protected boolean onOk() throws Exception
    {
        final File file = this._pnlTree.getSelectedFile();
        if (file == null || !file.isDirectory())
        {
            throw new FileNotFoundException(RES.getString("noFolder") + " " + (file == null ? "" : file));
        }
        final String label = label(this._edtLabel);
        if (!User.FULL && this._main.getCatalog().getItems().size() >= CTMain.MAX_TRIAL_RECORDS)
        {
            throw new TrialVersionException();
        }
        final CTItem item = new CTItem(file, this._pnlTree.getCheckedFiles(), label);
        if (this._edtDescription.getText().length() > 0)
        {
            item.setDescription(this._edtDescription.getText());
        }
        this._main.getCatalog().addItem(item);
        this._main.markChangedFlag();
        this._main.fillTree();
        return true;
    }

    /**
     * Puts the label of the chosen folder into the label field.
     */
    private class LabelListener implements FileTreePanelListener
    {
        public void onSelectChange(final FileTreePanelEvent event)
        {
            CTReadItem.this._edtLabel.setText(event.getLabel() == null ? "" : event.getLabel());
        }

        @Override
        public FileTreePanelListener clone()
        {
            return this;
        }
    }
}

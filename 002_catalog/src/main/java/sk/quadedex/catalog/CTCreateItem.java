/*
 * Creates an empty catalog item from a label and a description.
 */
package sk.quadedex.catalog;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import sk.quadedex.catalog.object.CTItem;

@SuppressWarnings("serial")
public class CTCreateItem extends CTDialog
{
    private final JTextField _edtLabel = new JTextField(30);
    private final JTextArea _edtDescription = new JTextArea(5, 30);

    /**
     * Builds a label field and a description area that grows with the dialog, each under its
     * resource-keyed caption.
     */
    public CTCreateItem(final CTMain main)
    {
        super(main, "mnuAddItem");
        this.addField("txtlabel", this._edtLabel, false);
        this.addField("txtDescription", new JScrollPane(this._edtDescription), true);
        this.finish("btnOk");
    }

    @Override
    protected boolean onOk()
    {
        // label throws on an empty label before anything is added, and the dialog then shows the
        // error and stays open. The tree is rebuilt after the add so the new item appears.
        this._main.getCatalog().addItem(new CTItem(label(this._edtLabel), this._edtDescription.getText()));
        this._main.markChangedFlag();
        this._main.fillTree();
        return true;
    }
}

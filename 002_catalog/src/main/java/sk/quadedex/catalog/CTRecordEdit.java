/*
 * Edits a record's description and group.
 */
package sk.quadedex.catalog;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import sk.quadedex.catalog.object.CTGroup;
import sk.quadedex.catalog.table.CTRecordTO;

/**
 * Shows the record's name with a group list and a description box, both filled from the record
 * when the dialog is built. On OK it writes both values back into the same record object, marks
 * the catalog changed and repaints the main window.
 */
@SuppressWarnings("serial")
public class CTRecordEdit extends CTDialog
{
    private final CTRecordTO _record;
    private final JComboBox<CTGroup> _cmbGroup = new JComboBox<CTGroup>();
    private final JTextArea _edtDescription = new JTextArea(5, 30);

    public CTRecordEdit(final CTMain main, final CTRecordTO record)
    {
        super(main, "mnuEditRecord");
        this._record = record;
        // The leading null entry lets the user clear the group; choosing it stores null, which
        // CTGroup.getDescription shows as an empty string.
        this._cmbGroup.addItem(null);
        for (final CTGroup group : CTGroup.values())
        {
            this._cmbGroup.addItem(group);
        }
        this._cmbGroup.setSelectedItem(record.getGroup());
        this._edtDescription.setText(record.getDescription());
        // Folder records have no filename, so their path is shown instead.
        this.addField("txtRecord", new JLabel(record.getFilename() == null ? record.getPath() : record.getFilename()),
                false);
        this.addField("txtGroup", this._cmbGroup, false);
        this.addField("txtDescription", new JScrollPane(this._edtDescription), true);
        this.finish("btnOk");
    }

    @Override
    protected boolean onOk()
    {
        this._record.setGroup((CTGroup) this._cmbGroup.getSelectedItem());
        // An empty description is stored as null, so the search's null check skips it like a
        // record that never had one.
        this._record.setDescription(this._edtDescription.getText().length() == 0 ? null : this._edtDescription
                .getText());
        this._main.markChangedFlag();
        this._main.repaint();
        return true;
    }
}

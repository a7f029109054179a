/*
 * Edits an item's label, description, state and state description.
 */
package sk.quadedex.catalog;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import sk.quadedex.catalog.object.CTItem;
import sk.quadedex.catalog.object.CTItemState;

@SuppressWarnings("serial")
public class CTItemEdit extends CTDialog
{
    /**
     * The item being edited; OK writes the changes straight into it, with no copy.
     */
    private final CTItem _item;
    private final JTextField _edtLabel = new JTextField(30);
    private final JTextArea _edtDescription = new JTextArea(5, 30);
    private final JComboBox<CTItemState> _cmbState = new JComboBox<CTItemState>(CTItemState.values());
    private final JTextArea _edtStateDescription = new JTextArea(3, 30);

    public CTItemEdit(final CTMain main, final CTItem item)
    {
        super(main, "mnuEditItem");
        this._item = item;
        this._edtLabel.setText(item.getLabel());
        this._edtDescription.setText(item.getDescription());
        // setSelectedItem picks the item's current state from the listed values.
        this._cmbState.setSelectedItem(item.getState());
        this._edtStateDescription.setText(item.getStateDescription());
        this.addField("txtlabel", this._edtLabel, false);
        this.addField("txtDescription", new JScrollPane(this._edtDescription), true);
        this.addField("txtState", this._cmbState, false);
        this.addField("txtStateDescription", new JScrollPane(this._edtStateDescription), true);
        this.finish("btnOk");
    }

    @Override
    protected boolean onOk()
    {
        // The label is checked first, so an empty one throws before any field changes and the item
        // stays as it was. The error is then shown and the dialog remains open.
        this._item.setLabel(label(this._edtLabel));
        this._item.setDescription(this._edtDescription.getText());
        this._item.setState((CTItemState) this._cmbState.getSelectedItem());
        this._item.setStateDescription(this._edtStateDescription.getText());
        this._main.markChangedFlag();
        // The view is repainted rather than the tree refilled, because the item keeps its node and
        // only its shown text changes.
        this._main.repaint();
        return true;
    }
}

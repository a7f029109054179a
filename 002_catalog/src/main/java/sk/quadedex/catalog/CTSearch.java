/*
 * Searches the records of every item for a text in their name, path or description, ignoring
 * case, and lists the records found.
 */
package sk.quadedex.catalog;

import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import sk.quadedex.catalog.object.CTItem;
import sk.quadedex.catalog.table.CTRecordTO;
import sk.quadedex.catalog.table.CTSearchTM;

/**
 * Builds a result table whose columns come from CTSearchTM's static column descriptions. Each
 * Search press runs search over all catalog items with the entered text and hands the matches to
 * the table model. The static search walks every record of every item in catalog order and keeps a
 * record when its name or description contains the text, with both sides compared in lower case.
 */
@SuppressWarnings("serial")
public class CTSearch extends CTDialog
{
    private final JTextField _edtText = new JTextField(30);
    private final CTSearchTM _mdlResult = new CTSearchTM();

    public CTSearch(final CTMain main)
    {
        super(main, "mnuSearch");
        final JTable table = new JTable();
        // Columns are added by hand from CTSearchTM.columns below; with automatic creation left
        // on, setModel would also build its own default columns.
        table.setAutoCreateColumnsFromModel(false);
        table.setModel(this._mdlResult);
        for (int index = 0; index < CTSearchTM.columns.length; index++)
        {
            table.addColumn(new TableColumn(index, CTSearchTM.columns[index].width,
                    CTSearchTM.columns[index].renderer, CTSearchTM.columns[index].editor));
        }
        // Resizing is off so the declared column widths hold and the scroll pane scrolls sideways
        // when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        final JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(800, 400));
        this.addField("txtSearch", this._edtText, false);
        this.addField(null, scroll, true);
        this.finish("btnSearch");
    }

    /**
     * Fills the result table; the dialog stays open.
     */
    @Override
    protected boolean onOk()
    {
        this._mdlResult.fillTable(search(this._main.getCatalog().getItems(), this._edtText.getText()));
        return false;
    }

    static List<CTRecordTO> search(final List<CTItem> items, final String text)
    {
        // Every string contains the empty string, so an empty search text lists every record of
        // every item.
        final String wanted = text.toLowerCase();
        final List<CTRecordTO> found = new LinkedList<CTRecordTO>();
        for (final CTItem item : items)
        {
            for (final CTRecordTO record : item.getRecords())
            {
                // Folder records have a null filename and are matched on their path; file records
                // are matched on their filename only.
                final String name = record.getFilename() == null ? record.getPath() : record.getFilename();
                if (name.toLowerCase().contains(wanted)
                        || (record.getDescription() != null && record.getDescription().toLowerCase().contains(wanted)))
                {
                    found.add(record);
                }
            }
        }
        return found;
    }
}

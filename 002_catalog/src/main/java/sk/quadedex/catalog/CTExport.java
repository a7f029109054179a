/*
 * Exports every record of the catalog to a text file, one tab-separated line each, under a header
 * line with the column names.
 */
package sk.quadedex.catalog;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import sk.quadedex.catalog.object.CTItem;
import sk.quadedex.catalog.table.CTRecordTO;

@SuppressWarnings("serial")
public class CTExport extends CTDialog
{
    /**
     * Holds the target file path; a relative path resolves against the working directory.
     */
    private final JTextField _edtFile = new JTextField(30);

    public CTExport(final CTMain main)
    {
        super(main, "mnuExport");
        // With no catalog saved yet the setting is empty, and the working folder is proposed.
        this._edtFile.setText(new File(new File(CTMain.getProperties().getProperty(CTMain.WORKING_DIR_SAVE))
                .getAbsoluteFile(), "catalog.txt").getPath());
        this.addField("txtFile", this._edtFile, false);
        this.finish("btnExport");
    }

    @Override
    protected boolean onOk() throws IOException
    {
        // An IOException here is shown by CTDialog's error handling, and the dialog stays open.
        final int count = export(this._main.getCatalog().getItems(), new File(this._edtFile.getText()));
        JOptionPane.showMessageDialog(this, count + " " + RES.getString("exported") + " " + this._edtFile.getText());
        return true;
    }

    /**
     * Writes a header, then one line per record in item order, and returns the count of record
     * lines only. For example, two items with 3 and 0 records write 4 lines and return 3. An
     * existing file is overwritten as UTF-8 text, and try-with-resources closes the writer even
     * when writing fails.
     */
    static int export(final Iterable<CTItem> items, final File file) throws IOException
    {
        final ResourceBundle columns = ResourceBundle.getBundle("sk/quadedex/catalog/table/CTSearchTM");
        int count = 0;
        try (PrintWriter out = new PrintWriter(file, "UTF-8"))
        {
            // The header names come from the search table's bundle, so they match that table's
            // columns.
            out.println(columns.getString("COL_ITEM") + "\t" + columns.getString("COL_PATH") + "\t"
                    + columns.getString("COL_FILENAME") + "\t" + columns.getString("COL_GROUP") + "\t"
                    + columns.getString("COL_DESCRIPTION") + "\t" + columns.getString("COL_LENGTH") + "\t"
                    + columns.getString("COL_CREATION_DATE"));
            for (final CTItem item : items)
            {
                for (final CTRecordTO record : item.getRecords())
                {
                    // Each line is the record's toString.
                    out.println(record);
                    count++;
                }
            }
        }
        return count;
    }
}

/*
 * Shows an item as it is printed, its details and a line for each record, and prints it.
 */
package sk.quadedex.catalog;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import sk.quadedex.catalog.object.CTItem;
import sk.quadedex.catalog.object.CTItemState;
import sk.quadedex.catalog.table.CTRecordTO;
import sk.quadedex.common.utils.Convertor;

@SuppressWarnings("serial")
public class CTPrintPreview extends CTDialog
{
    private final JTextArea _edtPage = new JTextArea();

    public CTPrintPreview(final CTMain main, final CTItem item)
    {
        super(main, "mnuPrint");
        // The page is built once here, so later changes to the item are not shown until a new
        // preview is opened.
        final StringBuilder page = new StringBuilder();
        page.append(RES.getString("txtlabel")).append(' ').append(item.getLabel()).append('\n');
        page.append(RES.getString("txtCreationDate")).append(' ')
                .append(Convertor.dateTimeToString(item.getCreationDate())).append('\n');
        page.append(RES.getString("txtState")).append(' ').append(CTItemState.getDescription(item.getState()))
                .append('\n');
        // A null description is skipped.
        if (item.getDescription() != null)
        {
            page.append(item.getDescription()).append('\n');
        }
        // A blank line separates the item's details from its records.
        page.append('\n');
        for (final CTRecordTO record : item.getRecords())
        {
            page.append(record).append('\n');
        }
        this._edtPage.setText(page.toString());
        this._edtPage.setEditable(false);
        this._edtPage.setFont(new Font("Monospaced", Font.PLAIN, 10));
        final JScrollPane scroll = new JScrollPane(this._edtPage);
        // Fixing the preferred size makes pack give a 700 by 450 view whatever the length of the
        // text.
        scroll.setPreferredSize(new Dimension(700, 450));
        this.addField(null, scroll, true);
        this.finish("btnPrint");
    }

    @Override
    protected boolean onOk() throws Exception
    {
        // JTextComponent.print shows the print dialog and returns false if the user cancels, which
        // keeps the preview open.
        return this._edtPage.print();
    }
}

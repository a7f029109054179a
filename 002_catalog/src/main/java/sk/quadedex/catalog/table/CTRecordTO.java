/*
 * A record as the tables and dialogs handle it: the record's data plus the state it had when it was
 * read or last written to the catalog file.
 */
package sk.quadedex.catalog.table;

import sk.quadedex.catalog.object.CTGroup;
import sk.quadedex.catalog.object.CTRecord;
import sk.quadedex.common.utils.Convertor;

public class CTRecordTO extends CTRecord
{
    private static final long serialVersionUID = 1L;
    private CTRecord _storedState;

    public CTRecordTO(final CTRecord record)
    {
        super(record);
        this._storedState = record;
    }

    /**
     * Takes the current data as the stored state; called when the record is written.
     */
    public void markCurrentState()
    {
        this._storedState = new CTRecord(this);
    }

    /**
     * One line with the item, path, file name, group, description, length and date, separated by
     * tabs, as printed and exported.
     */
    @Override
    public String toString()
    {
        return this.getItem() + "\t" + this.getPath() + "\t" + (this.getFilename() == null ? "" : this.getFilename())
                + "\t" + CTGroup.getDescription(this.getGroup()) + "\t"
                + (this.getDescription() == null ? "" : this.getDescription()) + "\t" + this.getLength() + "\t"
                + Convertor.dateTimeToString(this.getCreationDate());
    }
}

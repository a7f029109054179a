/*
 * The records table of the main window. In Visible mode it lists the records that are shown: a
 * record whose own flag is off is left out, and so is a file below a folder that hides its files,
 * or a folder below one that hides its folders. In All mode it lists every record, and the three
 * flags can be ticked in the table.
 */
package sk.quadedex.catalog.table;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.catalog.CTMain;
import sk.quadedex.catalog.object.CTGroup;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.common.utils.Convertor;

/**
 * Table model over one item's records. fillTable keeps the full list, and refill derives the
 * listed rows from it whenever the list or the mode changes. In All mode the listed rows are that
 * same list object. Row indexes passed to getValueAt, setValueAt, getObject and setGroupForDir
 * refer to the listed rows, while setGroupForDir, getAllCount and getAllSize work over the full
 * list.
 */
public class CTRecordTM extends AbstractTableModel
{
    private static final long serialVersionUID = 1L;
    private final CTMain _main;
    /**
     * Holds the list passed to fillTable as it is; _rows is either this same list or a new
     * filtered list built by refill.
     */
    private List<CTRecordTO> _allRows = new LinkedList<CTRecordTO>();
    private List<CTRecordTO> _rows = new LinkedList<CTRecordTO>();
    private boolean _visibleAll = false;

    public CTRecordTM(final CTMain main)
    {
        this._main = main;
        final ResourceBundle res = ResourceBundle.getBundle("sk/quadedex/catalog/table/CTSearchTM");
        // columns is static but assigned here, so each new model replaces the array that every
        // model reads; the titles come from the CTSearchTM bundle.
        columns = new ColumnData[9];
        columns[COL_NAME] = new ColumnData(res.getString("COL_FILENAME"), 200, JLabel.LEFT, null,
                TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null));
        // Flag columns get a check box editor and JTable's default Boolean renderer, taken from a
        // throwaway JTable.
        columns[COL_SHOW_RECORD] = new ColumnData(res.getString("COL_SHOW_RECORD"), 30, JLabel.CENTER,
                new DefaultCellEditor(new JCheckBox()), new JTable().getDefaultRenderer(Boolean.class));
        columns[COL_SHOW_SUBFILES] = new ColumnData(res.getString("COL_SHOW_SUBFILES"), 30, JLabel.CENTER,
                new DefaultCellEditor(new JCheckBox()), new JTable().getDefaultRenderer(Boolean.class));
        columns[COL_SHOW_SUBDIRS] = new ColumnData(res.getString("COL_SHOW_SUBDIRS"), 30, JLabel.CENTER,
                new DefaultCellEditor(new JCheckBox()), new JTable().getDefaultRenderer(Boolean.class));
        columns[COL_PATH] = new ColumnData(res.getString("COL_PATH"), 200, JLabel.LEFT, null,
                TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null));
        columns[COL_GROUP] = new ColumnData(res.getString("COL_GROUP"), 100, JLabel.LEFT, null,
                TableUtils.createDefaultRenderer(String.class, false, JLabel.LEFT, null));
        columns[COL_DESCRIPTION] = new ColumnData(res.getString("COL_DESCRIPTION"), 200, JLabel.LEFT, null,
                TableUtils.createDefaultRenderer(String.class, false, JLabel.LEFT, null));
        columns[COL_LENGTH] = new ColumnData(res.getString("COL_LENGTH"), 80, JLabel.RIGHT, null,
                TableUtils.createDefaultRenderer(Long.class, true, JLabel.RIGHT, null));
        columns[COL_CREATION_DATE] = new ColumnData(res.getString("COL_CREATION_DATE"), 120, JLabel.LEFT, null,
                TableUtils.createDefaultRenderer(Date.class, true, JLabel.LEFT, Convertor.dateTimeFormat));
    }

    public void fillTable(final List<CTRecordTO> recordList)
    {
        this._allRows = recordList;
        this.refill();
    }

    public void setVisibleAll(final boolean visibleAll)
    {
        this._visibleAll = visibleAll;
        this.refill();
    }

    private void refill()
    {
        if (this._visibleAll)
        {
            this._rows = this._allRows;
        }
        else
        {
            // Folder records (null filename) are indexed by path, so each ancestor step in
            // isShownBelow is one map lookup; for a duplicate path the last folder record wins.
            final Map<String, CTRecordTO> dirs = new HashMap<String, CTRecordTO>();
            for (final CTRecordTO record : this._allRows)
            {
                if (record.getFilename() == null)
                {
                    dirs.put(record.getPath(), record);
                }
            }
            this._rows = new LinkedList<CTRecordTO>();
            for (final CTRecordTO record : this._allRows)
            {
                // A folder whose own flag is off is left out, but it still hides its subtree,
                // because the map holds every folder.
                if (record.getShowRecord() && isShownBelow(record, dirs))
                {
                    this._rows.add(record);
                }
            }
        }
        // Fired after every refill, including a mode change, because the row count can change
        // either way.
        this.fireTableDataChanged();
    }

    /**
     * Walks up the folders above the record; false when one of them hides records of its kind.
     */
    private static boolean isShownBelow(final CTRecordTO record, final Map<String, CTRecordTO> dirs)
    {
        final boolean file = record.getFilename() != null;
        // A file's path is its folder, so the walk starts there; a folder starts at its parent so
        // its own flags never hide it. With '/' as separator, a file in "/x/y" checks "/x/y", "/x"
        // and "".
        String path = file ? record.getPath() : parentPath(record.getPath());
        while (path != null)
        {
            final CTRecordTO dir = dirs.get(path);
            if (dir != null && !(file ? dir.getShowSubfiles() : dir.getShowSubdirs()))
            {
                return false;
            }
            path = parentPath(path);
        }
        return true;
    }

    private static String parentPath(final String path)
    {
        // A path with no separator becomes "", which is still looked up once; "" then yields null
        // and ends the walk.
        return path.length() == 0 ? null : path.substring(0, Math.max(0, path.lastIndexOf(File.separatorChar)));
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public int getRowCount()
    {
        return this._rows.size();
    }

    public Object getValueAt(final int iRow, final int nCol)
    {
        // Out-of-range rows give null, which leaves the cell empty.
        final CTRecordTO object = this.getObject(iRow);
        if (object == null)
        {
            return null;
        }
        switch (nCol)
        {
            case COL_NAME:
                return object.getFilename() == null ? object.getPath() : object.getFilename();
            case COL_SHOW_RECORD:
                return object.getShowRecord();
            case COL_SHOW_SUBFILES:
                return object.getShowSubfiles();
            case COL_SHOW_SUBDIRS:
                return object.getShowSubdirs();
            case COL_PATH:
                return object.getPath();
            case COL_GROUP:
                return CTGroup.getDescription(object.getGroup());
            case COL_DESCRIPTION:
                return object.getDescription();
            case COL_LENGTH:
                return object.getLength();
            case COL_CREATION_DATE:
                return object.getCreationDate();
        }
        // Any column index outside the nine gives an empty string.
        return "";
    }

    @Override
    public Class<?> getColumnClass(final int column)
    {
        switch (column)
        {
            case COL_SHOW_RECORD:
            case COL_SHOW_SUBFILES:
            case COL_SHOW_SUBDIRS:
                return Boolean.class;
            case COL_LENGTH:
                return Long.class;
            case COL_CREATION_DATE:
                return Date.class;
            default:
                return String.class;
        }
    }

    /**
     * Only the three flags, and only in All mode.
     */
    @Override
    public boolean isCellEditable(final int nRow, final int nCol)
    {
        // Relies on the three flag constants being contiguous, from 1 to 3.
        return this._visibleAll && nCol >= COL_SHOW_RECORD && nCol <= COL_SHOW_SUBDIRS;
    }

    @Override
    public void setValueAt(final Object value, final int iRow, final int iCol)
    {
        final CTRecordTO object = this.getObject(iRow);
        // Out-of-range rows and non-Boolean values are ignored. No refill happens here, so new
        // flags take effect in Visible mode when setVisibleAll calls refill.
        if (object == null || !(value instanceof Boolean))
        {
            return;
        }
        switch (iCol)
        {
            case COL_SHOW_RECORD:
                object.setShowRecord((Boolean) value);
                break;
            case COL_SHOW_SUBFILES:
                object.setShowSubfiles((Boolean) value);
                break;
            case COL_SHOW_SUBDIRS:
                object.setShowSubdirs((Boolean) value);
                break;
            default:
                return;
        }
        // Reached only when a flag column was written; the default case returns without marking a
        // change.
        this._main.markChangedFlag();
    }

    @Override
    public String getColumnName(final int column)
    {
        return columns[column].title;
    }

    public CTRecordTO getObject(final int iRow)
    {
        if (iRow < 0 || this._rows.size() <= iRow)
        {
            return null;
        }
        return this._rows.get(iRow);
    }

    /**
     * Gives every file in the folder of the row, and in the folders below it, the folder's group.
     */
    public void setGroupForDir(final int iRow)
    {
        final CTRecordTO dir = this.getObject(iRow);
        // Only folder rows proceed; a file row or a bad index does nothing.
        if (dir == null || dir.getFilename() != null)
        {
            return;
        }
        for (final CTRecordTO record : this._allRows)
        {
            // Matches files directly in the folder by equal path, and deeper files by the folder
            // path plus a separator, so folder "/x/a" does not catch "/x/ab". Subfolder records
            // keep their group, and a folder with a null group clears the group of its files.
            if (record.getFilename() != null && (record.getPath().equals(dir.getPath())
                    || record.getPath().startsWith(dir.getPath() + File.separator)))
            {
                record.setGroup(dir.getGroup());
            }
        }
        this.fireTableDataChanged();
        this._main.markChangedFlag();
    }

    /**
     * The number of rows listed.
     */
    public int getCount()
    {
        return this._rows.size();
    }

    /**
     * The number of records of the item, shown or not.
     */
    public int getAllCount()
    {
        return this._allRows.size();
    }

    /**
     * The total length of the item's files.
     */
    public Long getAllSize()
    {
        // Sums only file records that have a length; folder records add nothing.
        long size = 0;
        for (final CTRecordTO record : this._allRows)
        {
            if (record.getFilename() != null && record.getLength() != null)
            {
                size += record.getLength();
            }
        }
        return Long.valueOf(size);
    }

    /**
     * Indexed by the COL_ constants below, whose values set the column order.
     */
    public static ColumnData columns[];
    public static final int COL_NAME = 0;
    public static final int COL_SHOW_RECORD = 1;
    public static final int COL_SHOW_SUBFILES = 2;
    public static final int COL_SHOW_SUBDIRS = 3;
    public static final int COL_PATH = 4;
    public static final int COL_GROUP = 5;
    public static final int COL_DESCRIPTION = 6;
    public static final int COL_LENGTH = 7;
    public static final int COL_CREATION_DATE = 8;
}

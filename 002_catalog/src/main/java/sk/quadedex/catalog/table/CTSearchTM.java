/*
 * Supplies a Swing JTable with search-result records. Each row is one CTRecordTO in a list that
 * fillTable replaces as a whole, and getValueAt maps the seven column indices to that record's
 * fields. The constructor builds the static column descriptors from a resource bundle named after
 * the class. The COL_ constants index both that array and the switch in getValueAt, so all three
 * must change together. Cells are read-only, and setValueAt ignores its input.
 */
package sk.quadedex.catalog.table;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import sk.quadedex.catalog.object.CTGroup;
import sk.quadedex.common.table.ColumnData;
import sk.quadedex.common.table.TableUtils;
import sk.quadedex.common.utils.Convertor;

/**
 * Table model for the result table in contentSearch
 */
public class CTSearchTM extends AbstractTableModel {

    /**
     * Starts empty, so getRowCount returns 0 before the first fillTable call.
     */
    private List<CTRecordTO> _rows = new LinkedList<CTRecordTO>();

    /**
     * Constructor: initializes the table columns.
     */
    public CTSearchTM() {
        super();
		// The bundle is looked up by the class's own canonical name, so a properties file with
		// that base name must hold the keys COL_ITEM through COL_CREATION_DATE. Otherwise
		// getBundle or getString throws MissingResourceException.
		ResourceBundle res = ResourceBundle.getBundle(getClass().getCanonicalName());
        // Length 7 matches COL_ITEM (0) through COL_CREATION_DATE (6), and getColumnCount reports
        // this length. Because columns is static, every construction rebuilds the one array that
        // all instances share.
        columns = new ColumnData[7];
        columns[COL_ITEM] = new ColumnData(res.getString("COL_ITEM"), 100,
                JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null));
        columns[COL_PATH] = new ColumnData(res.getString("COL_PATH"),
                200, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null));
        columns[COL_FILENAME] = new ColumnData(res.getString("COL_FILENAME"),
                150, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, true, JLabel.LEFT, null));
        columns[COL_GROUP] = new ColumnData(res.getString("COL_GROUP"),
                100, JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, JLabel.LEFT, null));
        columns[COL_DESCRIPTION] = new ColumnData(res.getString("COL_DESCRIPTION"), 200,
                JLabel.LEFT, null, TableUtils.createDefaultRenderer(String.class, false, JLabel.LEFT, null));
        columns[COL_LENGTH] = new ColumnData(res.getString("COL_LENGTH"), 80,
                JLabel.RIGHT, null, TableUtils.createDefaultRenderer(Long.class, true, JLabel.LEFT, null));
        // Dates are formatted through Convertor.dateTimeFormat, and getColumnClass reports Date
        // for this column.
        columns[COL_CREATION_DATE] = new ColumnData(res.getString("COL_CREATION_DATE"), 120,
                JLabel.LEFT, null,
                TableUtils.createDefaultRenderer(Date.class, true, JLabel.LEFT, Convertor.dateTimeFormat));
    }

    /**
     * Replaces the table rows with the given records.
     * @param recordList
     */
    public void fillTable(List<CTRecordTO> recordList) {
        // Keeps the caller's list itself, not a copy. fireTableDataChanged makes the table re-read
        // the row count and every cell.
        _rows = recordList;
        fireTableDataChanged();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public int getRowCount() {
        return _rows.size();
    }

    public Object getValueAt(int iRow, int nCol) {
        // Row -1 (no selection) or an index at or past the end gives null instead of an exception.
        if (iRow == -1 || _rows.size() <= iRow) {
            return null;
        }
        CTRecordTO object = _rows.get(iRow);
        // Example: a description "<html><b>x</b>" becomes the fixed placeholder label, so the
        // markup is not shown in the cell. A null description stays null, and any other text is
        // shown as is.
        String description = "";
        if(object.getDescription() != null &&
                object.getDescription().startsWith("<html>")){
            description = "HTML popis";
        }
        else {
            description = object.getDescription();
        }
        switch (nCol) {
            case COL_ITEM:
                return object.getItem();
            case COL_PATH:
                return object.getPath();
            case COL_FILENAME:
                return object.getFilename();
            case COL_GROUP:
                // The stored group code is turned into readable text by CTGroup.getDescription.
                return CTGroup.getDescription(object.getGroup());
            case COL_DESCRIPTION:
                return description;
            case COL_LENGTH:
                return object.getLength();
            case COL_CREATION_DATE:
                return object.getCreationDate();
        }
        // A column index outside 0–6 gets an empty string.
        return "";
    }


    public List<CTRecordTO> getRows(){
        return _rows;
    }

    /**
     * JTable uses this to pick class-based rendering and comparison: Long for the length, Date for
     * the creation date, and String for every other column.
     */
    public Class getColumnClass(int column) {
        switch (column) {
            case COL_LENGTH:
                return Long.class;
            case COL_CREATION_DATE:
                return Date.class;
            default:
                return String.class;
        }
    }

    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    /**
     * Edits are discarded, and isCellEditable already returns false for every cell.
     */
    public void setValueAt(Object value, int iRow, int iCol) {}

    public String getColumnName(int column) {
        // Falls back to an empty header when a descriptor has no title.
        if (columns[column].title != null) {
            return columns[column].title;
        }
        return "";
    }

    public String getPrintLine(int iRow) {
        String line = "";
        // Only -1 is checked here. Any other row must be in range, and the line is that record's
        // toString.
        if (iRow != -1) {
            line = _rows.get(iRow).toString();
        }
        return line;
    }

    public CTRecordTO getObject(int iRow) {
        // Returns null for -1, for an empty list, or for an index at or past the size.
        if (iRow == -1 || _rows.size() <= 0 || _rows.size() <= iRow) {
            return null;
        }

        return _rows.get(iRow);
    }
    /**
     * Table column settings.
     */
    public static ColumnData columns[];
    /**
     * Column indices. They must keep the same order as the array slots filled in the constructor
     * and the cases in getValueAt.
     */
    public static final int COL_ITEM = 0;
    public static final int COL_PATH = 1;
    public static final int COL_FILENAME = 2;
    public static final int COL_GROUP = 3;
    public static final int COL_DESCRIPTION = 4;
    public static final int COL_LENGTH = 5;
    public static final int COL_CREATION_DATE = 6;
}

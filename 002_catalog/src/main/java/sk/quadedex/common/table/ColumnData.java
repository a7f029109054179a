/*
 * Describes one table column: its title, width, alignment, editor and renderer.
 */
package sk.quadedex.common.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A plain holder: the constructor stores each argument as given, with no checks, and every field
 * stays public and can be changed afterwards.
 */
public class ColumnData
{
    public String title;
    public int width;
    public int alignment;
    public TableCellEditor editor;
    public TableCellRenderer renderer;

    public ColumnData(final String title, final int width, final int alignment,
            final TableCellEditor editor, final TableCellRenderer renderer)
    {
        this.title = title;
        this.width = width;
        this.alignment = alignment;
        this.editor = editor;
        this.renderer = renderer;
    }
}

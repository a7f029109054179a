/*
 * Builds the cell renderers of the catalog tables.
 */
package sk.quadedex.common.table;

import java.awt.Component;
import java.text.Format;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class TableUtils
{
    /**
     * A label renderer with the given alignment. Values are shown through format when one is
     * given; with toolTip set, the cell's text is also its tooltip.
     */
    public static TableCellRenderer createDefaultRenderer(final Class<?> valueClass, final boolean toolTip,
            final int alignment, final Format format)
    {
        final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
            {
                @Override
                public Component getTableCellRendererComponent(final JTable table, final Object value,
                        final boolean isSelected, final boolean hasFocus, final int row, final int column)
                {
                    final Object shown = (value != null && format != null && valueClass.isInstance(value))
                            ? format.format(value) : value;
                    super.getTableCellRendererComponent(table, shown, isSelected, hasFocus, row, column);
                    this.setToolTipText(toolTip && shown != null ? shown.toString() : null);
                    return this;
                }
            };
        renderer.setHorizontalAlignment(alignment);
        return renderer;
    }
}

/*
 * A catalog: the list of items, read from and written to a catalog file, and shown as a tree whose
 * root holds one node per item.
 */
package sk.quadedex.catalog.object;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class CTCatalog
{
    private File _file = null;
    private final List<CTItem> _items = new LinkedList<CTItem>();

    /**
     * An empty catalog with no file.
     */
    public CTCatalog()
    {
    }

    /**
     * Reads the catalog file: the number of items, then each item.
     */
    public CTCatalog(final File file) throws IOException, ClassNotFoundException
    {
        final ObjectInputStream input = new ObjectInputStream(new FileInputStream(file));
        try
        {
            final int noItems = input.readInt();
            for (int i = 0; i < noItems; ++i)
            {
                this._items.add(new CTItem(input));
            }
        }
        finally
        {
            input.close();
        }
        this._file = file;
    }

    public void saveCatalog() throws IOException
    {
        final ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(this._file));
        try
        {
            output.writeInt(this._items.size());
            for (final CTItem item : this._items)
            {
                item.writeExternal(output);
            }
        }
        finally
        {
            output.close();
        }
    }

    public void addItem(final CTItem item)
    {
        this._items.add(item);
    }

    public void deleteItem(final CTItem item)
    {
        this._items.remove(item);
    }

    public List<CTItem> getItems()
    {
        return this._items;
    }

    public File getFile()
    {
        return this._file;
    }

    public void setFile(final File file)
    {
        this._file = file;
    }

    /**
     * A new tree: the catalog's root with one child node for each item.
     */
    public DefaultMutableTreeNode getRoot()
    {
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode(ResourceBundle.getBundle(
                "sk/quadedex/catalog/CTMain").getString("treeRoot"));
        for (final CTItem item : this._items)
        {
            root.add(new DefaultMutableTreeNode(item, false));
        }
        return root;
    }
}

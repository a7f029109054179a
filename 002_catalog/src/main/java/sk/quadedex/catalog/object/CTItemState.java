/*
 * The state of a cataloged item (a disc or folder), stored in the catalog file with the item.
 */
package sk.quadedex.catalog.object;

import java.util.ResourceBundle;

public enum CTItemState
{
    OK, LENT, DAMAGED, LOST;

    /**
     * The state's name in the current locale; an empty string for no state.
     */
    public static String getDescription(final CTItemState state)
    {
        return state == null ? "" : ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "state." + state.name());
    }

    @Override
    public String toString()
    {
        return getDescription(this);
    }
}

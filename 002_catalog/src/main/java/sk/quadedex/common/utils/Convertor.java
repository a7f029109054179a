/*
 * Turns dates into the text the catalog windows show.
 */
package sk.quadedex.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Convertor
{
    public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    /**
     * Returns an empty string for a null date.
     */
    public static String dateTimeToString(final Date date)
    {
        return date == null ? "" : dateTimeFormat.format(date);
    }
}

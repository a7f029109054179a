/*
 * The kind of a cataloged file, found from its extension. Stored in the catalog file with each
 * record that has one.
 */
package sk.quadedex.catalog.object;

import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public enum CTGroup
{
    VIDEO("avi", "mpg", "mpeg", "mkv", "mp4", "wmv", "mov", "vob"),
    AUDIO("mp3", "wav", "ogg", "wma", "flac", "cda"),
    IMAGE("jpg", "jpeg", "gif", "png", "bmp", "tif"),
    DOCUMENT("txt", "doc", "pdf", "html", "htm", "rtf"),
    ARCHIVE("zip", "rar", "gz", "tar", "7z"),
    PROGRAM("exe", "jar", "msi", "bat", "sh");

    private final List<String> _extensions;

    private CTGroup(final String... extensions)
    {
        this._extensions = Arrays.asList(extensions);
    }

    /**
     * Returns the group of the file's extension, or null when no group knows it.
     */
    public static CTGroup getGroupForFilename(final String filename)
    {
        final int pos = filename.lastIndexOf('.');
        if (pos != -1)
        {
            final String extension = filename.substring(pos + 1).toLowerCase();
            for (final CTGroup group : values())
            {
                if (group._extensions.contains(extension))
                {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * The group's name in the current locale; an empty string for no group.
     */
    public static String getDescription(final CTGroup group)
    {
        return group == null ? "" : ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "group." + group.name());
    }

    @Override
    public String toString()
    {
        return getDescription(this);
    }
}

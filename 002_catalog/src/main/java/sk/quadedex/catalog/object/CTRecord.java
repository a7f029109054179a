/*
 * Describes one file or directory found under a scanned directory: its file name (null for a
 * directory), its path relative to the scanned directory, its size, modification time and group,
 * three display flags, and the label of the owning item. writeExternal and readExternal store the
 * fields in a fixed order, with a leading boolean for each of the two nullable fields, filename
 * and group. The item label is not stored, so whoever reads a record must set it afterwards.
 */
package sk.quadedex.catalog.object;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;

/**
 * A record in the repository with relations to the object.
 * This object represents a file on a disk (for the physical part). 
 */
public class CTRecord
  implements Externalizable
{
  private static final long serialVersionUID = -6772049033695310419L;

  /** Date of a creation of the record. */
  private Date _creationDate = null;
  /** Description of the record. */
  private String _description = null;
  /** Filename of the file (null if it is a directory). */
  private String _filename = null;
  /** Group of the file. */
  private CTGroup _group = null;
  /** Label of the item the record belongs to. */
  private String _item = null;
  /** Length of the file (count of bytes). */
  private Long _length = null;
  /** Path of the file relative to the main file. */
  private String _path = null;
  /** Is the record shown in the catalog? */
  private Boolean _showRecord = true;
  /** Are the sub dirs shown in the catalog? */
  private Boolean _showSubdirs = true;
  /** Are the sub files shown in the catalog? */
  private Boolean _showSubfiles = true;

  
  public CTRecord() {
  }
  
  /**
   * Copies references, so the copy shares its Date and CTGroup objects with the source.
   */
  public CTRecord(CTRecord srcRecord) {
    _item = srcRecord._item;
    _filename = srcRecord._filename;
    _path = srcRecord._path;
    _description = srcRecord._description;
    _length = srcRecord._length;
    _creationDate = srcRecord._creationDate;
    _showRecord = srcRecord._showRecord;
    _showSubfiles = srcRecord._showSubfiles;
    _showSubdirs = srcRecord._showSubdirs;
    _group = srcRecord._group;
  }
  
  public CTRecord(String itemLabel, File physicalDir, File file) {
    _item = itemLabel;
    if (file.isFile()) {
      _filename = file.getName();
      // The path is the part of the parent's path after the scanned directory's path. Example:
      // physicalDir /mnt/cd and file /mnt/cd/docs/a.txt give filename a.txt and path /docs, while
      // a file directly in /mnt/cd gets an empty path.
      _path = file.getParentFile().getPath().substring(physicalDir.getPath().length());
      _group = CTGroup.getGroupForFilename(_filename);
    } else {
      _filename = null;
      // For a directory the path includes its own name: /mnt/cd/docs gives /docs, and /mnt/cd
      // itself gives an empty string.
      _path = file.getPath().substring(physicalDir.getPath().length());
      _group = null;
    }

    // Taken from the last-modified time. File.lastModified returns 0 when the time cannot be read,
    // which gives the epoch.
    _creationDate = new Date(file.lastModified());
    _length = file.length();
    _showSubfiles = true;
    _showSubdirs = true;
    _showRecord = true;
  }

  /**
   * Gets a creation date of the object.
   */
  public Date getCreationDate() {
    return _creationDate;
  }

  /**
   * Gets a description of the object.
   */
  public String getDescription() {
    return _description;
  }

  /**
   * Gets a filename of the file.
   */
  public String getFilename() {
    return _filename;
  }

  /**
   * Gets a group of the file.
   */
  public CTGroup getGroup() {
    return _group;
  }

  /**
   * Gets a label of the object.
   */
  public String getItem() {
    return _item;
  }
  
  /**
   * Gets a length of the record.
   */
  public Long getLength() {
    return _length;
  }

  /**
   * Gets a movie name.
   * @param trim is true if trim and is false if returns full filename.
   */
  public String getMovie(boolean trim) {
    // A directory uses its relative path in place of a filename.
    String name = (getFilename() == null) ? getPath() : getFilename();
    if (trim) {
      // Example: FilmCD2.avi becomes FilmCD2 and then Film; with trim false, the full name is
      // returned unchanged.
      int pos = name.lastIndexOf(".");
      if (pos != -1) {
        name = name.substring(0, pos);
      }
      
      // Only CD1, CD2 or CD3 is stripped, once, and only from the end of the name after the
      // extension has been removed.
      if (name.endsWith("CD1") || name.endsWith("CD2") || name.endsWith("CD3")) {
        name = name.substring(0, name.length() - 3);
      }
    }
    
    return name;
  }
  
  /**
   * Gets a path of the object.
   */
  public String getPath() {
    return _path;
  }

  /**
   * Gets a value whether to display the record in the catalog.
   */
  public Boolean getShowRecord() {
    return _showRecord;
  }
  
  /**
   * Gets a value whether to display the sub dirs in the catalog.
   */
  public Boolean getShowSubdirs() {
    return _showSubdirs;
  }

  /**
   * Gets a value whether to display the sub files in the catalog.
   */
  public Boolean getShowSubfiles() {
    return _showSubfiles;
  }
  
  public void readExternal(ObjectInput input) 
    throws IOException, ClassNotFoundException
  {
    // The filename and group are read only when their flag is true; otherwise they keep their
    // current values.
    if (input.readBoolean()) {
      _filename = (String)input.readObject();
    }
    _path = (String)input.readObject();
    _description = (String)input.readObject();
    _length = (Long)input.readObject();
    _creationDate = (Date)input.readObject();
    // The three show flags are stored as primitive booleans and boxed on reading.
    _showRecord = input.readBoolean();
    _showSubfiles = input.readBoolean();
    _showSubdirs = input.readBoolean();
    if (input.readBoolean()) {
      _group = (CTGroup)input.readObject();
    }
    
  }

  /**
   * Sets a creation date of the object.
   */
  public void setCreationDate(Date creationDate) {
    _creationDate = creationDate;
  }

  /**
   * Sets a description of the object.
   */
  public void setDescription(String description) {
    _description = description;
  }

  /**
   * Sets a filename of the file.
   */
  public void setFilename(String filename) {
    _filename = filename;
  }

  /**
   * Sets a group of the file.
   */
  public void setGroup(CTGroup group) {
    _group = group;
  }
  
  /**
   * Sets a label of the item.
   */
  public void setItem(String item) {
    _item = item;
  }
  
  /**
   * Sets a length of the record.
   */
  public void setLength(Long length) {
    _length = length;
  }
  
  /**
   * Sets a path of the object.
   */
  public void setPath(String path) {
    _path = path;
  }

  /**
   * Sets a value whether to display the record in the catalog.
   */
  public void setShowRecord(Boolean showRecord) {
    _showRecord = showRecord;
  }
  
  /**
   * Sets a value whether to display the sub dirs in the catalog.
   */
  public void setShowSubdirs(Boolean showSubdirs) {
    _showSubdirs = showSubdirs;
  }

  /**
   * Sets a value whether to display the sub files in the catalog.
   */
  public void setShowSubfiles(Boolean showSubfiles) {
    _showSubfiles = showSubfiles;
  }

  public void writeExternal(ObjectOutput output)
    throws IOException 
  {
    // The order here is the one readExternal expects, and the item label is not written.
    output.writeBoolean(_filename != null);
    if (_filename != null) {
      output.writeObject(_filename);
    }
    output.writeObject(_path);
    output.writeObject(_description);
    output.writeObject(_length);
    output.writeObject(_creationDate);
    // writeBoolean unboxes the show flags, so they must not be null at this point.
    output.writeBoolean(_showRecord);
    output.writeBoolean(_showSubfiles);
    output.writeBoolean(_showSubdirs);
    output.writeBoolean(_group != null);
    if (_group != null) {
      output.writeObject(_group);
    }
  }
}

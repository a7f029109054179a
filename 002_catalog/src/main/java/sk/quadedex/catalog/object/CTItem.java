/*
 * Represents one catalogued item, usually a scanned disc or directory, as a label, description,
 * creation date, state and a flat list of CTRecordTO records. The directory constructor walks the
 * file tree depth first through fillRecords, wrapping each file and directory in a CTRecord.
 * readExternal and writeExternal store the fields in a fixed order, followed by a record count and
 * the records. setLabel keeps the item label of every record equal to the item's own.
 */
package sk.quadedex.catalog.object;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import sk.quadedex.catalog.filetreepanel.FileTreeNode;
import sk.quadedex.catalog.table.CTRecordTO;

/**
 * A class of a repository object in the CTRepository.
 */
public class CTItem
  implements Externalizable
{
  /**
   * This description value also marks the item for isAudioWithoutCDDB.
   */
  private static final String AUDIO_CD = "Audio CD";

  
  private static final long serialVersionUID = -3844175422624285423L;

  /** Date of a creation of the object. */
  private Date _creationDate = null;
  /** Description of the object. */
  private String _description = null;
  /** Label of the object. */
  private String _label = null;
  /** Records in the object. */
  private List<CTRecordTO> _records = null;
  /** State of the object. */
  private CTItemState _state = CTItemState.OK;
  /** Description of the state. */
  private String _stateDescription = null;

  
  /**
   * The record list is shared with srcItem, not copied, so changes to one list show in both; the
   * state and state description keep their defaults.
   */
  public CTItem(CTItem srcItem) {
    _label = srcItem._label;
    _description = srcItem._description;
    _creationDate = srcItem._creationDate;
    _records = srcItem._records;
  }

  /**
   * Constructs a CTItem object on the base of a serialized object.
   */
  public CTItem(ObjectInput input) 
    throws IOException, ClassNotFoundException
  {
    readExternal(input);
  }
  
  /**
   * Creates a new CTItem with the label and the description.
   */
  public CTItem(String label, String description) {
    _label = label;
    _description = description;
    _creationDate = new Date();
    _records = new LinkedList<CTRecordTO>();
  }
  
  /**
   * Creates a new CTItem from the files in the mainFile.
   */
  public CTItem(File mainFile, List<File> excludedDirs, String label) {
    // For a path that is not a directory nothing is set, and the label, date and record list stay
    // null.
    if (mainFile.isDirectory()) {
      _label = label;
      _description = null;
      _creationDate = new Date();
      _records = new LinkedList<CTRecordTO>();

      // add a file for the mainFile directory
      if (!FileTreeNode.isRoot(mainFile)) {
        _records.add(new CTRecordTO(new CTRecord(_label, mainFile, mainFile)));
      }
      
      // add subfiles
      if (!excludedDirs.contains(mainFile)) {
        fillRecords(mainFile, mainFile, excludedDirs);
      }
      
      // mark the item as an audio CD if it contains a .cda file
      for (CTRecordTO record : _records) {
        if ((record.getFilename() != null) && record.getFilename().endsWith(".cda")) {
          setDescription(AUDIO_CD);
          break;
        }
      }
                
    }
  }

  /**
   * Is the item equal to the this item?
   * (except of the state and the state description).
   */
  public boolean equals(CTItem item) {
    // Records are compared by count only, not by content, and the state and state description are
    // ignored. Descriptions match when both are null or both are equal.
    boolean retValue = false;

    if (
         _label.equals(item._label)
         &&
         ((_description == null) && (item._description == null) 
         || (_description != null) && (item._description != null) && (_description.equals(item._description)))
         &&
         _creationDate.equals(item._creationDate)
         &&
         (_records.size() == item._records.size())
       ) 
    {
      retValue = true;
    }
    
    return retValue;
  }
  
  /**
   * Fills the list of files with the files in the directory contained in the item.
   */
  public void fillRecords(File mainFile, File dir, List<File> excludedDirs) {
    // listFiles returns null when dir cannot be listed, and then nothing is added. Each entry is
    // added before its contents, so a directory is followed by everything below it; an excluded
    // directory still gets its own record.
    File[] files = dir.listFiles();
    if (files == null) {
      return;
    }
    for (int i = 0; i < files.length; ++i) {
      _records.add(new CTRecordTO( new CTRecord(_label, mainFile, files[i])));
      if (files[i].isDirectory() && !excludedDirs.contains(files[i])) {
        fillRecords(mainFile, files[i], excludedDirs);
      }
    }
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
   * Gets a label of the object.
   */
  public String getLabel() {
    return _label;
  }

  /**
   * Gets records in the object.
   */
  public List<CTRecordTO> getRecords() {
    return _records;
  }
  
  /**
   * Gets a state of the object.
   */
  public CTItemState getState() {
    return _state;
  }

  /**
   * Gets a state description of the object.
   */
  public String getStateDescription() {
    return _stateDescription;
  }

  /**
   * Returns true if it is an audio CD without CDDB information.
   */
  public boolean isAudioWithoutCDDB() {
    return AUDIO_CD.equals(_description);
  }
  
  public void readExternal(ObjectInput input) 
    throws IOException, ClassNotFoundException
  {
    // The reading order must match writeExternal exactly.
    _label = (String)input.readObject();
    _description = (String)input.readObject();
    _creationDate = (Date)input.readObject();
    _state = (CTItemState)input.readObject();
    _stateDescription = (String)input.readObject();
    
    int noRecords = input.readInt();
    _records = new LinkedList<CTRecordTO>();
    for (int i = 0; i < noRecords; ++i) {
      // Records are read in CTRecord's format, which carries no item label, so the label is set
      // from the item after each read.
      CTRecord oldRecord = new CTRecord();
      oldRecord.readExternal(input);
      oldRecord.setItem(_label);
      _records.add(new CTRecordTO(oldRecord));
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
   * Sets a label of the object.
   */
  public void setLabel(String label) {
    // Record labels are rewritten only when the new label differs from the current one.
    if (!_label.equals(label)) {
      _label = label;
      // all records get the new label
      for (CTRecordTO record : _records) {
        record.setItem(label);
      }
    }
  }

  /**
   * Sets records in the object.
   */
  public void setRecords(List<CTRecordTO> records) {
    _records = records;
  }
  
  /**
   * Sets a state of the object.
   */
  public void setState(CTItemState state) {
    _state = state;
  }

  /**
   * Sets a state description of the object.
   */
  public void setStateDescription(String stateDescription) {
    _stateDescription = stateDescription;
  }

  @Override
  public String toString() {
    return _label;
  }
  
  public void writeExternal(ObjectOutput output)
    throws IOException 
  {
    // The fields are written in the order readExternal expects, with the record count before the
    // records.
    output.writeObject(_label);
    output.writeObject(_description);
    output.writeObject(_creationDate);
    output.writeObject(_state);
    output.writeObject(_stateDescription);
    output.writeInt(_records.size());
    for (CTRecordTO record : _records) {
      // record was saved, so the actual state is the saved state
      record.markCurrentState();
      record.writeExternal(output);
    }
  }
}

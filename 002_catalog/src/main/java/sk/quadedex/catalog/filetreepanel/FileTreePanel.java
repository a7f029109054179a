/*
 * Shows the file system roots as a lazily loaded tree of checkable nodes, with a fixed note below
 * it, and reports the current selection to registered listeners. The constructor builds the model,
 * then the components, then wires the tree; each step uses what the previous one created.
 * Expanding a node loads its children on a background thread and reloads the model on the event
 * thread. Selecting a node stores its file and label and fires a "SelectChange" event, and
 * getCheckedFiles walks the subtree below the selected node to collect the topmost checked files.
 */
package sk.quadedex.catalog.filetreepanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A UI-component that displays the directory tree with checkable nodes.
 */
@SuppressWarnings("serial")
public class FileTreePanel
  extends JPanel
{  
  public FileTreePanel() {
    super();

    initTreeModel();
    initComponents();
    init();
  }

  /**
   * Only the name "SelectChange" produces a callback: onSelectChange with id ACTION_PERFORMED and
   * the current file and label; any other name is ignored. The callbacks go to the clones built by
   * getCloneListeners, iterated over a separate vector.
   */
  protected void firePanelEvent(final String event) {
    if (_listeners == null) {
      return;
    }
      
    Vector<FileTreePanelListener> listeners = getCloneListeners();
    for (FileTreePanelListener listener : listeners) {
      if (event.equals("SelectChange")) {
        listener.onSelectChange(new FileTreePanelEvent(this, ActionEvent.ACTION_PERFORMED, event, _selectedFile, _selectedLabel));
      }
    }
  }
  
  /**
   * The vector is created on first use, so firePanelEvent returns early until a listener has been
   * added. Duplicates are kept and are notified once per registration.
   */
  public void addPanelListener(final FileTreePanelListener listener) {
    if (_listeners == null) {
      _listeners = new Vector<FileTreePanelListener>();
    }
    
    _listeners.addElement(listener);
  }

  /**
   * Clone listeners in vector.
   */
  protected synchronized Vector<FileTreePanelListener> getCloneListeners() {
    // Returns null when no listener was ever added; otherwise returns a new vector holding each
    // listener's clone, in registration order.
    Vector<FileTreePanelListener> listeners = null;
    
    if (_listeners != null) {
      listeners = new Vector<FileTreePanelListener>();
      for (FileTreePanelListener listener : _listeners) {
        listeners.addElement(listener.clone());
      }
    }

    return listeners;    
  }
  
  /**
   * Class that expands the directories in the directory tree.
   */ 
  class DirExpansionListener 
    implements TreeExpansionListener 
  {
    @Override
    public void treeCollapsed(TreeExpansionEvent event) {
    }

    @Override
    public void treeExpanded(TreeExpansionEvent event) {
      // For a node without a FileTreeNode, such as the top "Computer" node, fnode is null and
      // nothing is loaded.
      final DefaultMutableTreeNode node = getTreeNode(event.getPath());
      final FileTreeNode fnode = getFileNode(node);

      // expand the node in a new thread, so the GUI stays responsive
      Thread runner = new Thread() {
        public void run() {
          // expand runs off the event thread. Only when it returns true is the model reloaded for
          // that node, and invokeLater moves the reload back to the event thread, where Swing
          // models must be changed.
          if ((fnode != null) && (fnode.expand(node))) {
            Runnable runnable = new Runnable() {
              public void run() {
                _mdlTree.reload(node);
              }
            };
            SwingUtilities.invokeLater(runnable);
          }
        }
      };
      runner.start();
    }
  }  
  
  class DirSelectionListener
    implements TreeSelectionListener
  {
    public void valueChanged(TreeSelectionEvent event) {
      // A cleared selection or a node without a FileTreeNode clears both values, and the label
      // falls back to the file's name when the node has none. The event is fired in both cases.
      DefaultMutableTreeNode node = getTreeNode(event.getNewLeadSelectionPath());
      FileTreeNode fnode = getFileNode(node);
      if (fnode != null) {
        _selectedFile = fnode.getFile();
        _selectedLabel = (fnode.getLabel() != null) ? fnode.getLabel() : fnode.getFile().getName();
      } else {
        _selectedFile = null;
        _selectedLabel = null;
      }
      
      firePanelEvent("SelectChange");
    }
  }

  
  /**
   * Gets the FileTreeNode object contained in the user object of the node,
   * possibly wrapped in a CheckIconData.
   */
  FileTreeNode getFileNode(DefaultMutableTreeNode node) {
    // Accepts a FileTreeNode stored either directly or inside a CheckIconData; any other user
    // object gives null.
    if (node == null) {
      return null;
    }
    
    Object obj = node.getUserObject();
    if (obj instanceof CheckIconData) {
      obj = ((CheckIconData)obj).getObject();
    }
    
    if (obj instanceof FileTreeNode) {
      return (FileTreeNode)obj;
    } else {
      return null;
    }
  }

  /**
   * Gets the selected file.
   */
  public File getSelectedFile() {
    return _selectedFile;
  }

  public String getSelectedLabel() {
    return _selectedLabel;
  }

  /**
   * Gets the checked files in the tree.
   */
  public List<File> getCheckedFiles() {
    List<File> checkedFiles = new LinkedList<File>();

    if (_treeMain != null) {
      // The walk starts at the selected node, not at the root. With nothing selected, or with the
      // top node selected (its CheckIconData wraps a String), the list stays empty.
      DefaultMutableTreeNode nodeFrom = getTreeNode(_treeMain.getSelectionPath());
      addCheckedFilesForNode(nodeFrom, checkedFiles);
    }
    
    return checkedFiles;
  }

  /**
   * Adds the checked files for the node nodeFrom into the checkedFiles.
   * If the nodeFrom is selected, then its file is added into the
   * checkedFiles. Otherwise it is recursively called for each child node.
   */
  private void addCheckedFilesForNode(DefaultMutableTreeNode nodeFrom, List<File> checkedFiles) {
    // A checked node adds only its own file and its children are not visited, so a checked
    // directory stands for its whole contents. Example: a checked /a with a checked child /a/b
    // gives [/a], not [/a, /a/b].
    FileTreeNode fn = getFileNode(nodeFrom);
    if (fn != null) {
      if (fn.isSelected()) {
        checkedFiles.add(fn.getFile());
      } else {
        int n = nodeFrom.getChildCount();
        if (n > 0) {
          for (int i = 0; i < n; ++ i) {
            addCheckedFilesForNode((DefaultMutableTreeNode)nodeFrom.getChildAt(i), checkedFiles);
          }
        }
      }
    }
  }

  /**
   * Gets the DefaultMutableTreeNode for the TreePath path.
   */
  DefaultMutableTreeNode getTreeNode(TreePath path) {
    if (path == null) {
      return null;
    }
    // Throws ClassCastException if the last component is not a DefaultMutableTreeNode; the nodes
    // built in initTreeModel all are.
    return (DefaultMutableTreeNode)path.getLastPathComponent();
  }

  private void init() {
    // The tree is made editable with the custom editor so that clicks toggle check boxes. Single
    // selection keeps getCheckedFiles and the selection listener working on exactly one node.
    _treeMain.putClientProperty("JTree.lineStyle", "Angled");
    _treeMain.setCellRenderer(new FileTreeCellRenderer());
    _treeMain.setCellEditor(new FileTreeCellEditor(_treeMain));
    _treeMain.addTreeExpansionListener(new DirExpansionListener());
    _treeMain.addTreeSelectionListener(new DirSelectionListener());
    _treeMain.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    _treeMain.setShowsRootHandles(true);
    _treeMain.setEditable(true);
  }
  
  /**
   * Initializes the tree model of file trees.
   */
  private void initTreeModel() {
    // The top node wraps a plain String, so it has no FileTreeNode and is never checked or
    // collected.
    DefaultMutableTreeNode top = new DefaultMutableTreeNode(new CheckIconData(ICON_COMPUTER, "Computer"));
    File[] roots = File.listRoots();
    for (int k = 0; k < roots.length; k++) {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(new CheckIconData(ICON_DISK, new FileTreeNode(roots[k], false)));
      top.add(node);
      // The Boolean placeholder child makes each root a non-leaf, so the tree shows an expand
      // handle and fires treeExpanded before the root's contents are read.
      node.add(new DefaultMutableTreeNode(new Boolean(true)));  
    }

    _mdlTree = new DefaultTreeModel(top);
  }

  /** Instance of the model for the directory tree. */
  private DefaultTreeModel _mdlTree = null;
    
  /**
   * Transient, so the listeners are not written when the panel is serialized; the field stays null
   * until the first addPanelListener.
   */
  private transient Vector<FileTreePanelListener> _listeners = null;

  /** Selected file. */
  private File _selectedFile = null;

  /** Label of selected file. */
  private String _selectedLabel = null;
  
  /** Icon for the default computer icon. */
  public final static ImageIcon ICON_COMPUTER = new ImageIcon(FileTreePanel.class.getResource("/sk/quadedex/catalog/images/computer.gif"));
  /** Icon for the disk icon. */
  public final static ImageIcon ICON_DISK = new ImageIcon(FileTreePanel.class.getResource("/sk/quadedex/catalog/images/disk.gif"));
  /** Icon for the folder icon. */
  public final static ImageIcon ICON_FOLDER = new ImageIcon(FileTreePanel.class.getResource("/sk/quadedex/catalog/images/folder.gif"));
  
  /** Icon for the expanded folder icon. */
  public final static ImageIcon ICON_EXPANDEDFOLDER = new ImageIcon(FileTreePanel.class.getResource("/sk/quadedex/catalog/images/expandedfolder.gif"));
  
  /** Icon for the selected folder icon. */
  public final static ImageIcon ICON_FOLDER_SEL = new ImageIcon(FileTreePanel.class.getResource("/sk/quadedex/catalog/images/folders.gif"));
  
  /** Icon for the selected expanded folder icon. */
  public final static ImageIcon ICON_EXPANDEDFOLDER_SEL = new ImageIcon(FileTreePanel.class.getResource("/sk/quadedex/catalog/images/expandedfolders.gif"));

  
  private JScrollPane _pnlMain;
  private JTree _treeMain;
  private JTextArea _txtNote;

  private void initComponents() {
    _pnlMain = new JScrollPane();
    // Needs _mdlTree, so initTreeModel must have run first.
    _treeMain = new JTree(_mdlTree);
    _txtNote = new JTextArea();

    setLayout(new GridBagLayout());

    // The scroll pane sits in row 1 with all the extra width and height, so the tree grows with
    // the panel.
    _pnlMain.setViewportView(_treeMain);
    GridBagConstraints gridBagConstraints;

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 2, 5);
    add(_pnlMain, gridBagConstraints);

    // The note is read-only and disabled, showing red disabled text on the control background. Its
    // text comes from the "txtNote" key of the panel's resource bundle, and getBundle or getString
    // throws MissingResourceException if either is absent.
    _txtNote.setBackground(SystemColor.control);
    _txtNote.setEditable(false);
    _txtNote.setFont(new Font("Courier", Font.BOLD, 10));
    _txtNote.setForeground(Color.red);
    _txtNote.setLineWrap(true);
    _txtNote.setText(ResourceBundle.getBundle("sk/quadedex/catalog/filetreepanel/FileTreePanel").getString("txtNote"));
    _txtNote.setDisabledTextColor(Color.red);
    _txtNote.setEnabled(false);
    _txtNote.setPreferredSize(new Dimension(0, 40));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    add(_txtNote, gridBagConstraints);
  }
}

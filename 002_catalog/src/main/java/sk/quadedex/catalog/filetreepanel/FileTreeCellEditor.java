/*
 * Lets a JTree toggle the check boxes on its nodes. isCellEditable records the node under the
 * mouse, and getTreeCellEditorComponent shows the renderer's component and ends editing as soon as
 * its check box changes. getCellEditorValue then copies the renderer's check state to that node's
 * FileTreeNode and to every descendant's, so checking a directory checks its whole subtree. The
 * three calls share the _treeNode field and rely on Swing calling them in that order.
 */
package sk.quadedex.catalog.filetreepanel;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * An editor that can be used to edit the tree cell when a node is changed.
 */
@SuppressWarnings("serial")
public class FileTreeCellEditor
  extends AbstractCellEditor
  implements TreeCellEditor 
{
  public FileTreeCellEditor(JTree tree) {
    super();

    _tree = tree;
  }  
    
  @Override
  public Object getCellEditorValue() {
    // Returns the node's existing CheckIconData, not a new value, so the model keeps the same
    // wrapper object; returns null when no node was recorded.
    Object retValue = _treeNode;
    if (_treeNode != null) {
      retValue = _treeNode.getUserObject();
      if ((retValue instanceof CheckIconData) 
        && (((CheckIconData)retValue).getObject() instanceof FileTreeNode)) 
      {
        setSelectedNode(_treeNode, _renderer.isSelected());
      }
    }
    
    return retValue;
  }

  /**
   * Sets the selection state of the node and all its child nodes.
   */
  private void setSelectedNode(DefaultMutableTreeNode node, boolean newCheckState) {
    if (node == null) {
      return;
    }
    
    Object obj = node.getUserObject();
    if (obj instanceof CheckIconData) {
      obj = ((CheckIconData)obj).getObject();
      if (obj instanceof FileTreeNode) {
         ((FileTreeNode)obj).setSelected(_renderer.isSelected());
      }
    }
    
    // Only descendants already present in the model are reached by this recursion.
    int n = node.getChildCount();
    if (n > 0) {
      for (int i = 0; i < n; ++i) {
        setSelectedNode((DefaultMutableTreeNode)node.getChildAt(i), newCheckState);
      }
    }
  }
  
  @Override
  public Component getTreeCellEditorComponent(JTree tree, Object value
    , boolean selected, boolean expanded, boolean leaf, int row) 
  {
    // The renderer component is drawn as selected and focused, so the cell being edited looks like
    // a selected row.
    Component editor = _renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);

    // edit cell immediately after selection
    ItemListener itemListener = new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent itemEvent) {
        if (stopCellEditing()) {
          fireEditingStopped();
        }
      }
    };
    
    // Only a check box gets the listener that ends editing on its own, in place of the one from the
    // previous edit; any other component gets none.
    if (editor instanceof JCheckBox) {
      ((JCheckBox)editor).removeItemListener(_itemListener);
      _itemListener = itemListener;
      ((JCheckBox)editor).addItemListener(itemListener);
    }
    
    return editor;
  }

  @Override
  public boolean isCellEditable(EventObject event) {
    boolean retValue = false;
    // Cleared first, so a click that misses every node leaves no stale node for
    // getCellEditorValue.
    _treeNode = null;
    
    // Only mouse events can start editing; every other kind of event returns false.
    if (event instanceof MouseEvent) {
      MouseEvent mouseEvent = (MouseEvent)event;
      TreePath path = _tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
      if (path != null) {
        Object node = path.getLastPathComponent();
        if ((node != null) && (node instanceof DefaultMutableTreeNode)) {
          _treeNode = (DefaultMutableTreeNode)node;
          Object obj = _treeNode.getUserObject();
          if (obj instanceof CheckIconData) {
            retValue = ((CheckIconData)obj).isEditable();
          }
        }
      }
    }
    return retValue;
  }

  /** The renderer is instance of FileTreeCellRenderer. */
  FileTreeCellRenderer _renderer = new FileTreeCellRenderer();
  
  /** The tree node is instance of DefaultMutableTreeNode and contains 
   * the object with type FileTreeNode. 
   */
  DefaultMutableTreeNode _treeNode = null;
  
  /** The tree with the model with FileTreeNode objects. */
  JTree _tree;

  /** The item listener last put on the shared renderer check box. */
  ItemListener _itemListener = null;
}

/*
 * Tree cell editor that turns a click on a file node into a check-box toggle and spreads the new
 * check state over the whole subtree. JTree first calls isCellEditable, which remembers the node
 * under the mouse. getTreeCellEditorComponent then returns the renderer's component. When its
 * check box changes, editing stops, and getCellEditorValue writes the state into each FileNode
 * below that node. The check state is read from the renderer it owns, through isSelected.
 */
package sk.quadedex.catalog.tree;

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
 * IconCheckCellEditor
 */
public class IconCheckCellEditor extends AbstractCellEditor
    implements TreeCellEditor {

    /**
     * Private renderer used as the editing component; its isSelected value is the check state
     * copied into the nodes.
     */
    IconCheckCellRenderer _renderer = new IconCheckCellRenderer();
    /**
     * Set by isCellEditable and read by getCellEditorValue, so the two must run in that order for
     * the same node.
     */
    DefaultMutableTreeNode _treeNode = null;
    JTree _tree;
    /** The item listener last put on the shared renderer check box. */
    ItemListener _itemListener = null;

    /**
     *
     * @param tree
     */
    public IconCheckCellEditor(JTree tree) {
        _tree = tree;
    }

    /**
     * Returns the edited user object and propagates the check state to the subtree.
     * @return
     */
    public Object getCellEditorValue(){
        // Returns null when no node was recorded; otherwise it returns the node's user object.
        // Only IconData nodes wrapping a FileNode spread the check state.
        Object value = _treeNode;
        if (_treeNode != null) {

            Object userObject = _treeNode.getUserObject();
            value = userObject;
            if (userObject instanceof IconData) {

                userObject = ((IconData)userObject).getObject();
                if (userObject instanceof FileNode) {

                    setSelectedNode(_treeNode, _renderer.isSelected());
                }
            }
        }
        return value;
    }

    /**
     * Sets the check state of the node and all its descendants.
     * @param node
     * @param selected
     */
    private void setSelectedNode(DefaultMutableTreeNode node, boolean selected) {

        if (node != null) {
            Object obj = node.getUserObject();

            // sync user object
            if (obj instanceof IconData) {
                IconData idata = (IconData)obj;
                obj = idata.getObject();
                if (obj instanceof FileNode) {
                    FileNode fnode = (FileNode)obj;
                    // Every FileNode in the subtree takes the renderer's current state. The
                    // selected argument carries the same value and is only passed on.
                    fnode.setSelected(_renderer.isSelected());
                }
            }

            // sync check boxes
            int ncnt = node.getChildCount();
            // The recursion also reaches placeholder children, whose non-IconData user objects are
            // skipped.
            if (ncnt > 0) {
                for (int k = 0; k < ncnt; k++) {
                    setSelectedNode((DefaultMutableTreeNode)node.getChildAt(k), selected);
                }
            }
        }
    }

    /**
     *
     * @param tree
     * @param value
     * @param selected
     * @param expanded
     * @param leaf
     * @param row
     * @return
     */
    public Component getTreeCellEditorComponent(JTree tree, Object value,
        boolean selected, boolean expanded, boolean leaf, int row){

        // The renderer is asked to draw the cell as selected and focused, so the editor looks like
        // the highlighted row.
        Component editor = _renderer.getTreeCellRendererComponent(tree,
            value, true, expanded, leaf, row, true);
        // Toggling the box ends editing at once, which leads JTree to call getCellEditorValue.
        ItemListener il = new ItemListener(){
            public void itemStateChanged(ItemEvent itemEvent){
                if (stopCellEditing()) {
                    fireEditingStopped();
                }
            }
        };
        // Only a JCheckBox gets the listener, in place of the one from the previous edit; any other
        // renderer component is returned without one.
        if (editor instanceof JCheckBox){
            ((JCheckBox) editor).removeItemListener(_itemListener);
            _itemListener = il;
            ((JCheckBox) editor).addItemListener(il);
        }
        return editor;
    }

    public boolean isCellEditable(EventObject event){

        boolean returnValue = false;
        // Cleared on every call, so a non-mouse event such as a key press, or a click off any row,
        // records no node and is never editable.
        _treeNode = null;
        if (event instanceof MouseEvent){

            MouseEvent mouseEvent = (MouseEvent)event;
            TreePath path = _tree.getPathForLocation(mouseEvent.getX(),
            mouseEvent.getY());
            if (path != null){

                Object node = path.getLastPathComponent();
                if ((node != null) && (node instanceof DefaultMutableTreeNode)) {

                    _treeNode = (DefaultMutableTreeNode)node;
                    Object obj = _treeNode.getUserObject();
                    if (obj instanceof IconData){

                        IconData idata = (IconData)obj;
                        // Each node's IconData decides whether it is editable. Nodes with other
                        // user objects, such as the placeholders, are never editable.
                        returnValue = idata.isEditable();
                    }
                }
            }
        }
        
        return returnValue;
    }
}

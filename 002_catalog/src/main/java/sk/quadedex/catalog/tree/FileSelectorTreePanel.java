/*
 * Panel for picking files and folders from a lazily loaded tree of the local file system, with a
 * check box on each entry. The root node stands for the computer, and its children are the file
 * system roots. Each root starts with a dummy child so it shows an expand handle. Expanding a node
 * loads its children on a background thread and then reloads the model on the event thread.
 * IconCheckCellRenderer and IconCheckCellEditor draw and toggle the check boxes. Selecting a node
 * puts its absolute path in a read-only field, and getCheckedFiles gathers checked entries below
 * the selected node. The constructor order matters: the model must exist before the JTree is
 * created, and the tree before the renderer, editor and listeners are attached.
 */
package sk.quadedex.catalog.tree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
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
 * FileSelectorTreePanel
 */
public class FileSelectorTreePanel extends JPanel {

    /**
     * Built in initTreeModel and handed to the JTree; the expansion listener calls reload on it.
     */
    private DefaultTreeModel _mdlTree = null;

    /**
     * Loaded from absolute classpath paths when the class is initialised, so these image files
     * must be packaged under that images directory.
     */
    public static final ImageIcon ICON_COMPUTER = new ImageIcon(FileSelectorTreePanel.class.getResource("/sk/quadedex/catalog/images/computer.gif"));
    public static final ImageIcon ICON_DISK = new ImageIcon(FileSelectorTreePanel.class.getResource("/sk/quadedex/catalog/images/disk.gif"));
    public static final ImageIcon ICON_FOLDER = new ImageIcon(FileSelectorTreePanel.class.getResource("/sk/quadedex/catalog/images/folder.gif"));
    public static final ImageIcon ICON_EXPANDEDFOLDER = new ImageIcon(FileSelectorTreePanel.class.getResource("/sk/quadedex/catalog/images/expandedfolder.gif"));
    public static final ImageIcon ICON_FOLDER_SEL = new ImageIcon(FileSelectorTreePanel.class.getResource("/sk/quadedex/catalog/images/folders.gif"));
    public static final ImageIcon ICON_EXPANDEDFOLDER_SEL = new ImageIcon(FileSelectorTreePanel.class.getResource("/sk/quadedex/catalog/images/expandedfolders.gif"));

    /**
     * Read-only field mirroring the selected node's absolute path; getSelectedFile reads it back.
     */
    private javax.swing.JTextField _edtSelectedItem;
    private javax.swing.JScrollPane _pnlMain;
    private javax.swing.JTree _treeMain;
    private javax.swing.JTextArea _txtNote;
    private javax.swing.JLabel _txtSelectedItem;

    /** Creates new form FileSelectorTreePanel */
    public FileSelectorTreePanel() {
        initTreeModel();
        initComponents();
        init();
    }

    public File getSelectedFile(){
        // Row 0 is the Computer root, which has no file, so it gives null. In any other case a
        // File is built from the text field, which is empty when the selected node holds no
        // FileNode.
        if(_treeMain.getMinSelectionRow() == 0) return null;
        return new File(_edtSelectedItem.getText());
    }

    /**
     * Returns the checked files below the selected tree node.
     * @return
     */
    public List<File> getCheckedFiles(){
        List<File> checkedFiles = new LinkedList<File>();

        if(_treeMain != null){
            // With nothing selected, or with the root selected (its IconData wraps a plain
            // string), getFileNode gives null and the list stays empty.
            DefaultMutableTreeNode nodeFrom = getTreeNode(_treeMain.getSelectionPath());
            addCheckedFilesForNode(nodeFrom, checkedFiles);
        }
        return checkedFiles;
    }

    /**
     * Adds checked files for the specified path to the list.
     * @param node
     * @param checkedFiles
     */
    private void addCheckedFilesForNode(DefaultMutableTreeNode node, List<File> checkedFiles){
        FileNode fn = getFileNode(node);

        if (fn != null){
            // A checked node adds only its own file, and its descendants are not visited, so a
            // checked folder stands for its whole subtree. Example: a checked folder with a
            // checked child yields just the folder. Unchecked nodes are searched child by child.
            if (fn.isSelected()){
                checkedFiles.add(fn.getFile());
            }
            else {
                int ncount = node.getChildCount();

                if (ncount > 0){
                    for (int k=0; k<ncount; k++){
                        addCheckedFilesForNode((DefaultMutableTreeNode)(node.getChildAt(k)), checkedFiles);
                    }
                }
            }
        }
    }

    FileNode getFileNode(DefaultMutableTreeNode node){
        if (node == null) return null;
        // Nodes normally wrap an IconData around the FileNode. The Boolean placeholder children
        // and the root's string both lead to null.
        Object obj = node.getUserObject();
        if (obj instanceof IconData){
            obj = ((IconData)obj).getObject();
        }
        if (obj instanceof FileNode){
            return (FileNode)obj;
        }
        else {
            return null;
        }
    }

    DefaultMutableTreeNode getTreeNode(TreePath path){
        if (path == null) return null;
        // Casts the last component, which holds for the DefaultMutableTreeNode nodes built in this
        // class.
        return (DefaultMutableTreeNode)path.getLastPathComponent();
    }

    private void init(){
        // Client property read by the Metal look and feel to draw angled connecting lines between
        // nodes.
        _treeMain.putClientProperty("JTree.lineStyle","Angled");
        IconCheckCellRenderer renderer = new IconCheckCellRenderer();
        _treeMain.setCellRenderer(renderer);
        // The editor lets a click toggle a check box. It only takes effect because
        // setEditable(true) is called below.
        IconCheckCellEditor editor = new IconCheckCellEditor(_treeMain);
        _treeMain.setCellEditor(editor);
        _treeMain.addTreeExpansionListener(new DirExpansionListener());
        _treeMain.addTreeSelectionListener( new DirSelectionListener());
        // Single selection gives getCheckedFiles and getSelectedFile exactly one selected path to
        // work from.
        _treeMain.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        _treeMain.setShowsRootHandles(true);
        _treeMain.setEditable(true);
        
    }

    /**
     * Initializes the tree model.
     */
    private void initTreeModel(){

        DefaultMutableTreeNode top = new DefaultMutableTreeNode(new IconData(ICON_COMPUTER, "Computer"));
        // One disk node per entry of File.listRoots, each wrapped in IconData so the renderer can
        // show the disk icon.
        File[] roots = File.listRoots();

        for (int k=0; k<roots.length; k++){
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(
                new IconData(ICON_DISK,
                             new FileNode(roots[k], false)
                ));
            top.add(node);
            // placeholder child so the root shows an expand handle
            node.add(new DefaultMutableTreeNode(new Boolean(true)));
        }
        _mdlTree = new DefaultTreeModel(top);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        _pnlMain = new javax.swing.JScrollPane();
        _treeMain = new javax.swing.JTree(_mdlTree);
        _txtSelectedItem = new javax.swing.JLabel();
        _edtSelectedItem = new javax.swing.JTextField();
        _txtNote = new javax.swing.JTextArea();

        setLayout(new java.awt.GridBagLayout());

        _pnlMain.setViewportView(_treeMain);

        // The scroll pane holding the tree spans both columns of row 1 and takes all extra width
        // and height.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 2, 5);
        add(_pnlMain, gridBagConstraints);

        // The label and note texts come from the FileSelectorTreePanel resource bundle and must
        // exist there, or getString throws.
        _txtSelectedItem.setText(ResourceBundle.getBundle("sk/quadedex/catalog/tree/FileSelectorTreePanel").getString("txtSelectedItem"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 5, 2);
        add(_txtSelectedItem, gridBagConstraints);

        // Read-only, because only the selection listener writes this field. It fills the remaining
        // width of row 2.
        _edtSelectedItem.setEditable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 5, 5);
        add(_edtSelectedItem, gridBagConstraints);

        // The note is disabled so it takes no focus or edits, and its disabled text colour is set
        // to red so it still shows red. The preferred height is fixed at 40 pixels.
        _txtNote.setBackground(java.awt.SystemColor.control);
        _txtNote.setEditable(false);
        _txtNote.setFont(new java.awt.Font("Courier", java.awt.Font.BOLD, 10));
        _txtNote.setForeground(java.awt.Color.red);
        _txtNote.setLineWrap(true);
        _txtNote.setText(ResourceBundle.getBundle("sk/quadedex/catalog/tree/FileSelectorTreePanel").getString("txtNote"));
        _txtNote.setDisabledTextColor(java.awt.Color.red);
        _txtNote.setEnabled(false);
        _txtNote.setPreferredSize(new java.awt.Dimension(0, 40));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(_txtNote, gridBagConstraints);

    }

    /** A listener which responds to tree expansion. It traverses one more layer deep
     * for expanding this node
     */
    class DirExpansionListener implements TreeExpansionListener {

        public void treeCollapsed(TreeExpansionEvent event){}

        public void treeExpanded(TreeExpansionEvent event)
        {
            DefaultMutableTreeNode node = getTreeNode(event.getPath());
            final FileNode fnode = getFileNode(node);
            // Children are loaded off the event dispatch thread, so a slow disk does not block the
            // UI. Each expansion starts a new thread.
            Thread runner = new Thread() {

                @Override
                public void run()
                {
                    // fnode is null for the Computer root, so expanding the root starts a thread
                    // that does nothing. The model is reloaded only when expand returns true.
                    if( fnode != null && fnode.expand( node ) ){
                        Runnable runnable = new Runnable() {

                            public void run(){
                                _mdlTree.reload( node );
                            }
                        };
                        // Swing models must be changed on the event dispatch thread, so the reload
                        // is queued with invokeLater.
                        SwingUtilities.invokeLater( runnable );
                    }
                }
            };
            runner.start();
        }
    }
    
    /** A listener which responds to tree node selection. Shows the
     * tree node path within textfield.
     */
    class DirSelectionListener implements TreeSelectionListener {
        
        public void valueChanged(TreeSelectionEvent event){
            DefaultMutableTreeNode node = getTreeNode(event.getPath());
            FileNode fnode = getFileNode(node);
            
            // Nodes without a FileNode, such as the root, clear the field.
            if (fnode != null)
                _edtSelectedItem.setText(fnode.getFile().getAbsolutePath());
            else
                _edtSelectedItem.setText("");
        }
    }

}

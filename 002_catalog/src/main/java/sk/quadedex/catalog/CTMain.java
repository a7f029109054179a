/*
 * Runs the main window of a catalog editor: a tree of catalog items on the left, and on the right
 * the selected item's details, a table of its records and a status bar with counts and total size.
 * Loading the class fills the shared PROPERTIES table from catalog.properties and sets the default
 * locale, so every resource bundle lookup in the window uses the stored language. Construction
 * builds the widgets, then loads the catalog named in the properties and fills the tree. Selecting
 * a tree node sets _selectedItem and refills the table model, after which setControls syncs the
 * title, counters and menu states. Menu handlers open dialogs that receive this window, and new,
 * open, save and close all go through the _changed flag and trySaveCatalog.
 */
package sk.quadedex.catalog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import sk.quadedex.catalog.object.CTCatalog;
import sk.quadedex.catalog.object.CTItem;
import sk.quadedex.catalog.object.CTItemState;
import sk.quadedex.catalog.object.User;
import sk.quadedex.catalog.table.CTRecordTM;
import sk.quadedex.catalog.table.CTRecordTO;
import sk.quadedex.common.utils.Convertor;
import sk.quadedex.common.utils.Utils;

public class CTMain extends JFrame
{
    /**
    * Creates new form CTMain
    */
    public CTMain()
    {
        // initComponents must run first because it creates every widget and packs the frame. init
        // relies on that packed size to center the window, and on the tree and table already
        // existing before it attaches listeners and models.
        initComponents();
        init();
    }

    /**
    * @param args the command line arguments
    */
    public static void main(final String args[])
    {
        // The look and feel is set before any window is built. If the named class cannot be
        // loaded, the exception is swallowed and Swing keeps its default look.
        try
        {
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch (final Exception evt)
        {
        }

        // The frame is created and shown on the event dispatch thread. Because main belongs to
        // CTMain, the static initializer has already loaded the properties and set the locale by
        // the time this runs.
        EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    new CTMain().setVisible(true);
                }
            });
    }

    /**
     * Builds the full widget tree: two popup menus, the split pane with the tree and the details
     * side, and the menu bar. Every caption comes from the CTMain resource bundle under the locale
     * chosen in the static initializer, and every menu entry forwards its ActionEvent to a private
     * handler method in this class.
     */
    private void initComponents()
    {
        this._mnuTable = new JPopupMenu();
        this._mnuSetGroup = new JMenuItem();
        this._mnuEditRecord = new JMenuItem();
        this._mnuTree = new JPopupMenu();
        this._mnuReadItem = new JMenuItem();
        this._mnuCreateItem = new JMenuItem();
        this._mnuEditItem = new JMenuItem();
        this._mnuPrintItem = new JMenuItem();
        this._mnuDeleteItem = new JMenuItem();
        this._grpMode = new ButtonGroup();
        this._panMain = new JSplitPane();
        this._spnlTree = new JScrollPane();
        this._treeMain = new JTree();
        this._pnlDetails = new JPanel();
        this._pnlItemDetails = new JPanel();
        this._txtLabel = new JLabel();
        this._edtLabel = new JTextField();
        this._txtCreationDate = new JLabel();
        this._edtCreationDate = new JTextField();
        this._txtDescription = new JLabel();
        this._spnDescription = new JScrollPane();
        this._edtDescription = new JTextArea();
        this._txtState = new JLabel();
        this._edtState = new JTextField();
        this._txtStateDescription = new JLabel();
        this._spnStateDescription = new JScrollPane();
        this._edtStateDescription = new JTextArea();
        this._pnlTable = new JPanel();
        this._pnlMode = new JPanel();
        this._radVisible = new JRadioButton();
        this._radAll = new JRadioButton();
        this._spnlTable = new JScrollPane();
        this._tblMain = new JTable();
        this._pnlStatus = new JPanel();
        this._txtCount = new JLabel();
        this._edtCount = new JTextField();
        this._txtAllCount = new JLabel();
        this._edtAllCount = new JTextField();
        this._txtSize = new JLabel();
        this._edtSize = new JFormattedTextField(Long.valueOf(0));
        this._mnuMain = new JMenuBar();
        this._mnuFile = new JMenu();
        this._mnuNew = new JMenuItem();
        this._mnuOpen = new JMenuItem();
        this._mnuSave = new JMenuItem();
        this._mnuSaveAs = new JMenuItem();
        this._mnuProperties = new JMenuItem();
        this._mnuData = new JMenu();
        this._mnuSearch = new JMenuItem();
        this._mnuExport = new JMenuItem();
        this._mnuSeparator = new JSeparator();
        this._mnuReadItem2 = new JMenuItem();
        this._mnuCreateItem2 = new JMenuItem();
        this._mnuEditItem2 = new JMenuItem();
        this._mnuPrintItem2 = new JMenuItem();
        this._mnuDeleteItem2 = new JMenuItem();
        this._mnuHelp = new JMenu();
        this._mnuAbout = new JMenuItem();

        // The table popup holds set group and edit record. Both act on the table's selected row,
        // not on the tree selection.
        this._mnuSetGroup.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK));
        this._mnuSetGroup.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/group.gif")));
        this._mnuSetGroup.setMnemonic('G');
        this._mnuSetGroup.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuSetGroup"));
        this._mnuSetGroup.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuSetGroupActionPerformed(evt);
                }
            });
        this._mnuTable.add(this._mnuSetGroup);

        this._mnuEditRecord.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
        this._mnuEditRecord.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/edit.gif")));
        this._mnuEditRecord.setMnemonic('E');
        this._mnuEditRecord.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuEditRecord"));
        this._mnuEditRecord.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuEditRecordActionPerformed(evt);
                }
            });
        this._mnuTable.add(this._mnuEditRecord);

        // Each entry of the tree popup has a twin in the Data menu (the fields ending in 2) with
        // the same accelerator, icon, bundle key and handler. Both copies must be changed together
        // when an action changes.
        this._mnuReadItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        this._mnuReadItem.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMAdd.gif")));
        this._mnuReadItem.setMnemonic('I');
        this._mnuReadItem.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuReadItem"));
        this._mnuReadItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuReadItemActionPerformed(evt);
                }
            });
        this._mnuTree.add(this._mnuReadItem);

        this._mnuCreateItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        this._mnuCreateItem.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMCreate.gif")));
        this._mnuCreateItem.setMnemonic('V');
        this._mnuCreateItem.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuAddItem"));
        this._mnuCreateItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuCreateItemActionPerformed(evt);
                }
            });
        this._mnuTree.add(this._mnuCreateItem);

        this._mnuEditItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        this._mnuEditItem.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/edit.gif")));
        this._mnuEditItem.setMnemonic('P');
        this._mnuEditItem.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuEditItem"));
        this._mnuEditItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuEditItemActionPerformed(evt);
                }
            });
        this._mnuTree.add(this._mnuEditItem);

        this._mnuPrintItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        this._mnuPrintItem.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/print.gif")));
        this._mnuPrintItem.setMnemonic('T');
        this._mnuPrintItem.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuPrint"));
        this._mnuPrintItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuPrintItemActionPerformed(evt);
                }
            });
        this._mnuTree.add(this._mnuPrintItem);

        // Delete item has no accelerator or mnemonic, unlike the other item actions, in both its
        // popup copy and its Data menu copy.
        this._mnuDeleteItem.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMDelete.gif")));
        this._mnuDeleteItem.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuDeleteItem"));
        this._mnuDeleteItem.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuDeleteItemActionPerformed(evt);
                }
            });
        this._mnuTree.add(this._mnuDeleteItem);

        // With EXIT_ON_CLOSE, a JFrame notifies its window listeners before exiting.
        // formWindowClosing therefore still gets to save the catalog and write the properties
        // file.
        this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        this.setTitle(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("TITLE"));
        this.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing(final WindowEvent evt)
                {
                    CTMain.this.formWindowClosing(evt);
                }
            });

        // The tree side starts 200 pixels wide. The 900 by 600 preferred size of the split pane
        // decides the frame size that pack computes.
        this._panMain.setDividerLocation(200);
        this._panMain.setPreferredSize(new Dimension(900, 600));
        // The scroll pane listens as well as the tree, so a popup trigger on the empty area below
        // the last node still opens the menu. Press and release are both passed on because
        // platforms differ in which of the two reports isPopupTrigger.
        this._spnlTree.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(final MouseEvent evt)
                {
                    CTMain.this.showTreePopup(evt);
                }

                @Override
                public void mouseReleased(final MouseEvent evt)
                {
                    CTMain.this.showTreePopup(evt);
                }
            });

        this._treeMain.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(final MouseEvent evt)
                {
                    CTMain.this.showTreePopup(evt);
                }

                @Override
                public void mouseReleased(final MouseEvent evt)
                {
                    CTMain.this.showTreePopup(evt);
                }
            });
        this._spnlTree.setViewportView(this._treeMain);

        this._panMain.setLeftComponent(this._spnlTree);

        // The details side is a column with item details in row 0, the records table panel in row
        // 1, and the status bar in row 2.
        this._pnlDetails.setLayout(new GridBagLayout());

        // The item form puts labels in column 0 and values in column 1 over rows 0 to 6, and the
        // two text areas span both columns.
        this._pnlItemDetails.setLayout(new GridBagLayout());

        this._txtLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        this._txtLabel.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("txtlabel"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 2, 2);
        // The first label and field keep the default RELATIVE position, which puts them at columns
        // 0 and 1 of row 0. Later components set gridx and gridy explicitly.
        this._pnlItemDetails.add(this._txtLabel, gridBagConstraints);

        this._edtLabel.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 2, 2, 5);
        this._pnlItemDetails.add(this._edtLabel, gridBagConstraints);

        this._txtCreationDate.setHorizontalAlignment(SwingConstants.TRAILING);
        this._txtCreationDate
                .setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                        "txtCreationDate"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        this._pnlItemDetails.add(this._txtCreationDate, gridBagConstraints);

        this._edtCreationDate.setEditable(false);
        // The date and state fields keep a fixed 150 by 20 preferred size and anchor to the west.
        // They fill only vertically, so they do not stretch across the form.
        this._edtCreationDate.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        this._pnlItemDetails.add(this._edtCreationDate, gridBagConstraints);

        this._txtDescription.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "txtDescription"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        this._pnlItemDetails.add(this._txtDescription, gridBagConstraints);

        this._edtDescription.setEditable(false);
        // The description areas are both read-only and disabled, and use a monospaced 12 point
        // font. The same settings are repeated for the state description area below.
        this._edtDescription.setFont(new Font("Monospaced", Font.PLAIN, 12));
        this._edtDescription.setEnabled(false);
        this._spnDescription.setViewportView(this._edtDescription);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Both text areas get weighty 0.5, so they split the spare height of the item form evenly.
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        this._pnlItemDetails.add(this._spnDescription, gridBagConstraints);

        this._txtState.setHorizontalAlignment(SwingConstants.TRAILING);
        this._txtState.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "txtState"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        this._pnlItemDetails.add(this._txtState, gridBagConstraints);

        this._edtState.setEditable(false);
        this._edtState.setPreferredSize(new Dimension(150, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        this._pnlItemDetails.add(this._edtState, gridBagConstraints);

        this._txtStateDescription.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain")
                .getString("txtStateDescription"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 5, 2, 2);
        this._pnlItemDetails.add(this._txtStateDescription, gridBagConstraints);

        this._edtStateDescription.setEditable(false);
        this._edtStateDescription.setFont(new Font("Monospaced", Font.PLAIN, 12));
        this._edtStateDescription.setEnabled(false);
        this._spnStateDescription.setViewportView(this._edtStateDescription);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new Insets(2, 5, 5, 5);
        this._pnlItemDetails.add(this._spnStateDescription, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        this._pnlDetails.add(this._pnlItemDetails, gridBagConstraints);

        this._pnlTable.setLayout(new GridBagLayout());

        this._pnlMode.setLayout(new GridBagLayout());
        this._pnlMode.setBorder(new TitledBorder(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain")
                .getString("pnlMode")));
        // The two mode radio buttons share one group, and Visible starts selected. Both call
        // changeMode, which derives column widths and the model's visible-all flag from whether
        // All is selected.
        this._grpMode.add(this._radVisible);
        this._radVisible.setSelected(true);
        this._radVisible.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "radVisible"));
        this._radVisible.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this.changeMode(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 2);
        this._pnlMode.add(this._radVisible, gridBagConstraints);

        this._grpMode.add(this._radAll);
        this._radAll.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("radAll"));
        this._radAll.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this.changeMode(evt);
                }
            });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new Insets(5, 2, 5, 5);
        this._pnlMode.add(this._radAll, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 2, 5);
        this._pnlTable.add(this._pnlMode, gridBagConstraints);

        // The table scroll pane repeats the tree's popup setup, so right-clicking below the last
        // row also opens the table popup.
        this._spnlTable.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(final MouseEvent evt)
                {
                    CTMain.this.showTablePopup(evt);
                }

                @Override
                public void mouseReleased(final MouseEvent evt)
                {
                    CTMain.this.showTablePopup(evt);
                }
            });

        // The tooltip is recomputed on every mouse move over the table, from the record in the row
        // under the pointer.
        this._tblMain.addMouseMotionListener(new MouseMotionAdapter()
            {
                @Override
                public void mouseMoved(final MouseEvent evt)
                {
                    CTMain.this.showTableTooltip(evt);
                }
            });
        this._tblMain.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mousePressed(final MouseEvent evt)
                {
                    CTMain.this.showTablePopup(evt);
                }

                @Override
                public void mouseReleased(final MouseEvent evt)
                {
                    CTMain.this.showTablePopup(evt);
                }
            });
        this._spnlTable.setViewportView(this._tblMain);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 5, 5);
        this._pnlTable.add(this._spnlTable, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 5, 2, 5);
        // Row 1 with weightx and weighty 1.0 gives all free space to the table panel. The item
        // details above and the status bar below keep their preferred heights.
        this._pnlDetails.add(this._pnlTable, gridBagConstraints);

        // The status bar keeps JPanel's default FlowLayout, so the labels and fields line up left
        // to right in the order they are added.
        this._pnlStatus.setBorder(new EtchedBorder());
        this._txtCount.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "txtCount"));
        this._pnlStatus.add(this._txtCount);

        this._edtCount.setEditable(false);
        this._edtCount.setHorizontalAlignment(SwingConstants.RIGHT);
        this._edtCount.setPreferredSize(new Dimension(100, 20));
        this._pnlStatus.add(this._edtCount);

        this._txtAllCount.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "txtAllCount"));
        this._pnlStatus.add(this._txtAllCount);

        this._edtAllCount.setEditable(false);
        this._edtAllCount.setHorizontalAlignment(SwingConstants.RIGHT);
        this._edtAllCount.setPreferredSize(new Dimension(100, 20));
        this._pnlStatus.add(this._edtAllCount);

        this._txtSize.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("txtSize"));
        this._pnlStatus.add(this._txtSize);

        // _edtSize was created with a Long 0, so its formatter works with Long values. setControls
        // feeds it getAllSize, or Long 0 when no item is selected.
        this._edtSize.setEditable(false);
        this._edtSize.setHorizontalAlignment(SwingConstants.RIGHT);
        this._edtSize.setPreferredSize(new Dimension(150, 22));
        this._pnlStatus.add(this._edtSize);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(4, 5, 5, 5);
        this._pnlDetails.add(this._pnlStatus, gridBagConstraints);

        this._panMain.setRightComponent(this._pnlDetails);

        this.getContentPane().add(this._panMain, BorderLayout.CENTER);

        // The File menu caption is the literal text Menu rather than a bundle entry, so it does
        // not change with the locale.
        this._mnuFile.setText("Menu");

        this._mnuNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        this._mnuNew.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMNew.gif")));
        this._mnuNew.setMnemonic('N');
        this._mnuNew
                .setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("mnuNew"));
        this._mnuNew.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuNewActionPerformed(evt);
                }
            });
        this._mnuFile.add(this._mnuNew);

        this._mnuOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        this._mnuOpen.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMRead.gif")));
        this._mnuOpen.setMnemonic('O');
        this._mnuOpen
                .setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("mnuOpen"));
        this._mnuOpen.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuOpenActionPerformed(evt);
                }
            });
        this._mnuFile.add(this._mnuOpen);

        this._mnuSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        this._mnuSave.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMSave.gif")));
        this._mnuSave.setMnemonic('S');
        this._mnuSave
                .setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("mnuSave"));
        this._mnuSave.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuSaveActionPerformed(evt);
                }
            });
        this._mnuFile.add(this._mnuSave);

        this._mnuSaveAs.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMSave.gif")));
        this._mnuSaveAs.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuSaveAs"));
        this._mnuSaveAs.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuSaveAsActionPerformed(evt);
                }
            });
        this._mnuFile.add(this._mnuSaveAs);

        this._mnuProperties.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        this._mnuProperties.setIcon(new ImageIcon(this.getClass().getResource(
                "/sk/quadedex/common/images/16/mproperties.gif")));
        this._mnuProperties.setMnemonic('R');
        this._mnuProperties.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuProperties"));
        this._mnuProperties.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuPropertiesActionPerformed(evt);
                }
            });
        this._mnuFile.add(this._mnuProperties);

        this._mnuMain.add(this._mnuFile);

        this._mnuData.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuAction"));

        this._mnuSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK));
        this._mnuSearch.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMShow.gif")));
        this._mnuSearch.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuSearch"));
        this._mnuSearch.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuSearchActionPerformed(evt);
                }
            });
        this._mnuData.add(this._mnuSearch);

        this._mnuExport.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
        this._mnuExport.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMSave.gif")));
        this._mnuExport.setMnemonic('X');
        this._mnuExport.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuExport"));
        this._mnuExport.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuExportActionPerformed(evt);
                }
            });
        this._mnuData.add(this._mnuExport);

        this._mnuData.add(this._mnuSeparator);

        this._mnuReadItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK));
        this._mnuReadItem2.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMAdd.gif")));
        this._mnuReadItem2.setMnemonic('I');
        this._mnuReadItem2.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuReadItem"));
        this._mnuReadItem2.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuReadItemActionPerformed(evt);
                }
            });
        this._mnuData.add(this._mnuReadItem2);

        this._mnuCreateItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
        this._mnuCreateItem2.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMCreate.gif")));
        this._mnuCreateItem2.setMnemonic('V');
        this._mnuCreateItem2.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuAddItem"));
        this._mnuCreateItem2.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuCreateItemActionPerformed(evt);
                }
            });
        this._mnuData.add(this._mnuCreateItem2);

        this._mnuEditItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
        this._mnuEditItem2.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/edit.gif")));
        this._mnuEditItem2.setMnemonic('P');
        this._mnuEditItem2.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuEditItem"));
        this._mnuEditItem2.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuEditItemActionPerformed(evt);
                }
            });
        this._mnuData.add(this._mnuEditItem2);

        this._mnuPrintItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
        this._mnuPrintItem2.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/print.gif")));
        this._mnuPrintItem2.setMnemonic('T');
        this._mnuPrintItem2.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuPrint"));
        this._mnuPrintItem2.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuPrintItemActionPerformed(evt);
                }
            });
        this._mnuData.add(this._mnuPrintItem2);

        this._mnuDeleteItem2.setIcon(new ImageIcon(
                this.getClass().getResource("/sk/quadedex/catalog/images/PMDelete.gif")));
        this._mnuDeleteItem2.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuDeleteItem"));
        this._mnuDeleteItem2.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuDeleteItemActionPerformed(evt);
                }
            });
        this._mnuData.add(this._mnuDeleteItem2);

        this._mnuMain.add(this._mnuData);

        this._mnuHelp.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuHelp"));

        this._mnuAbout.setIcon(new ImageIcon(this.getClass().getResource(
                "/sk/quadedex/common/images/16/mabout.gif")));
        this._mnuAbout.setText(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString(
                "mnuAbout"));
        this._mnuAbout.addActionListener(new ActionListener()
            {
                public void actionPerformed(final ActionEvent evt)
                {
                    CTMain.this._mnuAboutActionPerformed(evt);
                }
            });
        this._mnuHelp.add(this._mnuAbout);

        this._mnuMain.add(this._mnuHelp);

        this.setJMenuBar(this._mnuMain);

        // pack sizes the frame from the preferred sizes set above. init then centers the window
        // using that size.
        this.pack();
    }

    private void _mnuPropertiesActionPerformed(final ActionEvent evt)
    {
        // The settings dialog gets this frame as its owner. It can reach the shared settings
        // through the static getProperties.
        new CTSettings(this).setVisible(true);
    }

    private void _mnuAboutActionPerformed(final ActionEvent evt)
    {
        new AboutDialog(this).setVisible(true);
    }

    private void _mnuPrintItemActionPerformed(final ActionEvent evt)
    {
        printItem();
    }

    private void _mnuCreateItemActionPerformed(final ActionEvent evt)
    {
        // Creating an item is allowed when User.FULL is true or the catalog holds fewer than
        // MAX_TRIAL_RECORDS items. With the limit of 30, a catalog of 29 items opens the dialog,
        // while one of 30 shows a TrialVersionException through ErrorUtils.
        if (User.FULL || this.getCatalog().getItems().size() < MAX_TRIAL_RECORDS)
        {
            new CTCreateItem(this).setVisible(true);
            // setControls runs once setVisible returns, which for a modal dialog is after the user
            // closes it.
            this.setControls();
        }
        else
        {
            ErrorUtils.error(new TrialVersionException(), this);
        }
    }

    private void showTableTooltip(final MouseEvent evt)
    {
        // The row under the pointer is used directly as a model index in getObject. No row sorter
        // is set in this class, so view rows and model rows match.
        int tableRow = this._tblMain.rowAtPoint(evt.getPoint());
        String description = this._mdlMain.getObject(tableRow).getDescription();
        
        // A row with a null or empty description sets an empty tooltip text. This replaces the
        // text left by the previous row.
        if (description != null && description.length() > 0)
        {
            this._tblMain.setToolTipText(description);
        }
        else
        {
            this._tblMain.setToolTipText("");
        }
    }

    private void _mnuEditRecordActionPerformed(final ActionEvent evt)
    {
        editRecord();
    }

    private void _mnuSetGroupActionPerformed(final ActionEvent evt)
    {
        setGroup();
    }

    private void _mnuEditItemActionPerformed(final ActionEvent evt)
    {
        editItem();
    }

    /**
     * Switches between showing only the main columns and showing all of them, then refreshes
     * counters. evt is never read, so initTables can call this with null to apply the starting
     * mode.
     */
    private void changeMode(final ActionEvent evt)
    {
        // Width 0 (Visible mode) hides the columns, and width 30 (All mode) shows them narrow. For
        // example, selecting All sets columns 1 to 3 to exactly 30 pixels each.
        int width = 0;

        if (this._radAll.isSelected())
        {
            width = 30;
        }

        // Only columns 1, 2 and 3 are touched, and the column model must hold at least four
        // columns. Setting min, max and preferred width to the same value fixes the width so the
        // user cannot drag it.
        for (int index = 1; index < 4; index++)
        {
            this._tblMain.getColumnModel().getColumn(index).setMinWidth(width);
            this._tblMain.getColumnModel().getColumn(index).setMaxWidth(width);
            this._tblMain.getColumnModel().getColumn(index).setPreferredWidth(width);
        }

        // The model learns the mode after the widths change. The counts that setControls then
        // shows come from the model, so they reflect the new mode.
        this._mdlMain.setVisibleAll(this._radAll.isSelected());
        this.setControls();
    }

    private void _mnuExportActionPerformed(final ActionEvent evt)
    {
        new CTExport(this).setVisible(true);
    }

    private void _mnuSearchActionPerformed(final ActionEvent evt)
    {
        new CTSearch(this).setVisible(true);
    }

    /**
     * Public so that dialogs can flag unsaved edits. It updates the title at once, adding the
     * asterisk.
     */
    public void markChangedFlag()
    {
        this._changed = true;
        this.setControls();
    }

    private void formWindowClosing(final java.awt.event.WindowEvent evt)
    {
        // The catalog is saved before the properties. A Save As chosen here therefore records the
        // new catalog path in CONFIG_FILE before catalog.properties is written.
        this.trySaveCatalog();
        saveProperties();
    }

    private void _mnuDeleteItemActionPerformed(final ActionEvent evt)
    {
        deleteItem();
    }

    /**
     * Pending changes are offered for saving first, then the catalog is replaced by an empty one
     * without a file. _changed is not reset here, so it keeps whatever value the save attempt
     * left.
     */
    private void _mnuNewActionPerformed(final ActionEvent evt)
    {
        this.trySaveCatalog();
        this._catalog = new CTCatalog();
        // fillTree selects the root of the new tree. The selection listener then clears the table
        // and calls setControls, which disables Save because the new catalog has no file.
        this.fillTree();
    }

    private void _mnuSaveAsActionPerformed(final ActionEvent evt)
    {
        // Also reached from trySaveCatalog with a null event when the catalog has no file yet. It
        // only allows choosing a single plain file.
        JFileChooser fileDialog = new JFileChooser();

        fileDialog.setMultiSelectionEnabled(false);
        fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);

        try
        {
            // Any exception while restoring the last save directory is ignored, leaving the
            // chooser in its default directory.
            fileDialog.setCurrentDirectory(new File(PROPERTIES.getProperty(WORKING_DIR_SAVE)));
        }
        catch (final Exception e)
        {
        }

        if (fileDialog.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // The chosen directory and file path are stored before saving. They therefore stay in
            // PROPERTIES even when saveCatalog then throws.
            PROPERTIES.setProperty(WORKING_DIR_SAVE, fileDialog.getCurrentDirectory().getPath());

            try
            {
                PROPERTIES.setProperty(CONFIG_FILE, fileDialog.getSelectedFile().getPath());
                // The catalog takes the chosen file first, because saveCatalog writes to the
                // catalog's own file. Later plain saves then go to the same file.
                this._catalog.setFile(fileDialog.getSelectedFile());
                this._catalog.saveCatalog();
                this._changed = false;
                // After a successful save the table is redrawn. setControls then drops the
                // asterisk and enables Save, since the catalog now has a file.
                this._mdlMain.fireTableDataChanged();
                this.setControls();
            }
            catch (final Exception exc)
            {
                // On failure _changed stays true, so the title keeps its asterisk and closing the
                // window will try to save again.
                ErrorUtils.error(exc, this);
            }
        }
    }

    /**
     * Writes the catalog to the file it already has. The Save menu is enabled only when such a
     * file exists, and trySaveCatalog calls this with a null event only in that case.
     */
    private void _mnuSaveActionPerformed(final ActionEvent evt)
    {
        try
        {
            this._catalog.saveCatalog();
            this._changed = false;
            this._mdlMain.fireTableDataChanged();
            this.setControls();
        }
        catch (final Exception exc)
        {
            ErrorUtils.error(exc, this);
        }
    }

    private void _mnuOpenActionPerformed(final ActionEvent evt)
    {
        // The current catalog is saved before the chooser opens. That save stays done even if the
        // user then cancels the chooser.
        this.trySaveCatalog();

        final JFileChooser fileDialog = new JFileChooser();

        fileDialog.setMultiSelectionEnabled(false);
        fileDialog.setFileSelectionMode(JFileChooser.FILES_ONLY);

        try
        {
            fileDialog.setCurrentDirectory(new File(PROPERTIES.getProperty(WORKING_DIR_OPEN)));
        }
        catch (final Exception e)
        {
        }

        if (fileDialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            // Both properties are written before loading. If the CTCatalog constructor throws, the
            // error is shown and the previous catalog stays loaded, but CONFIG_FILE already names
            // the chosen file.
            PROPERTIES.setProperty(WORKING_DIR_OPEN, fileDialog.getCurrentDirectory().getPath());
            PROPERTIES.setProperty(CONFIG_FILE, fileDialog.getSelectedFile().getPath());
            try
            {
                this._catalog = new CTCatalog(fileDialog.getSelectedFile());

                // fillTree installs the new tree, and its root selection refills the table.
                // Clearing _changed afterwards and calling setControls leaves a clean title
                // showing the new file name.
                this.fillTree();
                this._changed = false;
                this.setControls();

            }
            catch (final Exception exc)
            {
                ErrorUtils.error(exc, this);
            }
        }
    }

    private void _mnuReadItemActionPerformed(final ActionEvent evt)
    {
        // Opens the read-item dialog for this window, then refreshes title and counters once
        // setVisible returns.
        new CTReadItem(this).setVisible(true);
        this.setControls();
    }

    private void showTreePopup(final MouseEvent evt)
    {
        // Popups open only on the platform's popup trigger and only while _enabled is true. The
        // menu appears at the click point within the component that received the event.
        if (evt.isPopupTrigger() && this._enabled)
        {
            this._mnuTree.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    private void showTablePopup(final MouseEvent evt)
    {
        if (evt.isPopupTrigger() && this._enabled)
        {
            this._mnuTable.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    public void fillTree()
    {
        if (this._catalog != null)
        {
            // A new DefaultTreeModel over the catalog's root replaces the old model, which clears
            // the tree selection. Selecting row 0 then fires the TreeSelectionListener, which
            // resets _selectedItem, refills table and details, and calls setControls. A null
            // catalog leaves the tree unchanged.
            this._treeMain.setModel(new DefaultTreeModel(this._catalog.getRoot()));
            this._treeMain.setSelectionRow(0);
        }
    }

    public CTCatalog getCatalog()
    {
        return this._catalog;
    }

    /**
     * Holds the shared application settings. Other windows read and change them through this
     * accessor, and saveProperties writes them out.
     */
    public static Properties getProperties()
    {
        return PROPERTIES;
    }

    private void deleteItem()
    {
        // Nothing happens when no item is selected. The rebuilt tree selects its root, and the
        // resulting listener call resets _selectedItem and runs setControls, which puts the
        // asterisk in the title.
        if (this._selectedItem != null)
        {
            this._changed = true;
            this._catalog.deleteItem(this._selectedItem);
            this.fillTree();
        }
    }

    private void editItem()
    {
        // The dialog receives the same CTItem object the detail fields show. After it returns, the
        // fields are refilled so any edits appear.
        if (this._selectedItem != null)
        {
            new CTItemEdit(this, this._selectedItem).setVisible(true);
            // The model is told that the node changed, so an edited label is drawn whole.
            ((DefaultTreeModel) this._treeMain.getModel()).nodeChanged(
                    (DefaultMutableTreeNode) this._treeMain.getLastSelectedPathComponent());
            this.fillItemDescription();
        }
    }

    private void printItem()
    {
        // The print preview receives the selected item itself. The details are refilled
        // afterwards, as after editing.
        if (this._selectedItem != null)
        {
            new CTPrintPreview(this, this._selectedItem).setVisible(true);
            this.fillItemDescription();
        }
    }

    private void editRecord()
    {
        // getSelectedRow returns -1 when no row is selected. Otherwise the record at that row of
        // the model is handed to the edit dialog.
        int rowIndex = this._tblMain.getSelectedRow();

        if (rowIndex != -1)
        {
            new CTRecordEdit(this, this._mdlMain.getObject(rowIndex)).setVisible(true);
            this.fillItemDescription();
        }
    }

    /**
     * Copies the selected item into the read-only detail fields. Each field shows an empty string
     * when no item is selected, the creation date goes through Convertor.dateTimeToString, and the
     * state value is turned into text by CTItemState.getDescription.
     */
    private void fillItemDescription()
    {
        this._edtLabel.setText(this._selectedItem == null ? "" : this._selectedItem.getLabel());
        this._edtCreationDate
                .setText(this._selectedItem == null ? "" : Convertor
                        .dateTimeToString(this._selectedItem.getCreationDate()));
        this._edtDescription
                .setText(this._selectedItem == null ? "" : this._selectedItem.getDescription());
        this._edtState.setText(this._selectedItem == null ? "" : CTItemState
                .getDescription(this._selectedItem.getState()));
        this._edtStateDescription.setText(this._selectedItem == null ? ""
                : this._selectedItem.getStateDescription());
    }

    private void init()
    {
        // Centering uses the size computed by pack at the end of initComponents.
        this.setLocation(Utils.centerWindow(this.getSize()));
        this._treeMain.setShowsRootHandles(true);
        this._treeMain.setEditable(false);
        this._treeMain.setCellRenderer(new CTMainTreeRenderer());
        // The tree selection listener is attached before any model is set, so the first fillTree
        // below already drives the table and details.
        this._treeMain.addTreeSelectionListener(new TreeSelectionListener());
        // initTables must run before the catalog is loaded. The table model has to exist when
        // fillTree's selection event calls fillTable.
        this.initTables();

        // CONFIG_FILE defaults to an empty string, which means no catalog path was stored. A
        // stored file that fails to load also falls back to an empty new catalog, without any
        // error being shown.
        if (PROPERTIES.getProperty(CONFIG_FILE).length() == 0)
        {
            this._catalog = new CTCatalog();
        }
        else
        {
            try
            {
                this._catalog = new CTCatalog(new File(PROPERTIES.getProperty(CONFIG_FILE)));
            }
            catch (final Exception exc)
            {
                this._catalog = new CTCatalog();
            }
        }

        // Both create-item entries, in the tree popup and in the Data menu, are hidden after
        // setup.
        this._mnuCreateItem.setVisible(false);
        this._mnuCreateItem2.setVisible(false);

        this.fillTree();
        this.setControls();
    }

    private void initTables()
    {
        // The table model is built with this window as its argument before it is set on the table.
        this._mdlMain = new CTRecordTM(this);

        // Columns come from the CTRecordTM.columns descriptors rather than from the model, so each
        // column gets its own width, renderer and editor. The model index of each column equals
        // its position in that array.
        this._tblMain.setAutoCreateColumnsFromModel(false);
        this._tblMain.setModel(this._mdlMain);
        this._tblMain.getTableHeader().setUpdateTableInRealTime(true);

        for (int index = 0; index < CTRecordTM.columns.length; index++)
        {
            TableColumn column = new TableColumn(index, CTRecordTM.columns[index].width,
                    CTRecordTM.columns[index].renderer, CTRecordTM.columns[index].editor);

            this._tblMain.addColumn(column);
        }

        this._selMain = new DefaultListSelectionModel();
        // Single selection keeps getSelectedRow meaningful for editRecord, setGroup and
        // tblMainSelChange. Each change of the selection calls tblMainSelChange.
        this._selMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this._selMain.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(final ListSelectionEvent evt)
                {
                    CTMain.this.tblMainSelChange(evt);
                }
            });
        this._tblMain.setSelectionModel(this._selMain);
        // AUTO_RESIZE_OFF keeps the given widths and lets the scroll pane scroll horizontally,
        // instead of squeezing columns into the viewport.
        this._tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Applies the starting Visible mode, hiding columns 1 to 3 and passing false to the model.
        changeMode(null);
    }

    /**
     * Runs once from the static initializer and fills PROPERTIES and User.FULL. Any exception is
     * shown through ErrorUtils with no parent window, since no frame exists yet while the class
     * loads.
     */
    private static void readProperties()
    {
        try
        {
            final File propertiesFile = new File("catalog.properties");

            if (propertiesFile.exists())
            {
                // With a file present, keys missing from it fall back to DEFAULT_PROPERTIES
                // through the Properties defaults chain. In that case Properties.store in
                // saveProperties writes only the keys set on this table itself, not the inherited
                // defaults.
                PROPERTIES = new Properties(DEFAULT_PROPERTIES);

                final FileInputStream fis = new FileInputStream(propertiesFile);
                PROPERTIES.load(fis);
                fis.close();
                // User.FULL is set from checkRegistration applied to the stored email and license
                // key. A missing key in the file yields the empty default value.
                User.FULL = User.checkRegistration(PROPERTIES.getProperty(EMAIL), PROPERTIES
                        .getProperty(LICENSE_KEY));
            }
            else
            {
                // Without a file, PROPERTIES is the defaults table itself. Later setProperty calls
                // then change DEFAULT_PROPERTIES directly, and saveProperties writes every default
                // key.
                User.FULL = Boolean.FALSE;
                PROPERTIES = DEFAULT_PROPERTIES;
                saveProperties();
                // pingLink receives a URL template and the stored email, which at this point is
                // the empty default.
                User.pingLink(
                        "http://www.catalog-vendor.example/medialibrary/install.php?version=%VERSION%&email=%EMAIL%",
                        PROPERTIES.getProperty(EMAIL));
            }
        }
        catch (final Exception exc)
        {
            ErrorUtils.error(exc, null);
        }
    }

    public static void saveProperties()
    {
        try
        {
            // Writes catalog.properties in the current working directory, the same relative path
            // readProperties reads from. Errors are shown with no parent window.
            FileOutputStream fos = new FileOutputStream("catalog.properties");
            try
            {
                PROPERTIES.store(fos, "Catalog properties");
            }
            finally
            {
                fos.close();
            }
        }
        catch (final Exception exc)
        {
            ErrorUtils.error(exc, null);
        }
    }

    public void setControls()
    {
        // The title is built as the bundle's TITLE text, plus version and file name when the
        // catalog has a file, plus an asterisk when there are unsaved changes. For example, a
        // changed catalog saved as a.ctg gets a title ending in "- a.ctg *".
        String title = ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("TITLE");

        // Save is enabled only when the catalog already has a file. Without one, saving goes
        // through Save As.
        if ((this._catalog != null) && (this._catalog.getFile() != null))
        {
            this._mnuSave.setEnabled(true);
            title += " " + User.getVersion() + " - " + this._catalog.getFile().getName();
        }
        else
        {
            this._mnuSave.setEnabled(false);
        }

        if (this._changed)
        {
            title += " *";
        }

        this.setTitle(title);

        // Counters, total size and the edit and delete entries follow the tree selection. With no
        // selected item, the counters show 0 and edit and delete are disabled in both menus.
        if (this._selectedItem != null)
        {
            this._edtCount.setText("" + this._mdlMain.getCount());
            this._edtAllCount.setText("" + this._mdlMain.getAllCount());
            this._edtSize.setValue(this._mdlMain.getAllSize());
            this._mnuDeleteItem.setEnabled(true);
            this._mnuEditItem.setEnabled(true);
            this._mnuDeleteItem2.setEnabled(true);
            this._mnuEditItem2.setEnabled(true);
        }
        else
        {
            this._edtCount.setText("0");
            this._edtAllCount.setText("0");
            this._edtSize.setValue(Long.valueOf(0));
            this._mnuDeleteItem.setEnabled(false);
            this._mnuEditItem.setEnabled(false);
            this._mnuDeleteItem2.setEnabled(false);
            this._mnuEditItem2.setEnabled(false);
        }
    }

    /**
     * Delegates to the model with the selected row index. Nothing happens when no row is selected.
     */
    private void setGroup()
    {
        int rowIndex = this._tblMain.getSelectedRow();
        
        if (rowIndex != -1)
        {
            this._mdlMain.setGroupForDir(rowIndex);
        }
    }

    /**
     * Keeps the set-group entry in step with the table row selection. A cleared selection (row -1)
     * leaves the entry in its previous state.
     */
    private void tblMainSelChange(final ListSelectionEvent evt)
    {
        int rowIndex = this._tblMain.getSelectedRow();
        
        if (rowIndex != -1)
        {
            CTRecordTO record = this._mdlMain.getObject(rowIndex);
            
            // Set group is enabled only in All mode, for a record whose filename is null but whose
            // group is set. Every other row disables it.
            if (this._radAll.isSelected() && record.getFilename() == null && record.getGroup() != null)
            {
                this._mnuSetGroup.setEnabled(true);
            }
            else
            {
                this._mnuSetGroup.setEnabled(false);
            }
        }
    }

    /**
     * No confirmation is asked. With unsaved changes the catalog is written straight to its file,
     * or the Save As chooser opens when it has none; with no changes nothing happens.
     */
    private void trySaveCatalog()
    {
        if (this._changed)
        {
            if ((this._catalog != null) && (this._catalog.getFile() != null))
            {
                this._mnuSaveActionPerformed(null);
            }
            else
            {
                this._mnuSaveAsActionPerformed(null);
            }
        }
    }

    /**
     * Reacts to tree selection by updating the selected item, the records table, the detail fields
     * and the controls.
     */
    class TreeSelectionListener implements javax.swing.event.TreeSelectionListener
    {
        public void valueChanged(final TreeSelectionEvent event)
        {
            // The guard skips the update while the table is not yet created.
            if (CTMain.this._tblMain != null)
            {
                // _selectedItem is cleared first, so it stays null when no node on the path holds
                // a CTItem.
                CTMain.this._selectedItem = null;

                final TreePath path = event.getPath();
                final Object[] nodes = path.getPath();
                // Walks from the root to the selected node. Each CTItem node overwrites
                // _selectedItem and loads its records, while every other node loads the empty
                // NULL_RECORDS list.
                for (int k = 0; k < nodes.length; k++)
                {
                    // After the loop, the table shows the records of the last node only when that
                    // node holds a CTItem. _selectedItem is the deepest CTItem found on the path.
                    final DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes[k];
                    if (node.getUserObject() instanceof CTItem)
                    {
                        CTMain.this._selectedItem = (CTItem) node.getUserObject();
                        CTMain.this._mdlMain.fillTable(CTMain.this._selectedItem.getRecords());
                    }
                    else
                    {
                        CTMain.this._mdlMain.fillTable(NULL_RECORDS);
                    }

                    // The detail fields are refilled at each step of the path, so they end up
                    // showing the final _selectedItem.
                    CTMain.this.fillItemDescription();
                }
                CTMain.this.setControls();
            }
        }
    }

    /**
     * The catalog being edited. It is replaced by new, open and init, and it is non-null once init
     * has run.
     */
    private CTCatalog _catalog = null;
    /**
     * Unsaved-changes flag. It is set by markChangedFlag and deleteItem, and cleared by a
     * successful save or open; it drives the title asterisk and trySaveCatalog.
     */
    private boolean _changed = false;
    /**
     * Gates both popup menus. It starts true.
     */
    private boolean _enabled = true;
    private CTRecordTM _mdlMain = null;
    /**
     * The CTItem chosen in the tree, or null. Item actions, detail fields and status counters all
     * depend on it.
     */
    private CTItem _selectedItem = null;
    private DefaultListSelectionModel _selMain = null;
    /**
     * Item count at which creation stops when User.FULL is false. A catalog of 30 items or more
     * cannot get another item.
     */
    static int MAX_TRIAL_RECORDS = 30;
    private static Properties PROPERTIES = null;
    /**
     * Shared empty list handed to fillTable when the selected node is not a CTItem.
     */
    private final static List<CTRecordTO> NULL_RECORDS = new LinkedList<CTRecordTO>();
    private final static Properties DEFAULT_PROPERTIES = new Properties();
    /**
     * Key holding the path of the last opened or saved catalog. It is read by init at startup.
     */
    private static final String CONFIG_FILE = "catalog.file";
    public static final String WORKING_DIR_OPEN = "working.dir.open";
    public static final String WORKING_DIR_SAVE = "working.dir.save";
    public static final String USE_PROXY = "proxySet";
    public static final String PROXY_HOST = "proxyHost";
    public static final String PROXY_PORT = "proxyPort";
    public static final String READ_CDDB = "readCDDB";
    public static final String LOCALE = "locale";
    public static final String EMAIL = "email";
    public static final String LICENSE_KEY = "licenseKey";

    /**
     * Runs when the class loads, before main's body and before any window exists. Defaults are set
     * first so readProperties can chain them or use them directly.
     */
    static
    {
        DEFAULT_PROPERTIES.setProperty(CONFIG_FILE, "");
        DEFAULT_PROPERTIES.setProperty(WORKING_DIR_OPEN, "");
        DEFAULT_PROPERTIES.setProperty(WORKING_DIR_SAVE, "");
        DEFAULT_PROPERTIES.setProperty(USE_PROXY, "false");
        DEFAULT_PROPERTIES.setProperty(PROXY_HOST, "");
        DEFAULT_PROPERTIES.setProperty(PROXY_PORT, "");
        DEFAULT_PROPERTIES.setProperty(READ_CDDB, "true");
        DEFAULT_PROPERTIES.setProperty(EMAIL, "");
        DEFAULT_PROPERTIES.setProperty(LICENSE_KEY, "");
        // LOCALE defaults to the EN code, so a fresh install starts in English.
        DEFAULT_PROPERTIES.setProperty(LOCALE, CTMain.EN);

        // readProperties must follow the defaults above. It either chains them under the loaded
        // file or uses them as the live table.
        readProperties();
        
        try
        {
            // Every bundle lookup in initComponents uses this default locale. Any exception,
            // including a missing or null value, falls back to English.
            Locale.setDefault(new Locale(CTMain.PROPERTIES.getProperty(LOCALE)));    
        }
        catch (final Exception exc)
        {
            Locale.setDefault(Locale.ENGLISH);
        }
    }

    /**
     * Locale codes, with EN as the default LOCALE value. As compile-time constants they can be
     * used in the static block above even though they are declared after it.
     */
    protected static final String SK = "sk";
    protected static final String EN = "en";
    private JTextField _edtAllCount;
    private JTextField _edtCount;
    private JTextField _edtCreationDate;
    private JTextArea _edtDescription;
    private JTextField _edtLabel;
    private JFormattedTextField _edtSize;
    private JTextField _edtState;
    private JTextArea _edtStateDescription;
    private ButtonGroup _grpMode;
    private JMenuItem _mnuAbout;
    private JMenuItem _mnuCreateItem;
    private JMenuItem _mnuCreateItem2;
    private JMenu _mnuData;
    private JMenuItem _mnuDeleteItem;
    private JMenuItem _mnuDeleteItem2;
    private JMenuItem _mnuEditItem;
    private JMenuItem _mnuEditItem2;
    private JMenuItem _mnuEditRecord;
    private JMenuItem _mnuExport;
    private JMenu _mnuFile;
    private JMenu _mnuHelp;
    private JMenuBar _mnuMain;
    private JMenuItem _mnuNew;
    private JMenuItem _mnuOpen;
    private JMenuItem _mnuPrintItem;
    private JMenuItem _mnuPrintItem2;
    private JMenuItem _mnuProperties;
    private JMenuItem _mnuReadItem;
    private JMenuItem _mnuReadItem2;
    private JMenuItem _mnuSave;
    private JMenuItem _mnuSaveAs;
    private JMenuItem _mnuSearch;
    private JSeparator _mnuSeparator;
    private JMenuItem _mnuSetGroup;
    private JPopupMenu _mnuTable;
    private JPopupMenu _mnuTree;
    private JSplitPane _panMain;
    private JPanel _pnlDetails;
    private JPanel _pnlItemDetails;
    private JPanel _pnlMode;
    private JPanel _pnlStatus;
    private JPanel _pnlTable;
    private JRadioButton _radAll;
    private JRadioButton _radVisible;
    private JScrollPane _spnDescription;
    private JScrollPane _spnStateDescription;
    private JScrollPane _spnlTable;
    private JScrollPane _spnlTree;
    private JTable _tblMain;
    private JTree _treeMain;
    private JLabel _txtAllCount;
    private JLabel _txtCount;
    private JLabel _txtCreationDate;
    private JLabel _txtDescription;
    private JLabel _txtLabel;
    private JLabel _txtSize;
    private JLabel _txtState;
    private JLabel _txtStateDescription;
}

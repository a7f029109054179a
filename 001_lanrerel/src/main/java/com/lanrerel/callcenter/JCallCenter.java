/*
 * A Swing main window for working through a call list: prospects still to be called sit on the
 * left and finished call profiles on the right. Both lists come from two files, each holding a
 * serialized Vector, which verifyFiles checks or creates before reloadLists reads them. Clicking a
 * prospect opens a modal call editor driven by the current Script, loaded from XML at startup or
 * through selectScript; OK turns the call into a profile stamped with the current employee and
 * store rewrites both files, keeping a .bak copy of each. Menu actions replace the prospects from
 * a text or ODBC source, export profiles to one, set the employee and open the script editor.
 */
package com.lanrerel.callcenter;

import com.lanrerel.io.MyFile;
import com.lanrerel.util.Settings;
import com.lanrerel.util.gui.CloseButton;
import com.lanrerel.util.gui.JMainFrame;
import com.lanrerel.util.gui.Menus;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.xml.sax.SAXException;

public class JCallCenter extends JMainFrame
{
    /**
     * Current call script; null until an XML script loads, and while it is null clicks on the
     * prospect list do nothing.
     */
    Script script;    
    /**
     * Holds a serialized Vector of Prospect objects, rewritten by store with everything still left
     * to call.
     */
    MyFile prospectFile;
    /**
     * Holds a serialized Vector of CallProfile objects; verifyFiles also requires this file to be
     * writable.
     */
    MyFile profileFile;
    /**
     * Set only by selectScript; a script passed to the constructor is loaded but not recorded
     * here.
     */
    File scriptFile;
    /**
     * When non-null, selectConfigFile returns this file for every import and export without asking
     * the user.
     */
    File exchangePropertiesFile;     
    JTextField scriptFileField;
    /**
     * One chooser shared by script loading and config selection, so the last directory used
     * carries over between them and is handed to the script editor.
     */
    JFileChooser fileChooser;    
    JList prospectList;
    JList profileList;
    DefaultListModel prospectModel;
    DefaultListModel profileModel;
    /**
     * Stays null until set from the Edit menu; it is copied onto each profile when OK is pressed,
     * so calls finished before it is set carry no employee.
     */
    Employee employee;
    /**
     * Shared by all instances for labels, messages and the Integer mnemonic values read in
     * createMenu.
     */
    static ResourceBundle lang =
        ResourceBundle.getBundle("com.lanrerel.callcenter.Language");


    /**
     * Creates a JCallCenter object
     *
     * @param prospectInput file holding the prospects to be called
     * @param profileInput file holding the finished call profiles
     * @throws IllegalArgumentException if the files cannot be read or written
     */
    public JCallCenter(File prospectInput, File profileInput)
    {
        // Delegates with no script, so the script field shows its placeholder until the user picks
        // one.
        this(prospectInput, profileInput, null);
    }

    /**
     * Same as the four-argument constructor with no fixed exchange properties file, so every
     * import and export asks for a config file.
     */
    public JCallCenter(File prospectInput, File profileInput, File scriptInput)
    {
        this(prospectInput, profileInput, scriptInput, null);
    }

    /**
     * The order of steps matters: verifyFiles must run before reloadLists, because it creates a
     * missing file holding an empty Vector that loadObject can then read. scriptInput and
     * exchangeProps may both be null.
     */
    public JCallCenter(File prospectInput, File profileInput, File scriptInput,
                       File exchangeProps)
    {
        super("Callcenter");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The menu is built before fileChooser is assigned; its listeners read fileChooser only
        // when a menu item is triggered, after construction ends.
        setJMenuBar(createMenu());
        fileChooser = new JFileChooser();
        exchangePropertiesFile = exchangeProps;
        prospectFile = new MyFile(prospectInput);
        profileFile = new MyFile(profileInput);

        // The error is shown first and then the constructor throws, so the caller never gets a
        // frame whose lists cannot be loaded.
        if(!verifyFiles())
        {
            JOptionPane.showMessageDialog(this,
                    lang.getString("inputfile_error"),
                    lang.getString("cannot_proceed"),
                    JOptionPane.ERROR_MESSAGE);
            throw new IllegalArgumentException(
                    lang.getString("inputfile_error"));
        }

        //setup toolbar and status field
        JPanel topPanel = new JPanel();
        topPanel.add(new JLabel(lang.getString("current_script")+": "));
        scriptFileField = new JTextField(lang.getString("<none>"));
        scriptFileField.setEditable(false);
        // A double-click on the read-only field offers the same chooser as the File menu's load
        // item.
        scriptFileField.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                if(event.getClickCount() > 1)
                {
                    selectScript();
                }
            }
        });
        // The chooser starts in the script's folder. A script that fails to parse is dropped
        // silently: script goes back to null and the field keeps its placeholder.
        if(scriptInput != null)
        {
            fileChooser.setCurrentDirectory(scriptInput.getParentFile());
            script = new Script();
            try
            {
                script.importXML(scriptInput);
                scriptFileField.setText(scriptInput.getName());
            }
            catch(SAXException | IOException e)
            {
                script = null;
            }
        }
        topPanel.add(scriptFileField);

        //setup lists
        prospectModel = new DefaultListModel();
        prospectList = new JList(prospectModel);
        // The prototype value fixes the cell width at twenty characters, so list width does not
        // depend on how long the prospect or profile texts are.
        prospectList.setPrototypeCellValue("12345678901234567890");
        prospectList.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                if(script == null)
                {
                    return;
                }
                // Any click count above zero counts, so a single click on a prospect opens the
                // editor, whereas the profile list needs a double-click.
                if(event.getClickCount() > 0)
                {
                    Prospect prospect = (Prospect)prospectList.getSelectedValue();
                    if(prospect == null)
                    {
                        return;
                    }

                    if(script == null)
                    {
                        return;
                    }

                    // The dialog is modal, so setVisible(true) below blocks until OK or Cancel
                    // disposes it.
                    final JCallEditor editor = new JCallEditor(script, prospect);
                    final JDialog dialog =
                        new JDialog(JCallCenter.this, "JCallEditor", true);

                    JPanel buttonPanel = new JPanel();
                    JButton button = new JButton(lang.getString("button_ok"));
                    button.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            try
                            {
                                // While the editor reports the call as unfinished, OK does nothing
                                // and the dialog stays open.
                                if(!editor.isCallFinished())
                                {
                                    return;
                                }
                                CallProfile profile = editor.getCallProfile();
                                profile.setEmployee(employee);
                                // The profile is added (once, if OK is pressed again after a
                                // failed store()) and its prospect removed before store(), so the
                                // saved files always match the lists; if store() throws, the lists
                                // have already changed but the dialog stays open.
                                if(!profileModel.contains(profile))
                                    profileModel.addElement(profile);
                                // The prospect is removed by equality with the one held by the
                                // profile, so the Prospect's equals decides which list entry goes.
                                prospectModel.removeElement(
                                    profile.getProspect());
                                store();
                                dialog.dispose();
                            }
                            catch(IOException e1)
                            {
                                JOptionPane.showMessageDialog(JCallCenter.this,
                                    e1.getMessage(),
                                    lang.getString("cannot_do"),
                                    JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    });
                    buttonPanel.add(button);
                    button = new JButton(lang.getString("button_cancel"));
                    button.addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            // Cancel asks for confirmation; only a Yes answer closes the editor,
                            // and nothing is added, removed or stored on this path.
                            if(JOptionPane.showConfirmDialog(JCallCenter.this,
                                lang.getString("are_you_sure?")) ==
                                javax.swing.JOptionPane.YES_OPTION)
                            {
                                dialog.dispose();
                            }
                        }
                    });
                    buttonPanel.add(button);
                    Container dialogContent = dialog.getContentPane();
                    dialogContent.setLayout(new BorderLayout());
                    dialogContent.add(editor);
                    dialogContent.add(buttonPanel, BorderLayout.SOUTH);
                    dialog.pack();
                    dialog.setLocationRelativeTo(JCallCenter.this);
                    dialog.setVisible(true);
                    // Runs once the modal dialog returns; it takes the editor out of the script's
                    // rule listeners so closed editors do not stay registered on the shared
                    // script.
                    script.rules.getListeners().remove(editor);
                }
            }
        });
        profileModel = new DefaultListModel();
        profileList = new JList(profileModel);
        profileList.setPrototypeCellValue("12345678901234567890");
        profileList.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent event)
            {
                // Profiles open on a double-click in a read-only text view built from the
                // profile's toString, an answers header and one line per Answer.
                if(event.getClickCount() > 1)
                {
                    CallProfile profile =
                        (CallProfile)profileList.getSelectedValue();
                    if(profile == null)
                    {
                        return;
                    }
                    JDialog dialog =
                        new JDialog(JCallCenter.this,
                                    lang.getString("call_profile"), true);
                    Container dialogContent = dialog.getContentPane();
                    dialogContent.setLayout(new BorderLayout());

                    dialogContent.add(new CloseButton(dialog),
                                      BorderLayout.SOUTH);
                    JTextArea text = new JTextArea();
                    dialogContent.add(new JScrollPane(text));
                    String profileString = profile.toString()+"\n";
                    profileString += lang.getString("answers")+":\n";
                    Answer answers[] = profile.getAnswers();
                    for(int i = 0; i<answers.length; i++)
                    {
                        profileString += answers[i].toString()+"\n";
                    }

                    text.setText(profileString);
                    dialog.setLocationRelativeTo(JCallCenter.this);
                    dialog.pack();
                    dialog.setVisible(true);
                }
            }
        });
        // Must follow the creation of both models, since reloadLists clears and fills them.
        reloadLists();

        //setup frame
        JPanel p1 = new JPanel(new BorderLayout());
        p1.add(new JLabel(lang.getString("to_be_called")), BorderLayout.NORTH);
        p1.add(new JScrollPane(prospectList));
        JPanel p2 = new JPanel(new BorderLayout());
        p2.add(new JLabel(lang.getString("already_called")), BorderLayout.NORTH);
        p2.add(new JScrollPane(profileList));

        // Left pane holds the prospects still to call, right pane the profiles already done.
        JSplitPane bottomSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                                p1, p2);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topPanel, BorderLayout.NORTH);
        getContentPane().add(bottomSplit);
        pack();
    }

    /**
     * Copies each list model into a Vector and serializes it: profiles first, then prospects. Each
     * file is copied to a .bak file just before it is overwritten, so if writing the profiles
     * fails the prospect file and its backup stay untouched. The IOException reaches the caller,
     * which shows it in a dialog.
     */
    void store() throws IOException
    {
        Enumeration elems = profileModel.elements();
        Vector vector = new Vector();
        while(elems.hasMoreElements())
        {
            vector.add(elems.nextElement());
        }

        // For a profile file named calls.dat the backup is calls.dat.bak, replaced on every store,
        // so it holds only the state from one save earlier.
        profileFile.copyTo(new File(profileFile.getAbsolutePath()+".bak"));
        profileFile.writeObject(vector);

        vector.clear();
        elems = prospectModel.elements();
        while(elems.hasMoreElements())
        {
            vector.add(elems.nextElement());
        }
        prospectFile.copyTo(new File(prospectFile.getAbsolutePath()+".bak"));
        prospectFile.writeObject(vector);
    }

    /**
      * Fills the Prospect and Profile list with elements from files
      */
    void reloadLists()
    {
        // Profiles load first so that their prospects are known before the prospect list is
        // filled. A read error is shown in a dialog and loading goes on with whatever was read, so
        // a failed profile file leaves every prospect listed as still to call.
        profileModel.clear();
        Vector prospects = new Vector();
        try
        {
            Vector profiles = (Vector) profileFile.loadObject();
            Iterator iter = profiles.iterator();
            while(iter.hasNext())
            {
                CallProfile profile = (CallProfile)iter.next();
                profileModel.addElement(profile);
                prospects.add(profile.getProspect());
            }
        }
        catch(IOException e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE); 
        }
        catch(ClassNotFoundException e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
        }
        prospectModel.clear();
        try
        {
            Vector all = (Vector) prospectFile.loadObject();
            Iterator iter = all.iterator();
            while(iter.hasNext())
            {
                Prospect prospect = (Prospect)iter.next();
                // Skips duplicates and prospects that already have a profile; for a prospect file
                // holding A, B, A and a profile for B, the list shows A once. Both checks use
                // Prospect equality.
                if(!prospectModel.contains(prospect))
                {
                    if(!prospects.contains(prospect))
                    {
                        prospectModel.addElement(prospect);
                    }
                }
            }
        }
        catch(IOException e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE); 
        }
        catch(ClassNotFoundException e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage(),
                lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The script is parsed into a temporary object, so a failed import leaves the current script
     * and the field text unchanged. Cancelling the chooser changes nothing.
     */
    void selectScript()
    {
        fileChooser.setDialogTitle(lang.getString("load_script"));
        if(fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                File file = fileChooser.getSelectedFile();
                Script temp = new Script();
                temp.importXML(file);
                script = temp;
                scriptFile = file;
                scriptFileField.setText(scriptFile.getName());
            }
            catch(IOException e)
            {
                JOptionPane.showMessageDialog(JCallCenter.this, e.getMessage(),
                    lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
            }
            catch(SAXException e)
            {
                JOptionPane.showMessageDialog(JCallCenter.this, e.getMessage(),
                    lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Mnemonics are read from the bundle as Integer objects; a key that is missing or holds
     * another type throws here, while the frame is being built.
     */
    JMenuBar createMenu()
    {
        JMenuBar menuBar = new JMenuBar();

        //File Menu
        JMenu menu = new JMenu(lang.getString("menu_file"));
        menu.setMnemonic(((Integer)lang.getObject("menu_file key")).intValue());
        menuBar.add(menu);

        JMenuItem item = new JMenuItem(lang.getString("load_script"));
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectScript();
            }
        });
        menu.add(item);
        menu.addSeparator();
        item = new JMenuItem(lang.getString("import text"));
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Import replaces the data. getProspects is called before either list is cleared,
                // so if reading the source throws, both lists stay as they were. Once it succeeds,
                // existing profiles are dropped from the list and store overwrites both files,
                // leaving the previous versions only in the .bak copies.
                File file = selectConfigFile();
                if(file == null)
                {
                    return;
                }
                try
                {
                    TextDB db = new TextDB(file);
                    Iterator iter = db.getProspects().iterator();
                    prospectModel.clear();
                    profileModel.clear();
                    while(iter.hasNext())
                    {
                        Prospect prospect = (Prospect)iter.next();
                        prospectModel.addElement(prospect);
                    }
                    store();
                }
                catch(IOException e2)
                {
                    JOptionPane.showMessageDialog(JCallCenter.this, e2.getMessage(),
                        lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        menu.add(item);

        item = new JMenuItem(lang.getString("import ODBC"));
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                File file = selectConfigFile();
                if(file == null)
                {
                    return;
                }
                try
                {
                    // Works like the text import, but reads the prospects from an ODBC source and
                    // also reports SQLException in a dialog.
                    OdbcDB db = new OdbcDB(file);
                    Iterator iter = db.getProspects().iterator();
                    prospectModel.clear();
                    profileModel.clear();
                    while(iter.hasNext())
                    {
                        Prospect prospect = (Prospect)iter.next();
                        prospectModel.addElement(prospect);
                    }
                    store();
                }
                catch(IOException e2)
                {
                    JOptionPane.showMessageDialog(JCallCenter.this, e2.getMessage(),
                        lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
                }
                catch(SQLException e2)
                {
                    JOptionPane.showMessageDialog(JCallCenter.this, e2.getMessage(),
                        lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        menu.add(item);

        item = new JMenuItem(lang.getString("export text"));
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                File file = selectConfigFile();
                if(file == null)
                {
                    return;
                }
                try
                {
                    // Writes each profile and then its answer details. The lists and files are
                    // left unchanged, and if one write throws, the profiles before it stay
                    // written.
                    TextDB db = new TextDB(file);
                    Enumeration enumer = profileModel.elements();
                    while(enumer.hasMoreElements())
                    {
                        CallProfile profile = (CallProfile)enumer.nextElement();
                        db.storeCallProfile(profile);
                        db.storeAnswerDetails(profile);
                    }
                }
                catch(IOException e2)
                {
                    e2.printStackTrace();
                    JOptionPane.showMessageDialog(JCallCenter.this, e2.getMessage(),
                        lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        menu.add(item);

        item = new JMenuItem(lang.getString("export ODBC"));
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                File file = selectConfigFile();
                if(file == null)
                {
                    return;
                }
                try
                {
                    // Same loop as the text export, but through the SQLDB interface of an ODBC
                    // source, and it also reports SQLException.
                    SQLDB db = new OdbcDB(file);
                    Enumeration enumer = profileModel.elements();
                    while(enumer.hasMoreElements())
                    {
                        CallProfile profile = (CallProfile)enumer.nextElement();
                        db.storeCallProfile(profile);
                        db.storeAnswerDetails(profile);
                    }
                }
                catch(IOException e2)
                {
                    JOptionPane.showMessageDialog(JCallCenter.this, e2.getMessage(),
                        lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
                }
                catch(SQLException e2)
                {
                    JOptionPane.showMessageDialog(JCallCenter.this, e2.getMessage(),
                        lang.getString("cannot_do"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        menu.add(item);

        menu.addSeparator();
        item = new JMenuItem(lang.getString("menu_file_close"));
        item.setMnemonic(((Integer)lang.getObject("menu_file_close key")).intValue());
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Close disposes the frame. Exit below ends the JVM at once; neither one stores,
                // since store has already run after each finished call and each import.
                dispose();
            }
        });
        menu.add(item);
        item = new JMenuItem(lang.getString("menu_file_exit"));
        item.setMnemonic(((Integer)lang.getObject("menu_file_exit key")).intValue());
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                System.exit(0);
            }
        });
        menu.add(item);

        //Edit Menu
        menu = new JMenu(lang.getString("menu_edit"));
        menu.setMnemonic(((Integer)lang.getObject("menu_edit key")).intValue());
        menuBar.add(menu);
        item = new JMenuItem(lang.getString("menu_enter_employee"));
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The prompt is prefilled with the current ID. Cancel returns null and keeps the
                // employee; empty input clears it; any other text becomes both arguments of a new
                // DefaultEmployee.
                String displayName;
                if(employee == null)
                {
                    displayName = null;
                }
                else
                {
                    displayName = employee.getID();
                }
                displayName = JOptionPane.showInputDialog(
                    lang.getString("menu_enter_employee"),
                    displayName);
                if(displayName == null)
                {
                    return;
                }
                if(displayName.length() < 1)
                {
                    employee = null;
                }
                else
                {
                    employee = new DefaultEmployee(displayName, displayName);
                }
            }
        });
        menu.add(item);

        // The icon is looked up as a resource through Settings.getResource.
        ImageIcon icon = new ImageIcon(
            Settings.getResource("com/lanrerel/resource/image/sun/general/Edit16.gif"));
        item = new JMenuItem(lang.getString("script_guide"), icon);
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The script guide opens on the current script, which is null when none has
                // loaded, and starts in the chooser's current directory.
                JScriptEditor editor = new JScriptEditor(script);
                editor.setCurrentDirectory(fileChooser.getCurrentDirectory());
                editor.setVisible(true);
            }
        });
        menu.add(item);

        //Window Menu
        menu = new JMenu(lang.getString("menu_window"));
        menu.setMnemonic(((Integer)lang.getObject("menu_window key")).intValue());
        menuBar.add(menu);

        // The Window menu holds only the look-and-feel submenu built by Menus for this frame.
        menu.add(Menus.createLookAndFeelMenu(this));
        
        //About Menu
        menu = new JMenu(lang.getString("menu_help"));
        menu.setMnemonic(((Integer)lang.getObject("menu_help key")).intValue());
        menu.add(Menus.createAboutDialogMenuItem(this));
        menuBar.add(menu);
        
        return menuBar;
    }

    File selectConfigFile()
    {        
        // A fixed exchange properties file wins over the chooser. Otherwise the user picks a file,
        // and null means cancel, which every import and export action checks before going on.
        File file = null;
        if(exchangePropertiesFile == null)
        {
            fileChooser.setDialogTitle(lang.getString("select_data_config"));
            if(fileChooser.showOpenDialog(JCallCenter.this) !=
                JFileChooser.APPROVE_OPTION)
            {
                return null;
            }
            file = fileChooser.getSelectedFile();
        }
        else
        {
            file = exchangePropertiesFile;
        }
        return file;
    }

    /**
      * Checks if the prospect and call profile files have a permissible format
      * for this callcenter. If a file does not exist it a empty file is
      * created.
      *
      * @return true if the files exist and may be used, false otherwise
      */
    boolean verifyFiles()
    {
        //verify prospect file
        if(prospectFile.exists())
        {
            // An existing prospect file passes only if it deserializes to a Vector whose elements
            // are all Prospects; an empty Vector passes. A non-Vector object ends in the
            // ClassCastException handler. The first failure returns false, so the profile file is
            // never checked, and a prospect file created in the else branch stays on disk even if
            // the profile check then fails.
            try
            {
                Vector prospects = (Vector)prospectFile.loadObject();
                Iterator iter = prospects.iterator();
                while(iter.hasNext())
                {
                    if(!(iter.next() instanceof Prospect))
                    {
                        return false;
                    }
                }
            }
            catch(IOException e)
            {
                return false;
            }
            catch(ClassNotFoundException e)
            {
                return false;
            }
            catch(ClassCastException e)
            {
                return false;
            }
        }
        else
        {
            try
            {
                // The file gets an empty serialized Vector, not zero bytes, so the loadObject call
                // in reloadLists can read it.
                prospectFile.createNewFile();
                prospectFile.writeObject(new Vector());
            }
            catch(IOException e)
            {
                return false;
            }
        }

        //verify profile file
        if(profileFile.exists())
        {
            try
            {
                // Only the profile file is checked for write access here; a read-only prospect
                // file gets through this check and only fails later, when store writes to it.
                if(!profileFile.canWrite())
                {
                    return false;
                }
                // A file that does not hold a Vector is counted as invalid, as for prospects.
                Vector profiles = (Vector)profileFile.loadObject();
                Iterator iter = profiles.iterator();
                while(iter.hasNext())
                {
                    if(!(iter.next() instanceof CallProfile))
                    {
                        return false;
                    }
                }
            }
            catch(IOException e)
            {
                return false;
            }
            catch(ClassNotFoundException e)
            {
                return false;
            }
            catch(ClassCastException e)
            {
                return false;
            }
        }
        else
        {
            try
            {
                // A missing profile file is created the same way as the prospect file, holding an
                // empty Vector.
                profileFile.createNewFile();
                profileFile.writeObject(new Vector());
            }
            catch(IOException e)
            {
                return false;
            }
        }
        return true;
    }
}

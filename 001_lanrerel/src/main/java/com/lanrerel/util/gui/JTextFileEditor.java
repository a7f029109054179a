/*
 * Swing editor window for one text file at a time: a JTextPane in a scroll pane, with a menu bar
 * and a toolbar whose actions call newFile, open, save/saveAs, undo, searchReplace and
 * preferences. The fields currentFile and dirty are the state these methods share. Document edits
 * and typed keys set dirty through setDirty, while newFile, open, Reload and saveAs clear it after
 * they replace or write the text. New, Open, Close, Exit and closing the window first ask whether
 * to save a changed document, and on Cancel or a closed prompt they leave the editor unchanged. An
 * UndoManager records the document's edits and is cleared whenever another document replaces the
 * text.
 */
package com.lanrerel.util.gui;

import com.lanrerel.io.MyFile;
import com.lanrerel.util.Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Frame holding one document; currentFile names where the text was read from or last saved, and is
 * null while the text is untitled.
 */
class JTextFileEditor extends JMainFrame
  {
 

  JTextPane textArea = new JTextPane();
  /**
   * Null means the text has no file yet, so save() goes through the Save dialog; open() sets it,
   * and so does saveAs() when setasDefault is true.
   */
  MyFile currentFile = null;
  /**
   * One chooser serves both Open and Save, so it keeps the last directory used; saveAs moves it to
   * the saved file's folder.
   */
  JFileChooser fchooser = new JFileChooser();
  /**
   * True once the document has changed since it was created, loaded or saved; it decides whether
   * New, Open, Close, Exit and closing the window ask to save first.
   */
  boolean dirty = false;
  String searchString = null;
  String replaceString = null;
  /**
   * Built with this textArea, so the find/replace dialog works directly on the document shown
   * here.
   */
  JFindReplaceDialog editDialog = new JFindReplaceDialog(textArea);
  /**
   * Receives the document's undoable edits (registered in init) for undo(); newFile and open
   * discard them, so undo cannot bring back the previous document's text.
   */
  UndoManager undoManager = new UndoManager();

  /**
   * Starts with an empty untitled document; dirty is still false here, so newFile() shows no save
   * prompt.
   */
  public JTextFileEditor()
    {
    super("JEditor", false, true);
    init();
    newFile();
    }


  /**
   * An IOException while reading the file leaves the constructor, so no editor is returned.
   */
  public JTextFileEditor(File mfile) throws IOException
    {
    super("JEditor", false, true);
    init();
    open(mfile);
    }


  /**
   * Called by both constructors before any file is loaded: it wires the close handler, builds the
   * layout and registers the edit listeners on the document.
   */
  void init()
    {
    editDialog.setLocationRelativeTo(this);
    // Closing is left to the windowClosing handler below, which may keep the window open.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
      {

      public void windowClosing(WindowEvent ev)
        {
        if(dirty)
          {
          int answ = JOptionPane.showConfirmDialog(JTextFileEditor.this,
              "would you like to save the current file before closing?",
              "window closing", JOptionPane.YES_NO_CANCEL_OPTION);
          // A failed save shows the error and keeps the window open, as Cancel or closing the prompt
          // does.
          if(answ == JOptionPane.YES_OPTION)
            {
            try
              {
              save();
              }
            catch(IOException e)
              {
              JOptionPane.showMessageDialog(JTextFileEditor.this,
                  e.getMessage(), e.getClass().getName(),
                  JOptionPane.ERROR_MESSAGE);
              return;
              }
            }
          if(answ == JOptionPane.CANCEL_OPTION || answ == JOptionPane.CLOSED_OPTION)
            return;
          }
        dispose();
        }


      });
    JPanel progpanel = new JPanel(new BorderLayout());
    getContentPane().add(progpanel);
    setJMenuBar(createMenu());
    JScrollPane scroll = new JScrollPane(textArea);
    progpanel.add(scroll, BorderLayout.CENTER);
    progpanel.add(makeToolBar(), BorderLayout.NORTH);
    scroll.setPreferredSize(new Dimension(150, 150));
    // Typed keys and every change of the document, such as a replace through the find/replace
    // dialog, mark it as edited; the changes are kept for undo().
    textArea.getDocument().addUndoableEditListener(undoManager);
    textArea.getDocument().addUndoableEditListener(new UndoableEditListener()
      {

      public void undoableEditHappened(UndoableEditEvent e)
        {
        setDirty();
        }


      });
    textArea.addKeyListener(new KeyAdapter()
      {

      public void keyTyped(KeyEvent e)
        {
        setDirty();
        }


      });
    // Sizes the frame from the scroll pane's 150x150 preferred size plus the menu bar and toolbar.
    pack();
    }


  /**
   * Builds the File, Edit, Options, Window and Help menus; each item forwards to a method of this
   * class or of textArea, and File actions that can fail show the IOException in an error dialog
   * instead of throwing it.
   */
  JMenuBar createMenu()
    {
    JMenuBar menu = new JMenuBar();
    JMenu filemenu = new JMenu("File");
    filemenu.setMnemonic('F');
    menu.add(filemenu);
    JMenuItem item = new JMenuItem("New");
    item.setMnemonic('N');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        newFile();
        }


      });
    filemenu.add(item);
    item = new JMenuItem("Open");
    item.setMnemonic('O');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        try
          {
          open(null);
          }
        catch(IOException e)
          {
          JOptionPane.showMessageDialog(JTextFileEditor.this, e.getMessage(),
              e.getClass().getName(), JOptionPane.ERROR_MESSAGE);
          }
        }


      });
    filemenu.add(item);
    item = new JMenuItem("Reload");
    item.setMnemonic('R');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        try
          {
          // An untitled document has nothing to reload, so it is left as is.
          if(currentFile == null)
            return;
          textArea.setText(currentFile.getContentAsString());
          textArea.setCaretPosition(0);
          updateStatusText(currentFile.toString());
          // setText above fires document edits that call setDirty, so dirty is reset only
          // afterwards; unsaved changes are replaced without a prompt.
          dirty = false;
          }
        catch(IOException e)
          {
          JOptionPane.showMessageDialog(JTextFileEditor.this, e.getMessage(),
              e.getClass().getName(), JOptionPane.ERROR_MESSAGE);
          }
        }


      });
    filemenu.add(item);
    item = new JMenuItem("Save");
    item.setMnemonic('S');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        try
          {
          save();
          }
        catch(IOException e)
          {
          JOptionPane.showMessageDialog(JTextFileEditor.this, e.getMessage(),
              e.getClass().getName(), JOptionPane.ERROR_MESSAGE);
          }
        }


      });
    filemenu.add(item);
    item = new JMenuItem("Save as");
    item.setMnemonic('A');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        try
          {
          saveAs(null, true);
          }
        catch(IOException e)
          {
          JOptionPane.showMessageDialog(JTextFileEditor.this, e.getMessage(),
              e.getClass().getName(), JOptionPane.ERROR_MESSAGE);
          }
        }


      });
    filemenu.add(item);
    filemenu.addSeparator();
    item = new JMenuItem("Close");
    item.setMnemonic('C');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        if(dirty)
          {
          switch(JOptionPane.showConfirmDialog(JTextFileEditor.this,
              "would you like to save the current file before closing?"))
            {
            // No break: after saving control falls through to NO_OPTION and the window is disposed;
            // a failed save keeps it open.
            case JOptionPane.YES_OPTION:
              try
                {
                save();
                }
              catch(IOException e)
                {
                JOptionPane.showMessageDialog(JTextFileEditor.this,
                    e.getMessage(), e.getClass().getName(),
                    JOptionPane.ERROR_MESSAGE);
                return;
                }
            case JOptionPane.NO_OPTION:
              break;
            // Closing the prompt counts as Cancel.
            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION:
              return;
            // Reached only if the dialog returns something other than yes/no/cancel/closed.
            default:
              throw new Error();
          }
          }
        dispose();
        }


      });
    filemenu.add(item);
    item = new JMenuItem("Exit");
    item.setMnemonic('X');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        if(dirty)
          {
          switch(JOptionPane.showConfirmDialog(JTextFileEditor.this,
              "would you like to save the current file before exiting?"))
            {
            // Falls through to NO_OPTION after a save; a failed save keeps the program running.
            case JOptionPane.YES_OPTION:
              try
                {
                save();
                }
              catch(IOException e)
                {
                JOptionPane.showMessageDialog(JTextFileEditor.this,
                    e.getMessage(), e.getClass().getName(),
                    JOptionPane.ERROR_MESSAGE);
                return;
                }
            case JOptionPane.NO_OPTION:
              break;
            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION:
              return;
            default:
              throw new Error();
          }
          }
        // Ends the whole JVM, not only this window, once the user has saved or declined to save.
        System.exit(0);
        }


      });
    filemenu.add(item);
    JMenu editmenu = new JMenu("Edit");
    menu.add(editmenu);
    editmenu.setMnemonic('E');
    item = new JMenuItem("Undo");
    item.setMnemonic('C');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        undo();
        }


      });
    editmenu.add(item);
    editmenu.addSeparator();
    item = new JMenuItem("Copy");
    item.setMnemonic('C');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        textArea.copy();
        }


      });
    editmenu.add(item);
    item = new JMenuItem("Cut");
    item.setMnemonic('U');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        // The cut is also seen by the document's edit listener; the second setDirty call does
        // nothing because setDirty returns early once dirty is set.
        textArea.cut();
        setDirty();
        }


      });
    editmenu.add(item);
    item = new JMenuItem("Paste");
    item.setMnemonic('P');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        textArea.paste();
        setDirty();
        }


      });
    editmenu.add(item);
    editmenu.addSeparator();
    item = new JMenuItem("Search&Replace");
    item.setMnemonic('R');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        searchReplace();
        }


      });
    editmenu.add(item);
    JMenu optionsmenu = new JMenu("Options");
    menu.add(optionsmenu);
    optionsmenu.setMnemonic('O');
    item = new JMenuItem("Preferences");
    item.setMnemonic('P');
    item.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent arg0)
        {
        preferences();
        }


      });
    optionsmenu.add(item);
    JMenu windowmenu = new JMenu("Window");
    windowmenu.setMnemonic('W');
    menu.add(windowmenu);
    windowmenu.add(Menus.createLookAndFeelMenu(this));
    JMenu helpmenu = new JMenu("Help");
    helpmenu.setMnemonic('H');
    helpmenu.add(Menus.createAboutDialogMenuItem(this));
    menu.add(helpmenu);
    return menu;
    }


  /**
   * Toolbar buttons mirror the menu actions, with icons loaded through Settings.getResource; only
   * Copy leaves the document unchanged and so does not call setDirty.
   */
  JToolBar makeToolBar()
    {
    JToolBar tb = new JToolBar();
    JButton b = null;
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/New16.gif")));
    b.setToolTipText("New");
    b.setMnemonic('N');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        newFile();
        }


      });
    tb.add(b);
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Open16.gif")));
    b.setToolTipText("Open");
    b.setMnemonic('O');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        try
          {
          open(null);
          }
        catch(IOException x)
          {
          JOptionPane.showMessageDialog(JTextFileEditor.this,
              x.getMessage(), x.getClass().getName(),
              JOptionPane.ERROR_MESSAGE);
          }
        }


      });
    tb.add(b);
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Save16.gif")));
    b.setToolTipText("Save");
    b.setMnemonic('S');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        try
          {
          save();
          }
        catch(IOException x)
          {
          JOptionPane.showMessageDialog(JTextFileEditor.this,
              x.getMessage(), x.getClass().getName(),
              JOptionPane.ERROR_MESSAGE);
          }
        }


      });
    tb.add(b);
    tb.addSeparator();
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Copy16.gif")));
    b.setToolTipText("Copy");
    b.setMnemonic('C');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        textArea.copy();
        }


      });
    tb.add(b);
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Cut16.gif")));
    b.setToolTipText("Cut");
    b.setMnemonic('X');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        textArea.cut();
        setDirty();
        }


      });
    tb.add(b);
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Paste16.gif")));
    b.setToolTipText("Paste");
    b.setMnemonic('V');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        textArea.paste();
        setDirty();
        }


      });
    tb.add(b);
    tb.addSeparator();
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Replace16.gif")));
    b.setToolTipText("Search and Replace");
    b.setMnemonic('R');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        searchReplace();
        }


      });
    tb.add(b);
    b = new JButton(new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Preferences16.gif")));
    b.setToolTipText("Preferences");
    b.setMnemonic('P');
    b.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        preferences();
        }


      });
    tb.add(b);
    return tb;
    }


  /**
   * Only the first change after a load or save updates the status, e.g. "(edited) new file" for an
   * untitled document; later calls return at once.
   */
  void setDirty()
    {
    if(dirty)
      return;
    dirty = true;
    updateStatusText("(edited) " + (currentFile == null ? "new file" :
        currentFile.toString()));
    }


  /**
   * The canUndo check avoids the CannotUndoException that UndoManager.undo throws when no edit is
   * left to undo.
   */
  void undo()
    {
    if(undoManager.canUndo())
      undoManager.undo();
    }


  /**
   * Reuses the single dialog held in editDialog rather than building a new one on each call.
   */
  void searchReplace()
    {
    editDialog.setVisible(true);
    editDialog.requestFocus();
    }


  /**
   * On a changed document, Yes saves and falls through to NO_OPTION; a failed save shows the error
   * and returns, and Cancel or a closed prompt returns with the text unchanged.
   */
  public void newFile()
    {
    if(dirty)
      {
      switch(JOptionPane.showConfirmDialog(JTextFileEditor.this,
          "would you like to save the current file before opening a new one?"))
        {
        case JOptionPane.YES_OPTION:
          try
            {
            save();
            }
          catch(IOException e)
            {
            JOptionPane.showMessageDialog(JTextFileEditor.this,
                e.getMessage(), e.getClass().getName(),
                JOptionPane.ERROR_MESSAGE);
            return;
            }
        case JOptionPane.NO_OPTION:
          break;
        case JOptionPane.CLOSED_OPTION:
        case JOptionPane.CANCEL_OPTION:
          return;
        default:
          throw new Error();
      }
      }
    currentFile = null;
    // Clearing the text fires a removal edit, which calls setDirty and is recorded by undoManager;
    // the next lines discard that edit and reset the status and dirty.
    textArea.setText(null);
    undoManager.discardAllEdits();
    updateStatusText("new file");
    dirty = false;
    }


  /**
   * Uses the same prompt as newFile, but an IOException from save() here propagates to the caller
   * and the new file is not read. With f null the chooser asks for a file, and cancelling it
   * returns with the current text and dirty state kept.
   */
  public void open(File f) throws IOException
    {
    if(dirty)
      {
      switch(JOptionPane.showConfirmDialog(JTextFileEditor.this,
          "would you like to save the current file before opening a new one?"))
        {
        case JOptionPane.YES_OPTION:
          save();
        case JOptionPane.NO_OPTION:
          break;
        case JOptionPane.CLOSED_OPTION:
        case JOptionPane.CANCEL_OPTION:
          return;
        default:
          throw new Error();
      }
      }
    if(f == null)
      {
      if(fchooser.showOpenDialog(JTextFileEditor.this)
          != JFileChooser.APPROVE_OPTION)
        return;
      f = fchooser.getSelectedFile();
      }
    // currentFile is replaced after reading, so if reading throws, the old file and text remain.
    MyFile file = new MyFile(f);
    textArea.setText(file.getContentAsString());
    currentFile = file;
    undoManager.discardAllEdits();
    // Moves the caret to the start, so the loaded text is shown from its top.
    textArea.setCaretPosition(0);
    updateStatusText(currentFile.toString());
    // Reset last, because setText above marked the document as edited.
    dirty = false;
    }


  /**
   * With no current file this passes null, so saveAs opens the Save dialog and the chosen file
   * becomes the current one.
   */
  public void save() throws IOException
    {
    saveAs(currentFile, true);
    }


  /**
   * Writes the whole text of textArea to f. If f is null the Save dialog picks the file, and
   * cancelling it returns without writing and leaves dirty as it was.
   */
  public void saveAs(File f, boolean setasDefault) throws IOException
    {
    if(f == null)
      {
      if(fchooser.showSaveDialog(JTextFileEditor.this) !=
          JFileChooser.APPROVE_OPTION)
        return;
      f = new MyFile(fchooser.getSelectedFile());
      }
    // A directory is rejected with a warning and nothing is written; dirty stays as it was.
    if(f.isDirectory())
      {
      JOptionPane.showMessageDialog(this,
          "given file must not be a directory",
          "Error saving file", JOptionPane.WARNING_MESSAGE, null);
      return;
      }
    // With setasDefault true the saved file becomes currentFile and later save() calls write to
    // it; with false the text is written as a copy and currentFile is kept.
    if(setasDefault)
      {
      currentFile = new MyFile(f);
      currentFile.writeText(textArea.getText(), false);
      // The chooser's next dialog opens in the folder of the file just saved.
      fchooser.setCurrentDirectory(f.getParentFile());
      updateStatusText("file saved: " + f);
      }
    else
      {
      new MyFile(f).writeText(textArea.getText(), false);
      }
    // Cleared in both branches, even when the text went to a copy rather than to currentFile.
    dirty = false;
    }


  /**
   * Opens a modal dialog with font, foreground and background tabs, each started from the text
   * pane's current value; OK applies all three at once and Cancel discards them.
   */
  void preferences()
    {
    final JDialog dlg = new JDialog(this, "Preferences", true);
    JPanel main = new JPanel();
    JTabbedPane tabs = new JTabbedPane();
    main.setLayout(new BorderLayout());
    main.add(tabs, BorderLayout.CENTER);
    final JFontChooser fontchooser =
        new JFontChooser(textArea.getFont());
    tabs.add(fontchooser, "font");
    final JColorChooser fgchooser =
        new JColorChooser(textArea.getForeground());
    tabs.add(fgchooser, "foreground");
    final JColorChooser bgchooser =
        new JColorChooser(textArea.getBackground());
    tabs.add(bgchooser, "background");
    JPanel cp = new JPanel();
    JButton but = new JButton("OK");
    but.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        textArea.setFont(fontchooser.getSelectedFont());
        textArea.setBackground(bgchooser.getColor());
        textArea.setForeground(fgchooser.getColor());
        dlg.dispose();
        }


      });
    cp.add(but);
    but = new JButton("Cancel");
    but.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        dlg.dispose();
        }


      });
    cp.add(but);
    main.add(cp, BorderLayout.SOUTH);
    dlg.getContentPane().add(main);
    dlg.pack();
    dlg.setLocationRelativeTo(this);
    // The dialog is modal, so this call blocks until the dialog is closed.
    dlg.setVisible(true);
    }


  /**
   * Opens the file named by the first argument if one is given, otherwise an empty document;
   * further arguments are ignored, and a read error leaves main as an IOException.
   */
  public static void main(String[] args) throws IOException
    {
    if(args.length > 0)
      {
      new JTextFileEditor(new File(args[0])).setVisible(true);
      }
    else
      {
      new JTextFileEditor().setVisible(true);
      }
    }



}

/*
 * Shows a question pool as a single-selection list beside a question editor, with a toolbar to
 * add, delete and reorder questions. Each toolbar action changes the pool first and then calls
 * refreshList. refreshList rebuilds the list model from the pool in pool order, so list position
 * and pool index stay equal. valueChanged relies on that equality to hand the selected pool
 * question to the editor. Reordering edits the pool's questions list directly, while adding and
 * deleting go through the pool's add and remove.
 */
package com.lanrerel.callcenter;

import com.lanrerel.io.MyFileFilter;
import com.lanrerel.util.Settings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class JQuestionPoolEditor extends JPanel implements ListSelectionListener {

  final QuestionPool questionPool;
  JList jlist;
  DefaultListModel listModel;
  JFileChooser fileChooser;
  JQuestionEditor qEditor;
  ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");

  public JQuestionPoolEditor(QuestionPool questionPool) {
    setName(lang.getString("questions"));
    this.questionPool = questionPool;
    setLayout(new BorderLayout());

    listModel = new DefaultListModel();
    // Runs before jlist exists, so filling the model here fires no selection listener.
    refreshList();
    jlist = new JList(listModel);
    jlist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jlist.addListSelectionListener(this);
    // The editor starts with no question and gets one only when valueChanged sees a selection.
    qEditor = new JQuestionEditor(null);

    add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(jlist), qEditor));
    add(createToolBar(), BorderLayout.NORTH);

    fileChooser = new JFileChooser();
    fileChooser.addChoosableFileFilter(new MyFileFilter("xml", "XML files (*.xml)"));

  } // end of constructor

  /** Event handler: Shows the selected question in the question editor */
  public void valueChanged(ListSelectionEvent e) {
    // Clearing the model in refreshList also drops the selection, which can land here with -1 and
    // empty the editor.
    int index = jlist.getSelectedIndex();
    if (index < 0) qEditor.setQuestion(null); else {
      qEditor.setQuestion(questionPool.get(index));
    }
  }

  /** @return Returns the question pool being edited */
  public QuestionPool getQuestionPool() {
    return questionPool;
  } // end of getQuestionPool()

  /** Refreshes the list of the questions */
  public void refreshList() {
    listModel.clear();
    // Rebuilding from index 0 keeps list position i equal to pool index i, which valueChanged and
    // the move buttons depend on.
    for(int i=0; i<questionPool.size(); i++) listModel.addElement(questionPool.get(i));
  } // end of refreshList()


  /** Creates toolbar for modifying the question pool */
  JToolBar createToolBar() {
    JToolBar tb = new JToolBar();

    // add a question to the pool
    ImageIcon imgAdd = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Add16.gif"));
    JButton btnAdd = new JButton(imgAdd);
    btnAdd.setToolTipText(lang.getString("button_add"));
    // The bundle must hold an Integer under this key, or the cast throws ClassCastException; the
    // same holds for every mnemonic key below.
    btnAdd.setMnemonic(((Integer) lang.getObject("button_add key")).intValue());
    btnAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String s = JOptionPane.showInputDialog(JQuestionPoolEditor.this,
          lang.getString("dialog_addQuestion"), lang.getString("dialog_addQuestion title"),
            JOptionPane.QUESTION_MESSAGE);
        // A null result means the dialog was cancelled; an empty string is rejected too, so no
        // question with empty text is created.
        if (s == null) return;
        if (s.equals("")) return;

        Question q = new Question(s, lang.getString("new_question"));
        // The pool refuses a duplicate by returning false, and the list is left untouched in
        // that case.
        if (!questionPool.add(q)) {
          JOptionPane.showMessageDialog(JQuestionPoolEditor.this, lang.getString("question_exists"));
          return;
        }
        refreshList();
        // Selecting the new question scrolls to it and, through valueChanged, opens it in the
        // editor.
        jlist.setSelectedValue(q, true);
      } // end of actionPerformed(e)
    });
    tb.add(btnAdd);

    // remove a question
    ImageIcon imgDelete = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Delete16.gif"));
    JButton btnDelete = new JButton(imgDelete);
    btnDelete.setToolTipText(lang.getString("button_delete"));
    btnDelete.setMnemonic(((Integer) lang.getObject("button_delete key")).intValue());
    btnDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          // An IllegalArgumentException from the pool's remove is shown as the in-use warning, and
          // in that case the list is not rebuilt.
          questionPool.remove((Question) jlist.getSelectedValue());
          refreshList();
        } catch (IllegalArgumentException ex) {
          JOptionPane.showMessageDialog(JQuestionPoolEditor.this,
              lang.getString("question_in_use"), lang.getString("cannot_do"), JOptionPane.WARNING_MESSAGE);
        }
      } // end of actionPerformed(e)
    });
    tb.add(btnDelete);

    // move up the selected question in the pool
    ImageIcon imgUp = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/navigation/Up16.gif"));
    JButton btnUp = new JButton(imgUp);
    btnUp.setToolTipText(lang.getString("button_up"));
    btnUp.setMnemonic(((Integer) lang.getObject("button_up key")).intValue());
    btnUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int i = jlist.getSelectedIndex();
        // Example: selected index 3 gives target 2; with no selection, -1 gives -2, and the
        // handler returns as it does for the first row.
        i--;
        if (i < 0) return;

        Question q = (Question) jlist.getSelectedValue();
        // Removing q and reinserting it at the target swaps it with its upper neighbour: q moves
        // from 3 to 2 and the old item at 2 shifts to 3.
        questionPool.questions.remove(q);
        questionPool.questions.add(i, q);
        refreshList();
        jlist.setSelectedValue(q, true);
      } // end of actionPerformed(e)
    });
    tb.add(btnUp);

    // move selected question down in the pool
    ImageIcon imgDown = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/navigation/Down16.gif"));
    JButton btnDown = new JButton(imgDown);
    btnDown.setToolTipText(lang.getString("button_down"));
    btnDown.setMnemonic(((Integer) lang.getObject("button_down key")).intValue());
    btnDown.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int i = jlist.getSelectedIndex();
        i++;
        // With no selection, -1 becomes 0, which passes this check on a non-empty list, so the
        // null check below is what stops that case.
        if (i >= jlist.getModel().getSize()) return;

        Question q = (Question) jlist.getSelectedValue();
        if (q == null) return;
        questionPool.questions.remove(q);
        // Example: q at 1, target 2; removing q shifts the item at 2 down to 1, and inserting at 2
        // puts q just after it, swapping the two.
        questionPool.questions.add(i, q);
        refreshList();
        jlist.setSelectedValue(q, true);
      } // end of actionPerformed(e)
    });
    tb.add(btnDown);

    return tb;
  } // end of createToolBar()

} // end of class

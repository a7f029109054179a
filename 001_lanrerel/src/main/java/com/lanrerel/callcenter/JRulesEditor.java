/*
 * Lists a script's rules and offers a toolbar to add, delete and reorder them. Adding opens a
 * modal dialog whose combo boxes and radio buttons write into the four rule fields: the chosen
 * question, the answer filter, and either a follow-up segment or a follow-up question. Its OK
 * button builds a Rule from those fields and appends it to script.rules. Each change to
 * script.rules is followed by refreshList, which rebuilds the list model in rule order. The move
 * buttons rely on that order, because the list index then matches the rule's position in
 * script.rules.
 */
package com.lanrerel.callcenter;

import com.lanrerel.util.Settings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class JRulesEditor extends JPanel {

  Script script;
  DefaultListModel model;
  JList jlist;
  /**
   * These fields are reset when a dialog opens, so values chosen in an earlier dialog do not carry
   * over into the next one.
   */
  Question ruleQuestion = null;
  /**
   * Holds the answer option last picked in oCombo and stays null until one is chosen.
   */
  String ruleFilter = null;
  /**
   * The listeners that set ruleFollowUp or ruleSegment also clear the other, so at most one
   * follow-up target is held at a time.
   */
  Question ruleFollowUp = null;
  ScriptSegment ruleSegment = null;
  static ResourceBundle lang = ResourceBundle.getBundle("com.lanrerel.callcenter.Language");

  public JRulesEditor(Script script) {
    this.script = script;
    model = new DefaultListModel();
    jlist = new JList(model);

    // The list shows each Rule through its toString, as JList's default renderer does.
    refreshList();
    setLayout(new BorderLayout());
    add(new JScrollPane(jlist));
    add(createToolBar(), BorderLayout.NORTH);
    setName(lang.getString("rules"));
  } // end of constructor

  JToolBar createToolBar() {
    JToolBar tb = new JToolBar();

    ImageIcon imgAdd = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Add16.gif"));
    JButton btnAdd = new JButton(imgAdd);
    btnAdd.setToolTipText(lang.getString("button_add"));
    btnAdd.setMnemonic(((Integer) lang.getObject("button_add key")).intValue());
    btnAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ruleQuestion = null;
        ruleFilter = null;
        ruleFollowUp = null;
        ruleSegment = null;
        // The dialog is modal, so setVisible at the end blocks this handler until OK or Cancel
        // disposes the dialog or the window is closed.
        final JDialog dialog = new JDialog(JOptionPane.getFrameForComponent(JRulesEditor.this),
            lang.getString("add_rule"), true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        final DefaultComboBoxModel oModel = new DefaultComboBoxModel();
        final JComboBox oCombo = new JComboBox(oModel);
        // Stays disabled until a question is chosen, since its options come from that question.
        oCombo.setEnabled(false);
        oCombo.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ruleFilter = (String) oCombo.getSelectedItem();
          } // end of actionPerformed(e)
        });

        DefaultComboBoxModel qModel = new DefaultComboBoxModel();
        Iterator iter = script.questionPool.iterator();
        while (iter.hasNext()) {
          Question q = (Question) iter.next();
          if (q.answerOption.length > 0) { // only questions with answer options
            qModel.addElement(q);
          }
        } // end of while loop

        final JComboBox qCombo = new JComboBox(qModel);
        // No question is preselected, so picking the shown one fills the answer list.
        qCombo.setSelectedIndex(-1);
        qCombo.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ruleQuestion = (Question) qCombo.getSelectedItem();
            if (ruleQuestion == null) return;
            // Disabling qCombo fixes the question for this dialog, so oModel is filled once and
            // never mixes the options of two questions.
            qCombo.setEnabled(false);
            for (int i=0; i< ruleQuestion.answerOption.length; i++) {
              oModel.addElement(ruleQuestion.answerOption[i]);
            } // end of for i loop
            oCombo.setEnabled(true);
          } // end of actionPerformed(e)
        });

        final JComboBox nsCombo = new JComboBox(script.getSegments());
        nsCombo.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Choosing a segment clears the follow-up question, and the fqCombo listener does the
            // reverse.
            ruleFollowUp = null;
            ruleSegment = (ScriptSegment) nsCombo.getSelectedItem();
          } // end of actionPerformed(e)
        });

        final JComboBox fqCombo = new JComboBox(script.getQuestions());
        fqCombo.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ruleSegment = null;
            ruleFollowUp = (Question) fqCombo.getSelectedItem();
          } // end of actionPerformed(e)
        });

        // Both targets start disabled and neither radio button is selected, so both target fields
        // stay null until a radio button is chosen.
        nsCombo.setEnabled(false);
        fqCombo.setEnabled(false);
        final JRadioButton segmt = new JRadioButton(lang.getString("followup_segment") + ": ");
        final JRadioButton quest = new JRadioButton(lang.getString("followup_question") + ": ");
        // The two buttons share no ButtonGroup, and these listeners make them exclusive. Selecting
        // segmt records the shown segment, deselects quest and enables only nsCombo. A
        // ChangeListener also fires on rollover and press changes, so the else branch can run
        // while segmt is unselected. That branch clears ruleSegment and, if quest is not selected
        // either, selects segmt, so from then on one of the two stays selected.
        segmt.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            if (segmt.isSelected()) {
              ruleFollowUp = null;
              ruleSegment = (ScriptSegment) nsCombo.getSelectedItem();
              quest.setSelected(false);
              nsCombo.setEnabled(true);
              fqCombo.setEnabled(false);
            } else {
              ruleSegment = null;
              if (!quest.isSelected()) segmt.setSelected(true);
            }
          } // end of stateChanged(e)
        });

        // Counterpart of segmt.addChangeListener()
        quest.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            if (quest.isSelected()) {
              ruleSegment = null;
              ruleFollowUp = (Question) fqCombo.getSelectedItem();
              segmt.setSelected(false);
              nsCombo.setEnabled(false);
              fqCombo.setEnabled(true);
            } else {
              ruleFollowUp = null;
              if (!segmt.isSelected()) quest.setSelected(true);
            }
          } // end of stateChanged(e)
        });

        JPanel okpanel = new JPanel();
        JButton btnOk = new JButton(lang.getString("button_ok"));
        btnOk.setMnemonic(((Integer) lang.getObject("button_ok key")).intValue());
        btnOk.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            Rule r;
            try {
              // A segment target takes precedence. Without one, a question is required and
              // ruleFollowUp is passed as it stands; for example, a question plus quest with
              // question X gives a rule leading to X.
              if (ruleSegment == null) {
                // Returning here leaves the dialog open so a question can still be picked.
                if (ruleQuestion == null) return;
                r = new Rule(ruleQuestion, new AnswerFilter(ruleQuestion,
                  ruleFilter), ruleFollowUp);
              } else {
                r = new Rule(ruleQuestion, new AnswerFilter(ruleQuestion,
                  ruleFilter), ruleSegment);
              } // end of else
            } catch(NullPointerException ex) { return; }
            // The new rule is appended to the end of script.rules and selected once the list is
            // rebuilt.
            script.rules.add(r);
            refreshList();
            jlist.setSelectedValue(r, true);
            dialog.dispose();
          } // end of actionPerformed(e)
        });
        okpanel.add(btnOk);
        JButton btnCancel = new JButton(lang.getString("button_cancel"));
        btnCancel.setMnemonic(((Integer)lang.getObject("button_cancel key")).intValue());
        btnCancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // Cancel discards the dialog; the rule fields keep their values until the next Add
            // resets them.
            dialog.dispose();
          } // end of actionPerformed(e)
        });
        okpanel.add(btnCancel);

        JPanel editPanel = new JPanel();
        editPanel.setLayout(new BoxLayout(editPanel, BoxLayout.Y_AXIS));
        editPanel.add(qCombo);
        editPanel.add(oCombo);
        JPanel panel1 = new JPanel();
        panel1.add(segmt);
        panel1.add(nsCombo);
        JPanel panel2 = new JPanel();
        panel2.add(quest);
        panel2.add(fqCombo);
        editPanel.add(panel1);
        editPanel.add(panel2);

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(editPanel);
        dialog.getContentPane().add(okpanel, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(JRulesEditor.this);
        dialog.setVisible(true);
      } // end of actionPerformed(e)
    });
    tb.add(btnAdd);

    // remove selected rule
    ImageIcon imgDelete = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/general/Delete16.gif"));
    JButton btnDelete = new JButton(imgDelete);
    btnDelete.setToolTipText(lang.getString("button_delete"));
    btnDelete.setMnemonic(((Integer) lang.getObject("button_delete key")).intValue());
    btnDelete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Rule r = (Rule) jlist.getSelectedValue();
        // With no selection, nothing is removed.
        if (r == null) return;

        script.rules.remove(r);
        refreshList();
      } // end of actionPerformed(e)
    });
    tb.add(btnDelete);

    // move selected rule up
    ImageIcon imgUp = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/navigation/Up16.gif"));
    JButton btnUp = new JButton(imgUp);
    btnUp.setToolTipText(lang.getString("button_up"));
    btnUp.setMnemonic(((Integer)lang.getObject("button_up key")).intValue());
    btnUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Example: selected index 2 gives target 1; with no selection, -1 becomes -2, and the
        // handler returns as it does for the first row.
        int i = jlist.getSelectedIndex();
        i--;
        if (i < 0) return;

        Rule r = (Rule) jlist.getSelectedValue();
        script.rules.remove(r);
        // Removing r and reinserting it one place up swaps it with the rule above.
        script.rules.add(i, r);
        refreshList();
        jlist.setSelectedValue(r, true);
      } // end of actionPerformed(e)
    });
    tb.add(btnUp);

    // move selected rule down
    ImageIcon imgDown = new ImageIcon(Settings.getResource(
        "com/lanrerel/resource/image/sun/navigation/Down16.gif"));
    JButton btnDown = new JButton(imgDown);
    btnDown.setToolTipText(lang.getString("button_down"));
    btnDown.setMnemonic(((Integer) lang.getObject("button_down key")).intValue());
    btnDown.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int i = jlist.getSelectedIndex();
        i++;
        // With no selection, -1 becomes 0, which passes on a non-empty list; the null check below
        // handles that case.
        if (i >= jlist.getModel().getSize()) return;

        Rule r = (Rule) jlist.getSelectedValue();
        if (r == null) return;
        script.rules.remove(r);
        // Example: r at 0, target 1; removal shifts the next rule to 0, and inserting at 1 places
        // r after it.
        script.rules.add(i, r);
        refreshList();
        jlist.setSelectedValue(r, true);
      } // end of actionPerformed(e)
    });
    tb.add(btnDown);

    return tb;
  } // end of createToolBar()

  /**
   * Rebuilds the whole model in script.rules iteration order. Clearing drops the selection, which
   * callers restore with setSelectedValue where needed.
   */
  void refreshList() {
    model.clear();
    Iterator iter = script.rules.iterator();
    while (iter.hasNext()) {
      model.addElement(iter.next());
    } // end of while loop
  }

} // end of class

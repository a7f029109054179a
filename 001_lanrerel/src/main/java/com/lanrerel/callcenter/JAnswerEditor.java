/*
 * A Swing panel that edits one Answer for its Question. It shows one toggle button per answer
 * option: radio buttons when the question allows a single answer, check boxes when it allows
 * several. Non-exclusive questions also get a text field for a typed answer. Every button change,
 * and every focus check on the text field, goes through calculateAnswer. That method gathers the
 * selected labels plus any typed text, passes them to Answer.setAnswer (which may reject them) and
 * then notifies the registered listeners. At construction, initAnswer shows the existing answer,
 * with the internal flag muting the button events this causes.
 */
package com.lanrerel.callcenter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

    /**
     * To enter an Answer.
     */
    class JAnswerEditor extends JPanel implements ChangeListener{
        Answer answer;
        JToggleButton[] optionButton;
        JTextField optionArea;
        int rows;
        Vector listeners;
        /**
         * True only while initAnswer sets the selections, so stateChanged does not write those
         * changes back into the answer.
         */
        boolean internal;

        public JAnswerEditor(Answer answer){
            this(answer, 4);
        }

        public JAnswerEditor(Answer answer, int rows){
            this.answer = answer;
            this.rows = rows;
            this.listeners = new Vector();

            // Column count is 1 + options / rows, with rows growing as needed; for example, 9
            // options with rows = 4 give 1 + 2 = 3 columns, so 3 rows of buttons.
            JPanel optionPane = new JPanel(
                new GridLayout(0,
                    1 + this.answer.question.answerOption.length / rows));

            this.optionButton = new JToggleButton[
                this.answer.question.answerOption.length];
            for (int i=0 ; i<optionButton.length ; i++){
                // The radio buttons share no ButtonGroup, so stateChanged enforces single
                // selection by hand.
                if (!this.answer.question.multiple){
                // radio button
                    optionButton[i] = new JRadioButton(
                        this.answer.question.answerOption[i]);
                } else {
                // check box
                    optionButton[i] = new JCheckBox(
                        this.answer.question.answerOption[i]);
                }
                // A button's ChangeEvent fires on any model change (pressed, armed, rollover), not
                // only on selection. calculateAnswer may therefore run several times per click,
                // rebuilding the same answer from the current state each time.
                optionButton[i].addChangeListener(this);
                optionPane.add(optionButton[i]);
            }
            // For exclusive questions optionArea stays null, which is why later code checks it
            // before use.
            if (this.answer.question.exclusive){
            // only toggle buttons:
                add(optionPane);
            } else {
            // toggle buttons + text field for any other options
                this.optionArea = new JTextField();
                // Runs when the text field would lose focus. A typed text that the answer rejects
                // keeps the focus in the field, with the look and feel's error feedback.
                optionArea.setInputVerifier(new InputVerifier(){
                    public boolean verify(JComponent input) {
                        // For a single-answer question, non-empty typed text clears every button
                        // so that the text alone becomes the answer.
                        if (!answer.question.multiple &&
                            optionArea.getText()!=null &&
                            !optionArea.getText().equals("")) {
                        // remove selection from toggle buttons:
                            for (int i=0 ; i<optionButton.length ; i++){
                                optionButton[i].setSelected(false);
                            }
                        }

                        // Note: validateAnswer will be tested in Answer.setAnswer()
                        try {
                            // An IllegalArgumentException comes from Answer.setAnswer rejecting
                            // the combination, through the validator or the single-answer rule.
                            calculateAnswer();
                        } catch (IllegalArgumentException iae){
                            // When the field is empty the failure is ignored and focus may leave.
                            // For example, a single-answer question with nothing selected yields
                            // an empty array that setAnswer rejects, yet the user is not trapped
                            // in the field.
                            if (!optionArea.getText().equals("")){
                                UIManager.getLookAndFeel().provideErrorFeedback(input);
                                return false;
                            }
                        }

                        return true;
                    }
                });

                // The buttons sit at the top, and the scrollable text field fills the remaining
                // centre area.
                setLayout(new BorderLayout());
                add(optionPane, BorderLayout.NORTH);
                add(new JScrollPane(optionArea));
            }

            // Called last because it needs the buttons and, for non-exclusive questions,
            // optionArea to exist already.
            initAnswer();
        }

        // compute the answer text field:
        void initAnswer(){
            // With no stored answer, all buttons stay unselected and the field stays empty.
            if (answer.answer==null) return;

            internal = true;
        // pre-select all buttons that are part of the current answers:
            for (int i=0 ; i<optionButton.length ; i++){
                for (int j=0 ; j<answer.answer.length ; j++){
                    // An answer string matches a button only when it equals the button's label
                    // text exactly.
                    if (optionButton[i].getText().equals(answer.answer[j])){
                        optionButton[i].setSelected(true);
                    }
                }
            }
        // fill the text field with all non-answer options that are
        //   part of the current answer:
            if (!answer.question.exclusive){
                // Answer strings that match no selected button go into the text field, one per
                // line; for options A and B and answer {A, foo}, A is selected and the field holds
                // "foo".
                Vector answers = new Vector();
                for (int i=0 ; i<answer.answer.length ; i++){
                    answers.add(answer.answer[i]);
                }
                for (int i=0 ; i<optionButton.length ; i++){
                    if (optionButton[i].isSelected()){
                        // Vector.remove(Object) removes only the first equal element, so a
                        // duplicated option string leaves one copy for the text field.
                        answers.remove(optionButton[i].getText());
                    }
                }
                String optionAreaText = "";
                for (int j=0 ; j<answers.size() ; j++){
                    optionAreaText+=answers.get(j);
                    if (j<answers.size()-1) optionAreaText+="\n";
                }
                optionArea.setText(optionAreaText);
            }
            internal = false;
        }

        public void stateChanged(ChangeEvent e) {
            // Ignores the events fired while initAnswer selects buttons.
            if (internal) return;

        // ChangeEvent from toggleButtons:
            if (e.getSource() instanceof JRadioButton){
            // deselect all other options:
                if (!((JRadioButton)e.getSource()).isSelected()) return;
                for (int i=0 ; i<optionButton.length ; i++){
                    // Deselecting the other buttons fires their own events, which return early
                    // above because those buttons are now unselected.
                    if (optionButton[i].equals(e.getSource())) continue;
                    optionButton[i].setSelected(false);
                }
                // In single-answer mode, picking a button discards any typed alternative.
                if (optionArea!=null){
                // typed option not available:
                    optionArea.setText(null);
                }
            }
        // ChangeEvent from optionArea, will not be fired at this point!

            calculateAnswer();
        }

        void calculateAnswer(){
            Vector selectedOptions = new Vector();
            for (int i=0 ; i<optionButton.length ; i++){
                if (optionButton[i].isSelected()){
                    selectedOptions.add(optionButton[i].getText());
                }
            }
            // Typed text is added last as one whole string, after the selected labels in button
            // order.
            if (optionArea!=null && !optionArea.getText().equals("")){
                selectedOptions.add(optionArea.getText());
            }

            // If setAnswer throws, the answer keeps its previous value and no listener is called.
            answer.setAnswer((String[])selectedOptions.toArray(
                new String[selectedOptions.size()]));

            // Listeners are called in the order they were added.
            for (Iterator i=listeners.iterator() ; i.hasNext() ; ){
                Listener cl = (Listener)i.next();
                cl.answered(answer);
            }
        }

    /**
     * @see #JAnswerEditor(Answer)
     */
        public Answer getAnswer(){ return answer; }

    /**
     * To collect input in real time.
     */
        interface Listener{

        // for use with real-time display of answers:
            void answered(Answer answer);

        }

        /**
         * The same listener added twice is notified twice, and no method removes a listener.
         */
        public void addAnswerListener(Listener l){
            listeners.add(l);
        }

    }

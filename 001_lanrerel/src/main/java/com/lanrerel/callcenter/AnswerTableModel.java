package com.lanrerel.callcenter;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

    /**
     * An implementation of the TableModel interface for a Question object.
     *
     * Supports exclusive and multiple answers.
     */
    class AnswerTableModel extends AbstractTableModel
                            implements TableModelListener{

        Question question;

        // column 0: boolean (for selecting this option)
        // column 1: Object (textarea or string)
        Vector[] rows;

        public AnswerTableModel(Question question){
            this.question = question;

            // Stored by column: rows[0] holds the selection flags and rows[1] the texts, and
            // getValueAt indexes by column first, then row.
            this.rows = new Vector[2];
        // rows of column 1 contains answer options
            rows[1] = new Vector();
            String[] answerOptions = question.getAnswerOptions();
            if (answerOptions!=null){
                for (int i=0 ; i<answerOptions.length ; i++){
                    rows[1].add(answerOptions[i]);
                }
            }
    
        // add another row for additional answers if unbounded answers are allowed:
            if (!question.isExclusive()){ // ..exclusive->no textbox
                // An extra empty row for free text. Exclusive questions get none.
                rows[1].add("");
            }

        // make first column boolean with value "false":
            rows[0] = new Vector(rows[1].size());
            // One false flag per text row keeps both columns the same length.
            for (int i=0 ; i<rows[1].size() ; i++){
                rows[0].add(new Boolean(false));
            }

            addTableModelListener(this);
        }

    /**
     * The associated question instance.
     */
        public Question getQuestion(){
            return question;
        }

    //
    // TableModel interface implementation:
    //

        public Class getColumnClass(int column){
            // Reads row 0, so it needs at least one row. An exclusive question without options has
            // none.
            return getValueAt(0, column).getClass();
        }

        public boolean isCellEditable(int rowIndex, int columnIndex){
            if (columnIndex < 1) return true;
            // Only the free-text row, the last one of a non-exclusive question, takes typed text.
            return !question.isExclusive() && rowIndex == rows[1].size() - 1;
        }

        public int getRowCount(){
            return rows[1].size();
        }

        public int getColumnCount(){
            return 2;
        }

        public Object getValueAt(int rowIndex, int columnIndex){
            return rows[columnIndex].get(rowIndex);
        }

        public void setValueAt(Object value, int rowIndex, int columnIndex){
            rows[columnIndex].set(rowIndex, value);
            fireTableCellUpdated(rowIndex, columnIndex);
        }

        // Events of other models are passed on; this model's own events are not fired again.
        public void tableChanged(TableModelEvent e){
            if (e.getSource() != this) fireTableChanged(e);
        }
    }

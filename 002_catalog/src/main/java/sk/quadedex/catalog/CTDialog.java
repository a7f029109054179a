/*
 * The base of the catalog's dialogs: a modal window over the main window with a form of labelled
 * fields and an OK and a Cancel button. OK closes the dialog when onOk accepts; an exception from
 * onOk is shown through ErrorUtils and keeps the dialog open.
 */
package sk.quadedex.catalog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
abstract class CTDialog extends JDialog
{
    protected static final ResourceBundle RES = ResourceBundle.getBundle("sk/quadedex/catalog/CTMain");
    protected final CTMain _main;
    private final JPanel _pnlForm = new JPanel(new GridBagLayout());
    private int _row = 0;

    protected CTDialog(final CTMain main, final String titleKey)
    {
        super(main, RES.getString(titleKey), true);
        this._main = main;
        this.getContentPane().add(this._pnlForm, BorderLayout.CENTER);
    }

    /**
     * Adds a row: the label of the key (none for null) and the field, which takes the spare space
     * when grow is set.
     */
    protected void addField(final String labelKey, final Component field, final boolean grow)
    {
        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridy = this._row++;
        constraints.insets = new Insets(4, 5, 4, 5);
        constraints.anchor = GridBagConstraints.NORTHEAST;
        if (labelKey != null)
        {
            this._pnlForm.add(new JLabel(RES.getString(labelKey)), constraints);
        }
        constraints.gridx = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1.0;
        constraints.weighty = grow ? 1.0 : 0.0;
        this._pnlForm.add(field, constraints);
    }

    /**
     * Adds the buttons, sizes the dialog and centers it over the main window.
     */
    protected void finish(final String okKey)
    {
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        final JButton ok = new JButton(RES.getString(okKey));
        ok.addActionListener((final ActionEvent evt) -> {
            try
            {
                if (this.onOk())
                {
                    this.dispose();
                }
            }
            catch (final Exception exc)
            {
                ErrorUtils.error(exc, this);
            }
        });
        buttons.add(ok);
        final JButton cancel = new JButton(RES.getString("btnClose"));
        cancel.addActionListener((final ActionEvent evt) -> this.dispose());
        buttons.add(cancel);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);
        this.getRootPane().setDefaultButton(ok);
        this.pack();
        this.setLocationRelativeTo(this._main);
    }

    /**
     * The label typed in the field, trimmed; an empty one is refused.
     */
    protected static String label(final JTextField field)
    {
        final String label = field.getText().trim();
        if (label.length() == 0)
        {
            throw new IllegalArgumentException(RES.getString("noLabel"));
        }
        return label;
    }

    /**
     * Does the dialog's work; returns false to keep it open.
     */
    protected abstract boolean onOk() throws Exception;
}

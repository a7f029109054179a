/*
 * Wraps a date spinner shown as dd.MM.yyyy; setDate and getDate pass the value through the
 * spinner's date model, which starts at the current date.
 */
package com.lanrerel.util.gui;

import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A panel to choose a date.
 */
public class JDateChooser extends JPanel
{
	private final JSpinner spinner = new JSpinner(new SpinnerDateModel());

	public JDateChooser()
	{
		spinner.setEditor(new JSpinner.DateEditor(spinner, "dd.MM.yyyy"));
		add(spinner);
	}

	public void setDate(Date date)
	{
		spinner.setValue(date);
	}

	public Date getDate()
	{
		return (Date) spinner.getValue();
	}
}

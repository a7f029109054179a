/*
 * A clock frame with a stop watch driven by Start, Pause and Stop buttons, and a one-shot alarm:
 * setAlarm stores a checked HH:mm time, and a one-second Swing timer passes the current HH:mm to
 * checkAlarm, which beeps and shows a message when the two match.
 */
package com.lanrerel.util.gui;

import com.lanrerel.util.StopWatch;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * A clock with a stop watch and an alarm.
 */
public class JAlarmClock extends JMainFrame
{
	private final StopWatch watch = new StopWatch();
	private final JWatchLabel watchLabel = new JWatchLabel(watch);
	private final JTextField alarmField = new JTextField("", 5);
	/**
	 * The armed HH:mm time, or null when no alarm is set.
	 */
	private String alarm;

	public JAlarmClock()
	{
		super("Alarm Clock", true, true);
		JPanel p = new JPanel(new GridLayout(0, 1));
		p.add(new JWatchLabel(true));
		JPanel w = new JPanel();
		w.add(watchLabel);
		w.add(button("Start", e -> watch.start()));
		w.add(button("Pause", e -> watch.pause()));
		w.add(button("Stop", e -> watch.stop()));
		p.add(w);
		JPanel a = new JPanel();
		a.add(alarmField);
		a.add(button("Set alarm (HH:mm)", e -> setAlarm(alarmField.getText().trim())));
		p.add(a);
		getContentPane().add(p);
		new Timer(1000, e -> checkAlarm(new SimpleDateFormat("HH:mm").format(new Date()))).start();
		pack();
	}

	private static JButton button(String text, ActionListener l)
	{
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	void setAlarm(String time)
	{
		// Hours 00 to 23 and minutes 00 to 59, two digits each: "07:30" passes, while "7:30" and
		// "24:00" are refused.
		if (!time.matches("([01]\\d|2[0-3]):[0-5]\\d"))
		{
			JOptionPane.showMessageDialog(this, "enter the alarm time as HH:mm", "Alarm", JOptionPane.ERROR_MESSAGE);
			return;
		}
		alarm = time;
		updateStatusText("alarm set for " + time);
	}

	/** rings once when the time given reaches the alarm time */
	void checkAlarm(String now)
	{
		if (alarm == null || !alarm.equals(now))
			return;
		// The timer hands in the same minute string about sixty times; clearing alarm first,
		// before the modal dialog, makes it ring once.
		alarm = null;
		updateStatusText("alarm rang at " + now);
		Toolkit.getDefaultToolkit().beep();
		JOptionPane.showMessageDialog(this, "It is " + now, "Alarm", JOptionPane.INFORMATION_MESSAGE);
	}
}

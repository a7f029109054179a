package com.lanrerel.util.gui;

import com.lanrerel.util.StopWatch;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A label showing either the wall clock or a StopWatch's display, refreshed once per second by a
 * background thread.
 */
public class JWatchLabel extends JLabel
  {


  /**
   * stopwatch to display or null if this label should contain an internal
   * clock display
   */
  private StopWatch watch;


  /**
   * the thread that updates the clock display
   */
  private Updater thread;


  /**
   * true if the clock display is activated
   */
  private volatile boolean active;


  /**
   * true means that the time will be displayed in AM/PM format
   */
  private volatile boolean ampm;


  /**
   * creates a clock label with 12 hour time display as default
   */
  public JWatchLabel()
    {
    this((StopWatch) null);
    // Redundant with the delegated constructor, which already sets ampm true.
    ampm = true;
    }


  /**
   * creates a clock label that will display 24 hour time if 'use24hour' is
   * true; otherwise 12 hour time will be displayed
   *
   * @param use24hour true -> 24 hour display format
   */
  public JWatchLabel(boolean use24hour)
    {
    this((StopWatch) null);
    ampm = !use24hour;
    }


  /**
   * creates a new JWatchLabel showing the time given in the StopWatch;
   * if watch is null than an internal clock will display the current time
   *
   * @param watch initial time input, may be null
   */
  public JWatchLabel(StopWatch watch)
    {
    // The initial text is a placeholder until the updater thread sets the first real value.
    super(watch == null ? "0:00:00 a.m." : "0:00:00");
    ampm = true;
    this.watch = watch;
    reactivate();
    }


  /**
   * provides access to the StopWatch used in this label or returns null
   * if no StopWatch has been set for this label.
   *
   * @return the StopWatch associated with this label or null
   */
  public StopWatch getStopWatch()
    {
    return watch;
    }


  /**
   * deactivates the clock display on this label
   */
  public synchronized void deactivate()
    {
    active = false;
    if(thread == null)
      return;
    // Interrupting breaks the updater out of its one-second sleep so it stops without waiting.
    synchronized(thread)
      {
      thread.interrupt();
      }
    // Clearing the thread lets reactivate() start a fresh updater; reactivate() is a no-op while
    // one exists.
    thread = null;
    }


  /**
   * reactivates a previously deactivated clock display
   */
  public synchronized void reactivate()
    {
    if(thread != null)
      return;
    active = true;
    // The updater holds a reference to this label, so a running thread keeps the label reachable.
    thread = new Updater(this);
    thread.start();
    }


  /**
   * starts the updater again when the label is shown again
   */
  public void addNotify()
    {
    super.addNotify();
    reactivate();
    }


  /**
   * stops the updater thread when the label leaves its window, e.g. when the window is disposed
   */
  public void removeNotify()
    {
    deactivate();
    super.removeNotify();
    }


  /**
   * stops the updater thread when this label is garbage collected
   */
  protected void finalize()
    {
    deactivate();
    }


  /**
   * thread that refreshes the label text once per second
   */
  static class Updater extends Thread
    {

    /**
     * the JWatchLabel this thread is updating
     */
    private final JWatchLabel label;


    /**
     * creates an Updater that will update the JWatchLabel given in the
     * field 'label' of this thread object
     *
     * @param s the JWatchLabel to be updated
     */
    Updater(JWatchLabel s)
      {
      super("JWatchLabel Updater");
      label = s;
      }


    /**
     * updates the time display on the label by refreshing the clock or
     * displaying the stopWatch time
     */
    public void run()
      {
      //Sequential update of time display
      while(label.active)
        {
        String text;
        //with clock
        if(label.watch == null)
          {
          // A fresh calendar each tick, so all fields read below come from the same instant.
          GregorianCalendar calendar = new GregorianCalendar();
          //calculate hour
          int hour;
          // Calendar.HOUR is 0–11, so midnight and noon are mapped to 12; 24-hour uses HOUR_OF_DAY
          // 0–23.
          if(label.ampm)
            {
            //12hour calculation
            hour = calendar.get(Calendar.HOUR);
            //adjust to 12hour display
            if(hour == 0)hour = 12;
            }
          else
            {
            //24hour calculation
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            }
          //begin string conversion
          String sdate = hour + ":";
          // Only 24-hour time is zero-padded: "7:" has length 2 and becomes "07:"; 12-hour keeps
          // "7:".
          if(!label.ampm)
            if(sdate.length() < 3)sdate = "0" + sdate;
          //append zero when minutes are smaller than 10; printed as
          //"--:0--" otherwise;
          if(calendar.get(Calendar.MINUTE) < 10)sdate += "0";
          sdate += calendar.get(Calendar.MINUTE) + ":";
          //append zero when seconds are smaller than 10; printed as
          //"--:--:0-" otherwise
          if(calendar.get(Calendar.SECOND) < 10)sdate += "0";
          sdate += calendar.get(Calendar.SECOND);
          //append "a.m." or "p.m."
          if(label.ampm)
            {
            if(calendar.get(Calendar.AM_PM) == Calendar.AM)
              {
              sdate += " a.m.";
              }
            else
              {
              sdate += " p.m.";
              }
            }
          text = sdate;
          }
        //with stopwatch
        else
          {
          //just display stopWatch's time
          text = label.watch.display();
          }
        // The text is set on the Swing event thread.
        SwingUtilities.invokeLater(() -> label.setText(text));
        //pause for a second
        try
          {
          // Ticks are one second apart plus formatting time, so the display can drift a little
          // over time.
          Thread.sleep(1000);
          }
        catch(InterruptedException e)
          {
          // An interrupt ends the loop even if active was not yet cleared.
          break;
          }
        }
      }


    }

  }

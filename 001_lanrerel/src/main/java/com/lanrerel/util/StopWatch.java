package com.lanrerel.util;

import java.io.Serializable;

/**
 * A stop watch that may be paused and started again; stop ends and resets the measurement.
 */
public class StopWatch implements Serializable
{
	private long startTime;
	private long elapsed;
	private long runningSince = -1;
	private boolean stopped;

	public synchronized void start()
	{
		if (runningSince >= 0)
			return;
		if (stopped)
		{
			stopped = false;
			elapsed = 0;
			startTime = 0;
		}
		runningSince = System.currentTimeMillis();
		if (startTime == 0)
			startTime = runningSince;
	}

	public synchronized void pause()
	{
		if (runningSince < 0)
			return;
		elapsed += System.currentTimeMillis() - runningSince;
		runningSince = -1;
	}

	/** stops the watch; the time measured stays readable until it is started again */
	public synchronized void stop()
	{
		pause();
		stopped = true;
	}

	public synchronized long elapsed()
	{
		return elapsed + (runningSince < 0 ? 0 : System.currentTimeMillis() - runningSince);
	}

	public long getStartTime()
	{
		return startTime;
	}

	public String display()
	{
		return timeAsString(elapsed());
	}

	public String toString()
	{
		return display();
	}

	/** the time in milliseconds as h:mm:ss */
	public static String timeAsString(long millis)
	{
		long s = millis / 1000;
		long m = s / 60 % 60;
		return s / 3600 + ":" + (m < 10 ? "0" : "") + m + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
	}
}

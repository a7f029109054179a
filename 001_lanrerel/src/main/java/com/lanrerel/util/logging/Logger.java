/*
 * Puts the local time, as hours, minutes and seconds, in front of each message and passes it to
 * the console log.
 */
package com.lanrerel.util.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes time-stamped entries to a log.
 */
public class Logger
{
	private final ConsoleLog log;

	public Logger(ConsoleLog log)
	{
		this.log = log;
	}

	public void log(String message)
	{
		log.write(new SimpleDateFormat("HH:mm:ss ").format(new Date()) + message);
	}
}

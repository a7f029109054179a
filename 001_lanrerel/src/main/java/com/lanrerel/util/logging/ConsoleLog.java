package com.lanrerel.util.logging;

/**
 * A log that writes each entry to the console.
 */
public class ConsoleLog
{
	public void write(String entry)
	{
		System.out.println(entry);
	}
}

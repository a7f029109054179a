package com.lanrerel.io;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Data input helpers.
 */
public final class Data
{
	private static BufferedReader console;

	private Data() { } // prevent object creation

	/** the next line typed at the console; EOFException at the end of input */
	public static synchronized String getConsoleInput() throws IOException
	{
		if (console == null)
			console = new BufferedReader(new InputStreamReader(System.in));
		String line = console.readLine();
		if (line == null)
			throw new EOFException("end of console input");
		return line;
	}
}

package com.lanrerel.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Debugging help: writes a stack trace to a temporary file.
 */
public final class Debug
{
	private Debug() { } // prevent object creation

	public static File printToTempFile(Throwable t)
	{
		try
		{
			File f = File.createTempFile("lanrerel", ".log");
			PrintWriter out = new PrintWriter(new FileWriter(f));
			t.printStackTrace(out);
			out.close();
			System.err.println("stack trace written to " + f);
			return f;
		}
		catch(IOException ex)
		{
			return null;
		}
	}
}

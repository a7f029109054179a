/*
 * Reads everything a URL's stream delivers, in 4096-byte chunks, into memory and decodes it as
 * UTF-8; the stream is closed in finally even when reading fails.
 */
package com.lanrerel.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads what stands at a URL.
 */
public final class Spider
{
	private Spider() { } // prevent object creation

	public static String getContentAsString(URL url) throws IOException
	{
		if (url == null)
			throw new IOException("no URL");
		InputStream in = url.openStream();
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0; )
				out.write(b, 0, n);
			return out.toString("UTF-8");
		}
		finally
		{
			in.close();
		}
	}
}

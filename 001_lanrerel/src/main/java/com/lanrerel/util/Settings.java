package com.lanrerel.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * The application's settings: the properties resource that Build writes, where a system property
 * of the same name overrides a value.
 */
public final class Settings
{
	static final String RESOURCE = "com/lanrerel/resource/properties";
	private static Properties properties;

	private Settings() { } // prevent object creation

	public static synchronized Properties getProperties()
	{
		if (properties == null)
		{
			properties = new Properties();
			try
			{
				properties = load(getResource(RESOURCE));
			}
			catch(IOException ex)
			{
				System.err.println("cannot read " + RESOURCE + ": " + ex);
			}
		}
		return properties;
	}

	public static String getProperty(String key)
	{
		return System.getProperty(key, getProperties().getProperty(key));
	}

	/** a resource on the class path, or null */
	public static URL getResource(String name)
	{
		return Settings.class.getClassLoader().getResource(name.startsWith("/") ? name.substring(1) : name);
	}

	/** the properties at application.online.properties.url: a URL, or a class path resource */
	public static Properties getOnlineProperties() throws IOException
	{
		String location = getProperty("application.online.properties.url");
		URL url = location.indexOf(':') < 0 ? getResource(location) : new URL(location);
		if (url == null)
			throw new IOException("could not connect to upgrade URL " + location);
		return load(url);
	}

	private static Properties load(URL url) throws IOException
	{
		Properties p = new Properties();
		if (url == null)
			throw new IOException("resource not found");
		InputStream in = url.openStream();
		try
		{
			p.load(in);
		}
		finally
		{
			in.close();
		}
		return p;
	}
}

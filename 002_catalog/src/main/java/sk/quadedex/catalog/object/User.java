/*
 * The user's registration. No key scheme ships with this program, so checkRegistration refuses
 * every email and key and the program stays a trial version.
 */
package sk.quadedex.catalog.object;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class User
{
    /**
     * True only for a registered copy; it lifts the trial limits.
     */
    public static boolean FULL = false;

    private static final String VERSION = "1.0";

    public static String getVersion()
    {
        return VERSION;
    }

    /**
     * Refuses every registration: no key is accepted.
     */
    public static boolean checkRegistration(final String email, final String licenseKey)
    {
        return false;
    }

    /**
     * Calls the link, with %VERSION% and %EMAIL% filled in, on a background thread. The answer is
     * not read, and any failure (no network, unknown host) is ignored, so the start never waits
     * for it.
     */
    public static void pingLink(final String link, final String email)
    {
        final Thread ping = new Thread()
            {
                @Override
                public void run()
                {
                    try
                    {
                        final URLConnection connection = new URL(link.replace("%VERSION%", VERSION)
                                .replace("%EMAIL%", URLEncoder.encode(email == null ? "" : email, "UTF-8")))
                                .openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(5000);
                        connection.getInputStream().close();
                    }
                    catch (final Exception exc)
                    {
                    }
                }
            };
        ping.setDaemon(true);
        ping.start();
    }
}

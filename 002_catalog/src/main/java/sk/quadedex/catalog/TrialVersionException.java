/*
 * Thrown when the trial version's limit is reached.
 */
package sk.quadedex.catalog;

import java.util.ResourceBundle;

@SuppressWarnings("serial")
public class TrialVersionException extends Exception
{
    public TrialVersionException()
    {
        super(ResourceBundle.getBundle("sk/quadedex/catalog/CTMain").getString("trialVersion"));
    }
}

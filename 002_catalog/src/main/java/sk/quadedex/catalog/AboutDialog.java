/*
 * Shows the program's name, version and registration.
 */
package sk.quadedex.catalog;

import javax.swing.JLabel;

import sk.quadedex.catalog.object.User;

@SuppressWarnings("serial")
public class AboutDialog extends CTDialog
{
    public AboutDialog(final CTMain main)
    {
        super(main, "mnuAbout");
        // Both rows pass a null label key, so neither has a caption.
        this.addField(null, new JLabel(RES.getString("TITLE") + " " + User.getVersion()), false);
        // User.FULL chooses between the "registered" and "trial" texts.
        this.addField(null, new JLabel(RES.getString(User.FULL ? "registered" : "trial")), false);
        this.finish("btnOk");
    }

    @Override
    protected boolean onOk()
    {
        // There is nothing to save, so OK just closes the dialog.
        return true;
    }
}

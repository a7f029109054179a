/*
 * Edits the settings kept in catalog.properties: proxy, CDDB reading, language and registration.
 * The language takes effect at the next start.
 */
package sk.quadedex.catalog;

import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import sk.quadedex.catalog.object.User;

/**
 * Loads the seven fields from CTMain's shared Properties object when built. On OK it writes every
 * field back into that same object, recomputes User.FULL from the entered email and key, and
 * saves. The check boxes are stored as the strings "true" or "false" and read back with
 * Boolean.parseBoolean, so a missing or unrecognised value shows as unticked.
 */
@SuppressWarnings("serial")
public class CTSettings extends CTDialog
{
    private final JCheckBox _chkProxy = new JCheckBox();
    private final JTextField _edtProxyHost = new JTextField(20);
    private final JTextField _edtProxyPort = new JTextField(6);
    private final JCheckBox _chkCDDB = new JCheckBox();
    /**
     * The list holds only CTMain.EN and CTMain.SK. A stored locale that is neither leaves
     * setSelectedItem without effect, and the first entry stays selected.
     */
    private final JComboBox<String> _cmbLocale = new JComboBox<String>(new String[] { CTMain.EN, CTMain.SK });
    private final JTextField _edtEmail = new JTextField(20);
    private final JTextField _edtLicenseKey = new JTextField(20);

    public CTSettings(final CTMain main)
    {
        super(main, "mnuProperties");
        final Properties properties = CTMain.getProperties();
        this._chkProxy.setSelected(Boolean.parseBoolean(properties.getProperty(CTMain.USE_PROXY)));
        // A missing key gives null, which shows as an empty field; on OK that empty text is
        // written back, so the key then exists with an empty value.
        this._edtProxyHost.setText(properties.getProperty(CTMain.PROXY_HOST));
        this._edtProxyPort.setText(properties.getProperty(CTMain.PROXY_PORT));
        this._chkCDDB.setSelected(Boolean.parseBoolean(properties.getProperty(CTMain.READ_CDDB)));
        this._cmbLocale.setSelectedItem(properties.getProperty(CTMain.LOCALE));
        this._edtEmail.setText(properties.getProperty(CTMain.EMAIL));
        this._edtLicenseKey.setText(properties.getProperty(CTMain.LICENSE_KEY));
        this.addField("txtUseProxy", this._chkProxy, false);
        this.addField("txtProxyHost", this._edtProxyHost, false);
        this.addField("txtProxyPort", this._edtProxyPort, false);
        this.addField("txtReadCDDB", this._chkCDDB, false);
        this.addField("txtLocale", this._cmbLocale, false);
        this.addField("txtEmail", this._edtEmail, false);
        this.addField("txtLicenseKey", this._edtLicenseKey, false);
        this.finish("btnOk");
    }

    /**
     * Stores the settings, checks the registration again and writes catalog.properties.
     */
    @Override
    protected boolean onOk()
    {
        final Properties properties = CTMain.getProperties();
        properties.setProperty(CTMain.USE_PROXY, String.valueOf(this._chkProxy.isSelected()));
        properties.setProperty(CTMain.PROXY_HOST, this._edtProxyHost.getText());
        properties.setProperty(CTMain.PROXY_PORT, this._edtProxyPort.getText());
        properties.setProperty(CTMain.READ_CDDB, String.valueOf(this._chkCDDB.isSelected()));
        properties.setProperty(CTMain.LOCALE, (String) this._cmbLocale.getSelectedItem());
        properties.setProperty(CTMain.EMAIL, this._edtEmail.getText());
        properties.setProperty(CTMain.LICENSE_KEY, this._edtLicenseKey.getText());
        // FULL is recomputed here, so trial limits such as the item count checked in CTReadItem
        // follow the newly entered key at once, without a restart.
        User.FULL = User.checkRegistration(this._edtEmail.getText(), this._edtLicenseKey.getText());
        // Saving comes last, once every key is set, so the file gets all the new values together.
        CTMain.saveProperties();
        return true;
    }
}

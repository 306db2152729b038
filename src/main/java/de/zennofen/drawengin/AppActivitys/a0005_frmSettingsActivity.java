/*
 * Settings of the project download: FTP server, port, user, password and the download mode that
 * a0004 reads from the default SharedPreferences.
 */
package de.zennofen.drawengin.AppActivitys;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import de.zennofen.drawengin.R;

public class a0005_frmSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}

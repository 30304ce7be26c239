/*
 * Settings screen built from R.xml.preference, with custom handling for the download folder entry.
 * A tap on that entry opens a folder-only FileChooserDialog that starts at the current download
 * directory. Picking a folder, or naming a new one that can be created, stores the path through
 * FileUtils.putDownloadDir and refreshes the entry's summary. The fragment listens for shared
 * preference changes while resumed, but its change callback does nothing.
 */
package net.syleto.dstream.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import ar.com.daidalos.afiledialog.FileChooserDialog;

import java.io.File;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.util.FileUtils;

public class OpcionesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Static and cast to PreferenceScreen, so the "folderDefault" entry in the XML must be a
     * PreferenceScreen or the cast throws ClassCastException.
     */
    public static PreferenceScreen folderPre;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);

        folderPre = (PreferenceScreen) findPreference("folderDefault");

        // android.preference.Preference is written out because this package has its own Preference class
        folderPre.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(android.preference.Preference preferenceScreen) {

                FileChooserDialog fileChooserDialog = new FileChooserDialog(Preference.cont);
                String ruta = FileUtils.getDownloadDir(Preference.cont);
                fileChooserDialog.loadFolder(ruta);
                fileChooserDialog.setFolderMode(true);
                fileChooserDialog.setShowOnlySelectable(true);
                fileChooserDialog.setCanCreateFiles(true);
                fileChooserDialog.addListener(new FileChooserDialog.OnFileSelectedListener() {
                    @Override
                    public void onFileSelected(Dialog source, File file) {
                        // The chosen folder's path is saved, and the summary is read back through
                        // getDownloadDir rather than taken from the file.
                        source.hide();
                        FileUtils.putDownloadDir(Preference.cont, file.getPath());
                        folderPre.setSummary(FileUtils.getDownloadDir(Preference.cont));
                    }

                    @Override
                    public void onFileSelected(Dialog dialog, File folder, String name) {
                        if (new File(folder.getPath() + "/" + name).mkdir()) {
                            FileUtils.putDownloadDir(Preference.cont, folder.getPath() + "/" + name);
                            folderPre.setSummary(FileUtils.getDownloadDir(Preference.cont));

                        } else {
                            Toast.makeText(Preference.cont, " Error Folder !! You have no permission to create the folder ", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                fileChooserDialog.show();

                return true;
            }

        });
        folderPre.setSummary(FileUtils.getDownloadDir(MainActivity.cont));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, matching the unregister call, so the
        // listener is not left attached while paused.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
}

package net.syleto.dstream.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.ui.Preference;

public class FileUtils {

    private static final String DOWNLOAD_DIR = "download";


    /**
     * Creates the Download folder on external storage if missing, then returns the "folderDefault"
     * preference. That folder, without a trailing slash, is the fallback. Preferences are read
     * through MainActivity.act, not appCtx.
     */
    public static final String getDownloadDir(Context appCtx) {
        String file;
        // Verificamos que exista la carpeta download en tarjeta

        file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
        File folder = new File(file);
        if (!folder.exists()) {
            folder.mkdir();
        }


        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.act);

        // An empty stored value counts as unset, so it also falls back to the external-storage
        // Download folder.
        if (sharedPref.getString("folderDefault", file).equals("")) {

            return file;

        } else {


            return sharedPref.getString("folderDefault", file);
        }


    }


    /**
     * Stores folder only if a test file can be written there. Otherwise it shows a toast through
     * Preference.cont and stores the default folder instead, so the preference always ends up
     * holding some path.
     */
    public static final void putDownloadDir(Context appCtx, String folder) {


        if (checkFolder(folder)) {

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appCtx);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("folderDefault", folder);
            editor.commit();

        } else {


            // This default ends in a slash, unlike the fallback in getDownloadDir. Later reads
            // return it as stored.
            String file = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/";

            Toast.makeText(Preference.cont, " Error Folder !! Default folder  Is " + file, Toast.LENGTH_LONG).show();

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(appCtx);
            SharedPreferences.Editor editorDef = sharedPref.edit();
            editorDef.putString("folderDefault", file);
            editorDef.commit();

        }

    }


    // Writes and deletes a test file to check that the folder is writable
    private static Boolean checkFolder(String folder) {


        Boolean writable = true;

        try {

            String FILENAME = "testFile.txt";
            String string = "checkFile";

            // Any exception makes the folder count as unusable: a missing folder, no write
            // permission, or a null folder, which becomes "null/". The result of delete is not checked.
            File file = new File(folder + "/", FILENAME);
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file))) {
                outputStreamWriter.write(string);
            }
            file.delete();


        } catch (Exception e) {
            writable = false;

        }


        return writable;

    }

    /**
     * Returns the text before the last dot: "clip.v1.mp4" gives "clip.v1". With no dot,
     * lastIndexOf is -1 and substring throws.
     */
    public static final String getPrefix(@NonNull String fileName) {
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * Returns the text after the last dot: "clip.v1.mp4" gives "mp4". With no dot, -1 + 1 = 0, so
     * the whole name is returned.
     */
    public static final String getSuffix(@NonNull String fileName) {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

}

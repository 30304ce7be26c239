/*
 * Checks three things: importing a video list from an HTTP address, exporting history and playlist
 * to an XML file that is shared and imported back, and the settings screen's folder chooser and
 * notification switches. A local HTTP server answers each request from the pages map, so a test
 * fills the map before calling importFrom. importFrom walks the Import screen's dialog and waits
 * until the import's progress dialog closes. Table contents are read through Screens.rows, which
 * the expected strings show joining columns with | and ending each row with ;.
 */
package net.syleto.dstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.threads.ImportThreadDialog;
import net.syleto.dstream.ui.OpcionesFragment;
import net.syleto.dstream.ui.Preference;
import net.syleto.dstream.util.FileUtils;
import net.syleto.dstream.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportExportSettingsTest {

    /**
     * Page bodies keyed by request path; a path not in the map gets 404.
     */
    private final Map<String, String> pages = new HashMap<>();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which address reads back from the running
        // server.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String page = pages.get(exchange.getRequestURI().getPath());
            byte[] body = page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which covers 404 and empty pages;
            // otherwise the exact byte count is sent, e.g. 11 for "plain words".
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        activity = Screens.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String address(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** Types the address into the Import screen's dialog and waits for the import to end. */
    private void importFrom(String address) throws Exception {
        // idle runs the pending fragment change so the Import screen's import_link view exists
        // before it is clicked.
        shadowOf(activity).clickMenuItem(R.id.action_import);
        Screens.idle();
        activity.findViewById(R.id.import_link).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        Screens.find(dialog.getWindow().getDecorView(), EditText.class).setText(address);
        // In this dialog the negative button is the one that starts the import.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // The empty-address case is checked without waiting on ImportThreadDialog.pDialog; its
        // notFound answer is expected once the main looper is idle.
        if (!address.isEmpty()) {
            Screens.waitFor(() -> !ImportThreadDialog.pDialog.isShowing());
        }
    }

    @Test
    public void importStoresTheSupportedLinksAndListsAll() throws Exception {
        // Only the daclips.in and thevideo.me links are stored, with server names DACLIPS and
        // THEVIDEO; the example.org item stays out of favorito but is still listed on screen.
        pages.put("/list.xml", "<?xml version=\"1.0\"?>\n<Items>\n"
                + "<video><name>One</name><url>http://daclips.in/one</url></video>\n"
                + "<video><name>Other</name><url>http://example.org/other</url></video>\n"
                + "<video><name>Two</name><url>http://www.thevideo.me/two</url></video>\n</Items>");
        importFrom(address("/list.xml"));
        assertEquals("One|http://daclips.in/one|DACLIPS;Two|http://www.thevideo.me/two|THEVIDEO;", Screens.rows("SELECT name, urlvideo, server FROM favorito"));
        // textImpot lists every item of the file as "Video: name" then "URL: link", whether it was
        // stored or not.
        String listed = ((TextView) activity.findViewById(R.id.textImpot)).getText().toString();
        assertTrue(listed.contains("Video: Other\nURL: http://example.org/other"));
        assertTrue(listed.contains("Video: Two"));
    }

    @Test
    public void importAnswersNotFoundForAnEmptyAddressNoPageOrNoXml() throws Exception {
        pages.put("/text", "plain words");
        // Three failing sources: no address, a 404 path, and a 200 page whose body is not XML.
        for (String address : new String[] {"", address("/missing.xml"), address("/text")}) {
            // Clears recorded dialogs so Screens.message reads this round's answer, not the
            // previous one's.
            ShadowDialog.reset();
            importFrom(address);
            assertEquals(activity.getString(R.string.notFound), Screens.message());
        }
        assertEquals("", Screens.rows("SELECT name, urlvideo, server FROM favorito"));
    }

    @Test
    public void exportWritesHistoryAndPlaylistThatImportBack() throws Exception {
        // One row in history (the video table) and one in the playlist (favorito), written between
        // connectDB and closeDB.
        Tools.connectDB();
        DBManagerUrl.insert(MainActivity.db, "seen", "http://daclips.in/seen", "DACLIPS");
        DBManagerUrl.insertFav(MainActivity.db, "kept", "http://vk.com/kept", "VK");
        Tools.closeDB(MainActivity.db);
        // Export first asks for confirmation; the positive button runs it and then starts a share
        // chooser.
        shadowOf(activity).clickMenuItem(R.id.action_export);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();

        File export = new File(FileUtils.getDownloadDir(activity), "export.xml");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent, whose EXTRA_STREAM must be the file URI of
        // export.xml in the download folder.
        assertEquals(Uri.fromFile(export), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        String xml = new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8);
        // Each entry is written as a video element holding name and url, the same shape the import
        // reads.
        assertTrue(xml.contains("<video><name>seen</name><url>http://daclips.in/seen</url></video>"));

        // Emptying favorito first means both expected rows must come from the file: seen from
        // history and kept from the playlist. Their server names are worked out again from the
        // hosts, so vk.com gives VK.
        Tools.connectDB();
        MainActivity.db.execSQL("DELETE FROM favorito");
        Tools.closeDB(MainActivity.db);
        pages.put("/export.xml", xml);
        importFrom(address("/export.xml"));
        assertEquals("seen|http://daclips.in/seen|DACLIPS;kept|http://vk.com/kept|VK;", Screens.rows("SELECT name, urlvideo, server FROM favorito"));

        // A download folder that is gone: the export says it failed and shares nothing.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("folderDefault", export.getParent() + "/gone").commit();
        // Drops the chooser from the earlier export so the null check below sees only what this
        // export starts.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).clickMenuItem(R.id.action_export);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.messgErrorExport), Screens.message());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Button button(Dialog dialog, String text) {
        return Screens.findText(dialog.getWindow().getDecorView(), text);
    }

    @Test
    public void settingsChooseCreateOrFallBackAndTheNotificationSwitches() throws Exception {
        // A subfolder named movies in the download folder, for the chooser to list by name.
        File downloads = new File(FileUtils.getDownloadDir(activity));
        File movies = new File(downloads, "movies");
        assertTrue(movies.mkdir());
        // executePendingTransactions attaches OpcionesFragment now, so its static folderPre and
        // the preferences looked up below exist.
        Preference settings = Robolectric.buildActivity(Preference.class).setup().get();
        settings.getFragmentManager().executePendingTransactions();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        // The click listener is called directly; the chooser it opens is the latest dialog, and
        // the loop finds the movies entry's position by comparing each item with the name.
        OpcionesFragment.folderPre.getOnPreferenceClickListener().onPreferenceClick(OpcionesFragment.folderPre);
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView folders = Screens.find(chooser.getWindow().getDecorView(), ListView.class);
        int index = -1;
        for (int i = 0; i < folders.getCount(); i++) {
            if ("movies".equals(folders.getItemAtPosition(i))) {
                index = i;
            }
        }
        folders.performItemClick(null, index, 0);
        button(chooser, "Select").performClick();
        // Select stores the chosen folder as the download folder and shows it as the preference
        // summary.
        assertEquals(movies.getPath(), FileUtils.getDownloadDir(activity));
        assertEquals(movies.getPath(), OpcionesFragment.folderPre.getSummary());

        OpcionesFragment.folderPre.getOnPreferenceClickListener().onPreferenceClick(OpcionesFragment.folderPre);
        chooser = ShadowDialog.getLatestDialog();
        Screens.find(chooser.getWindow().getDecorView(), EditText.class).setText("new");
        // Create makes the typed name inside the folder now chosen, movies, and selects the new
        // folder.
        button(chooser, "Create").performClick();
        assertTrue(new File(movies, "new").isDirectory());
        assertEquals(movies.getPath() + "/new", FileUtils.getDownloadDir(activity));

        OpcionesFragment.folderPre.getOnPreferenceClickListener().onPreferenceClick(OpcionesFragment.folderPre);
        chooser = ShadowDialog.getLatestDialog();
        // The folder is removed while the chooser is open, so Select falls back to the first
        // download folder, written with a trailing slash, and toasts an error.
        assertTrue(new File(movies, "new").delete());
        button(chooser, "Select").performClick();
        assertEquals(downloads.getPath() + "/", FileUtils.getDownloadDir(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error Folder"));

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // notificationFinish posts under the id R.string.app_name; with both switches on, the
        // notification carries a vibrate pattern.
        new Tools().notificationFinish();
        assertNotNull(shadowOf(notifications).getNotification(R.string.app_name).vibrate);
        ((CheckBoxPreference) fragment.findPreference("notification_v")).setChecked(false);
        new Tools().notificationFinish();
        assertNull(shadowOf(notifications).getNotification(R.string.app_name).vibrate);
        ((CheckBoxPreference) fragment.findPreference("notification")).setChecked(false);
        // cancelAll clears the earlier notification, so a count of 0 shows that nothing is posted
        // once notifications are switched off.
        notifications.cancelAll();
        new Tools().notificationFinish();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}

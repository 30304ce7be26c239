/*
 * Drives Home's Play, Download and Add-to-playlist buttons and the lists' play and download
 * actions against a VideoHost server on a free port. The server serves a temporary folder holding
 * clip.mp4. Each action opens a progress dialog; the tests wait for it to close, then check the
 * started intent, the message shown and the rows read through Screens.rows.
 */
package net.syleto.dstream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.threads.AddPlayListThread;
import net.syleto.dstream.threads.PlayThread;
import net.syleto.dstream.util.FileUtils;
import net.syleto.dstream.util.Tools;
import net.syleto.webcontainer.util.StrcCloudTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import videohost.VideoHost;

/** Home's Play, Download and Add-to-playlist, and the lists' host actions, against the stand-in video host. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    /**
     * 300000 bytes seeded with Random(1), so every run writes the same contents and downloads can
     * be compared byte for byte.
     */
    private final byte[] video = new byte[300000];
    private HttpServer host;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        File folder = Files.createTempDirectory("videos").toFile();
        new Random(1).nextBytes(video);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "clip.mp4"))) {
            out.write(video);
        }
        host = VideoHost.start(0, folder);
        activity = Screens.start();
    }

    @After
    public void stop() {
        host.stop(0);
    }

    private String link(String file) {
        // The host name daclips.in rides as the first path segment on localhost; the tests expect
        // such links to be stored with server DACLIPS.
        return "http://localhost:" + host.getAddress().getPort() + "/daclips.in/" + file;
    }

    private void press(String link, int button) {
        ((EditText) activity.findViewById(R.id.url)).setText(link);
        activity.findViewById(button).performClick();
        // Runs the click's main-thread work so a dialog or thread started by the button exists
        // before the caller looks for it.
        Screens.idle();
    }

    private static void waitFor(ProgressDialog dialog) throws InterruptedException {
        Screens.waitFor(() -> !dialog.isShowing());
    }

    private static ProgressDialog progress() {
        // Returns the most recently shown ProgressDialog; get throws if none has been shown.
        return (ProgressDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog)
                .reduce((first, second) -> second).get();
    }

    @Test
    public void playStoresTheLinkInHistoryAndOpensThePlayerOrEverySecondTimeTheAd() throws Exception {
        press(link("clip.mp4"), R.id.btnPlay);
        waitFor(PlayThread.pDialog);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        // The player receives StrcCloudTools.videoUrl, while history keeps the typed link under
        // the default name "No TiTtle".
        assertEquals(StrcCloudTools.videoUrl, player.getDataString());
        assertEquals("No TiTtle|" + link("clip.mp4") + "|DACLIPS;", Screens.rows("SELECT name, urlvideo, server FROM video"));

        press(link("clip.mp4"), R.id.btnPlay);
        waitFor(PlayThread.pDialog);
        // On the second play no player starts; an alert with the ad text appears instead.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("An ad would show here.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void downloadFillsTheFileMarksItCompleteAndNotifies() throws Exception {
        press(link("clip.mp4"), R.id.btnDown);
        waitFor(progress());
        assertEquals(activity.getString(R.string.downloaded), Screens.message());
        // One row split on |: the path, then the complete flag with its row end ;.
        String[] row = Screens.rows("SELECT path, complete FROM down").split("\\|");
        assertEquals("1;", row[1]);
        // The file is named after the default title inside the download folder and must hold
        // exactly the served bytes.
        assertTrue(row[0].startsWith(FileUtils.getDownloadDir(activity) + "/No TiTtle"));
        assertArrayEquals(video, Files.readAllBytes(new File(row[0]).toPath()));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        press(link("clip.mp4"), R.id.btnDown);
        // Pressing the progress dialog's positive button cancels the second download, which then
        // stays at complete 0 beside the first row's 1.
        progress().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The abort message shows on Cancel, and again once the cancelled task has ended.
        String abort = activity.getString(R.string.abort);
        Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MaterialDialog
                && abort.contentEquals(((MaterialDialog) d).getContentView().getText())).count() == 2);
        assertEquals("1;0;", Screens.rows("SELECT complete FROM down"));
    }

    @Test
    public void addToPlaylistStoresTheLink() throws Exception {
        press(link("clip.mp4"), R.id.btnPlayList);
        waitFor(AddPlayListThread.pDialog);
        assertEquals(activity.getString(R.string.message_add_Fav), Screens.message());
        assertEquals("No TiTtle|" + link("clip.mp4") + "|DACLIPS;", Screens.rows("SELECT name, urlvideo, server FROM favorito"));
    }

    @Test
    public void mistakesAnswerNotFoundOrTheConnectionMessage() throws Exception {
        // For all three buttons, both an empty link and a link on an unsupported host answer
        // notFound, checked without waiting for any progress dialog.
        for (String link : new String[] {"", "http://example.org/clip.mp4"}) {
            for (int button : new int[] {R.id.btnPlay, R.id.btnDown, R.id.btnPlayList}) {
                ShadowDialog.reset();
                press(link, button);
                assertEquals(activity.getString(R.string.notFound), Screens.message());
            }
        }
        // A supported link whose file the host lacks fails only after the play thread runs, and it
        // leaves no history row.
        press(link("missing.mp4"), R.id.btnPlay);
        waitFor(PlayThread.pDialog);
        assertEquals(activity.getString(R.string.notFound), Screens.message());
        assertEquals("", Screens.rows("SELECT * FROM video"));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile and no wifi network the download answers notConnection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        press(link("clip.mp4"), R.id.btnDown);
        assertEquals(activity.getString(R.string.notConnection), Screens.message());
    }

    /** Saves the first 1000 bytes as a download of url, then resumes it from the Downloads list. */
    private File resume(String name, String url) throws Exception {
        File part = new File(FileUtils.getDownloadDir(activity), name + ".mp4");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(Arrays.copyOf(video, 1000));
        }
        Tools.connectDB();
        // complete 0 marks the row unfinished, so choosing download on row 0 of the Downloads list
        // resumes it.
        DBManagerUrl.insertDown(MainActivity.db, name, url, part.getPath(), 0);
        Tools.closeDB(MainActivity.db);
        Screens.choose(Screens.open(activity, R.id.action_downloads), 0, R.id.download);
        waitFor(progress());
        return part;
    }

    @Test
    public void aResumeStartsOverWhereRangeIsIgnoredAndAFailedOneStaysIncomplete() throws Exception {
        // This server ignores Range and always answers 200 with all 300000 bytes. The resumed file
        // equals the video and is not 1000 bytes longer, which shows the download starts over.
        HttpServer whole = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        whole.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, video.length);
            exchange.getResponseBody().write(video);
            exchange.close();
        });
        whole.start();
        File file = resume("whole", "http://localhost:" + whole.getAddress().getPort() + "/clip.mp4");
        whole.stop(0);
        assertArrayEquals(video, Files.readAllBytes(file.toPath()));

        // gone.mp4 does not exist on the host, so the resume fails with messgErrorDownload and its
        // row keeps complete 0 after the whole row's 1.
        resume("gone", link("gone.mp4"));
        assertEquals(activity.getString(R.string.messgErrorDownload), Screens.message());
        assertEquals("1;0;", Screens.rows("SELECT complete FROM down ORDER BY id"));
    }

    @Test
    public void listsResumeADownloadAndPlayOrDownloadASavedLink() throws Exception {
        // checkServers fills StrcCloudTools.videoUrl for the link, which then serves as the
        // address of the resumed download.
        StrcCloudTools.checkServers(link("clip.mp4"));
        File part = resume("part", StrcCloudTools.videoUrl);
        assertArrayEquals(video, Files.readAllBytes(part.toPath()));
        assertEquals("1;", Screens.rows("SELECT complete FROM down"));
        RecyclerView list = activity.findViewById(R.id.RecView);
        // The finished row's status text switches to complete.
        assertEquals(activity.getString(R.string.complete), ((android.widget.TextView) Screens.row(list, 0, R.id.server)).getText().toString());

        Tools.connectDB();
        DBManagerUrl.insert(MainActivity.db, "seen", link("clip.mp4"), "DACLIPS");
        DBManagerUrl.insertFav(MainActivity.db, "kept", link("clip.mp4"), "DACLIPS");
        Tools.closeDB(MainActivity.db);
        list = Screens.open(activity, R.id.action_history);
        // Play from History goes through PlayThread and opens the player on videoUrl.
        Screens.row(list, 0, R.id.row_img_play).performClick();
        waitFor(PlayThread.pDialog);
        assertEquals(Uri.parse(StrcCloudTools.videoUrl), shadowOf(activity).getNextStartedActivity().getData());

        list = Screens.open(activity, R.id.action_playlist);
        // Download from the playlist adds a second row that also ends complete.
        Screens.choose(list, 0, R.id.download);
        waitFor(progress());
        assertEquals("1;1;", Screens.rows("SELECT complete FROM down"));
    }
}

/*
 * Exercises the Downloads, History and PlayList screens: row status text and colour, play, the
 * info dialog, rename, share, delete, the loaders' ordering and the empty state. Each test writes
 * rows with DBManagerUrl between Tools.connectDB and Tools.closeDB, then opens the screen from the
 * menu through Screens.open. The lists put the most recently inserted row first, which sets the
 * positions used below.
 */
package net.syleto.dstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.ui.Download;
import net.syleto.dstream.ui.History;
import net.syleto.dstream.ui.PlayList;
import net.syleto.dstream.util.FileUtils;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private MainActivity activity;

    @Before
    public void start() {
        activity = Screens.start();
    }

    private static File file(String name, int size) throws IOException {
        // Files go into the current download folder, filled with size zero bytes, so the download
        // rows can point at real paths.
        File file = new File(FileUtils.getDownloadDir(MainActivity.act), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) Screens.row(list, position, R.id.namevideo)).getText().toString();
    }

    private String shared() {
        // Sharing goes through a chooser; the shared text is EXTRA_TEXT of the intent wrapped
        // inside it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void downloadsPlayRenameShareInfoAndDelete() throws Exception {
        // 3 * 1048576 / 2 is 1572864 bytes, one and a half MB, which the info dialog is expected
        // to show as " 1 MB".
        File done = file("done.mp4", 3 * 1048576 / 2);
        File part = file("part.mp4", 10);
        Tools.connectDB();
        DBManagerUrl.insertDown(MainActivity.db, "done", "http://host/done.mp4", done.getPath(), 1);
        DBManagerUrl.insertDown(MainActivity.db, "part", "http://host/part.mp4", part.getPath(), 0);
        Tools.closeDB(MainActivity.db);
        RecyclerView list = Screens.open(activity, R.id.action_downloads);

        // Row 0 is part, inserted last; its complete 0 shows as incomplete in the accent colour,
        // while done at row 1 shows complete in the play colour.
        TextView status = (TextView) Screens.row(list, 0, R.id.server);
        assertEquals(activity.getString(R.string.incomplete), status.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.color_accent), status.getCurrentTextColor());
        status = (TextView) Screens.row(list, 1, R.id.server);
        assertEquals(activity.getString(R.string.complete), status.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.buttons_play), status.getCurrentTextColor());

        // Playing an incomplete download only shows a message; a complete one starts a video view
        // of the file path.
        Screens.row(list, 0, R.id.row_img_play).performClick();
        assertEquals(activity.getString(R.string.incompleted_download), Screens.message());
        Screens.row(list, 1, R.id.row_img_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse(done.getPath()), play.getData());
        assertEquals("video/*", play.getType());

        // Registers a duration of 125000 ms for the file so the info dialog can read it: 125
        // seconds, shown as "2 min, 5 sec".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(done.getPath())),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        Screens.choose(list, 1, R.id.info);
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.size).getRootView();
        assertEquals(" 1 MB", text(info, R.id.size));
        assertEquals("2 min, 5 sec", text(info, R.id.dua));
        assertEquals(done.getPath(), text(info, R.id.url));
        // Info on the incomplete download gives the same message instead of the dialog.
        Screens.choose(list, 0, R.id.info);
        assertEquals(activity.getString(R.string.incompleted_download), Screens.message());

        Screens.choose(list, 1, R.id.rename);
        Screens.input("renamed");
        // Rename updates the row in place, and the shared text then carries the new name.
        assertEquals("renamed", name(list, 1));
        Screens.choose(list, 1, R.id.share);
        assertTrue(shared().contains("renamed"));

        Screens.choose(list, 1, R.id.delete);
        // Delete removes the file from disk as well as its row, and part moves up to position 0.
        assertFalse(done.exists());
        assertEquals("1;", Screens.rows("SELECT count(*) FROM down"));
        assertEquals("part", name(list, 0));
    }

    @Test
    public void historyRenameShareInfoAddToPlaylistAndDelete() {
        Tools.connectDB();
        DBManagerUrl.insert(MainActivity.db, "first", "http://daclips.in/first", "DACLIPS");
        DBManagerUrl.insert(MainActivity.db, "second", "http://daclips.in/second", "DACLIPS");
        Tools.closeDB(MainActivity.db);
        RecyclerView list = Screens.open(activity, R.id.action_history);
        // second was inserted last, so it is row 0; the server column shows the stored server
        // name.
        assertEquals("second", name(list, 0));
        assertEquals("DACLIPS", ((TextView) Screens.row(list, 0, R.id.server)).getText().toString());

        Screens.choose(list, 0, R.id.rename);
        Screens.input("renamed");
        assertEquals("renamed", name(list, 0));
        Screens.choose(list, 0, R.id.info);
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.url).getRootView();
        assertEquals("http://daclips.in/second", text(info, R.id.url));
        // The info dialog shows the stored url together with the new name.
        assertEquals("renamed", text(info, R.id.video_name));
        Screens.choose(list, 0, R.id.share);
        assertTrue(shared().contains("http://daclips.in/second"));
        // Adding to the playlist from history writes one favorito row and shows message_add_Fav.
        Screens.choose(list, 0, R.id.playlist);
        assertEquals(activity.getString(R.string.message_add_Fav), Screens.message());
        assertEquals("1;", Screens.rows("SELECT count(*) FROM favorito"));

        Screens.choose(list, 0, R.id.delete);
        // Deleting row 0 leaves one history row, first, now at the top.
        assertEquals("1;", Screens.rows("SELECT count(*) FROM video"));
        assertEquals("first", name(list, 0));
    }

    @Test
    public void playlistRenameShareInfoAndDelete() {
        Tools.connectDB();
        DBManagerUrl.insertFav(MainActivity.db, "first", "http://daclips.in/first", "DACLIPS");
        DBManagerUrl.insertFav(MainActivity.db, "second", "http://daclips.in/second", "DACLIPS");
        Tools.closeDB(MainActivity.db);
        RecyclerView list = Screens.open(activity, R.id.action_playlist);
        assertEquals("second", name(list, 0));

        // Row 1 is first, the older entry; the info dialog confirms this by its url.
        Screens.choose(list, 1, R.id.rename);
        Screens.input("renamed");
        assertEquals("renamed", name(list, 1));
        Screens.choose(list, 1, R.id.info);
        assertEquals("http://daclips.in/first", text(ShadowDialog.getLatestDialog().findViewById(R.id.url).getRootView(), R.id.url));
        Screens.choose(list, 1, R.id.share);
        assertTrue(shared().contains("renamed"));
        // Deleting row 0 (second) moves the renamed first up to row 0.
        Screens.choose(list, 0, R.id.delete);
        assertEquals("1;", Screens.rows("SELECT count(*) FROM favorito"));
        assertEquals("renamed", name(list, 0));
    }

    private static List<String> names(List<Videos> videos) {
        List<String> names = new ArrayList<>();
        for (Videos video : videos) {
            names.add(video.getName());
        }
        return names;
    }

    @Test
    public void loadersOrderByTheGivenColumnAndDirection() {
        Tools.connectDB();
        // Inserted in the order b, a, c, with servers Sb, Sa, Sc, so each ordering gives a
        // different list.
        for (String name : new String[] {"b", "a", "c"}) {
            DBManagerUrl.insertDown(MainActivity.db, name, "http://host/" + name, "/" + name, 0);
            DBManagerUrl.insert(MainActivity.db, name, "http://daclips.in/" + name, "S" + name);
            DBManagerUrl.insertFav(MainActivity.db, name, "http://daclips.in/" + name, "S" + name);
        }
        Tools.closeDB(MainActivity.db);

        Screens.open(activity, R.id.action_downloads);
        // Downloads open in reverse insertion order, c a b. NAME ascending gives a b c. History by
        // SERVER descending gives c b a from Sc, Sb, Sa. PlayList by ID ascending gives insertion
        // order b a c.
        assertEquals(List.of("c", "a", "b"), names(Download.videoslist));
        Download.loadData(DBManagerUrl.NAME, DBManagerUrl.ASC);
        assertEquals(List.of("a", "b", "c"), names(Download.videoslist));
        Screens.open(activity, R.id.action_history);
        History.loadHistory(DBManagerUrl.SERVER, DBManagerUrl.DESC);
        assertEquals(List.of("c", "b", "a"), names(History.videoslist));
        Screens.open(activity, R.id.action_playlist);
        PlayList.loadPlayList(DBManagerUrl.ID, DBManagerUrl.ASC);
        assertEquals(List.of("b", "a", "c"), names(PlayList.videoslist));
    }

    @Test
    public void emptyListsShowTheirTextAndAnEmptyRenameChangesNothing() {
        for (int item : new int[] {R.id.action_downloads, R.id.action_history, R.id.action_playlist}) {
            // With no rows each list is hidden and the container view is shown instead.
            RecyclerView list = Screens.open(activity, item);
            assertEquals(View.GONE, list.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        }
        Tools.connectDB();
        DBManagerUrl.insertFav(MainActivity.db, "kept", "http://daclips.in/kept", "DACLIPS");
        Tools.closeDB(MainActivity.db);
        RecyclerView list = Screens.open(activity, R.id.action_playlist);
        assertEquals(View.VISIBLE, list.getVisibility());
        Screens.choose(list, 0, R.id.rename);
        // An empty name is ignored and the row keeps kept.
        Screens.input("");
        assertEquals("kept", name(list, 0));
    }
}

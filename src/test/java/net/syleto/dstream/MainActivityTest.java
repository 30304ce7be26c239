/*
 * Robolectric tests that start MainActivity through Screens and check what the user sees. The
 * first checks that the home fragment shows with its fields, that each menu item puts the expected
 * screen into the fragment container, that export opens a dialog and that settings starts the
 * Preference activity. The second checks that shared or viewed links appear in the url field. The
 * third checks that the rating prompt appears on the third start, that OK starts an activity with
 * the store URI, and that three further starts then show no dialog.
 */
package net.syleto.dstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.syleto.dstream.ui.Download;
import net.syleto.dstream.ui.History;
import net.syleto.dstream.ui.Import;
import net.syleto.dstream.ui.Main;
import net.syleto.dstream.ui.PlayList;
import net.syleto.dstream.ui.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idles the main looper first, so a fragment transaction committed by the last click has run
     * before the container is looked up.
     */
    private static Fragment shown(MainActivity activity) {
        Screens.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void homeShowsItsFieldsAndTheMenuOpensEachScreen() {
        MainActivity activity = Screens.start(new Intent(Intent.ACTION_MAIN));
        assertTrue(shown(activity) instanceof Main);
        assertNotNull(activity.findViewById(R.id.url));
        assertNotNull(activity.findViewById(R.id.btnPlay));
        assertNotNull(activity.findViewById(R.id.btnDown));
        assertNotNull(activity.findViewById(R.id.btnPlayList));

        // The two arrays are read in parallel, so items[i] must open screens[i]. Home comes last,
        // so the loop ends back on Main.
        int[] items = {R.id.action_downloads, R.id.action_history, R.id.action_playlist, R.id.action_import, R.id.action_home};
        Class<?>[] screens = {Download.class, History.class, PlayList.class, Import.class, Main.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(screens[i], shown(activity).getClass());
        }

        // Only the dialog's type is checked here, not its content.
        shadowOf(activity).clickMenuItem(R.id.action_export);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Robolectric records started activities instead of launching them, so the intent is taken
        // from the shadow and the Preference activity is built from it by hand.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Preference.class.getName(), settings.getComponent().getClassName());
        Preference preference = Robolectric.buildActivity(Preference.class, settings).setup().get();
        // Commits any pending transaction on the framework fragment manager, so the lookup at
        // android.R.id.content can find the PreferenceFragment.
        preference.getFragmentManager().executePendingTransactions();
        PreferenceFragment fragment = (PreferenceFragment) preference.getFragmentManager().findFragmentById(android.R.id.content);
        // Passes only if the screen has given the folderDefault preference a summary by the time
        // it is set up.
        assertNotNull(fragment.findPreference("folderDefault").getSummary());
    }

    @Test
    public void aSharedOrOpenedLinkStandsInTheLinkField() {
        // Each start below builds a fresh activity, and the field is read through the static
        // MainActivity.act. The test therefore expects that field to point at the activity started
        // last.
        String link = "http://daclips.in/abc";
        Screens.start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link));
        assertEquals(link, ((EditText) MainActivity.act.findViewById(R.id.url)).getText().toString());

        // A SpannableString extra is a CharSequence, not a String, and Intent.getStringExtra gives
        // null for it. This case passes only if the activity reads the extra as text.
        Screens.start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, new SpannableString(link + "/styled")));
        assertEquals(link + "/styled", ((EditText) MainActivity.act.findViewById(R.id.url)).getText().toString());

        // With ACTION_VIEW the link arrives as the intent's data URI rather than as an extra.
        Screens.start(new Intent(Intent.ACTION_VIEW, Uri.parse(link + "/view")));
        assertEquals(link + "/view", ((EditText) MainActivity.act.findViewById(R.id.url)).getText().toString());
    }

    @Test
    public void everyThirdStartAsksForARatingAndOkOpensTheStore() {
        Screens.start(new Intent(Intent.ACTION_MAIN));
        Screens.start(new Intent(Intent.ACTION_MAIN));
        // After two starts either no dialog has been made at all or the latest one is not showing.
        Dialog before = ShadowDialog.getLatestDialog();
        assertTrue(before == null || !before.isShowing());
        MainActivity activity = Screens.start(new Intent(Intent.ACTION_MAIN));
        MaterialDialog rate = (MaterialDialog) ShadowDialog.getLatestDialog();
        rate.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button must start an activity whose data is the store page of this app's
        // package.
        assertEquals(Uri.parse("market://details?id=net.syleto.dstream"), shadowOf(activity).getNextStartedActivity().getData());

        // Clears the record of the latest dialog, so the assertion below sees only dialogs made by
        // the next three starts.
        ShadowDialog.reset();
        // Three more starts would reach a third start again, so the null result shows the prompt
        // is not repeated after OK.
        for (int i = 0; i < 3; i++) {
            Screens.start(new Intent(Intent.ACTION_MAIN));
        }
        assertNull(ShadowDialog.getLatestDialog());
    }
}

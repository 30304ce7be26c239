/*
 * Static helpers the Robolectric tests use to act on the app. start builds, shows and settles
 * MainActivity, open switches screens by menu item, and row and choose act on RecyclerView rows
 * and their popup menus. find and findText search a view tree, rows dumps an SQL query, and
 * message and input work on the latest MaterialDialog. Most helpers call idle after acting, so
 * work posted to the main looper (fragment transactions, dialog callbacks) has run before the
 * caller asserts. waitFor is for results that come from background threads, which idle alone does
 * not wait for.
 */
package net.syleto.dstream;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import net.syleto.dstream.util.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user does: menu, list rows, row menus and dialogs. */
final class Screens {

    /**
     * setup() runs create, start and resume, and visible() attaches the window, so views can be
     * found and menu items clicked.
     */
    static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    static MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Runs only the tasks already queued on the main looper. Work on other threads is not awaited.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background tasks go on (60 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 1200 polls of 50 ms, so at most 60 s. A condition that already holds
        // returns at once without sleeping.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Checked once more after the loop, so a condition that turns true on the last idle still
        // passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * The result is null if the screen now shown has no view with id RecView.
     */
    static RecyclerView open(MainActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        idle();
        return activity.findViewById(R.id.RecView);
    }

    static View row(RecyclerView list, int position, int view) {
        // Robolectric does not lay views out by itself. Measuring and laying out at 480x800 makes
        // the adapter bind rows. Only rows that fit in that area get a view holder; for any other
        // position, findViewHolderForAdapterPosition gives null and the next call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    /** Opens the row's options menu and picks an item. */
    static void choose(RecyclerView list, int position, int item) {
        row(list, position, R.id.btn_options).performClick();
        // The options button shows its menu in a PopupWindow, and the shadow application keeps the
        // latest one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = find(popup.getContentView(), ListView.class);
        // Items are matched by id, not by position. The row is clicked with a null view, and the
        // looper is idled so the item's action has taken effect before returning.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                menu.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Gives the first match in the order of the Predicate overload below, or null if no view has
     * that type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        return type.cast(find(view, type::isInstance));
    }

    static Button findText(View view, String text) {
        // contentEquals compares against any CharSequence, so a Button whose text is styled still
        // matches the plain string.
        return (Button) find(view, v -> v instanceof Button && text.contentEquals(((Button) v).getText()));
    }

    /**
     * Searches depth-first, testing the view itself before its children and children in index
     * order. The first match wins.
     */
    static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows of a query, columns joined by "|", each row ended by ";". */
    static String rows(String sql) {
        // The query below runs on MainActivity.db, so this call must leave it open.
        Tools.connectDB();
        Cursor cursor = MainActivity.db.rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // For example, two rows of columns a and b give "a1|b1;a2|b2;". A NULL column
                // gives a null string, which StringBuilder appends as "null".
                rows.append(cursor.getString(i)).append(i + 1 < cursor.getColumnCount() ? "|" : ";");
            }
        }
        cursor.close();
        // The database is closed after every query, so code that runs next has to open it again.
        MainActivity.db.close();
        return rows.toString();
    }

    /** The message of the latest MaterialDialog. */
    static String message() {
        // Idles first, so a dialog posted by the last action exists. A ClassCastException results
        // if the latest dialog is not a MaterialDialog.
        idle();
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    /** Types into the latest input dialog and confirms it. */
    static void input(String text) {
        // Expects the latest dialog to be a MaterialDialog built with an input field; otherwise
        // the cast or getInputEditText fails.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}

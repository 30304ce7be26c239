/*
 * Lists downloaded files from the local database in a RecyclerView, or shows a placeholder text
 * when there are none. onCreateView inflates the layout, and init stores the list view and the
 * text view in static fields. The static loadData then queries DBManagerUrl.getDataFile, maps each
 * row to a Videos object and installs a fresh AdapterDownload. loadData is public and static, so
 * it can rebuild the list with other order arguments, but only after init has set the shared
 * views.
 */
package net.syleto.dstream.ui;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.adapters.AdapterDownload;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;

public class Download extends Fragment {

    /**
     * Static so the static loadData can reach them. They point at the views from the latest
     * onCreateView, and a load whose cursor is non-null would hit null here if init had not run.
     */
    public static RecyclerView recView;
    public static TextView text;
    public static List<Videos> videoslist;

    public Download() {

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_download, viewgroup, false);
        init(rootView);
        loadData("","");
        return rootView;
    }

    void init(View view) {
        recView = view.findViewById(R.id.RecView);
        recView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(MainActivity.act);
        recView.setLayoutManager(llm);
        text = view.findViewById(R.id.container);
    }

    public static void loadData(String orderBy,String orderSort) {
        Tools.connectDB();
        Cursor cursor = DBManagerUrl.getDataFile(MainActivity.db, orderBy, orderSort);
        // A new list is made on each call. With a null cursor it stays empty and the views are
        // left untouched.
        videoslist = new ArrayList<Videos>();
        if (cursor != null) {
            AdapterDownload adapter;
            try {
                // On an empty cursor moveToFirst returns false and the first getString throws
                // CursorIndexOutOfBoundsException. The empty catch turns that into an empty list,
                // so the do-while needs no separate empty check.
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(0);
                    String url = cursor.getString(1);
                    String path = cursor.getString(2);
                    // The reads go by column index, not call order: the date is column 5, while
                    // id and complete are columns 3 and 4.
                    String fecha = cursor.getString(5);
                    Integer id = cursor.getInt(3);
                    Integer complete = cursor.getInt(4);
                    Videos video = new Videos(id, complete, path, url, name, fecha, "");
                    videoslist.add(video);
                } while (cursor.moveToNext());
            } catch (CursorIndexOutOfBoundsException e) {
            }

            adapter = new AdapterDownload(videoslist);
            recView.setAdapter(adapter);

            if (videoslist.size() == 0) {
                text.setVisibility(View.VISIBLE);
                recView.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.GONE);
                recView.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }
        // The database is closed on every path, even when the cursor is null, so each call relies
        // on Tools.connectDB at the top.
        MainActivity.db.close();

    }

}

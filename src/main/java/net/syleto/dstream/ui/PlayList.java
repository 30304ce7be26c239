/*
 * Shows the saved playlist entries, read through DBManagerUrl.getDataFav into Videos objects and
 * shown with AdapterPlayList. onCreateView runs init to bind the static views, then loadPlayList
 * with empty order arguments. Being public and static, loadPlayList can be called again with other
 * order arguments once init has run.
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
import net.syleto.dstream.adapters.AdapterPlayList;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;

public class PlayList extends Fragment {
    /**
     * videoslist is replaced by a new list on every load. recView and text are set by init, and
     * loadPlayList needs them whenever the cursor is non-null.
     */
    public static List<Videos> videoslist;
    public static RecyclerView recView;
    public static TextView text;


    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist, viewgroup, false);
        init(rootView);
        loadPlayList("","");
        return rootView;
    }


    void init(View view) {
        recView = view.findViewById(R.id.RecView);
        recView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(MainActivity.act);
        recView.setLayoutManager(llm);
        text = view.findViewById(R.id.container);
    }

    public static void loadPlayList(String orderBy, String orderSort) {
        Tools.connectDB();

        Cursor cursor = DBManagerUrl.getDataFav(MainActivity.db, orderBy, orderSort);
        videoslist = new ArrayList<Videos>();
        if (cursor != null) {
            AdapterPlayList adapter;
            try {
                // Columns are read as name, url, server, date and id (indices 0 to 4). With no
                // rows, moveToFirst returns false and the first getString throws
                // CursorIndexOutOfBoundsException. That exception is caught silently, so the list
                // stays empty and the text view is shown.
                cursor.moveToFirst();
                do {
                    String name = cursor.getString(0);
                    String url = cursor.getString(1);
                    String server = cursor.getString(2);
                    String fecha = cursor.getString(3);
                    Integer id = cursor.getInt(4);
                    // This uses the same mapping as History: status fixed at 1, and the server as
                    // the last argument.
                    Videos video = new Videos(id, 1, "", url, name, fecha, server);
                    videoslist.add(video);
                } while (cursor.moveToNext());
            } catch (CursorIndexOutOfBoundsException e) {
            }

            adapter = new AdapterPlayList(videoslist);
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
        // Closed on every call, even with a null cursor, so each load begins with Tools.connectDB.
        MainActivity.db.close();

    }


}

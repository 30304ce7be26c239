/*
 * Shows the history list with the same pattern as the downloads screen, but fed by
 * DBManagerUrl.getDataHistorial and AdapterHistory. onCreateView binds the static views through
 * init and then calls loadHistory. loadHistory reads each row into a Videos object, swaps in a new
 * adapter and switches between the list and the empty-state text.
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
import net.syleto.dstream.adapters.AdapterHistory;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;

public class History extends Fragment {
/**
 * Shared static views used by loadHistory. init must set them before any load whose cursor is
 * non-null.
 */
public static RecyclerView recView;
    public static List<Videos> videoslist;
    public static TextView text;


    public History() {

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, viewgroup, false);
        init(rootView);

        loadHistory("","");

        return rootView;
    }
    void init(View view) {
        recView = view.findViewById(R.id.RecView);
        recView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(MainActivity.act);
        recView.setLayoutManager(llm);
        text = view.findViewById(R.id.container);
    }

    public static void loadHistory(String orderBy,String orderSort) {
        Tools.connectDB();

    Cursor cursor = DBManagerUrl.getDataHistorial(MainActivity.db, orderBy, orderSort);
    // A fresh list is made on each call. With a null cursor it stays empty and the views are left
    // as they were, though the database is still closed below.
    videoslist = new ArrayList<Videos>();

    if (cursor != null) {
        AdapterHistory adapter;
        try {
            // History columns run name, url, server, date, id (indices 0 to 4). An empty result
            // makes the first getString throw, and the empty catch absorbs it. That leaves the
            // empty list, which shows the text view.
            cursor.moveToFirst();
            do {
                String name = cursor.getString(0);
                String url = cursor.getString(1);
                String server = cursor.getString(2);
                String fecha = cursor.getString(3);
                Integer id = cursor.getInt(4);
                // History rows carry no download status, so the status is fixed at 1. The server
                // goes in the last argument, with the path left empty.
                Videos video = new Videos(id, 1, "", url, name, fecha, server);
                videoslist.add(video);
            } while (cursor.moveToNext());
        } catch (CursorIndexOutOfBoundsException e) {
        }

        adapter = new AdapterHistory(videoslist);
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
    MainActivity.db.close();

}


}

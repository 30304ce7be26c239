/*
 * Main input screen: a URL field with play, playlist and download buttons. onCreateView inflates
 * the layout, init binds the static views and prefills the URL from the launching intent, and
 * configureButtons routes all three clicks to onClick. StrcCloudTools.testServer is then handed
 * the field. Each click first checks the connection, then validates the field text with
 * StrcCloudTools.checkUrl. Only then does it play the URL, add it to a playlist through a
 * background task, or download it.
 */
package net.syleto.dstream.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.threads.AddPlayListThread;
import net.syleto.dstream.util.Tools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Main extends Fragment implements View.OnClickListener {
    /**
     * These public static fields point at the views from the most recent onCreateView and are
     * overwritten on each one.
     */
    public static ImageButton btnPlay;
    public static ImageButton btnDown;
    public static ProgressDialog pDialog;


    public static ImageButton btnPlayList;
    public static Button clear;
    public static EditText editUrl;
    /**
     * Kept per instance. Each playlist click replaces it with a new task, and the previous one is
     * not referenced again here.
     */
    private AddPlayListThread playlist;


    public View onCreateView(LayoutInflater inflater, ViewGroup viewgroup,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, viewgroup, false);
        view = init(view);
        configureButtons();
        StrcCloudTools.testServer(editUrl);

        return view;
    }

    /**
     * Returns the view it received unchanged, so the reassignment in onCreateView keeps the
     * inflated layout.
     */
    View init(View view) {
        btnPlay = view.findViewById(R.id.btnPlay);
        btnDown = view.findViewById(R.id.btnDown);
        btnPlayList = view.findViewById(R.id.btnPlayList);
        editUrl = view.findViewById(R.id.url);

        // Shared text in EXTRA_TEXT wins over the intent's data URI. The data string is used only
        // when there is no extra and it is non-empty. Styled shared text is taken as plain text.
        if (MainActivity.act.getIntent().getExtras() != null && MainActivity.act.getIntent().getExtras().get(Intent.EXTRA_TEXT) != null) {
            String url = MainActivity.act.getIntent().getExtras().get(Intent.EXTRA_TEXT).toString();
            editUrl.setText(url);

        } else if (MainActivity.act.getIntent().getDataString() != null && !MainActivity.act.getIntent().getDataString().equals("")) {
            String url = MainActivity.act.getIntent().getDataString();
            editUrl.setText(url);
        }

        return view;
    }

    void configureButtons() {
        btnPlay.setOnClickListener(this);
        btnPlayList.setOnClickListener(this);
        btnDown.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Without a connection the message is shown and no button acts. The Boolean is never null
        // here.
        Boolean estaConectado = true;
        if (!Tools.checkConnectionStatus()) {
            Tools.messConnectionStatus();
            estaConectado = false;
        }
        if (estaConectado) {
            // Buttons are told apart by view id. Each branch reads the field text afresh and shows
            // the not-found message when checkUrl rejects it.
            if (view.getId() == btnPlay.getId()) {
                if (StrcCloudTools.checkUrl(editUrl.getText().toString())) {
                    Tools.playThread(editUrl.getText().toString());
                } else {
                    Tools.messgNofound(MainActivity.act);
                }
            } else if (view.getId() == btnPlayList.getId()) {
                if (StrcCloudTools.checkUrl(editUrl.getText().toString())) {
                    // The spinner dialog is stored in the static pDialog and handed to
                    // AddPlayListThread, which runs through execute. It is not cancelable, so the
                    // back key cannot dismiss it.
                    pDialog = new ProgressDialog(MainActivity.act);
                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pDialog.setMessage(MainActivity.cont.getString(R.string.Wait));
                    pDialog.setCancelable(false);
                    pDialog.setMax(100);

                    playlist = new AddPlayListThread(pDialog, editUrl.getText().toString());
                    playlist.execute();

                } else {
                    Tools.messgNofound(MainActivity.act);
                }
            } else if (view.getId() == btnDown.getId()) {
                if (StrcCloudTools.checkUrl(editUrl.getText().toString())) {
                    Tools.download(editUrl.getText().toString(), null);
                } else {
                    Tools.messgNofound(MainActivity.act);
                }
            }
        }

    }

}

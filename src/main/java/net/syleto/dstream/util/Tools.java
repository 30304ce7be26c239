/*
 * Static helpers that tie the app's screens to shared state held in MainActivity's static fields:
 * the activity used for every dialog and intent, a context, and the one open SQLite handle. Most
 * methods show a MaterialDialog or AlertDialog, launch an external activity, or count calls in the
 * default SharedPreferences to decide when an interstitial ad or a rating prompt appears. The
 * network-bound actions (playThread, download, importUrl) first ask checkConnectionStatus and show
 * the no-connection message instead of going on when it is false. Export runs from the export
 * dialog through createXml into createxml, which reads history and favourites, writes export.xml
 * into the folder FileUtils.getDownloadDir returns, and then offers that file through a share
 * chooser. Only play and notificationFinish need an instance.
 */
package net.syleto.dstream.util;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.crash.FirebaseCrash;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.parser.XmlParserImport;
import net.syleto.dstream.threads.DownFileThread;
import net.syleto.dstream.threads.PlayThread;
import net.syleto.dstream.vo.VideoXml;
import net.syleto.dstream.vo.Videos;
import net.syleto.webcontainer.util.StrcCloudTools;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlSerializer;

public class Tools {

    public static Boolean play;
    /**
     * Latest download task started by download. The Cancel button of each progress dialog reads
     * this field only when pressed, so once a second download starts, an earlier dialog's Cancel
     * reaches the newer task.
     */
    static DownFileThread downFileThread;


    /**
     * Any handle already in MainActivity.db is closed and dropped first, so only one stays open. A
     * DBManagerUrl helper for "streamcloidDb" at version 6 then supplies a fresh writable handle.
     * The result is always true, and both callers in this class close the handle themselves
     * afterwards.
     */
    public static boolean connectDB() {


        if (MainActivity.db != null) {
            MainActivity.db.close();
            MainActivity.db = null;
        }

        DBManagerUrl dbAdmin = new DBManagerUrl(MainActivity.cont, "streamcloidDb", null, 6);
        MainActivity.db = dbAdmin.getWritableDatabase();
        return true;


    }

    /**
     * Closes the given handle without clearing MainActivity.db, so that field stays non-null after
     * the call. Always returns true.
     */
    public static boolean closeDB(SQLiteDatabase db) {

        db.close();

        return true;
    }

    /**
     * The passed context only resolves the message string. The dialog itself is built on
     * MainActivity.act, so that activity must be on screen. The other messg helpers below follow
     * the same pattern.
     */
    public static void messgNofound(Context cont) {

        new MaterialDialog.Builder(MainActivity.act)

                .content(cont.getString(R.string.notFound))
                .positiveText(cont.getString(R.string.Accept))
                .show();


    }

    public static void messgErrorDownload(Context cont) {


        new MaterialDialog.Builder(MainActivity.act)

                .content(cont.getString(R.string.messgErrorDownload))
                .positiveText(cont.getString(R.string.Accept))
                .show();


    }

    public static void messgAddPlayList(Context cont) {

        new MaterialDialog.Builder(MainActivity.act)

                .content(cont.getString(R.string.message_add_Fav))
                .positiveText(cont.getString(R.string.Accept))
                .show();


    }

    public static void messgDownloadded(Context cont) {

        new MaterialDialog.Builder(MainActivity.act)

                .content(cont.getString(R.string.downloaded))
                .positiveText(cont.getString(R.string.Accept))
                .show();


    }

    public static void messgErrorExport(Context cont) {

        new MaterialDialog.Builder(MainActivity.act)

                .content(cont.getString(R.string.messgErrorExport))
                .positiveText(cont.getString(R.string.Accept))
                .show();


    }

    public static void messgDownloadIncompleted(Context cont) {

        new MaterialDialog.Builder(MainActivity.act)

                .content(cont.getString(R.string.incompleted_download))
                .positiveText(cont.getString(R.string.Accept))
                .show();


    }

    /**
     * Fills the message_info layout from the record's name, URL, server and date and shows it in a
     * one-button dialog. OK only cancels it.
     */
    public static void info(Videos datosVideo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.act);

        LayoutInflater inflater = MainActivity.act.getLayoutInflater();
        View view = inflater.inflate(R.layout.message_info, null);
        builder.setView(view);

        ((TextView) view.findViewById(R.id.video_name)).setText(datosVideo.getName());
        ((TextView) view.findViewById(R.id.url)).setText(datosVideo.getUrl());
        ((TextView) view.findViewById(R.id.server)).setText(datosVideo.getServer());
        ((TextView) view.findViewById(R.id.date)).setText(datosVideo.getDate());

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();

    }

    /**
     * Same dialog pattern for a downloaded file, which adds the file size and the play length
     * measured from the file at getPath.
     */
    public static void info_videos(Videos datosVideo) {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.act);

        LayoutInflater inflater = MainActivity.act.getLayoutInflater();
        View view = inflater.inflate(R.layout.message_video_info, null);
        builder.setView(view);

        ((TextView) view.findViewById(R.id.video_name)).setText(datosVideo.getName());
        ((TextView) view.findViewById(R.id.url)).setText(datosVideo.getPath());

        TextView size = view.findViewById(R.id.size);
        File file = new File(datosVideo.getPath());
        // Integer division by 1048576 (1024 × 1024) rounds down, so a 5,500,000-byte file shows as
        // 5 MB and anything under one mebibyte as 0 MB. A missing file has length 0.
        long megabytes = file.length() / 1048576L;
        size.setText(" " + megabytes + " MB");

        ((TextView) view.findViewById(R.id.date)).setText(datosVideo.getDate());

        TextView totalDuration = view.findViewById(R.id.dua);

        // Any failure while opening the file with MediaPlayer or reading its duration is
        // swallowed, and the duration field keeps the text the layout gives it.
        try {
            Uri uri = Uri.parse(datosVideo.getPath());
            MediaPlayer mp = MediaPlayer.create(MainActivity.cont, uri);
            int duration = mp.getDuration();
            // The player is released as soon as the length is read, since nothing else is taken
            // from it.
            mp.release();


            // Minutes, then the seconds left over: 125000 ms gives toMinutes 2 and toSeconds 125 −
            // 120 = 5, shown as "2 min, 5 sec".
            totalDuration.setText(String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            ));

        } catch (Exception e) {

        }


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();

    }

    /**
     * Same as the other message helpers, except that any exception from building or showing the
     * dialog is ignored.
     */
    public static void messAbort(Context cont) {

        try {


            new MaterialDialog.Builder(MainActivity.act)

                    .content(cont.getString(R.string.abort))
                    .positiveText(cont.getString(R.string.Accept))
                    .show();
        }catch (Exception e){


        }


    }

    /**
     * The counter under "publicidad" (default 1) cycles 1 → 2 → 1. A call that reads 1 writes 2
     * and returns false; the next call reads 2, resets it to 1 and returns true. So every second
     * call says an ad is due.
     */
    public static Boolean checkInterstitial() {

        Boolean show = false;

        Integer x = 0;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.act);
        SharedPreferences.Editor editor = settings.edit();

        x = settings.getInt("publicidad", 1);

        if (x == 2) {

            show = true;

            try {


                editor.putInt("publicidad", 1);
            } catch (NumberFormatException ne) {


                editor.putInt("publicidad", 1);

            }

            // commit writes synchronously, so the very next call already reads the updated
            // counter.
            editor.commit(); // Save changes


        } else {

            //no hacer nada
            show = false;


            try {


                editor.putInt("publicidad", x + 1);
            } catch (NumberFormatException ne) {


                editor.putInt("publicidad", 1);

            }

            editor.commit(); // Save changes


        }


        return show;

    }

    /**
     * When the counter says an ad is due, the interstitial is shown and no video is launched in
     * this call. If there is no ad object, the recursive call finds the counter just reset to 1,
     * so it takes the else branch and opens the player. Otherwise a non-empty isplaying is opened
     * with ACTION_VIEW so the system picks a player.
     */
    public void play(Boolean download, String isplaying, String namevideo) {

        Boolean show = checkInterstitial();


        if (show) {


            if (MainActivity.mInterstitialAd != null) {

                MainActivity.mInterstitialAd.show();
            } else {

                play(false, isplaying, namevideo);


            }
        } else {


            if (isplaying != null && !isplaying.equals("")) {


                //iniciando intent nativo del sistema

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(isplaying));
                intent.setDataAndType(Uri.parse(isplaying), "video/*");
                MainActivity.act.startActivity(intent);
            }
        }


    }

    /**
     * The "rate" counter (default 1) cycles 1 → 2 → 3 → 1 only while "vote" is 0. The call that
     * reads 3 resets it and returns true, so every third call asks for a rating. Once "vote" is
     * non-zero, the counter is left untouched and the result is always false.
     */
    public static Boolean checkRate() {

        Boolean show = false;

        Integer x = 0;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.act);
        SharedPreferences.Editor editor = settings.edit();


        x = settings.getInt("vote", 0);


        if (x == 0) {


            x = settings.getInt("rate", 1);

            if (x == 3) {

                show = true;

                try {


                    editor.putInt("rate", 1);
                } catch (NumberFormatException ne) {


                    editor.putInt("rate", 1);

                }

                editor.commit(); // Save changes


            } else {

                //no hacer nada
                show = false;


                try {


                    editor.putInt("rate", x + 1);
                } catch (NumberFormatException ne) {


                    editor.putInt("rate", 1);

                }

                editor.commit(); // Save changes


            }


        } else {


            show = false;
        }


        return show;

    }

    /**
     * The rating dialog appears only when checkRate allows it. Cancelling just closes it, so the
     * prompt returns after three more checks. Any exception while checking or showing is reported
     * to Firebase crash reporting and not rethrown.
     */
    public static void showRate() {

        try {


            if (checkRate()) {

                new MaterialDialog.Builder(MainActivity.act)

                        .title(R.string.Rate)
                        .content(R.string.rate_message)
                        .positiveText(R.string.ok)
                        .negativeText(R.string.cancel)
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                //voto

                                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(MainActivity.act);
                                SharedPreferences.Editor editor = settings.edit();


                                try {


                                    // Setting "vote" to 1 stops checkRate from ever returning true
                                    // again.
                                    editor.putInt("vote", 1);
                                } catch (NumberFormatException ne) {


                                    editor.putInt("vote", 1);

                                }

                                editor.commit(); // Save changes


                                //lanzar Store
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Opens the Play Store listing for the net.syleto.dstream package
                                // through a market: URI.
                                intent.setData(Uri.parse("market://details?id=net.syleto.dstream"));
                                MainActivity.act.startActivity(intent);


                            }
                        })
                        .show();
            }

        } catch (Exception e) {

            FirebaseCrash.report(e);
        }


    }

    public static void messgVoidName(Context cont) {

        new MaterialDialog.Builder(MainActivity.act)

                .content(cont.getString(R.string.void_name))
                .positiveText(cont.getString(R.string.Accept))
                .show();


    }


    //Notification finish

    public void notificationFinish() {


        // Nothing is posted while the "notification" preference (default true) is off.
        // "notification_v" (default true) separately controls vibration.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.act);
        Boolean noti = sharedPref.getBoolean("notification", true);


        if (noti) {
            String title = MainActivity.act.getString(R.string.app_name);

            NotificationManager notificationManager = (NotificationManager) MainActivity.act.getSystemService(Context.NOTIFICATION_SERVICE);

            int icon = android.R.drawable.stat_sys_warning;

            String texto = MainActivity.act.getString(R.string.downloaded);

            // The text names the video held in the static StrcCloudTools.namevideo, so it reports
            // whatever name was set last.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(MainActivity.act)
                            .setSmallIcon(icon)
                            .setLargeIcon(((BitmapDrawable) MainActivity.act.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                            .setContentTitle(title)
                            .setContentText(texto + "  - Video : " + StrcCloudTools.namevideo);
            mBuilder.setAutoCancel(true);
            if (sharedPref.getBoolean("notification_v", true)) {

                // Times alternate between off and on, in milliseconds: wait 100, vibrate 250, wait
                // 100, vibrate 500.
                mBuilder.setVibrate(new long[]{100, 250, 100, 500});

            }


            Intent intent = new Intent(MainActivity.act, MainActivity.class);

            // Tapping the notification reopens MainActivity. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses a single PendingIntent for every such notification.
            PendingIntent pIntent = PendingIntent.getActivity(MainActivity.act, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(pIntent);

            // R.string.app_name is used as the notification id, so each finished download replaces
            // the previous notification instead of adding another.
            notificationManager.notify(R.string.app_name, mBuilder.build());


        }


    }

    /**
     * Shares the record's name and URL as plain text through the system chooser.
     */
    public static void createShareIntent(Videos videos) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);


        shareIntent.putExtra(Intent.EXTRA_TEXT, "NAME: " + videos.getName() + "  URL " + videos.getUrl());

        shareIntent.setType("text/plain");


        MainActivity.act.startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    /**
     * Shares the downloaded file itself as a file URI built from its local path.
     */
    public static void createShareIntentVideo(Videos videos) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        final File file = new File(videos.getPath());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        shareIntent.setType("video/*");


        MainActivity.act.startActivity(Intent.createChooser(shareIntent, "Share image using"));
    }

    //TODO llamada al thread PlayThread
    public static void playThread(String playUrl) {


        // With neither Wi-Fi nor mobile connected, only the no-connection message appears and no
        // thread starts.
        Boolean send = true;


        if (!Tools.checkConnectionStatus()) {

            Tools.messConnectionStatus();
            send = false;
        }


        if (send) {


            // Spinner dialog the user cannot dismiss, passed together with the URL to a new
            // PlayThread.
            ProgressDialog pDialog = new ProgressDialog(MainActivity.act);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            pDialog.setMessage(MainActivity.act.getString(R.string.Wait));
            pDialog.setCancelable(false);


            pDialog.setMax(100);


            new PlayThread(pDialog, playUrl).execute();


        }


    }

    //TODO messConnection
    public static void messConnectionStatus() {


        new MaterialDialog.Builder(MainActivity.act)

                .content(MainActivity.act.getString(R.string.notConnection))
                .positiveText(R.string.Accept)

                .show();


    }

    public static void messConnectionWifiStatus() {


        new MaterialDialog.Builder(MainActivity.act)

                .content(MainActivity.act.getString(R.string.notConnectionWifi))
                .positiveText(R.string.Accept)

                .show();


    }

    //TODO Download Thread
    public static void download(String urlIsplaying, Videos datoslink) {


        Boolean send = true;


        // Same connection gate as playThread: when offline, only the message is shown.
        if (!checkConnectionStatus()) {

            messConnectionStatus();
            send = false;


        }


        if (send) {

            // Horizontal progress dialog on a 0–100 scale that back presses and outside taps
            // cannot close. Its Cancel button is the only way out offered here.
            final ProgressDialog mProgressDialog = new ProgressDialog(MainActivity.act);
            mProgressDialog.setMessage(MainActivity.cont.getString(R.string.downloading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {


                    // The task is reached through the static field, which works because
                    // downFileThread is assigned below before execute runs. onCancelled is also
                    // invoked directly after cancel.
                    Tools.downFileThread.cancel(true);
                    Tools.downFileThread.onCancelled();


                }
            });

            downFileThread = new DownFileThread(datoslink, mProgressDialog, urlIsplaying);
            downFileThread.execute();


        }


    }

    /**
     * Returns null when offline or when parsing or storing fails. Otherwise it returns the whole
     * parsed list, including entries whose validation failed; those are returned but not stored.
     * Each valid entry opens the database, is inserted into favourites, and the database is closed
     * again. If an insert throws, earlier inserts stay in the database but the method still
     * returns null.
     */
    public static List<VideoXml> importUrl(String xmlImport) {


        Boolean connected = true;


        if (!Tools.checkConnectionStatus()) {

            Tools.messConnectionStatus();
            connected = false;


        }


        if (!connected) {


            return null;
        }

        List<VideoXml> datosXml = null;

        try {

            // The XML is parsed from the given string itself, wrapped in a reader.
            BufferedReader reader = new BufferedReader(new StringReader(xmlImport));

            InputSource source = new InputSource(reader);

            XmlParserImport parser = new XmlParserImport();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // XmlParserImport matches elements by localName, which only a namespace-aware parser sets.
            factory.setNamespaceAware(true);
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xmlReader = saxParser.getXMLReader();
            // Turning off external entities keeps the parser from loading outside resources named
            // in the document.
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // parser without these features
            }
            xmlReader.setContentHandler(parser);
            xmlReader.parse(source);

            //Hay que obtener la lista del parser.
            datosXml = parser.list;


            // All inserts run only after the whole document has parsed, so a malformed file stores
            // nothing.
            if (datosXml != null) {

                for (VideoXml j : datosXml) {

                    if (j.getValidate()) {


                        Tools.connectDB();


                        DBManagerUrl.insertFav(MainActivity.db, j.getName(), j.getUrl(), j.getServer());


                        Tools.closeDB(MainActivity.db);


                    }

                }


            }


        } catch (Exception e) {

            datosXml = null;

        }


        return datosXml;


    }

    /**
     * Returns true as soon as the dialog is shown, before the user chooses. Export failures show
     * the export error message and never reach the caller.
     */
    public static boolean export() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.act);


        // set title
        alertDialogBuilder.setTitle(MainActivity.act.getString(R.string.title_export));

        // set dialog message
        alertDialogBuilder
                .setMessage(MainActivity.act.getString(R.string.message_export))

                .setPositiveButton(MainActivity.act.getString(R.string.Export), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // The dialog is closed before exporting, so any error appears as a
                        // separate message.
                        dialog.cancel();


                        try {
                            // createXml already handles its own checked failures. This catch sends
                            // any other exception from the export to the same error message.
                            createXml();
                        } catch (Exception ex) {
                            messgErrorExport(MainActivity.cont);

                        }


                    }
                })
                .setNeutralButton(MainActivity.act.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        dialog.cancel();

                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show must run first, because the dialog's message view exists only afterwards; the next
        // line centres that text.
        alertDialog.show();
        ((TextView) alertDialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);


        return true;
    }

    /**
     * Always returns an empty string. If createxml throws, the share chooser is never opened and
     * the export error message shows.
     */
    private static String createXml() {
        String xmlRdo = "";

        try {
            createxml();

            // The path is rebuilt the same way createxml writes it, so both must keep using
            // getDownloadDir plus "/export.xml".
            final File fileWithinMyDir = new File(FileUtils.getDownloadDir(MainActivity.act) + "/export.xml");


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
            shareIntent.setType("text/plain");


            MainActivity.act.startActivity(Intent.createChooser(shareIntent, "Share export backup app"));

        } catch (FileNotFoundException e) {
            messgErrorExport(MainActivity.cont);
        } catch (SAXException sxe) {
            messgErrorExport(MainActivity.cont);
        }
        return xmlRdo;
    }

    /**
     * Reads every history row, then every favourite row, into one list. It writes them as
     * <Items><video><name/><url/></video>…</Items> to export.xml in the download folder. Only name
     * and URL reach the file, even though server, date and id are read from each row.
     */
    public static void createxml() throws FileNotFoundException, SAXException {
        List<Videos> datosCreate = new ArrayList<Videos>();

        connectDB();

        //Linea SQL
        //select_name, select_url, select_server,select_date, select_id
        Cursor cursorHistory = DBManagerUrl.getDataHistorial(MainActivity.db, null, null);


        if (cursorHistory != null) {
            try {
                // moveToFirst on an empty cursor leaves it before the first row, so getString
                // throws CursorIndexOutOfBoundsException on the first pass. Catching it turns an
                // empty table into no entries instead of an error.
                cursorHistory.moveToFirst();
                do {

                    String select_name = cursorHistory.getString(0);
                    String select_url = cursorHistory.getString(1);
                    String select_server = cursorHistory.getString(2);
                    String select_date = cursorHistory.getString(3);
                    Integer select_id = cursorHistory.getInt(4);
                    Videos video = new Videos(select_id, 1, "", select_url, select_name, select_date, select_server);
                    datosCreate.add(video);

                } while (cursorHistory.moveToNext());
            } catch (CursorIndexOutOfBoundsException e) {

            }

            cursorHistory.close();
        }


        Cursor cursorFav = DBManagerUrl.getDataFav(MainActivity.db, null, null);
        if (cursorFav != null) {

            try {


                // Same empty-table handling as for history. Favourites are appended after the
                // history rows, so they follow them in the export.
                cursorFav.moveToFirst();
                do {


                    String select_name = cursorFav.getString(0);
                    String select_url = cursorFav.getString(1);
                    String select_server = cursorFav.getString(2);
                    String select_date = cursorFav.getString(3);
                    Integer select_id = cursorFav.getInt(4);

                    Videos video = new Videos(select_id, 1, "", select_url, select_name, select_date, select_server);
                    datosCreate.add(video);


                } while (cursorFav.moveToNext());


            } catch (CursorIndexOutOfBoundsException e) {

            }

            cursorFav.close();


        }

        // The database is closed before any file work, so a write failure below leaves no handle
        // open.
        MainActivity.db.close();

        //Recorro el Obj y creo el XML
        try {


            File file = new File(FileUtils.getDownloadDir(MainActivity.act) + "/export.xml");
            // The old export is deleted first. If serializing or writing then fails, no export.xml
            // remains.
            if (file.exists()) {
                file.delete();
            }

            XmlSerializer xmlSerializer = Xml.newSerializer();
            // The whole document is built in memory, and the file is written only after
            // endDocument has run.
            StringWriter writer = new StringWriter();


            xmlSerializer.setOutput(writer);

            // start DOCUMENT
            xmlSerializer.startDocument("UTF-8", true);

            // open tag: <Items>

            xmlSerializer.startTag("", "Items");


            // Each list entry becomes one video element, in list order, so duplicates between
            // history and favourites appear twice.
            for (Videos j : datosCreate) {


                // open tag: <video>

                xmlSerializer.startTag("", "video");

                //open tag name

                xmlSerializer.startTag("", "name");

                xmlSerializer.text(j.getName());

                // close tag: </name>
                xmlSerializer.endTag("", "name");

                //open tag url

                xmlSerializer.startTag("", "url");

                xmlSerializer.text(j.getUrl());


                // close tag: </url>
                xmlSerializer.endTag("", "url");


                // close tag: </video>
                xmlSerializer.endTag("", "video");


            }


            // close tag: </Items>
            xmlSerializer.endTag("", "Items");


            // end DOCUMENT
            xmlSerializer.endDocument();


            // The serialized text is written in a single call. getDownloadDir is looked up again
            // here and resolves the same "folderDefault" preference as the delete above.
            FileWriter fw = new FileWriter(FileUtils.getDownloadDir(MainActivity.act) + "/export.xml");
            fw.write(writer.toString());
            fw.close();

        } catch (FileNotFoundException fnfe) {
            // Rethrown as SAXException so createXml skips the share, as are other IOExceptions.
            System.err.println("FileNotFoundException: " + fnfe.getMessage());
            throw new SAXException(fnfe);
        } catch (IOException ioe) {
            System.err.println("Caught IOException: " + ioe.getMessage());
            throw new SAXException(ioe);
        }
    }

    /**
     * True only when Wi-Fi network info exists and reports connected. A device without Wi-Fi gets
     * no info and so false.
     */
    public static boolean checkConnectWifi() {
        ConnectivityManager connMgr = (ConnectivityManager)
                MainActivity.cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        }
        return false;
    }

    /**
     * Same test for the mobile data network.
     */
    public static boolean checkConnectMobile() {
        ConnectivityManager connMgr = (ConnectivityManager)
                MainActivity.cont.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        }
        return false;
    }


    /**
     * Wi-Fi is checked first, then mobile data. Any other network type, or neither one connected,
     * counts as offline for every caller above.
     */
    public static boolean checkConnectionStatus() {


        if (checkConnectWifi()) {


            return true;


        }

        if (checkConnectMobile()) {


            return true;


        }

        return false;


    }


}

/*
 * Lists history entries in a RecyclerView. Each row shows the video's name and server, its play
 * button streams the entry's URL through Tools.playThread, and its options button opens a menu.
 * The list lives in the static datos field set by the constructor and read by the static view
 * holder's listeners, and rows find their entry through the position tagged on their buttons in
 * bindData. The menu records the row in the static pos and videoselected fields, then renames,
 * downloads, shares, shows info, adds to the playlist or deletes the entry, reloading the history
 * after a rename or a delete.
 */
package net.syleto.dstream.adapters;

import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.ui.History;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;

public class AdapterHistory extends RecyclerView.Adapter<AdapterHistory.ViewHolderItem> implements View.OnClickListener {
    /**
     * Shared by every instance and by the view holder's static listeners; each constructor call
     * replaces it.
     */
    public static List<Videos> datos;
    public static Videos videoselected;
    private View.OnClickListener listener;
    /**
     * Set from the options button's tag before the popup opens. The rename callback reads it again
     * only when input is confirmed.
     */
    public static int pos;


    public AdapterHistory(List<Videos> datos) {
        AdapterHistory.datos = datos;
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_history,parent,false);

        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, final int position) {

            holder.bindData(datos.get(position),position);


    }

    @Override
    public int getItemCount() {
        return datos.size();
    }

    @Override
    public void onClick(View v) {


    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder{
        private TextView txtName;
        private TextView txtServer;
        private ImageView play;
        private ImageButton btn_options;

        /**
         * Listeners are set once per holder and resolve their row through the view tag at click
         * time.
         */
        public ViewHolderItem(View itemView){
            super(itemView);
            txtName = itemView.findViewById(R.id.namevideo);
            txtServer = itemView.findViewById(R.id.server);
            play    = itemView.findViewById(R.id.row_img_play);
            btn_options = itemView.findViewById(R.id.btn_options);




            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int)view.getTag();
                    // Plays the entry's URL with no status check, unlike the download list's play
                    // button.
                    Tools.playThread(datos
                            .get(position).getUrl());
                }
            });


            btn_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pos =  (Integer) view.getTag();

                    videoselected = datos.get(pos);

                    PopupMenu popup = new PopupMenu(MainActivity.act, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_history, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            switch (menuItem.getItemId()) {
                                case R.id.rename:
                                    // Only status 0 or 1 opens the rename dialog; any other value
                                    // still consumes the click below with no dialog.
                                    if(datos.get(pos).getStatus()== 0 || datos.get(pos).getStatus()== 1) {
                                        new MaterialDialog.Builder(MainActivity.act)
                                                .title(R.string.RENAME)
                                                .content(R.string.RENAME_MSG)
                                                .negativeText(R.string.cancel)
                                                .inputType(InputType.TYPE_CLASS_TEXT)
                                                .input(null, null, new MaterialDialog.InputCallback() {
                                                    @Override
                                                    public void onInput(MaterialDialog dialog, CharSequence input) {

                                                        if (!input.toString().equals("")) {
                                                            Tools.connectDB();
                                                            // The name is set on datos.get(pos) as read at
                                                            // confirm time, then that object is written with
                                                            // updateVideo and the history is reloaded. Empty
                                                            // input changes nothing.
                                                            datos.get(pos).setName(input.toString());
                                                            DBManagerUrl.updateVideo(MainActivity.db,datos.get(pos));
                                                            Tools.closeDB(MainActivity.db);
                                                            History.loadHistory("","");
                                                        }
                                                    }
                                                }).show();
                                    }

                                    return true;
                                case R.id.download:
                                    // Passes null as the second argument, where the download list
                                    // passes the video.
                                    Tools.download(datos.get(pos).getUrl(), null);
                                    return true;
                                case R.id.share:
                                    Tools.createShareIntent(datos.get(pos));
                                    return true;
                                case R.id.info:
                                    // Uses Tools.info with no status check, unlike the download
                                    // list's info_videos path.
                                    Tools.info(videoselected);

                                    return true;
                                case R.id.playlist:

                                    // Stores the selected entry's name, URL and server as a new
                                    // playlist row between connectDB and closeDB, then shows the
                                    // added-to-playlist message.
                                    Tools.connectDB();
                                    DBManagerUrl.insertFav(MainActivity.db,videoselected.getName()
                                            ,videoselected.getUrl(),videoselected.getServer());
                                    Tools.closeDB(MainActivity.db);

                                    Tools.messgAddPlayList(MainActivity.act);

                                    return true;
                                case R.id.delete:

                                    Tools.connectDB();
                                    // Only the database row and the list entry are removed, and no
                                    // file is touched, unlike delete in the download list. Later
                                    // rows shift down one index while their tags keep the old
                                    // positions until rebound.
                                    DBManagerUrl.deleteHistory(MainActivity.db,videoselected.getId());
                                    MainActivity.db.close();

                                    datos.remove(pos);
                                    History.loadHistory("","");


                                    return true;

                                default:
                                    return false;
                            }

                        }


                    });
                    popup.show();
                }
            });


        }

        /**
         * Tagging both buttons with the position is what lets their listeners find this entry.
         */
        public void bindData(Videos videos,int position) {

             txtName.setText(videos.getName());
            txtServer.setText(videos.getServer());


            play.setTag(position);
            btn_options.setTag(position);

        }
    }




}

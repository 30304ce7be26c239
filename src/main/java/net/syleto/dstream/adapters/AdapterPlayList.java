/*
 * Lists playlist entries in a RecyclerView. Each row shows the name and server, plays the entry's
 * URL through Tools.playThread, and opens an options menu. The list sits in the static datos field
 * set by the constructor and read by the static view holder's listeners. Each row's buttons carry
 * its position as a tag from bindData. The menu records the row in the static pos and
 * videoselected fields, then renames, downloads, shares, shows info or deletes it, reloading the
 * playlist after a rename or a delete.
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
import net.syleto.dstream.ui.PlayList;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;

public class AdapterPlayList extends RecyclerView.Adapter<AdapterPlayList.ViewHolderItem> implements View.OnClickListener {
    /**
     * Shared by every instance and by the view holder's static listeners; each constructor call
     * replaces it.
     */
    public static List<Videos> datos;
    public static Videos videoselected;
    /**
     * Set from the options button's tag before the popup opens. The rename callback reads it again
     * only when input is confirmed.
     */
    public static int pos;



    public AdapterPlayList(List<Videos> datos) {
        AdapterPlayList.datos = datos;
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_playlist,parent,false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderItem holder, int position) {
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
                    // Plays the entry's URL with no status check.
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
                    inflater.inflate(R.menu.menu_playlist, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {



                            switch (menuItem.getItemId()) {
                                case R.id.rename:
                                    // Only status 0 or 1 opens the rename dialog; other values
                                    // still consume the click with no dialog.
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
                                                            // setName changes the list entry read at confirm
                                                            // time, and that same object is then written with
                                                            // updateHistory before the playlist reloads. Empty
                                                            // input changes nothing.
                                                            datos.get(pos).setName(input.toString());
                                                            DBManagerUrl.updateHistory(MainActivity.db,datos.get(pos));
                                                            Tools.closeDB(MainActivity.db);
                                                            PlayList.loadPlayList("","");
                                                        }
                                                    }
                                                }).show();
                                    }


                                    return true;
                                case R.id.download:
                                    // Passes null as the second argument, as the history menu
                                    // does.
                                    Tools.download(videoselected.getUrl(), null);
                                    return true;
                                case R.id.share:
                                    Tools.createShareIntent(videoselected);
                                    return true;
                                case R.id.info:
                                    // Shows info with no status check.
                                    Tools.info(videoselected);
                                    return true;


                                case R.id.delete:

                                    Tools.connectDB();
                                    // Removes the row with deleteVideoFav by id and closes
                                    // MainActivity.db directly before dropping the list entry.
                                    // After that, later rows' tags hold their old positions until
                                    // they are rebound.
                                    DBManagerUrl.deleteVideoFav(MainActivity.db,videoselected.getId());
                                    MainActivity.db.close();
                                    datos.remove(pos);

                                    PlayList.loadPlayList("","");

                                    return true;
                                default:
                                    // Returning false leaves any item not handled here unconsumed.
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

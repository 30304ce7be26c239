/*
 * Lists downloaded videos in a RecyclerView and handles each row's play button and options menu.
 * The constructor stores the list in the static datos field, which the static view holder's
 * listeners read directly, so rows act on whichever list was stored there last. bindData fills a
 * row and tags its two buttons with the row's position, and the click listeners read that tag back
 * to find the video. The options menu records the chosen row in the static pos and videoselected
 * fields, then renames, downloads, shares, shows info or deletes it, writing changes through
 * DBManagerUrl and calling Download.loadData afterwards.
 */
package net.syleto.dstream.adapters;

import android.support.v4.content.ContextCompat;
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

import java.io.File;
import java.util.List;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.ui.Download;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;
import net.syleto.webcontainer.util.StrcCloudTools;

public class AdapterDownload extends RecyclerView.Adapter<AdapterDownload.ViewHolderItem> implements View.OnClickListener {
    public static List<Videos> datos;
    /**
     * Points at the same object as datos.get(pos), so setName on it in the rename callback also
     * changes the row's list entry. The callback reads this field when input is confirmed, not
     * when the menu item was picked.
     */
    public static Videos videoselected;
    private View.OnClickListener listener;
    /**
     * Index into datos of the row whose options button was last pressed. It is shared by all rows,
     * and the delete action removes this index from the list.
     */
    public static int pos;


    public AdapterDownload(List<Videos> datos) {
         AdapterDownload.datos = datos;
    }


    @Override
    public ViewHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the row layout's layout params apply.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_down,parent,false);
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
        private TextView txtStatus;
        private ImageView info;
        private ImageView play;
        private ImageButton btn_options;

        /**
         * Listeners are attached once per holder, not on each bind, and find their row through the
         * view tag at click time, so a recycled holder acts on whatever position it was last bound
         * to.
         */
        public ViewHolderItem(View itemView){
            super(itemView);
            txtName = itemView.findViewById(R.id.namevideo);
            txtStatus = itemView.findViewById(R.id.server);
            play    = itemView.findViewById(R.id.row_img_play);
            btn_options = itemView.findViewById(R.id.btn_options);




            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // bindData stored the position as an Integer tag, so a row bound at position 3
                    // resolves here to datos.get(3).
                    int position = (int)view.getTag();

                    // Only status 1 starts playback; every other value, null included, shows
                    // the incomplete-download message.
                    if(datos.get(position).getStatus() != null && datos.get(position).getStatus() == 1) {
                        // The path and name go into StrcCloudTools's static fields before play is
                        // called with the same two values.
                        StrcCloudTools.urlPlayer =  datos.get(position).getPath();
                        StrcCloudTools.namePlayer = datos.get(position).getName();


                        new Tools().play(false,datos
                                .get(position).getPath(),datos.get(position).getName());

                    }
                    else
                        Tools.messgDownloadIncompleted(MainActivity.cont);
                }
            });


            btn_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                pos =  (Integer) view.getTag();

                    videoselected = datos.get(pos);

                    PopupMenu popup = new PopupMenu(MainActivity.act, view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_download, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {



                            switch (menuItem.getItemId()) {
                                case R.id.rename:
                                    // Rename is offered only for status null, 0 or 1. Any other
                                    // value still returns true below, so the click is consumed with
                                    // no dialog.
                                    if(datos.get(pos).getStatus() == null || datos.get(pos).getStatus()== 0 || datos.get(pos).getStatus()== 1) {
                                    new MaterialDialog.Builder(MainActivity.act)
                                            .title(R.string.RENAME)
                                            .content(R.string.RENAME_MSG)
                                            .negativeText(R.string.cancel)
                                            .inputType(InputType.TYPE_CLASS_TEXT)
                                            .input(null, null, new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(MaterialDialog dialog, CharSequence input) {

                                                    // Empty input leaves the name and the database
                                                    // untouched. Otherwise the database is opened, the
                                                    // renamed object is written with updateDown and the
                                                    // database is closed again before the list is
                                                    // reloaded.
                                                    if (!input.toString().equals("")) {
                                                        Tools.connectDB();
                                                        videoselected.setName(input.toString());
                                                        DBManagerUrl.updateDown(MainActivity.db,videoselected);
                                                        Tools.closeDB(MainActivity.db);
                                                        Download.loadData("","");
                                                    }
                                                }
                                            }).show();
                                    }


                                        return true;
                                case R.id.download:
                                    // Passes the video itself as the second argument, where the
                                    // history and playlist menus pass null.
                                    Tools.download(videoselected.getUrl(), videoselected);
                                    return true;
                                case R.id.share:
                                    Tools.createShareIntent(videoselected);
                                    return true;
                                case R.id.info:
                                    // Info, like playback, needs a status of exactly 1; null or
                                    // any other value shows the incomplete-download message.
                                    if(videoselected.getStatus() != null && videoselected.getStatus() == 1)
                                        Tools.info_videos(videoselected);
                                    else
                                        Tools.messgDownloadIncompleted(MainActivity.cont);

                                    return true;
                                case R.id.delete:
                                    // Removes the database row by id and closes MainActivity.db
                                    // directly, then deletes the file at the video's path if it
                                    // exists, and only then drops the list entry.
                                    Tools.connectDB();
                                    DBManagerUrl.deleteDown(MainActivity.db,videoselected.getId());
                                    MainActivity.db.close();
                                    File file = new File(videoselected.getPath());
                                    if(file.exists())
                                        file.delete();


                                    // remove(int) drops by index, so later rows shift down by one.
                                    // After removing index 2 of five, the former index 3 sits at 2
                                    // while its buttons still carry tag 3 until they are rebound.
                                    datos.remove(pos);
                                    Download.loadData("","");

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
         * A null or 0 status shows the incomplete text in the accent color; any other value, such
         * as 1, shows complete in the buttons_play color.
         */
        public void bindData(Videos videos,int position) {

            txtName.setText(videos.getName());


            if(videos.getStatus() != null &&  videos.getStatus() != 0) {
                txtStatus.setTextColor(ContextCompat.getColor(MainActivity.act,R.color.buttons_play));
                txtStatus.setText(MainActivity.act.getString(R.string.complete));
            }else {
                txtStatus.setText(MainActivity.act.getString(R.string.incomplete));
                txtStatus.setTextColor(ContextCompat.getColor(MainActivity.act,R.color.color_accent));
            }


            // These tags are the only link from the buttons' listeners back to the list entry.
            play.setTag(position);
            btn_options.setTag(position);

        }
    }




}

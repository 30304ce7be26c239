/*
 * Lets the user import from a link. A tap on the import button opens a dialog with a text field. A
 * non-empty entry starts an ImportThreadDialog with a horizontal progress dialog, and an empty one
 * only shows the not-found message. The static textView is handed to that task along with the URL.
 */
package net.syleto.dstream.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.threads.ImportThreadDialog;
import net.syleto.dstream.util.Tools;

public class Import extends Fragment {
    /**
     * Static because init is static and the click handlers capture it. It is bound again on each
     * onCreateView.
     */
    public static TextView textView;

    public Import() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.import_manager, container, false);

        init(view);
        return view;

    }

    private static void init(final View view) {
        ImageButton importB = view.findViewById(R.id.import_link);
        textView = view.findViewById(R.id.textImpot);
        importB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.act);
                builder.setTitle(MainActivity.act.getString(R.string.importlink));
                // The EditText is final so the inner listener can read its text when the button is
                // pressed. The hint only shows an example address.
                final EditText input = new EditText(MainActivity.act);
                input.setHint("http://imports.example/import.xml");
                builder.setView(input);
                // The import action is wired to the negative button slot and cancel to the
                // positive slot. The string resources decide the labels shown.
                builder.setNegativeButton(MainActivity.act.getString(R.string.importbtn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = input.getText().toString();
                        if (!url.equals("")) {
                            // The progress dialog is built on MainActivity.cont. It is not
                            // cancelable, has a 0 to 100 scale, and is passed to
                            // ImportThreadDialog without being shown here.
                            ProgressDialog progressdialog = new ProgressDialog(MainActivity.cont);
                            progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressdialog.setMessage(MainActivity.cont.getString(R.string.please_wait));
                            progressdialog.setCancelable(false);
                            progressdialog.setMax(100);
                            ImportThreadDialog importHilo = new ImportThreadDialog(progressdialog, url, textView);
                            importHilo.execute();
                        } else {
                            Tools.messgNofound(MainActivity.act);
                        }
                    }
                });
                builder.setPositiveButton(MainActivity.act.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }

        });

    }
}

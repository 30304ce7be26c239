/*
 * Working replacement for the folder chooser dialog library, which is not served: it lists the
 * folders (and, outside folder mode, the files) under the loaded folder, opens a folder on a tap,
 * hands the current folder to the listeners on Select and, when files may be created, hands a typed
 * name to them on Create. Only the members the app calls. Named in the README.
 */
package ar.com.daidalos.afiledialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooserDialog extends Dialog {

    public interface OnFileSelectedListener {
        void onFileSelected(Dialog source, File file);

        void onFileSelected(Dialog source, File folder, String name);
    }

    private final List<OnFileSelectedListener> listeners = new ArrayList<>();
    private final List<File> entries = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final TextView pathView;
    private final LinearLayout createRow;
    private final EditText nameInput;
    private File folder;
    private boolean folderMode;
    private boolean showOnlySelectable;

    public FileChooserDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        pathView = new TextView(context);
        root.addView(pathView);

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File entry = entries.get(position);
                if (entry.isDirectory()) {
                    loadFolder(entry.getPath());
                } else {
                    for (OnFileSelectedListener listener : listeners) {
                        listener.onFileSelected(FileChooserDialog.this, entry);
                    }
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button select = new Button(context);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnFileSelectedListener listener : listeners) {
                    listener.onFileSelected(FileChooserDialog.this, folder);
                }
            }
        });
        root.addView(select);

        createRow = new LinearLayout(context);
        nameInput = new EditText(context);
        nameInput.setHint("New folder");
        createRow.addView(nameInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button create = new Button(context);
        create.setText("Create");
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                if (!name.isEmpty()) {
                    for (OnFileSelectedListener listener : listeners) {
                        listener.onFileSelected(FileChooserDialog.this, folder, name);
                    }
                    loadFolder(folder.getPath());
                }
            }
        });
        createRow.addView(create);
        createRow.setVisibility(View.GONE);
        root.addView(createRow);
        setContentView(root);
    }

    public void loadFolder(String path) {
        folder = new File(path);
        pathView.setText(folder.getPath());
        entries.clear();
        adapter.clear();
        File parent = folder.getParentFile();
        if (parent != null) {
            entries.add(parent);
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory() || !(folderMode || showOnlySelectable)) {
                    entries.add(file);
                    adapter.add(file.getName());
                }
            }
        }
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
        loadFolder(folder.getPath());
    }

    public void setShowOnlySelectable(boolean showOnlySelectable) {
        this.showOnlySelectable = showOnlySelectable;
        loadFolder(folder.getPath());
    }

    public void setCanCreateFiles(boolean canCreateFiles) {
        createRow.setVisibility(canCreateFiles ? View.VISIBLE : View.GONE);
    }

    public void addListener(OnFileSelectedListener listener) {
        listeners.add(listener);
    }
}

package net.syleto.dstream.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The settings screen: shows OpcionesFragment, which reaches this activity through cont.
 */
public class Preference extends Activity {

    public static Context cont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cont = this;
        getFragmentManager().beginTransaction().replace(android.R.id.content, new OpcionesFragment()).commit();
    }
}

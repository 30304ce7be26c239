/*
 * Resolves a page URL in the background through StrcCloudTools.checkServers, records it in the
 * history table and starts playback with the resolved video URL. It uses the same static-field
 * handshake as the add-to-playlist task. doInBackground clears the fields, treats a non-empty
 * videoUrl as success and copies it into urlVideo. onPostExecute plays urlVideo, or shows "not
 * found" when it is empty. Cancelling the dialog cancels the task and shows the abort message.
 */
package net.syleto.dstream.threads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.util.Tools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class PlayThread extends AsyncTask<Void, Integer, Boolean> {

	public static ProgressDialog pDialog;
	/**
	 * Static, so a second instance created before the first one runs would make both of them
	 * resolve the second URL.
	 */
	public static String url;

	public PlayThread(ProgressDialog pd,String url) {
		PlayThread.pDialog = pd;
		PlayThread.url = url;
	}

	private void tareaLarga() {
		try {
			Thread.sleep(1000);// Tiempo de la tarea larga
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Sleeps one second per step and publishes i*10. A cancel stops it after the current step.
	 */
	private void wait(int segundos) {
		for (int i = 1; i <= segundos; i++) {// Numeros de repeticioness
			tareaLarga();
			publishProgress(i * 10);// Se le pasa el valor que se desea
									// actualizar

			if (isCancelled())
				break;
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// These are cleared first so that results from an earlier task cannot pass as success.
		StrcCloudTools.urlVideo="";
		StrcCloudTools.videoUrl="";
		StrcCloudTools.nameServer="";		
		
		try {
			StrcCloudTools.checkServers(url);
			if(StrcCloudTools.videoUrl.equals("")){
				StrcCloudTools.videoUrl="";
			}else{
			   Tools.connectDB();
				   // The history row stores the page URL passed in, not the resolved video URL.
				   DBManagerUrl.insert(MainActivity.db, StrcCloudTools.namevideo, url,StrcCloudTools.nameServer);
				   Tools.closeDB(MainActivity.db);				   	
			}		
			// Any exception leaves urlVideo empty, and the method always returns true, so success
			// is judged only by urlVideo.
			StrcCloudTools.urlVideo = StrcCloudTools.videoUrl;

		} catch (Exception e) {
			StrcCloudTools.urlVideo = "";
		}

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int progreso = values[0].intValue();
		pDialog.setProgress(progreso);
	}

	@Override
	protected void onPreExecute() {
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				PlayThread.this.cancel(true);
			}
		});
		pDialog.setProgress(0);
		pDialog.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			pDialog.dismiss();
			if (StrcCloudTools.urlVideo.equals("")) {
				Tools.messgNofound(MainActivity.act);
			} else {	
				// The resolved URL and name are copied into the player fields before playback
				// starts.
				StrcCloudTools.urlPlayer = StrcCloudTools.urlVideo;
				StrcCloudTools.namePlayer = StrcCloudTools.namevideo;
				new Tools().play(true,StrcCloudTools.urlVideo,StrcCloudTools.namevideo);			
			}
		}
	}

	@Override
	protected void onCancelled() {
		Tools.messAbort(MainActivity.act);
	}

}

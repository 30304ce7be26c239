/*
 * Resolves a page URL in the background through StrcCloudTools.checkServers, and on success saves
 * the page URL as a favorite while a progress dialog is shown. Results pass through static fields
 * of StrcCloudTools. doInBackground clears urlVideo, videoUrl and nameServer, treats a non-empty
 * videoUrl after the check as success, and copies it into urlVideo. onPostExecute then shows the
 * "added" message or the "not found" message depending on whether urlVideo is empty. Cancelling
 * the dialog cancels the task, which ends in the abort message.
 */
package net.syleto.dstream.threads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.util.Tools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class AddPlayListThread extends AsyncTask<Void, Integer, Boolean> {


	/**
	 * Static, so each new instance replaces the dialog used by any earlier one.
	 */
	public static ProgressDialog pDialog;
	public String url="";

	public AddPlayListThread(ProgressDialog pd, String url) {
		AddPlayListThread.pDialog = pd;
		this.url=url;
	}

	/**
	 * Sleeps one second per step and publishes i*10 each time, so wait(3) shows 10, 20 and 30. A
	 * cancel stops it after the current step.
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

	private void tareaLarga() {
		try {
			Thread.sleep(1000);// Tiempo de la tarea larga
		} catch (InterruptedException e) {
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		
		// These are cleared first so that results left by an earlier task are not read as success.
		StrcCloudTools.urlVideo="";
		StrcCloudTools.videoUrl="";
		StrcCloudTools.nameServer="";	
		
		try {
			StrcCloudTools.checkServers(url);
			if(StrcCloudTools.videoUrl.equals("")){
				StrcCloudTools.videoUrl="";
			}else{
			   Tools.connectDB();
				   // The original page URL is stored, not the resolved video URL, together with
				   // the name and server that checkServers left in the static fields.
				   DBManagerUrl.insertFav(MainActivity.db, StrcCloudTools.namevideo, url,StrcCloudTools.nameServer);
				   Tools.closeDB(MainActivity.db);
			}
			
			// Any exception leaves urlVideo empty. The method always returns true, so
			// onPostExecute tells the outcomes apart only by urlVideo.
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
				AddPlayListThread.this.cancel(true);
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
				Tools.messgAddPlayList(MainActivity.act);			
			}
		}
	}

	@Override
	protected void onCancelled() {
		Tools.messAbort(MainActivity.act);
	}

}

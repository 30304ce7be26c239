/*
 * Fetches text from a URL in the background after a two-second progress pause, parses it with
 * Tools.importUrl into VideoXml items, and writes each item's name and URL into a TextView.
 * Results pass through static fields. The constructor resets error, errorXml and xmlVo.
 * doInBackground sets error when the fetch returns null and errorXml when the parse returns null.
 * onPostExecute reads those fields to pick between the listing and the "not found" message.
 */
package net.syleto.dstream.threads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.VideoXml;
import net.syleto.webcontainer.util.HttpTools;

public class ImportThreadDialog extends AsyncTask<Void, Integer, Boolean> {

	public static ProgressDialog pDialog;
	public static String urlImport;
	public static Boolean error;
	public static Boolean errorXml;
	public static List<VideoXml> xmlVo;
	/**
	 * All of these fields are static, so constructing a new instance resets the result fields
	 * shared with any earlier instance.
	 */
	public static TextView textImport;

	public ImportThreadDialog(ProgressDialog pd, String url, TextView text) {
		ImportThreadDialog.pDialog = pd;
		ImportThreadDialog.urlImport = url;
		error = false;
		errorXml = false;
		xmlVo = null;
		textImport= text;
		
	}

	private void tareaLarga() {
		try {
			Thread.sleep(1000);// Tiempo de la tarea larga
		} catch (InterruptedException e) {
		}
	}

	/**
	 * wait(2) publishes 10 and then 20 over two seconds. A cancel stops it after the current step.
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
		try {
			wait(2);
			// Exceptions are swallowed by the catch below, and the method still returns true, so a
			// failure leaves xmlVo null.
			String contentUrl = HttpTools.getContenxtWeb(urlImport);
			if (contentUrl != null) {
				xmlVo = Tools.importUrl(contentUrl);
				if (xmlVo == null) {
					errorXml = true;
				}
			} else {
				error = true;
			}
		
		} catch (Exception e) {
		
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
				ImportThreadDialog.this.cancel(true);
			}
		});

		pDialog.setProgress(0);
		pDialog.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (result) {
			pDialog.dismiss();
			// A failed fetch, a failed parse and an exception all leave xmlVo null or set error,
			// so each of them ends in the else branch's "not found" message.
			if (!error && xmlVo != null) {
				if (errorXml) {
					Tools.messgNofound(MainActivity.act);
				} else {
					// Builds one heading line, then a dashed block with the name and URL of each
					// imported item.
					StringBuffer sb = new StringBuffer("Imported lists of links to PlayList " + "\n");

					
					for (VideoXml item : xmlVo) {
						sb.append("------------------------------------"+"\n");
						sb.append("Video: " + item.getName() + "\n");
						sb.append("URL: " + item.getUrl() + "\n");
						sb.append("------------------------------------"+"\n");
					}

					
					textImport.setText(sb.toString());
					// Enlarges the text to 18 scaled pixels once the list is shown.
					textImport.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
				}
		
			} else {
				Tools.messgNofound(MainActivity.act);
			}
		}
	}

	@Override
	protected void onCancelled() {
		Tools.messAbort(MainActivity.act);
	}

}

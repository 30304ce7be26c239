/*
 * Downloads a video to a file in the app's download directory, records it in the down table and
 * shows byte progress, and it can resume a file that is partly on disk. With a null fileVO it
 * first resolves the page URL through StrcCloudTools, creates an empty .mp4 file and inserts a row
 * with complete set to 0. It then reads that row back to get the id. With a given fileVO, it goes
 * straight to the transfer. The transfer asks for the bytes after the current file length and
 * appends to the file, or rewrites it when the server sends the whole body. onPostExecute marks
 * the row complete and notifies only when the task was not cancelled, the transfer did not throw
 * and fileVO has an id.
 */
package net.syleto.dstream.threads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.syleto.dstream.MainActivity;
import net.syleto.dstream.R;
import net.syleto.dstream.db.DBManagerUrl;
import net.syleto.dstream.ui.Download;
import net.syleto.dstream.util.FileUtils;
import net.syleto.dstream.util.Tools;
import net.syleto.dstream.vo.Videos;
import net.syleto.webcontainer.util.StrcCloudTools;

public class DownFileThread extends AsyncTask<Void, Integer, Boolean> {

	BufferedInputStream input = null;
	RandomAccessFile output = null;
	Videos fileVO = null;
	String url;
	/**
	 * Both are byte counts. downloaded includes the bytes already on disk, and tamanofinal is the
	 * expected total.
	 */
	int downloaded = 0, tamanofinal = 0;
	static ProgressDialog pDialog;
	/**
	 * refres is true when an existing row is reloaded. cancel is set by the dialog and by
	 * onCancelled, so that onPostExecute stays silent.
	 */
	Boolean refres = false, cancel = false;
	/**
	 * The two MiB totals are null until the transfer sets them, and progress updates are ignored
	 * until both exist.
	 */
	Long downloadedSize = 0L, fileLength;
	Long lenghtOfFileMB, totalMb;

	public DownFileThread(Videos fileVO, ProgressDialog pg, String url) {

		this.fileVO = fileVO;

		if (fileVO != null) {
			// modo recarga.
			refres = true;
		}

		this.url = url;
		pDialog = pg;

	}

	@Override
	protected Boolean doInBackground(Void... params) {

		if (fileVO == null) {

			StrcCloudTools.urlVideo = "";
			StrcCloudTools.videoUrl = "";
			StrcCloudTools.nameServer = "";

			try {
				StrcCloudTools.checkServers(url);
				if (StrcCloudTools.videoUrl.equals("")) {
					StrcCloudTools.videoUrl = "";

				}

				StrcCloudTools.urlVideo = StrcCloudTools.videoUrl;

			} catch (Exception e) {
				StrcCloudTools.urlVideo = "";
			}

			if (!StrcCloudTools.urlVideo.equals("")) {

				try {

					// Removing the slashes, the space and the colon leaves twelve digits in day,
					// month, year, hour and minute order, which makes each minute's file name
					// distinct.
					String datetime = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(Calendar.getInstance().getTime());
					String dateDigits = datetime.replace("/", "");
					dateDigits = dateDigits.replace(" ", "");
					dateDigits = dateDigits.replace(":", "");

					String downloadDir = FileUtils.getDownloadDir(MainActivity.act);
					String path = downloadDir + "/"+ StrcCloudTools.namevideo+dateDigits + ".mp4";
					// Canonical paths resolve ".." and symbolic links. A video name that would
					// place the file outside the download directory throws here, and the catch
					// below leaves fileVO null, so nothing is inserted or transferred.
					if (!isInsideDir(new File(downloadDir), new File(path))) {
						throw new FileNotFoundException(path);
					}

					// creates the empty target file
					new FileOutputStream(path).close();

					// SAVE DB
					Tools.connectDB();
					DBManagerUrl.insertDown(MainActivity.db,StrcCloudTools.namevideo, StrcCloudTools.urlVideo,path,0);
					// The row is read back by path to learn the id that AUTOINCREMENT assigned. If
					// no row is found, fileVO stays null and the transfer is skipped.
					fileVO = DBManagerUrl.geturlVideoDown(MainActivity.db, path);
					Tools.closeDB(MainActivity.db);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (fileVO != null) {

			FileOutputStream fileOutput = null;
			try {

				File file;
				URL fileUrl;
				URLConnection urlConnection;

				fileUrl = new URL(fileVO.getUrl());

				urlConnection = fileUrl.openConnection();
				urlConnection.setDoInput(true);

				urlConnection.setDoOutput(false);

				String rutaDownloadFile = fileVO.getPath();

				pDialog.setProgress(0);

				file = new File(rutaDownloadFile);	

				// resume from the bytes already on disk
				if (file.exists()) {
					urlConnection.setAllowUserInteraction(true);
					// For example, 3,145,728 bytes on disk send "Range: bytes=3145728-".
					downloaded = (int) file.length();
					urlConnection.setRequestProperty("Range", "bytes="+ file.length() + "-");
				}

				urlConnection.connect();
				// A server that ignores Range sends the whole file, which then replaces the part on disk.
				if (downloaded > 0 && urlConnection.getHeaderField("Content-Range") == null) {
					downloaded = 0;
				}
				// For a ranged reply the content length covers only the remaining bytes, so adding
				// what is on disk gives the full size. For example, 3,145,728 plus 7,340,032 gives
				// 10,485,760. getContentLength returns -1 when the length header is absent.
				tamanofinal = urlConnection.getContentLength() + downloaded;

				pDialog.setMax(tamanofinal);

				// 1 << 20 is 1,048,576, and integer division truncates, so 10,485,760 bytes shows
				// as 10 MBytes.
				lenghtOfFileMB = new Long(tamanofinal / (1 << 20));

				input = new BufferedInputStream(urlConnection.getInputStream());

				// A count of zero, either a fresh file or a server that ignored Range, truncates
				// the file. Otherwise the new bytes are appended.
				if (downloaded == 0) {
					fileOutput = new FileOutputStream(rutaDownloadFile);
				} else {
					fileOutput = new FileOutputStream(rutaDownloadFile, true);
				}

				OutputStream output = new BufferedOutputStream(fileOutput,1024);

				byte data[] = new byte[1024];

				// The loop ends when read returns -1 at end of stream, or after the chunk during
				// which a cancel is seen. Either way the bytes written so far stay in the file.
				while (true) {
					int count = input.read(data, 0, 1024);

					if (count < 0) {
						break;
					}

					output.write(data, 0, count);
					downloaded += count;
					totalMb = new Long(downloaded / (1 << 20));

					// Publishes the running total, on the same scale as the dialog maximum set
					// from tamanofinal.
					publishProgress(downloaded);

					if (isCancelled() || cancel) {
						break;
					}
				}

				// Closing the buffered stream flushes its last partial chunk. The finally block
				// closes the underlying streams again.
				if (output != null) {
					output.close();

				}

				if (input != null) {
					input.close();

				}
			} catch (Exception e) {
				// A failed connect or read keeps the partial file, so a reload can resume it.
				return false;
			} finally {
				try {
					if (fileOutput != null) {
						fileOutput.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (IOException e) {
				}
			}
		}

		// Reached when nothing failed in the transfer; success is judged in onPostExecute by fileVO
		// having an id.
		return true;

	}

	/**
	 * The separator is appended so that a sibling directory sharing the prefix fails the check.
	 * With a dir of /a/b, "/a/bc/x" is rejected and "/a/b/x.mp4" is accepted. It returns false if
	 * either path cannot be resolved.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base += File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int progress = values[0].intValue();
		if (totalMb != null && lenghtOfFileMB != null) {
			pDialog.setProgress(progress);
			// The message shows whole MiB received out of the whole-MiB total.
			pDialog.setMessage(MainActivity.act.getString(R.string.downloading) + "   DW: " + totalMb.toString() + " / " + lenghtOfFileMB.toString() + " MBytes");
		}
	}

	@Override
	protected void onPreExecute() {
		pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel = true;
				DownFileThread.this.cancel(true);
			}
		});
		pDialog.setProgress(0);
		pDialog.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		pDialog.dismiss();
		if (!cancel) {
			// A missing id means no row was created, so nothing can be marked complete.
			if (result && fileVO != null && fileVO.getId() != null) {
				Tools.messgDownloadded(MainActivity.act);
				Tools.connectDB();
				DBManagerUrl.updateDownStatus(MainActivity.db, fileVO);
				Tools.closeDB(MainActivity.db);
				// Only a reload refreshes the download list screen.
				if (refres) {
					Download.loadData("", "");
				}

				new Tools().notificationFinish();
				

			} else {
				Tools.messgErrorDownload(MainActivity.cont);
			}
		}
	}

	@Override
	public void onCancelled() {
		// Sets cancel, so a later onPostExecute would show nothing.
		cancel = true;
		Tools.messAbort(MainActivity.cont);

	}

}

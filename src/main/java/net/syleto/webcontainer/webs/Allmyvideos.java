/*
 * Automates a two-step page flow. postAllPOD copies the hidden fname and id fields of a download
 * form into a POST alongside fixed fields. subAllMp4 pulls the quoted file value that follows
 * "playlist" out of page text. Both first turn double quotes into apostrophes, so each marker can
 * be written one way whichever quoting the page used.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Allmyvideos {
	
	/**
	 * Records fname in the shared StrcCloudTools.namevideo before posting, and returns whatever
	 * HttpTools.sendPost returns. Each field is read from the last matching input in the page.
	 */
	public static String postAllPOD(String url, String conextWeb) {
		conextWeb = conextWeb.replaceAll("\"", "'");
		Map<String, String> parametros = new HashMap<String, String>();
		parametros.put("op", "download1");
		parametros.put("method_free", "1");
		parametros.put("referer", "");
		parametros.put("usr_login", "");
		parametros.put("submitButton", "/images/continue-to-video.png");
		// 41 is the length of the fname marker, so the cut starts at the value's first character;
		// 38 plays the same role for the shorter id marker.
		String param = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='fname' value='") + 41,
				conextWeb.length());
		String fname = param.substring(0, param.indexOf("'"));
		parametros.put("fname", fname);
		StrcCloudTools.namevideo=fname;
		String param1 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='id' value='") + 38,
				conextWeb.length());
		String idhtml = param1.substring(0, param1.indexOf("'"));
		parametros.put("id", idhtml);
		
		return HttpTools.sendPost(url, parametros);
	}

	public static String subAllMp4(String conextWeb) {
		String urlvideo = "";
		conextWeb = conextWeb.replaceAll("\"", "'");
		if (!conextWeb.contains("playlist")) {
			return urlvideo;
		}
		conextWeb = conextWeb.substring(conextWeb.indexOf("playlist"));
		int test = conextWeb.indexOf("file' : '");
		if (test == -1) {
			return urlvideo;
		} else {
			conextWeb = conextWeb.substring(test + "file' : '".length(),
					conextWeb.length());
			urlvideo = conextWeb.substring(0, conextWeb.indexOf("'"));
			return urlvideo;
		}
	}
	
}

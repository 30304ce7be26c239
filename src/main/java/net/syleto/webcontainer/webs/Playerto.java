/*
 * postPLAYEDTO submits the page's download form as a POST, taking fname, id and hash from the last
 * matching hidden inputs and recording fname in StrcCloudTools.namevideo. subPLAYEDTOPMp4 returns
 * the apostrophe-quoted file value of the first ,{file: entry in a page, or an empty string. Both
 * map double quotes to apostrophes so the markers match.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Playerto {

	public static String postPLAYEDTO(String url, String conextWeb) {
		conextWeb = conextWeb.replaceAll("\"", "'");
		Map<String, String> parametros = new HashMap<String, String>();
		parametros.put("op", "download1");
		parametros.put("usr_login", "");
		parametros.put("imhuman", "Continue to Video");
		// 41, 38 and 40 are the marker lengths for fname, id and hash, so each cut starts on the
		// value.
		String param = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='fname' value='") + 41,
				conextWeb.length());
		String fname = param.substring(0, param.indexOf("'"));
		parametros.put("fname", fname);
		StrcCloudTools.namevideo=fname;
		String param1 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='id' value='") + 38,
				conextWeb.length());
		String idhtml = param1.substring(0, param1.indexOf("'"));
		parametros.put("id", idhtml);
		String param2 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='hash' value='") + 40,
				conextWeb.length());
		String hash = param2.substring(0, param2.indexOf("'"));
		parametros.put("hash", hash);
		parametros.put("referer", "");

		return HttpTools.sendPost(url, parametros);
	}

	public static String subPLAYEDTOPMp4(String conextWeb) {
		conextWeb = conextWeb.replaceAll("\"", "'");
		String urlvideo = "";
		int test = conextWeb.indexOf(",{file: '");
		if (test == -1) {
			return urlvideo;
		} else {
			conextWeb = conextWeb.substring(test + ",{file: '".length(), conextWeb.length());
			urlvideo = conextWeb.substring(0, conextWeb.indexOf("'"));
			return urlvideo;
		}
	}

}

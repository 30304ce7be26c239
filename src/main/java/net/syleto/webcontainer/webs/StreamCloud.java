/*
 * subMp4 returns the apostrophe-quoted value of the first file: key in a page, or an empty string.
 * post submits the download form with op=download1, a fixed imhuman label, an empty hash and the
 * page's hidden fname and id. Both map double quotes to apostrophes, so one spelling of each
 * marker works.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class StreamCloud {

	public static String subMp4(String conextWeb) {
    	conextWeb=conextWeb.replaceAll("\"", "'");
    	String urlvideo="";
		int test = conextWeb.indexOf("file: '");
		if (test==-1) {
			return urlvideo;
		}else {
			conextWeb=conextWeb.substring(test+"file: '".length(), conextWeb.length());
			urlvideo=conextWeb.substring(0, conextWeb.indexOf("'"));
			return urlvideo;
		}
	}
	
	public static String post(String url, String conextWeb) {
		conextWeb = conextWeb.replaceAll("\"", "'");
		Map<String, String> parametros = new HashMap<String, String>();
		parametros.put("op", "download1");
		parametros.put("imhuman", "Watch video now");
		parametros.put("hash", "");
		String param = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='fname' value='") + 41,
				conextWeb.length());
		String fname = param.substring(0, param.indexOf("'"));
		parametros.put("fname", fname);
		// Writes to the shared StrcCloudTools.namevideo, replacing any earlier name.
		StrcCloudTools.namevideo=fname;
		parametros.put("usr_login", "");
		String param1 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='id' value='") + 38,
				conextWeb.length());
		String idhtml = param1.substring(0, param1.indexOf("'"));
		parametros.put("id", idhtml);
		
		return HttpTools.sendPost(url, parametros);
	}

}

package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Nosvideo {

	public static String subMp4(String conextWeb) {
    	conextWeb=conextWeb.replaceAll("\"", "'");
    	String urlvideo="";
		int test = conextWeb.indexOf("http://nosvideo.com/player/skins/jw-logo-bar.css'");
		if (test==-1) {
			return urlvideo;
		}else {
			conextWeb=conextWeb.substring(test+48, conextWeb.length());
			int test1 = conextWeb.indexOf("v.mp4");
			if (test1==-1) {
				return urlvideo;
			}else {
				conextWeb=conextWeb.substring(0, conextWeb.indexOf("v.mp4")+"v.mp4".length());
				int test2 = conextWeb.indexOf("'http://");
				if (test2==-1) {
					return urlvideo;
				}else {
					conextWeb=conextWeb.substring(conextWeb.indexOf("'http://")+1, conextWeb.length());
					urlvideo=conextWeb;
					return urlvideo;
				}
			}
		}
	}

	public static String post(String url, String conextWeb) {
		conextWeb = conextWeb.replaceAll("\"", "'");
		Map<String, String> parametros = new HashMap<String, String>();
		parametros.put("op", "download1");
		// 41, 38 and 40 match the lengths of the fname, id and hash markers; each value is taken
		// from the last matching input.
		String param = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='fname' value='") + 41,
				conextWeb.length());
		String fname = param.substring(0, param.indexOf("'"));
		parametros.put("fname", fname);
		StrcCloudTools.namevideo=fname;
		String param1 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='id' value='") + 38,
				conextWeb.length());
		String idhtml = param1.substring(0, param1.indexOf("'"));
		parametros.put("id", idhtml);
		parametros.put("referer", "");
		parametros.put("usr_login", "");
		String param2 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='hash' value='") + 40,
				conextWeb.length());
		String hash = param2.substring(0, param2.indexOf("'"));
		parametros.put("hash", hash);

		return HttpTools.sendPost(url, parametros);
	}

}

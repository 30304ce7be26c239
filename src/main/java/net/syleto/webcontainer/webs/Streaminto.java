package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Streaminto {
	
	public static String subMp4(String conextWeb) {
    	conextWeb=conextWeb.replaceAll("\"", "'");
    	String urlvideo="";
		int test = conextWeb.indexOf("eval(function(");
		if (test==-1) {
			return urlvideo;
		}else {
			int indexHost=conextWeb.indexOf("[IMG]http://")+"[IMG]http://".length();
			String hostPart=conextWeb.substring(indexHost, conextWeb.length());
			String parsehost= "http://"+ hostPart.substring(0, hostPart.indexOf("/"));
			
			conextWeb=conextWeb.substring(test, conextWeb.length());
			conextWeb=conextWeb.substring(0, conextWeb.indexOf("</script>"));
			// Only the last function inside the first script, up to </script>, is searched.
			conextWeb=conextWeb.substring(conextWeb.lastIndexOf("function"), conextWeb.length());
			int indexEXT=conextWeb.indexOf("|mp4|");
			String ext="|mp4|";
			if (indexEXT==-1) {
				ext="|flv|";
				indexEXT=conextWeb.indexOf(ext);
			}
			conextWeb=conextWeb.substring(indexEXT+ext.length(), conextWeb.length());
			conextWeb=conextWeb.substring(0, conextWeb.indexOf("|"));
			
			urlvideo=parsehost+"/"+conextWeb+"/v.mp4";
			return urlvideo;
		}
	}
	
	public static String post(String url, String conextWeb) {
		conextWeb = conextWeb.replaceAll("\"", "'");
		Map<String, String> parametros = new HashMap<String, String>();
		parametros.put("op", "download1");
		parametros.put("imhuman", " ");
		parametros.put("referer", "");
		String param = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='fname' value='") + 41,
				conextWeb.length());
		String fname = param.substring(0, param.indexOf("'"));
		parametros.put("fname", fname);
		StrcCloudTools.namevideo=fname;
		parametros.put("usr_login", "");
		String param1 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='id' value='") + 38,
				conextWeb.length());
		String idhtml = param1.substring(0, param1.indexOf("'"));
		parametros.put("id", idhtml);
		String param2 = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='hash' value='") + 40,
				conextWeb.length());
		String hash = param2.substring(0, param2.indexOf("'"));
		parametros.put("hash", hash);
		
		return HttpTools.sendPost(url, parametros);
	}

}

/*
 * Posts the page's hidden stepkey back to url and reads file, the fkzd key and cid from the
 * reply's script. It then queries the player API with them and cuts the .flv link from the answer.
 * The title is set to a fixed string.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class NowvideoSx {

	public static String getVideo(String url, String conextWeb) {
		conextWeb=conextWeb.replaceAll("\"", "'");
		StrcCloudTools.namevideo="NO TITTLE";
		String urlvideo="";
		Map<String, String> par = new HashMap<String, String>();
		String param = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='stepkey' value='") + 43,
				conextWeb.length());
		String idhtml = param.substring(0, param.indexOf("'"));
		par.put("stepkey", idhtml);
		// The reply keeps its double quotes, so the markers below use them; a missing marker
		// throws ArrayIndexOutOfBoundsException.
		conextWeb=HttpTools.sendPost(url, par);
		
		String fileAfter= conextWeb.split("flashvars.file=\"")[1];
		String file= fileAfter.split("\"")[0];
		
		String keyAfter= conextWeb.split("var fkzd=\"")[1];
		String key= keyAfter.split("\"")[0];
		
		String cidAfter= conextWeb.split("flashvars.cid=\"")[1];
		String cid= cidAfter.split("\"")[0];
		
		String urlfinal="http://www.nowvideo.sx/api/player.api.php?cid2=undefined&cid3=nowvideo%2Esx&numOfErrors=0&cid=&cid="+cid
				+ "&user=undefined&file="+file+"&pass=undefined&key="+key;
		
		conextWeb=HttpTools.getContenxtWeb(urlfinal);
		
		// Skips the first four characters of the answer and keeps everything through .flv; without
		// .flv an empty string is returned.
		if (conextWeb.contains(".flv")) {
			urlvideo=conextWeb.substring(4, conextWeb.indexOf(".flv")+4);
    	}
		return urlvideo;
	}
	
}

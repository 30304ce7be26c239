/*
 * Resolves a video link in three requests. It names the video from the page title, then posts the
 * hidden stepkey back to the same url after a two-second pause. From the reply's flashvars it
 * reads file, filekey and cid, requests the player API built from them and cuts the .flv link from
 * the answer. The title goes to the shared StrcCloudTools.namevideo.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Auroravid {
	
	public static String getVideo(String url, String conextWeb) {
		
		conextWeb=conextWeb.replaceAll("\"", "'");
		
		String name=conextWeb.split("<title>")[1].split("</title>")[0];
		// Titles over 50 characters are cut to their first 20, e.g. a 60-character title keeps
		// characters 0 to 19. split throws ArrayIndexOutOfBoundsException if the page has no
		// <title>.
		if (name.length()>50) {
			StrcCloudTools.namevideo = name.substring(0, 20);
		}else{
			StrcCloudTools.namevideo = name;
		}
		
		String urlvideo="";
		Map<String, String> par = new HashMap<String, String>();
		String param = conextWeb.substring(conextWeb.lastIndexOf("<input type='hidden' name='stepkey' value='") + 43,
				conextWeb.length());
		String idhtml = param.substring(0, param.indexOf("'"));
		par.put("stepkey", idhtml);
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The reply is not quote-normalized, so the flashvars markers below are written with
		// double quotes.
		conextWeb=HttpTools.sendPost(url, par);
		
		String fileAfter= conextWeb.split("flashvars.file=\"")[1];
		String file= fileAfter.split("\"")[0];
		
		String fileKeyAfter= conextWeb.split("flashvars.filekey=\"")[1];
		String fileKey= fileKeyAfter.split("\"")[0];
		
		String cidAfter= conextWeb.split("flashvars.cid=\"")[1];
		String cid= cidAfter.split("\"")[0];
		
		String urlfinal="http://www.auroravid.to/api/player.api.php?pass=undefined&cid="+cid+"&user=undefined&key="+fileKey+"&numOfErrors=0&file="+file+"&cid3=auroravid%2Eto&cid2=undefined";
		conextWeb=HttpTools.getContenxtWeb(urlfinal);
		
		if (conextWeb.contains(".flv")) {
			urlvideo=conextWeb.substring(4, conextWeb.indexOf(".flv")+4);
    	}
		
		return urlvideo;
	}
}

/*
 * Names the video from the page title, posts the page's hidden stepkey to the same url, and
 * returns the .mp4 link of the first <source src='http: element in the reply. Returns an empty
 * string when either marker is missing; the title lands in StrcCloudTools.namevideo.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Cloudtime {

	public static String getVideo(String url, String conextWeb) {
		
		conextWeb=conextWeb.replaceAll("\"", "'");
		
		String name=conextWeb.split("<title>")[1].split("</title>")[0];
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
		conextWeb=HttpTools.sendPost(url, par);
		// Normalizing the reply again lets the source marker be written with apostrophes.
		conextWeb=conextWeb.replaceAll("\"", "'");
		
		if (conextWeb.indexOf("<source src='http:")==-1) {
			return urlvideo;
		}
		String source= conextWeb.substring(conextWeb.indexOf("<source src='http:")+13, conextWeb.length());
		
		int test = source.indexOf(".mp4'");
		
		if (test==-1) {
			return urlvideo;
		}else {
			urlvideo=source.substring(0, source.indexOf(".mp4'")+4);
		}
		
		return urlvideo;
	}
	
}

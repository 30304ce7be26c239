/*
 * Follows a chain of three pages. The name comes from the title text after HELLSMEDIA.COM. The
 * three path segments after player/ build a script url, and the playlistfile value in that script
 * is fetched. The text inside <jwplayer:file> is returned with ?start=0 appended.
 */
package net.syleto.webcontainer.webs;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Hellsmedia {

	public static String getVideo(String url, String conextWeb) {
		
		// 21 is the length of <title>HELLSMEDIA.COM, so the name starts right after it.
		String name = conextWeb.substring(conextWeb.indexOf("<title>HELLSMEDIA.COM")+21,conextWeb.indexOf("</title>"));
		StrcCloudTools.namevideo = name;
		
		String urlfile= conextWeb.split("<iframe class=\"player\" src=\"")[1];
		urlfile=urlfile.split("\"")[0];
		
		String parte1=conextWeb.split("player/")[1];
		parte1=parte1.split("/")[0];
		
		String parte2=conextWeb.split("player/")[1];
		parte2=parte2.split("/")[1];
		
		String parte3=conextWeb.split("player/")[1];
		parte3=parte3.split("/")[2];
		parte3=parte3.substring(0, parte3.indexOf("\""));
		
		String parturl="http://hellsmedia.com/js/v.js/"+parte1+"/"+parte2+"/"+parte3;
		
		String code =HttpTools.getContenxtWeb(parturl);
		
		code=code.split("'playlistfile': '")[1];
		code=code.split("'")[0];
		
		code =HttpTools.getContenxtWeb(code);
		code=code.split("<jwplayer:file>")[1];
		code=code.split("</jwplayer:file>")[0];
		code=code+"?start=0";
		
		return code;
	}
	
}

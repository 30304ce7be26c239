/*
 * Names the video from the title after <title>Watch, cutting titles over 50 characters to their
 * first 20. It then rebuilds a .mp4 link from the word list of the first packed eval script,
 * returning an empty string when there is no such script.
 */
package net.syleto.webcontainer.webs;

import net.syleto.webcontainer.util.StrcCloudTools;

public class Idowatch {
	
	public static String subMp4(String conextWeb) {
		
		String name=conextWeb.split("<title>Watch ")[1].split("(?i)</title>")[0];
		if (name.length()>50) {
			StrcCloudTools.namevideo = name.substring(0, 20);
		}else{
			StrcCloudTools.namevideo = name;
		}
		
		String urlvideo="";
		
		conextWeb=conextWeb.replaceAll("\"", "'");
		int test = conextWeb.indexOf("<script type='text/javascript'>eval");
		
		if (test==-1) {
			return urlvideo;
		}else {
			conextWeb=conextWeb.substring(test+"<script type='text/javascript'>eval".length(), conextWeb.length());
			conextWeb=conextWeb.substring(0, conextWeb.indexOf("</script>"));
			conextWeb=conextWeb.substring(conextWeb.indexOf("mp4"), conextWeb.length());
			conextWeb=conextWeb.substring(0, conextWeb.indexOf("|file|"));
			
			// the packed script lists the host parts and the file id in reverse order
			String[] parse=conextWeb.split("\\|");
			// Fewer than six parts raise ArrayIndexOutOfBoundsException, which is caught to return
			// an empty string.
			try {
				urlvideo="http://"+parse[5]+"."+parse[4]+"."+parse[3]+"."+parse[2]+"/"+parse[1]+"/v.mp4";
			} catch (Exception e) {
				return urlvideo;
			}
		}
		
		return urlvideo;
	}
	
}

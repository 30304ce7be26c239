/*
 * Sets a fixed title string in StrcCloudTools.namevideo and returns the apostrophe-quoted value
 * after the first file: key in the page, or an empty string when there is no such key.
 */
package net.syleto.webcontainer.webs;

import net.syleto.webcontainer.util.StrcCloudTools;

public class Daclips {
	
	public static String subDaClipMp4(String conextWeb) {
		StrcCloudTools.namevideo="No TiTtle";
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
	
}

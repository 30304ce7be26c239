/*
 * Stores the title after <title>Watch, with .mp4 appended, in StrcCloudTools.namevideo and returns
 * the double-quoted value after the first file: key.
 */
package net.syleto.webcontainer.webs;

import net.syleto.webcontainer.util.StrcCloudTools;

public class Exashare{

	public static String getVideo(String url, String conextWeb) {
		
		String name=conextWeb.split("<title>Watch ")[1].split("(?i)</title>")[0];
		StrcCloudTools.namevideo = name+".mp4";
		
		String url1= conextWeb.split("file: \"")[1];
		String urlfile=url1.split("\"")[0];
		
		return urlfile;
	}
	
}

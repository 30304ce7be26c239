/*
 * Finds the 480-quality mp4 link after flashvars in a page and names the video after the current
 * minute.
 */
package net.syleto.webcontainer.webs;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.syleto.webcontainer.util.StrcCloudTools;

public class Vk {
    
    public static String subVKMp4(String infoSite){
        infoSite = infoSite.replaceAll("\"", "'");
        
        infoSite = infoSite.substring(infoSite.indexOf("flashvars"), infoSite.length());
        if(infoSite.indexOf("480.mp4?") == -1) return "";
        
        // The dd/MM/yyyy HH:mm stamp loses its slashes, space and colon, leaving twelve digits
        // between VK- and .avi.
        StrcCloudTools.namevideo = "VK-" + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(Calendar.getInstance().getTime())
                .replace("/", "").replace(" ", "").replace(":", "") + ".avi";

        infoSite = infoSite.substring(0, infoSite.indexOf("480.mp4?") + 7);
        return infoSite.substring(infoSite.lastIndexOf("http://"), infoSite.length());
    }
}

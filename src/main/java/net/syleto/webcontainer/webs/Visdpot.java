/*
 * Handles one host in two steps. postVIPSPOD reads the hidden fname and id fields of a download
 * page, stores fname as the shared video name and posts both with fixed form values. subVIPMp4
 * then reads the file URL from the playlist in the reply.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Visdpot {

    public static String postVIPSPOD(String url, String infoSite){
        infoSite = infoSite.replaceAll("\"", "'");
        Map<String, String> postParameters = new HashMap<>();
        postParameters.put("op", "download1");
        postParameters.put("method_free", "1");
        postParameters.put("referer", "");
        postParameters.put("usr_login", "");
        postParameters.put("submitButton", "/images/continue-to-video.png");


        // 41 is the length of this marker, so the substring starts right at the value; lastIndexOf
        // picks the final such field on the page.
        int ifindex = infoSite.lastIndexOf("<input type='hidden' name='fname' value='");
        String fnameSite = infoSite.substring(ifindex+41, infoSite.length());
        int fnameLength = fnameSite.indexOf("'");
        String fname = fnameSite.substring(0, fnameLength);


        postParameters.put("fname", fname);
        StrcCloudTools.namevideo = fname;

        // 38 is the length of the id marker; after this cut the value runs up to the next single
        // quote.
        infoSite = infoSite.substring(infoSite.lastIndexOf("<input type='hidden' name='id' value='")+38, infoSite.length());
        postParameters.put("id", infoSite.substring(0, infoSite.indexOf("'")));

        return HttpTools.sendPost(url, postParameters);
    }

    public static String subVIPMp4(String infoSite){
        infoSite = infoSite.replaceAll("\"", "'");

        // The file entry is searched only after "playlist"; without it there is no video.
        if (!infoSite.contains("playlist")) return "";
        infoSite = infoSite.substring(infoSite.indexOf("playlist"), infoSite.length());
        String aux = "file' : '";
        int auxIdx;
        auxIdx = infoSite.indexOf(aux);
        if(auxIdx == -1) return "";
        infoSite = infoSite.substring(auxIdx + aux.length(), infoSite.length());

        int l = infoSite.indexOf("'");
        return infoSite.substring(0, l);
    }
}

/*
 * Pulls a video address out of page HTML, from the first <source src=' through the end of .mp4,
 * and sets the shared video name to a fixed placeholder. An empty string means no address was
 * found.
 */
package net.syleto.webcontainer.webs;

import net.syleto.webcontainer.util.StrcCloudTools;

public class VidGG {


    public static String getVideo(String str) {

        // to get the src code

        str = str.replaceAll("\"", "'");
        String aux = "<source src='";
        int auxIdx;
        auxIdx = str.indexOf(aux);
        if (auxIdx == -1) return "";
        String aux2 = str.substring(auxIdx + aux.length(), str.length());
        aux = ".mp4'";
        auxIdx = aux2.indexOf(aux);
        if (auxIdx == -1) {
            aux = ".mp4'";
            auxIdx = aux2.indexOf(aux);
            if (auxIdx == -1) {
                return "";
            }
        }
        // keep ".mp4" but drop the closing quote
        String vidAddr = aux2.substring(0, auxIdx + aux.length() - 1);

        StrcCloudTools.namevideo = "NO TITTLE";

        return vidAddr;
    }
}

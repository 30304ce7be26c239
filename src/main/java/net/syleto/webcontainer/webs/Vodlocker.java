/*
 * Fills in a host's download form: reads the id, fname and hash hidden fields, sets the shared
 * video name to fname plus .mp4, waits three seconds, posts, and returns the file URL from the
 * reply.
 */
package net.syleto.webcontainer.webs;

import java.util.HashMap;
import java.util.Map;

import net.syleto.webcontainer.util.HttpTools;
import net.syleto.webcontainer.util.StrcCloudTools;

public class Vodlocker {

    public static String getVideo(String url, String infoSite) throws InterruptedException {
        Map<String, String> params = new HashMap<>();

        // Read the hidden form fields of the page
        String idEntireSite = infoSite.split("name=\"id\" value=\"")[1];
        String id = idEntireSite.split("\"")[0];
        String fnameEntireSite = infoSite.split("name=\"fname\" value=\"")[1];
        String fname = fnameEntireSite.split("\"")[0];
        String hashEntireSite = infoSite.split("name=\"hash\" value=\"")[1];
        String hash = hashEntireSite.split("\"")[0];
        StrcCloudTools.namevideo = fname + ".mp4";

        params.put("op", "download1");
        params.put("usr_login", "");
        params.put("id", id);
        params.put("fname", fname);
        params.put("referer", "");
        params.put("hash", hash);
        params.put("imhuman", "Proceed to video");

        // Blocks the calling thread for three seconds before posting; an interrupt ends the call
        // with InterruptedException.
        Thread.sleep(3000);
        String response = HttpTools.sendPost(url, params);

        // A video that is still processing yields an empty string instead of a URL.
        if (response.contains("Video is processing now")) {
            return "";
        }
        String source = response.split("file: \"")[1];
        source = source.split("\"")[0];

        return source;
    }
}

/*
 * Writes 4096 seeded random bytes as clip.mp4 into a temporary folder and serves that folder with
 * VideoHost on port 80. Each host row is then resolved through StrcCloudTools, checking the server
 * name and title it reports and that its video URL gives back exactly the written bytes.
 * StrcCloudTools keeps its results in static fields, so each link starts from cleared values.
 */
package net.syleto.webcontainer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import net.syleto.webcontainer.util.StrcCloudTools;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import videohost.VideoHost;

/**
 * Resolves a link of every host through the stand-in host (port 80, names from the test hosts
 * file) and downloads the file it names. The resolvers' own waits make this take about a minute.
 */
public class ResolveHostsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;

    /**
     * Runs after the test even when an assertion fails, so port 80 is freed for the next run.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static void resolve(String link) throws Exception {
        // Clearing the static results first keeps a value left by the previous host from passing
        // the checks for this one.
        StrcCloudTools.videoUrl = StrcCloudTools.nameServer = StrcCloudTools.namevideo = null;
        // The link itself is the failure message, so a rejected link names its host.
        assertTrue(link, StrcCloudTools.checkUrl(link));
        StrcCloudTools.checkServers(link);
    }

    @Test
    public void everyHostResolvesToTheFile() throws Exception {
        File folder = tmp.getRoot();
        byte[] bytes = new byte[4096];
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(bytes);
        Files.write(new File(folder, "clip.mp4").toPath(), bytes);
        server = VideoHost.start(80, folder);
        String l = "http://localhost/", n = "clip.mp4";
        // Each row is the link prefix, the expected nameServer and the expected title. The file
        // name is appended to the prefix when the link is built.
        String[][] hosts = {
                {l + "streamcloud.eu/", StrcCloudTools.STREAMCLOUDNAME, n},
                {l + "vidspot.net/", StrcCloudTools.VISDPOTNAME, n},
                {l + "allmyvideos.net/", StrcCloudTools.ALLMYVIDEOSNAME, n},
                {l + "vk.com/", StrcCloudTools.VKNAME, "VK-" + new SimpleDateFormat("ddMMyyyy").format(new Date())},
                {l + "playedto.me/", StrcCloudTools.PLAYERTONAME, n},
                {l + "daclips.in/", StrcCloudTools.DACLIPSNAME, "No TiTtle"},
                {"http://www.nowvideo.sx/", StrcCloudTools.NOWVIDEOSXNAME, "NO TITTLE"},
                {"http://www.auroravid.to/", StrcCloudTools.AURORAVIDNAME, n},
                {l + "exashare.com/", StrcCloudTools.EXASHARENAME, n},
                {l + "vodlocker.com/", StrcCloudTools.VODLOCKERNAME, n},
                {"http://hellsmedia.com/", StrcCloudTools.HELLSMEDIANAME, n},
                {l + "streamin.to/", StrcCloudTools.STREAMINTONAME, n},
                {l + "powvideo.net/", StrcCloudTools.POWVIDEONAME, n},
                {l + "gamovideo.com/", StrcCloudTools.GAMOVIDEONAME, n},
                {l + "nosvideo.com/", StrcCloudTools.NOSVIDEONAME, n},
                {l + "cloudtime.to/", StrcCloudTools.CLOUDTIMENAME, n},
                {l + "vid.gg/", StrcCloudTools.VIDGGNAME, "NO TITTLE"},
                {l + "idowatch.net/", StrcCloudTools.IDOWATCHNAME, n},
                {l + "https://streame.net/", StrcCloudTools.STREAMENAME, n},
                {l + "thevideo.me/", StrcCloudTools.THEVIDEONAME, n}};
        for (String[] host : hosts) {
            resolve(host[0] + n);
            String url = StrcCloudTools.videoUrl, name = StrcCloudTools.namevideo;
            assertEquals(host[0], host[1], StrcCloudTools.nameServer);
            assertTrue(host[0], url != null && !url.isEmpty());
            // The VK title is "VK-" plus the day's date, possibly followed by more text, so it is
            // checked by prefix. All other titles must match exactly.
            assertTrue(host[0] + " " + name, host[2].startsWith("VK-") ? name.startsWith(host[2]) : name.equals(host[2]));
            // Fetches the resolved URL and compares the whole body with the written bytes, so a
            // wrong or partial file fails.
            try (var in = new URL(url).openStream()) {
                assertArrayEquals(url, bytes, in.readAllBytes());
            }
        }
    }
}

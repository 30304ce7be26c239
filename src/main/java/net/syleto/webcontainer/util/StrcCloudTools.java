/*
 * Recognises video-host page URLs by substring and turns them into a playable video URL. checkUrl
 * reports whether a URL contains one of the listed host strings. checkUrlServer and nameUrlServer
 * map a URL to a numeric code and a label. checkServers fetches the page with
 * HttpTools.getContenxtWeb, sleeps for some hosts, and passes the page to the matching host class.
 * The result is stored in the static fields videoUrl and nameServer, so each successful call
 * replaces the previous values. A call that matches no host, or that gets a null page, leaves the
 * earlier values in place.
 */
package net.syleto.webcontainer.util;

import android.app.Activity;
import android.widget.EditText;

import net.syleto.webcontainer.webs.Allmyvideos;
import net.syleto.webcontainer.webs.Auroravid;
import net.syleto.webcontainer.webs.Cloudtime;
import net.syleto.webcontainer.webs.Daclips;
import net.syleto.webcontainer.webs.Exashare;
import net.syleto.webcontainer.webs.Gamovideo;
import net.syleto.webcontainer.webs.Hellsmedia;
import net.syleto.webcontainer.webs.Idowatch;
import net.syleto.webcontainer.webs.Nosvideo;
import net.syleto.webcontainer.webs.NowvideoSx;
import net.syleto.webcontainer.webs.POWVIDEONET;
import net.syleto.webcontainer.webs.Playerto;
import net.syleto.webcontainer.webs.StreamCloud;
import net.syleto.webcontainer.webs.Streame;
import net.syleto.webcontainer.webs.Streaminto;
import net.syleto.webcontainer.webs.TheVideo;
import net.syleto.webcontainer.webs.VidGG;
import net.syleto.webcontainer.webs.Visdpot;
import net.syleto.webcontainer.webs.Vk;
import net.syleto.webcontainer.webs.Vodlocker;

public class StrcCloudTools {

    /**
     * Written only by checkServers when a host matches and its page is non-null. It then holds the
     * extracted URL from the most recent such call.
     */
    public static String videoUrl;
    public static Activity act;
    public static String namePlayer;
    public static String nameServer;
    public static String namevideo;
    public static String urlVideo;
    public static String urlPlayer;
	public static Boolean checkUrl(String url) {
		Boolean checkurl = false;
		String url1 = url.toLowerCase();
		// An empty string skips the host tests and keeps the default false.
		if (!url1.equals("")) {
			if (
			url1.contains("streamcloud.eu/")
					|| url1.contains("allmyvideos.net/")
					|| url1.contains("vk.com/")
					|| url1.contains("playedto.me/")
					|| url1.contains("daclips.in/")
					|| url1.contains("auroravid.to/")
					|| url1.contains("exashare.com/")
					|| url1.contains("vodlocker.com/")
					|| url1.contains("hellsmedia.com/")
					|| url1.contains("nosvideo.com/")
					|| url1.contains("streamin.to/")
					|| url1.contains("nowvideo.sx/")
					|| url1.contains("cloudtime.to/")
					|| url1.contains("vid.gg/")
					|| url1.contains("idowatch.net/")
					|| url1.contains("streame.net/")
					|| url1.contains("vidspot.net/")
					|| url1.contains("powvideo.net")
					|| url1.contains("gamovideo.com")
					|| url1.contains("thevideo.me/")
			) {
				checkurl = true;
			} else
				checkurl = false;
		}
		return checkurl;
	}
	/**
	 * These labels are returned by nameUrlServer and stored in nameServer by checkServers.
	 */
	public static final String STREAMCLOUDNAME = "STREAMCLOUD";
	public static final String VISDPOTNAME = "VISDPOT";
	public static final String ALLMYVIDEOSNAME = "ALLMYVIDEOS";
	public static final String VKNAME = "VK";
	public static final String PLAYERTONAME = "PLAYERTO";
	public static final String DACLIPSNAME = "DACLIPS";
	public static final String AURORAVIDNAME = "AURORAVID";
	public static final String EXASHARENAME = "EXASHARE";
	public static final String VODLOCKERNAME = "VODLOCKER";
	public static final String HELLSMEDIANAME = "HELLSMEDIA";
	public static final String STREAMINTONAME = "STREAMINTO";
	public static final String POWVIDEONAME = "POWVIDEO";
	public static final String GAMOVIDEONAME = "GAMOVIDEO";
	public static final String NOSVIDEONAME = "NOSVIDEO";
	public static final String CLOUDTIMENAME = "CLOUDTIME";
	public static final String VIDGGNAME = "VIDGG";
	public static final String IDOWATCHNAME = "IDOWATCH";
	public static final String STREAMENAME = "STREAME";
	public static final String THEVIDEONAME = "THEVIDEO";
	public static final String NOWVIDEOSXNAME = "NOWVIDEOSX";

	/**
	 * The codes are not consecutive (6, 9, 12 and others are absent). checkServers compares these
	 * boxed Integers with ==, which compares references. That works only because autoboxed values
	 * from -128 to 127 come from the shared Integer cache, so any new code must stay in that
	 * range.
	 */
	public static final Integer
	STREAMCLOUD = 0,
			VISDPOT = 1,
			ALLMYVIDEOS = 2,
			VK = 3,
			PLAYERTO = 4,
			DACLIPS = 5,
			NOWVIDEOSX = 7,
			AURORAVID = 8,
			EXASHARE = 10,
			VODLOCKER = 11,
			HELLSMEDIA = 13,
			STREAMINTO = 16,
			POWVIDEO = 18,
			GAMOVIDEO = 19,
			NOSVIDEO = 22,
			CLOUDTIME = 25,
			IDOWATCH = 27,
			VIDGG = 28,
			STREAME = 29,
			THEVIDEO=30;

	/**
	 * Matching ignores case, as checkUrl does, and the first branch that matches wins, so a URL
	 * containing two host strings resolves to the earlier one. Returns -1 when no host matches.
	 */
	public static Integer checkUrlServer(String url) {
		Integer valueServerUrl = -1;
		url = url.toLowerCase();
		// "vidspot.net/" is tested before "vk.com/" and the other hosts. Moving a branch changes
		// which code wins when a URL contains two host strings.
		if (url.contains("streamcloud.eu/")) {
			valueServerUrl = STREAMCLOUD;
		} else if (url.contains("vidspot.net/")) {
			valueServerUrl = VISDPOT;
		} else if (url.contains("allmyvideos.net/")) {
			valueServerUrl = ALLMYVIDEOS;
		} else if (url.contains("vk.com/")) {
			valueServerUrl = VK;
		} else if (url.contains("playedto.me")) {
			valueServerUrl = PLAYERTO;
		} else if (url.contains("daclips.in")) {
			valueServerUrl = DACLIPS;
		} else if (url.contains("auroravid.to/")) {
			valueServerUrl = AURORAVID;
		} else if (url.contains("exashare.com/")) {
			valueServerUrl = EXASHARE;
		}

		else if (url.contains("vodlocker.com/")) {
			valueServerUrl = VODLOCKER;
		}

		else if (url.contains("hellsmedia.com")) {
			valueServerUrl = HELLSMEDIA;
		}

		else if (url.contains("streamin.to")) {
			valueServerUrl = STREAMINTO;
		}

		else if (url.contains("powvideo.net")) {
			valueServerUrl = POWVIDEO;
		}

		else if (url.contains("gamovideo.com")) {
			valueServerUrl = GAMOVIDEO;
		}

		else if (url.contains("nosvideo.com/")) {
			valueServerUrl = NOSVIDEO;
		}

		else if (url.contains("cloudtime.to/")) {
			valueServerUrl = CLOUDTIME;
		}

		else if (url.contains("vid.gg/")) {
			valueServerUrl = VIDGG;
		}

		else if (url.contains("idowatch.net")) {
			valueServerUrl = IDOWATCH;
		} else if (url.contains("streame.net/")) {
			valueServerUrl = STREAME;
		} else if (url.contains("thevideo.me/")) {
			valueServerUrl = THEVIDEO;
		} else if (url.contains("nowvideo.sx/")) {
			valueServerUrl = NOWVIDEOSX;
		}

		return valueServerUrl;
	}

	public static String nameUrlServer(String url) {
		// Each branch mirrors checkUrlServer in the same order, returning "" where that method
		// returns -1. Both chains must be edited together so that a URL's code and label stay
		// paired.
		String valueServerUrl = "";
		url = url.toLowerCase();
		if (url.contains("streamcloud.eu/")) {
			valueServerUrl = STREAMCLOUDNAME;
		} else if (url.contains("vidspot.net/")) {
			valueServerUrl = VISDPOTNAME;
		} else if (url.contains("allmyvideos.net/")) {
			valueServerUrl = ALLMYVIDEOSNAME;
		} else if (url.contains("vk.com/")) {
			valueServerUrl = VKNAME;
		} else if (url.contains("playedto.me")) {
			valueServerUrl = PLAYERTONAME;
		} else if (url.contains("daclips.in")) {
			valueServerUrl = DACLIPSNAME;
		} else if (url.contains("auroravid.to/")) {
			valueServerUrl = AURORAVIDNAME;
		} else if (url.contains("exashare.com/")) {
			valueServerUrl = EXASHARENAME;
		}

		else if (url.contains("vodlocker.com/")) {
			valueServerUrl = VODLOCKERNAME;
		}

		else if (url.contains("hellsmedia.com")) {
			valueServerUrl = HELLSMEDIANAME;
		}

		else if (url.contains("streamin.to")) {
			valueServerUrl = STREAMINTONAME;
		}

		else if (url.contains("powvideo.net")) {
			valueServerUrl = POWVIDEONAME;
		}

		else if (url.contains("gamovideo.com")) {
			valueServerUrl = GAMOVIDEONAME;
		}

		else if (url.contains("nosvideo.com/")) {
			valueServerUrl = NOSVIDEONAME;
		}

		else if (url.contains("cloudtime.to/")) {
			valueServerUrl = CLOUDTIMENAME;
		}

		else if (url.contains("vid.gg/")) {
			valueServerUrl = VIDGGNAME;
		}

		else if (url.contains("idowatch.net")) {
			valueServerUrl = IDOWATCHNAME;
		} else if (url.contains("streame.net/")) {
			valueServerUrl = STREAMENAME;
		} else if (url.contains("thevideo.me/")) {
			valueServerUrl = THEVIDEONAME;
		} else if (url.contains("nowvideo.sx/")) {
			valueServerUrl = NOWVIDEOSXNAME;
		}

		return valueServerUrl;
	}

	/**
	 * Sleeps one second per iteration, blocking the calling thread for about segundos seconds.
	 * Zero or a negative value returns at once.
	 */
	public static void wait(int segundos) {

		for (int i = 1; i <= segundos; i++) {
			tareaLarga();
		}
	}

	/**
	 * An interrupt ends that second early and is kept on the thread, so the rest of the wait in
	 * wait passes at once.
	 */
	public static void tareaLarga() {
		try {

			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void testServer(EditText valuelink) {
	}

	/**
	 * The page is fetched before the host is identified, so even a URL that matches no host causes
	 * a network request. Exceptions thrown by the host classes propagate to the caller.
	 */
	public static void checkServers(String url) throws Exception {
		// Conexion con URL

		String htmp = HttpTools.getContenxtWeb(url);

		// -1 matches no branch, so an unknown host leaves videoUrl and nameServer unchanged.
		Integer valueServerUrl = checkUrlServer(url);

		if (valueServerUrl == STREAMCLOUD) {
			// The 13-second wait runs before the null check, so a failed fetch still costs the
			// full delay. STREAME and THEVIDEO behave the same way; the other hosts wait only
			// after getting a non-null page.
			wait(13);

			if (htmp != null) {
				// A two-step flow: post derives a new page or URL from the original URL and its
				// HTML, then subMp4 extracts the video link from that result.
				String newUrlStreamCloud = StreamCloud.post(url,
						htmp);
				videoUrl = StreamCloud.subMp4(newUrlStreamCloud);
				nameServer = STREAMCLOUDNAME;
			}
		}

		else if (valueServerUrl == DACLIPS) {
			wait(1);
			if (htmp != null) {
				// This host's video link is taken straight from the fetched page, with no second
				// request step.
				videoUrl = Daclips.subDaClipMp4(htmp);
				nameServer = DACLIPSNAME;
			}
		}

		else if (valueServerUrl == VISDPOT) {
			// No delay is applied for this host before its post-and-extract step.
			if (htmp != null) {
				String newUrlVisdpot = Visdpot.postVIPSPOD(url, htmp);
				videoUrl = Visdpot.subVIPMp4(newUrlVisdpot);
				nameServer = VISDPOTNAME;
			}
		}

		else if (valueServerUrl == ALLMYVIDEOS) {
			if (htmp != null) {
				String newUrlAllmyvideos = Allmyvideos.postAllPOD(url, htmp);
				videoUrl = Allmyvideos.subAllMp4(newUrlAllmyvideos);
				nameServer = ALLMYVIDEOSNAME;
			}
		}

		else if (valueServerUrl == VK) {

			if (htmp != null) {

				videoUrl = Vk.subVKMp4(htmp);
				nameServer = VKNAME;

			}

		}

		else if (valueServerUrl == PLAYERTO) {
			if (htmp != null) {

				String newUrPLAYEDTO = Playerto.postPLAYEDTO(url, htmp);
				videoUrl = Playerto.subPLAYEDTOPMp4(newUrPLAYEDTO);
				nameServer = PLAYERTONAME;

			}

		} else if (valueServerUrl == NOWVIDEOSX) {

			if (htmp != null) {

				// This variant passes both the page URL and its HTML to a single getVideo call.
				videoUrl = NowvideoSx.getVideo(url, htmp);
				nameServer = NOWVIDEOSXNAME;

			}
		}

		else if (valueServerUrl == AURORAVID) {

			if (htmp != null) {
				videoUrl = Auroravid.getVideo(url, htmp);
				nameServer = AURORAVIDNAME;

			}

		}

		else if (valueServerUrl == EXASHARE) {

			if (htmp != null) {

				videoUrl = Exashare.getVideo(url, htmp);
				nameServer = EXASHARENAME;

			}

		}

		else if (valueServerUrl == VODLOCKER) {

			if (htmp != null) {

				videoUrl = Vodlocker.getVideo(url, htmp);
				nameServer = VODLOCKERNAME;

			}

		}

		else if (valueServerUrl == HELLSMEDIA) {

			if (htmp != null) {

				videoUrl = Hellsmedia.getVideo(url, htmp);
				nameServer = HELLSMEDIANAME;

			}

		}

		else if (valueServerUrl == STREAMINTO) {

			if (htmp != null) {
				// Here the 7-second wait happens only when the page was fetched, just before the
				// post step.
				StrcCloudTools.wait(7);
				String newUrlStreamin = Streaminto.post(url, htmp);
				videoUrl = Streaminto.subMp4(newUrlStreamin);
				nameServer = STREAMINTONAME;

			}

		}

		else if (valueServerUrl == POWVIDEO) {

			if (htmp != null) {
				StrcCloudTools.wait(7);
				String newUrlPowvideo = POWVIDEONET.post(url, htmp);
				videoUrl = POWVIDEONET.subMp4(newUrlPowvideo);
				nameServer = POWVIDEONAME;

			}

		}

		else if (valueServerUrl == GAMOVIDEO) {

			if (htmp != null) {
				StrcCloudTools.wait(1);
				String newUrlGamovideo = Gamovideo.post(url, htmp);
				videoUrl = Gamovideo.subMp4(newUrlGamovideo);
				nameServer = GAMOVIDEONAME;

			}

		}

		else if (valueServerUrl == NOSVIDEO) {

			if (htmp != null) {
				StrcCloudTools.wait(7);
				String newUrlNosvideo = Nosvideo.post(url, htmp);
				videoUrl = Nosvideo.subMp4(newUrlNosvideo);
				nameServer = NOSVIDEONAME;

			}

		}

		else if (valueServerUrl == CLOUDTIME) {

			if (htmp != null) {
				videoUrl = Cloudtime.getVideo(url, htmp);
				nameServer = CLOUDTIMENAME;

			}

		}

		else if (valueServerUrl == VIDGG) {

			if (htmp != null) {
				// VidGG and Idowatch get only the HTML, not the URL.
				videoUrl = VidGG.getVideo(htmp);
				nameServer = VIDGGNAME;

			}

		}

		else if (valueServerUrl == IDOWATCH) {

			if (htmp != null) {
				videoUrl = Idowatch.subMp4(htmp);
				nameServer = IDOWATCHNAME;

			}

		}

		else if (valueServerUrl == STREAME) {

			// The wait comes before the null check, so STREAME delays 7 seconds even when the
			// fetch returned null.
			StrcCloudTools.wait(7);
			if (htmp != null) {
				String newUrlStreame = Streame.post(url, htmp);
				videoUrl = Streame.subMp4(newUrlStreame);
				nameServer = STREAMENAME;

			}

		}

		else if (valueServerUrl == THEVIDEO) {

			// THEVIDEO likewise waits 5 seconds regardless of whether the page was fetched.
			StrcCloudTools.wait(5);
			if (htmp != null) {
				String newUrlThevideo = TheVideo.post(url, htmp);
				videoUrl = TheVideo.subMp4(newUrlThevideo);
				nameServer = THEVIDEONAME;

			}

		}

	}
}

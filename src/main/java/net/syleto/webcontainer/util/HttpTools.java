/*
 * Fetches web content over HttpURLConnection. sendPost form-encodes a map, POSTs it and returns
 * the response body with every line ending in "\n". getContenxtWeb GETs a page and returns its
 * lines joined with no separator. Neither method throws: sendPost returns "" on any failure, and
 * getContenxtWeb returns null on a non-200 status or "" on an exception. Each method disconnects
 * its connection before returning.
 */
package net.syleto.webcontainer.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTools {
	public final static String USER_AGENT = "Mozilla/5.0";
	
	// HTTP POST request
	public static String sendPost(String url, Map<String, String> values) {
		
		// result stays "" unless every step below succeeds, so "" is what callers get on any
		// failure.
		StringBuilder postData = new StringBuilder("");
		HttpURLConnection con = null;
		String inputLine = "";
		String result = "";
		
		try {
			
			/**
			 * Preparando pareametros
			 */
			for (String key : values.keySet()) {
				// Every pair, the first included, gets a leading "&", so {a=1, b=x y} becomes
				// "&a=1&b=x+y". Only the values are URL-encoded; keys go in as they are, in the
				// map's iteration order. A null value makes encode throw, which the catch-all
				// below turns into "".
				postData.append("&" + key + "=");
				postData.append(URLEncoder.encode(values.get(key), "UTF-8"));
			}
			
			URL obj = new URL(url);
			con = (HttpURLConnection) obj.openConnection();
			
			con.setRequestMethod("POST");
			con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
			con.setRequestProperty("Accept-Language", "UTF-8");
			// A request body can only be written after output is enabled, and this must be set
			// before getOutputStream is called.
			con.setDoOutput(true);
			
			OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			wr.write(postData.toString());
			wr.flush();
			
			// Fetching the status code completes the request. For a 4xx or 5xx status,
			// getInputStream below throws IOException, so those responses also come back as "".
			int responseCode = con.getResponseCode();
			
			System.out.println("\nSending 'POST' request to URL : " + url);
			System.out.println("Post parameters : " + postData);
			System.out.println("Response Code : " + responseCode);
			
			BufferedReader in = new BufferedReader(
					new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
			StringBuffer response = new StringBuffer();
			
			while ((inputLine = in.readLine()) != null) {
				// readLine drops line terminators and this re-adds "\n", so a body "a\r\nb" is
				// returned as "a\nb\n".
				response.append(inputLine + "\n");
			}
			
			in.close();
			result = response.toString();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs on both success and failure, so the connection is released on every path.
			if (con != null) {
				con.disconnect();
			}
		}
		
		return result;
	}
	
	public static String getContenxtWeb (String webUrl){
		String contenWeb ="";
        String inputLine = "";
        HttpURLConnection conection=null;
        try {
             URL url = new URL(webUrl);
            
             conection = (HttpURLConnection)url.openConnection();
             conection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
            int respuesta = conection.getResponseCode();
                // Only a 200 response is read. Any other status, such as 404, returns null, which
                // is distinct from the "" returned when an exception occurs.
                if (respuesta == HttpURLConnection.HTTP_OK) {
                      BufferedReader reader = new BufferedReader( new InputStreamReader(conection.getInputStream(), StandardCharsets.UTF_8) ); 
                      while ((inputLine = reader.readLine()) != null)  
                      {  
                            // Lines are joined with no separator, so "<a>\n<b>" becomes "<a><b>".
                            // Parsers working on this text never see line breaks.
                            contenWeb += inputLine;  
                      }  
                      reader.close();
                }
                else
                {
                      conection.disconnect();
                      return null;
                }
                
        } catch (Exception e) {
             // Any failure, including a malformed URL or an I/O error mid-read, returns "" rather
             // than null. A caller that checks only for null will go on to parse an empty page.
             if (conection != null) {
                  conection.disconnect();
             }
             return "";
        }
        try {
             // Disconnect on the success path; any error it raises is ignored so the content read
             // so far is still returned.
             conection.disconnect();
        } catch(Exception e){}
       return contenWeb;
  }
	
}

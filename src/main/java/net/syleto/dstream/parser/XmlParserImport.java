/*
 * Parses XML with SAX into a list of VideoXml, one for each video element, taking name and url
 * from the text of its child elements. startDocument makes a fresh list. startElement starts a new
 * text buffer and, for video, a new item that is not yet valid. characters fills the buffer, and
 * endElement stores the buffer's text or adds the item to the list. An item becomes valid only
 * when its url passes StrcCloudTools.checkUrl, which also sets the item's server.
 */
package net.syleto.dstream.parser;

import java.util.ArrayList;
import java.util.List;

import net.syleto.dstream.vo.VideoXml;
import net.syleto.webcontainer.util.StrcCloudTools;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParserImport extends DefaultHandler {

	/**
	 * Stays null until parsing starts, and holds the finished result once the parse returns.
	 */
	public List<VideoXml> list = null;
	
	VideoXml video = null;
	StringBuilder builder;
	
	@Override
	public void startDocument() throws SAXException {
		list = new ArrayList<VideoXml>();
		
	}
	
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// The buffer is replaced at every start tag, so at an end tag it holds only the text read
		// since the most recent start tag.
		builder = new StringBuilder();
		
		if (localName.equals("video")) {
			video = new VideoXml();
			video.setValidate(false);
		}
		
	
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		
       // video is matched case-sensitively and name and url are not. A name or url before any
       // video throws NullPointerException, since video is still null.
       if (localName.equals("video")) {
			list.add(video);
		}else if (localName.equalsIgnoreCase("name")) {
			video.setName(builder.toString());
		}else if (localName.equalsIgnoreCase("url")) {
			video.setUrl(builder.toString());
			// A url that fails the check is still kept, but the item stays invalid and has no
			// server.
			if (StrcCloudTools.checkUrl(builder.toString())) {
				video.setValidate(true);
				video.setServer(StrcCloudTools.nameUrlServer(builder.toString()));
			}
		}
	
	}

	@Override
	public void characters(char ch[], int start, int length)
			throws SAXException {
		builder.append(ch, start, length);
	}

}

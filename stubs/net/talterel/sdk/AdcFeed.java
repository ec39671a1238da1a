/*
 * Part of the stand-in for the ad network SDK (the SDK is not rebuilt): reads the ad feed, one XML file
 * whose URL is the system property adc.feed:
 * <feed><banner link="L" base="B">HTML</banner><ad link="L" icon="I" description="D"/>...</feed>
 */
package net.talterel.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class AdcFeed {
	private static final int TIMEOUT_MILLIS = 10000;

	private AdcFeed() {
	}

	/** The feed's elements of the given tag, in feed order. */
	public static NodeList read(String tag) throws IOException {
		URLConnection connection = url().openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		try (InputStream in = connection.getInputStream()) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	/** A URL of the feed, resolved against the feed's own URL. */
	public static String resolve(String ref) throws MalformedURLException {
		return new URL(url(), ref).toString();
	}

	private static URL url() throws MalformedURLException {
		return new URL(System.getProperty("adc.feed"));
	}
}

/*
 * Lists and searches music on UPnP media servers. A q with an id browses that container at its
 * server. Any other q, and every text search, first runs discover, which multicasts M-SEARCH and
 * collects the control URLs, then calls each server in turn. call posts a SOAP envelope, and parse
 * flattens both the SOAP reply and the DIDL-Lite listing inside it into maps, which become
 * MediaGroup and Item rows of one ContentList.
 */
package com.pelderen.android.hitachi.upnp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelderen.android.hitachi.exception.ContentProviderException;
import com.pelderen.android.hitachi.model.ContentList;
import com.pelderen.android.hitachi.model.DataList;
import com.pelderen.android.hitachi.model.IContentAction;
import com.pelderen.android.hitachi.model.IContentModel;
import com.pelderen.android.hitachi.model.Item;
import com.pelderen.android.hitachi.model.MediaGroup;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Music on the network: finds UPnP media servers with SSDP M-SEARCH and browses and searches
 * their ContentDirectory service. A q of audio, audio/artist, audio/album, audio/genre or
 * audio/playlist searches every server for tracks or for that kind of container; a container's
 * request (its server's control URL with ?id=) browses its children.
 */
public class UPnPProvider implements IUPnPProvider
{
	private static final String TAG = "UPnPProvider";

	/** Setting: host:port that M-SEARCH is sent to; the SSDP multicast group unless set. */
	public static final String DISCOVERY_ADDRESS = "upnp.discovery.address";

	/**
	 * Used as the M-SEARCH target, to pick the service from each device description, as the SOAP
	 * namespace and in the SOAPACTION header.
	 */
	private static final String CONTENT_DIRECTORY = "urn:schemas-upnp-org:service:ContentDirectory:1";
	private static final String AUDIO_ITEM = "object.item.audioItem";
	/**
	 * Timeout for each receive, so discovery ends only after a full second passes with no new
	 * reply.
	 */
	private static final int DISCOVERY_MILLIS = 1000;
	/**
	 * Keys are the last path segment of q.
	 */
	private static final Map<String, String> CLASSES = new HashMap<String, String>();
	static
	{
		CLASSES.put("audio", AUDIO_ITEM);
		CLASSES.put("artist", "object.container.person.musicArtist");
		CLASSES.put("album", "object.container.album.musicAlbum");
		CLASSES.put("genre", "object.container.genre.musicGenre");
		CLASSES.put("playlist", "object.container.playlistContainer");
	}

	private static UPnPProvider sInstance = null;

	/**
	 * Lazy creation. The second null check inside the class lock stops two racing first callers
	 * from each building an instance.
	 */
	public static UPnPProvider getInstance()
	{
		if (sInstance == null)
		{
			synchronized (UPnPProvider.class)
			{
				if (sInstance == null)
				{
					sInstance = new UPnPProvider();
				}
			}
		}
		return sInstance;
	}

	@Override
	public IContentModel getContent(Context context, IContentAction contentAction, IContentModel listToAppend) throws ContentProviderException
	{
		UPnPMediaSearchRequest request = checkRequest(contentAction);
		Uri q = Uri.parse(request.getQ());
		String id = q.getQueryParameter("id");
		if (id != null)
		{
			ContentList result = new ContentList();
			call(q.buildUpon().clearQuery().build().toString(), "Browse", "<ObjectID>" + TextUtils.htmlEncode(id)
					+ "</ObjectID><BrowseFlag>BrowseDirectChildren</BrowseFlag>", request, result);
			return result;
		}
		// E.g. q audio/album gives the musicAlbum class, and q audio gives the audio item class,
		// so tracks are listed.
		String upnpClass = CLASSES.get(q.getLastPathSegment());
		if (upnpClass == null)
		{
			throw new ContentProviderException("q not supported: " + request.getQ());
		}
		return search(request, "upnp:class derivedfrom \"" + upnpClass + "\"");
	}

	/**
	 * The tracks whose title contains the search text, on every server.
	 */
	@Override
	public IContentModel searchContent(Context context, IContentAction contentAction, String searchQuery) throws ContentProviderException
	{
		// Backslashes are doubled before quotes are escaped, so the backslash added before a quote
		// is not doubled again; e.g. say "hi" becomes say \"hi\".
		return search(checkRequest(contentAction), "upnp:class derivedfrom \"" + AUDIO_ITEM + "\" and dc:title contains \""
				+ searchQuery.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
	}

	private UPnPMediaSearchRequest checkRequest(IContentAction contentAction) throws ContentProviderException
	{
		if (!(contentAction instanceof UPnPMediaSearchRequest))
		{
			throw new ContentProviderException("contentAction is not a UPnPMediaSearchRequest");
		}
		return (UPnPMediaSearchRequest) contentAction;
	}

	private ContentList search(UPnPMediaSearchRequest request, String criteria) throws ContentProviderException
	{
		ContentList result = new ContentList();
		// Each server is searched from its root container 0, and all answers go into one list;
		// start and count apply to each server separately.
		for (String controlUrl : discover())
		{
			call(controlUrl, "Search", "<ContainerID>0</ContainerID><SearchCriteria>" + TextUtils.htmlEncode(criteria)
					+ "</SearchCriteria>", request, result);
		}
		return result;
	}

	/**
	 * Sends M-SEARCH for ContentDirectory services and gives the control URL of each server that
	 * answers within a second; none when no server answers.
	 */
	private List<String> discover() throws ContentProviderException
	{
		List<String> controlUrls = new ArrayList<String>();
		String address = System.getProperty(DISCOVERY_ADDRESS, "239.255.255.250:1900");
		int colon = address.lastIndexOf(':');
		try (DatagramSocket socket = new DatagramSocket())
		{
			// MX: 1 asks servers to answer within a second, the same as the receive timeout, and
			// ST limits answers to ContentDirectory servers.
			byte[] search = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\nMX: 1\r\nST: "
					+ CONTENT_DIRECTORY + "\r\n\r\n").getBytes("UTF-8");
			socket.send(new DatagramPacket(search, search.length, InetAddress.getByName(address.substring(0, colon)),
					Integer.parseInt(address.substring(colon + 1))));
			socket.setSoTimeout(DISCOVERY_MILLIS);
			List<String> locations = new ArrayList<String>();
			// Only the SocketTimeoutException below ends this loop in the normal case.
			while (true)
			{
				DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
				socket.receive(packet);
				for (String line : new String(packet.getData(), 0, packet.getLength(), "UTF-8").split("\r\n"))
				{
					// Header names are case-insensitive, hence the upper-case test; a LOCATION
					// line already seen is skipped, so a server that answers twice is added once.
					if (line.toUpperCase().startsWith("LOCATION:") && !locations.contains(line))
					{
						locations.add(line);
						// 9 is the length of LOCATION:, and the rest is the URL of the device
						// description, which is parsed into one map for each service element.
						String location = line.substring(9).trim();
						for (Map<String, String> service : parse(new URL(location).openStream(), "service"))
						{
							if (CONTENT_DIRECTORY.equals(service.get("serviceType")))
							{
								controlUrls.add(new URL(new URL(location), service.get("controlURL")).toString());
							}
						}
					}
				}
			}
		}
		catch (SocketTimeoutException e)
		{
			// Returns what was found, which is an empty list when no server answered.
			return controlUrls;
		}
		catch (Exception e)
		{
			Log.e(TAG, "discover", e);
			throw new ContentProviderException("discovery failed: " + e);
		}
	}

	/**
	 * Calls Browse or Search with the request's start, count and sortBy, and adds its containers
	 * as groups and its items as tracks.
	 */
	private void call(String controlUrl, String action, String arguments, UPnPMediaSearchRequest request,
			ContentList result) throws ContentProviderException
	{
		String sortBy = request.getSortBy();
		// title sorts by dc:title, and any other name by upnp:name, e.g. artist gives
		// +upnp:artist; null leaves SortCriteria empty.
		String sort = sortBy == null ? "" : "title".equals(sortBy) ? "+dc:title" : "+upnp:" + sortBy;
		String body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\""
				+ CONTENT_DIRECTORY + "\">" + arguments + "<Filter>*</Filter><StartingIndex>" + request.getStart()
				+ "</StartingIndex><RequestedCount>" + request.getCount() + "</RequestedCount><SortCriteria>" + sort
				+ "</SortCriteria></u:" + action + "></s:Body></s:Envelope>";
		DataList listResult = result.getDataList();
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(controlUrl).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
			connection.setRequestProperty("SOAPACTION", "\"" + CONTENT_DIRECTORY + "#" + action + "\"");
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body.getBytes("UTF-8"));
			}
			// Result carries the DIDL-Lite listing as escaped text; the parser unescapes it, so
			// the text is parsed again, one map for each container or item.
			String didl = parse(connection.getInputStream(), "Body").get(0).get("Result");
			for (Map<String, String> object : parse(new ByteArrayInputStream(didl.getBytes("UTF-8")), "container", "item"))
			{
				// The maps hold flattened children: upnp:class is stored as class, dc:title as
				// title, and attributes of res such as duration sit in the same map.
				if (object.get("class").startsWith("object.container"))
				{
					String count = object.get("childCount");
					MediaGroup group = new MediaGroup("id", object.get("id"), object.get("title"),
							count == null ? 0 : Integer.parseInt(count), new UPnPMediaSearchRequest());
					// Makes the group's q this server's control URL with ?id=, so getContent
					// browses it, and keeps the sort.
					group.buildCategory(null, sortBy, controlUrl);
					listResult.addGroup(group);
				}
				else
				{
					Item item = new Item();
					item.setField("title", object.get("title"));
					item.setField("artist", object.get("artist"));
					item.setField("album", object.get("album"));
					item.setField("url", object.get("res"));
					String duration = object.get("duration");
					if (duration != null)
					{
						// H:MM:SS.F in seconds
						double seconds = 0;
						for (String part : duration.split(":"))
						{
							// E.g. 0:03:25.5 gives 0, then 3, then 3*60+25.5 = 205.5 seconds.
							seconds = seconds * 60 + Double.parseDouble(part);
						}
						item.setField("duration", String.valueOf(seconds));
					}
					listResult.addItem(item);
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, action, e);
			throw new ContentProviderException(action + " failed at " + controlUrl + ": " + e);
		}
	}

	/**
	 * Each element named in records, as the texts of the elements in it and the attributes of
	 * all of them, by local name.
	 */
	private static List<Map<String, String>> parse(InputStream in, final String... records) throws Exception
	{
		final List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespaces on, localName drops the prefix, so dc:title is stored as title.
		factory.setNamespaceAware(true);
		XMLReader xr = factory.newSAXParser().getXMLReader();
		// do not resolve external entities
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		xr.setContentHandler(new DefaultHandler()
		{
			// Collects attributes and texts until a record closes; nested elements share this one
			// map, so a repeated local name keeps its last value.
			private Map<String, String> mFields = new HashMap<String, String>();
			private final StringBuilder mText = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes)
			{
				mText.setLength(0);
				for (int i = 0; i < attributes.getLength(); i++)
				{
					mFields.put(attributes.getLocalName(i), attributes.getValue(i));
				}
			}

			@Override
			public void characters(char[] ch, int start, int length)
			{
				mText.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName)
			{
				for (String record : records)
				{
					// A closing record stores the gathered map and starts a fresh one; the
					// record's own text is not stored.
					if (record.equals(localName))
					{
						result.add(mFields);
						mFields = new HashMap<String, String>();
						return;
					}
				}
				mFields.put(localName, mText.toString().trim());
				mText.setLength(0);
			}
		});
		try
		{
			xr.parse(new InputSource(in));
		}
		finally
		{
			in.close();
		}
		return result;
	}
}

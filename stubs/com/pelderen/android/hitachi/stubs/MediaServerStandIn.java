/*
 * Stand-in for a UPnP media server, another device on the network: on loopback it answers SSDP
 * M-SEARCH for its ContentDirectory service, serves its device description, answers Browse and
 * Search from the folder it is given (folders are containers, audio files are tracks) and serves
 * those files over HTTP. Folders right under the root are artists and the folders in them albums;
 * a track's artist and album are the names of those folders, its title is its file name.
 */
package com.pelderen.android.hitachi.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaServerStandIn {

    private static final String CONTENT_DIRECTORY = "urn:schemas-upnp-org:service:ContentDirectory:1";
    private static final Pattern CONDITION = Pattern.compile("([\\w:]+) (derivedfrom|contains|=) \"((?:[^\"\\\\]|\\\\.)*)\"");

    private final File mRoot;
    private final HttpServer mHttp;
    private final DatagramSocket mSsdp;

    public MediaServerStandIn(File root) throws IOException {
        mRoot = root;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        mHttp = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        mHttp.createContext("/description.xml", exchange -> answer(exchange, "text/xml", description()));
        mHttp.createContext("/control", this::control);
        mHttp.createContext("/files/", exchange -> {
            File file = new File(mRoot, exchange.getRequestURI().getPath().substring("/files/".length()));
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer(exchange, URLConnection.guessContentTypeFromName(file.getName()), Files.readAllBytes(file.toPath()));
        });
        // Listens on a loopback port chosen by the system and answers M-SEARCH sent straight to
        // it; a real UPnP server listens on the SSDP multicast group at port 1900.
        mSsdp = new DatagramSocket(0, loopback);
    }

    /** Starts serving; M-SEARCH is answered at getDiscoveryAddress(). */
    public void start() {
        mHttp.start();
        Thread ssdp = new Thread(() -> {
            byte[] buffer = new byte[2048];
            while (!mSsdp.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    mSsdp.receive(packet);
                    String search = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                    // For ssdp:all this sends a single reply whose ST is ContentDirectory, where a
                    // real device sends one reply per root device, device and service.
                    if (search.startsWith("M-SEARCH") && (search.contains(CONTENT_DIRECTORY) || search.contains("ssdp:all"))) {
                        byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + baseUrl()
                                + "/description.xml\r\nST: " + CONTENT_DIRECTORY + "\r\nUSN: uuid:" + mRoot.getName() + "::"
                                + CONTENT_DIRECTORY + "\r\n\r\n").getBytes(StandardCharsets.UTF_8);
                        mSsdp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                    }
                } catch (IOException e) {
                    // closed by stop
                }
            }
        }, "MediaServerStandIn");
        ssdp.setDaemon(true);
        ssdp.start();
    }

    public void stop() {
        mSsdp.close();
        mHttp.stop(0);
    }

    /** host:port of the SSDP answerer, for UPnPProvider.DISCOVERY_ADDRESS. */
    public String getDiscoveryAddress() {
        return "127.0.0.1:" + mSsdp.getLocalPort();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort();
    }

    private byte[] description() {
        return ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>"
                + "<deviceType>urn:schemas-upnp-org:device:MediaServer:1</deviceType><friendlyName>" + escape(mRoot.getName())
                + "</friendlyName><serviceList><service><serviceType>" + CONTENT_DIRECTORY + "</serviceType>"
                + "<controlURL>/control</controlURL></service></serviceList></device></root>").getBytes(StandardCharsets.UTF_8);
    }

    private void control(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        List<File> objects = new ArrayList<>();
        String id = argument(body, "ObjectID");
        String action = id != null ? "Browse" : "Search";
        // BrowseFlag is ignored, so every Browse lists the object's children, while on a real
        // server BrowseMetadata returns the object itself.
        if (id != null) {
            File[] children = file(id).listFiles();
            objects.addAll(Arrays.asList(children == null ? new File[0] : children));
        } else {
            collect(file(argument(body, "ContainerID")), objects);
            Matcher condition = CONDITION.matcher(argument(body, "SearchCriteria"));
            // Each condition found filters the list in turn, so "and" and "or" both act as "and";
            // a real server combines conditions by their logical operator.
            while (condition.find()) {
                String property = condition.group(1);
                String operator = condition.group(2);
                String value = condition.group(3).replaceAll("\\\\(.)", "$1");
                objects.removeIf(object -> {
                    String actual = property(object, property);
                    return actual == null || (operator.equals("=") ? !actual.equals(value)
                            : operator.equals("contains") ? !actual.toLowerCase().contains(value.toLowerCase())
                            : !actual.startsWith(value));
                });
            }
        }
        // Files that aren't audio are dropped, whereas a real media server can also list image and
        // video items.
        objects.removeIf(object -> object.isFile() && !isAudio(object));
        for (String sort : argument(body, "SortCriteria").split(",")) {
            if (sort.length() > 1) {
                Comparator<File> order = Comparator.comparing(object -> String.valueOf(property(object, sort.substring(1))));
                objects.sort(sort.startsWith("-") ? order.reversed() : order);
            }
        }
        int total = objects.size();
        int start = Math.min(Integer.parseInt(argument(body, "StartingIndex")), total);
        int count = Integer.parseInt(argument(body, "RequestedCount"));
        List<File> page = objects.subList(start, count == 0 ? total : Math.min(total, start + count));
        StringBuilder didl = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (File object : page) {
            String objectId = escape(id(object));
            String parentId = escape(id(object.getParentFile()));
            String common = "<dc:title>" + escape(property(object, "dc:title")) + "</dc:title><upnp:class>"
                    + property(object, "upnp:class") + "</upnp:class>";
            if (object.isDirectory()) {
                String[] children = object.list();
                didl.append("<container id=\"").append(objectId).append("\" parentID=\"").append(parentId)
                        .append("\" childCount=\"").append(children == null ? 0 : children.length).append("\" restricted=\"1\">")
                        .append(common).append("</container>");
            } else {
                didl.append("<item id=\"").append(objectId).append("\" parentID=\"").append(parentId).append("\" restricted=\"1\">")
                        .append(common);
                for (String property : new String[] {"upnp:artist", "upnp:album"}) {
                    String value = property(object, property);
                    if (value != null) {
                        didl.append('<').append(property).append('>').append(escape(value)).append("</").append(property).append('>');
                    }
                }
                try {
                    didl.append("<res protocolInfo=\"http-get:*:").append(URLConnection.guessContentTypeFromName(object.getName()))
                            .append(":*\">").append(escape(new URI("http", null, "127.0.0.1", mHttp.getAddress().getPort(),
                                    "/files/" + id(object), null, null).toASCIIString())).append("</res>");
                } catch (Exception e) {
                    throw new IOException(e);
                }
                didl.append("</item>");
            }
        }
        didl.append("</DIDL-Lite>");
        // UpdateID is always 0 here, while a real server changes it when its content changes.
        answer(exchange, "text/xml; charset=\"utf-8\"", ("<?xml version=\"1.0\"?><s:Envelope"
                + " xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + "Response xmlns:u=\"" + CONTENT_DIRECTORY + "\"><Result>" + escape(didl.toString())
                + "</Result><NumberReturned>" + page.size() + "</NumberReturned><TotalMatches>" + total
                + "</TotalMatches><UpdateID>0</UpdateID></u:" + action + "Response></s:Body></s:Envelope>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private void collect(File folder, List<File> objects) {
        File[] children = folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            objects.add(child);
            collect(child, objects);
        }
    }

    /** A property of an object: dc:title, upnp:class, upnp:artist or upnp:album. */
    private String property(File object, String property) {
        String[] path = id(object).split("/");
        switch (property) {
            case "dc:title":
                return object.isFile() ? object.getName().replaceFirst("\\.[^.]*$", "") : object.getName();
            case "upnp:class":
                return object.isFile() ? "object.item.audioItem.musicTrack" : path.length == 1
                        ? "object.container.person.musicArtist" : path.length == 2
                        ? "object.container.album.musicAlbum" : "object.container.storageFolder";
            case "upnp:artist":
                return object.isFile() && path.length > 1 ? path[0] : null;
            case "upnp:album":
                return object.isFile() && path.length > 2 ? path[1] : null;
            default:
                return null;
        }
    }

    private String id(File object) {
        String path = mRoot.toURI().relativize(object.toURI()).getPath();
        return path.isEmpty() ? "0" : path.replaceFirst("/$", "");
    }

    private File file(String id) {
        return "0".equals(id) ? mRoot : new File(mRoot, id);
    }

    private static boolean isAudio(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null && type.startsWith("audio/");
    }

    private static String argument(String body, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(body);
        return !matcher.find() ? null : matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

/*
 * Turns a ChannelItem into a playable URL, mostly by downloading a page and extracting a link from
 * it. resolveUrl dispatches on the item's level, and both extractors, findLinkByKey and
 * applyPattern, first call fetchContent. fetchContent downloads movurl either plainly or with
 * headers parsed from propertyparse. Fetch and extraction failures are caught and become empty
 * strings rather than exceptions. flagForCountry separately maps a country code to a flag
 * drawable.
 */
package com.quanorex.livetvmobile.appframework.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanorex.livetvmobile.R;
import com.quanorex.livetvmobile.appframework.model.ChannelItem;
import com.quanorex.livetvmobile.appframework.model.HttpHeader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageFetcher {

    /**
     * Matches case-insensitively against a fixed set of codes; any unmatched code, including an
     * empty one, falls back to R.drawable.tr. coun must not be null.
     */
    public int flagForCountry(String coun) {
        int flagresid = R.drawable.tr;

        if (coun.equalsIgnoreCase("az")) {
            flagresid = R.drawable.az;
        } else if (coun.equalsIgnoreCase("a")) {
            flagresid = R.drawable.a;
        } else if (coun.equalsIgnoreCase("afg")) {
            flagresid = R.drawable.afg;
        } else if (coun.equalsIgnoreCase("al")) {
            flagresid = R.drawable.al;
        } else if (coun.equalsIgnoreCase("bg")) {
            flagresid = R.drawable.bg;
        } else if (coun.equalsIgnoreCase("d")) {
            flagresid = R.drawable.d;
        } else if (coun.equalsIgnoreCase("f")) {
            flagresid = R.drawable.f;
        }

        else if (coun.equalsIgnoreCase("rus")) {
            flagresid = R.drawable.rus;
        }
        else if (coun.equalsIgnoreCase("usa")) {
            flagresid = R.drawable.usa;
        }



        return flagresid;
    }

    /**
     * level must not be null; levels 2 to 4 also need movurl and the pattern fields, because they
     * fetch and parse the page.
     */
    public String resolveUrl(ChannelItem i) {
        String kanalurl = "";
        if (i.level.equals("1")) {//direct url
            kanalurl = i.movurl;
        } else if (i.level.equals("2")) {//icerisinde link ariyacak
            kanalurl = findLinkByKey(i);
        } else if (i.level.equals("3")) {//url pattern
            kanalurl = applyPattern(i);
        } else if (i.level.equals("4")) {
            kanalurl = applyPattern(i);
        } else if (i.level.equals("0")) {
        }
        return kanalurl;
    }

    /**
     * Sets each header in h as a request property before reading, so h must not be null. Lines are
     * joined with no separator, so the body comes back without line breaks, and a bad URL or I/O
     * error yields "".
     */
    public String fetchPageWithHeaders(String url, List<HttpHeader> h) {
        InputStream in = null;
        try {
            URL uPage = new URL(url);
            URLConnection connection = uPage.openConnection();
            for (HttpHeader header : h) {
                connection.setRequestProperty(header.name, header.key);
            }
            in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return "";
    }

    public String applyPattern(ChannelItem i) {
        String url = "";
        try {
            String pattern = i.patterntext;
            Pattern r = Pattern.compile(pattern);
            String data = fetchContent(i);

            data = data.replace("\n", "");
            Matcher m = r.matcher(data);
            if (m.find()) {
                if (i.patterntextreplace.trim().length() > 0) {
                    String replaces[] = i.patterntextreplace.trim().split(";");
                    url = m.group();
                    for (int j = 0; j < replaces.length; j++) {
                        url = url.replace(replaces[j], "");
                    }
                } else {
                    // patterntextreplace is blank here, so the empty string is replaced and the
                    // match stays unchanged.
                    url = m.group().replace(i.patterntextreplace.trim(), "");
                }
            }
        } catch (Exception exss) {

        }
        // This also runs when nothing matched or an exception was swallowed, so the result is then
        // just statictext followed by statictextlast.
        url = i.statictext + url + i.statictextlast;
        return url;
    }

    /**
     * Reads the same way as fetchPageWithHeaders but sends no extra headers. The finally block
     * disconnects whether or not reading succeeded.
     */
    public String fetchPage(String url) {
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL uPage = new URL(url);
            connection = (HttpURLConnection) uPage.openConnection();
            connection.connect();
            is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(is);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * A null stream is skipped, and a close failure is only printed, so the callers' finally
     * blocks never throw from here.
     */
    private static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String fetchContent( ChannelItem chitem){
        String data="";
        try {
            // Two characters or fewer, such as "[]", count as no headers. Otherwise the value must
            // be a JSON array of objects with name and key fields.
            if (chitem.propertyparse.trim().length() > 2) {
                Type listType = new TypeToken<ArrayList<HttpHeader>>() {
                }.getType();
                List<HttpHeader> headers = new Gson().fromJson(chitem.propertyparse, listType);
                data = fetchPageWithHeaders(chitem.movurl, headers);
            } else {
                data = fetchPage(chitem.movurl);
            }
        } catch (Exception eds) {
            eds.printStackTrace();
            // Any failure while parsing the header JSON or fetching with headers falls back to a
            // plain fetch of movurl.
            data = fetchPage(chitem.movurl);
        }
        return data;
    }
    /**
     * Returns the first piece of the page, after splitting, that contains key, or "" if none does.
     */
    public String findLinkByKey(ChannelItem i) {
        String data = fetchContent(i);
        try {
            // The default separator is a double quote, so each quoted attribute value becomes its
            // own piece.
            String separator = "\"";
            if (i.patterntext.trim().length() > 0) {
                separator = i.patterntext.trim();
            }
            // String.split reads the separator as a regular expression. Spaces are stripped first.
            // Example: src="http:\/\/h\/live.m3u8" with key "m3u8" gives the piece
            // http:\/\/h\/live.m3u8.
            String[] parts = data.replace("\n", "").replace(" ", "").split(separator);
            for (int j = 0; j < parts.length; j++) {
                if (parts[j].contains(i.key)) {
                    return parts[j].replace("\\", "");
                }
            }
        } catch (Exception eds) {
            eds.printStackTrace();
        }
        return "";
    }
}

/*
 * Checks PageFetcher.resolveUrl against pages from a LoopbackServer that is started before each
 * test and closed after it. Level 2 cuts a link out of the raw page text. Level 3 applies pattern,
 * replacement, static prefix and suffix, and sends headers taken from propertyparse. A fetch that
 * fails leaves only the static texts.
 */
package com.quanorex.livetvmobile.appframework.network;

import static org.junit.Assert.assertEquals;

import com.quanorex.livetvmobile.LoopbackServer;
import com.quanorex.livetvmobile.appframework.model.ChannelItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PageFetcherTest {
    LoopbackServer server;

    @Before
    public void serve() throws Exception {
        server = new LoopbackServer(0);
        // Both links escape slashes as \/, the way JSON inside a script does; the expected result
        // is the only piece holding m3u8, with the slashes unescaped.
        server.pages.put("/key", "<script>var a = \"http:\\/\\/cdn.example\\/other.ts\";\n"
                + "var b = \"http:\\/\\/cdn.example\\/live.m3u8?t=1\";</script>");
        server.pages.put("/pattern", "<iframe src=file:stream/42/index.m3u8> ");
    }

    @After
    public void stop() {
        server.close();
    }

    ChannelItem channel(String level, String path) {
        return new ChannelItem("1", "Test", "", server.url(path), level, "", "m3u8", "");
    }

    @Test
    public void levelTwoTakesThePieceHoldingTheKey() {
        ChannelItem byQuotes = channel("2", "/key");
        assertEquals("http://cdn.example/live.m3u8?t=1", new PageFetcher().resolveUrl(byQuotes));

        ChannelItem bySeparator = channel("2", "/key");
        bySeparator.patterntext = "\\?";
        // With the separator \? the page is split at the question mark instead. The expected first
        // piece keeps everything before it, with whitespace removed and \/ unescaped.
        assertEquals("<script>vara=\"http://cdn.example/other.ts\";varb=\"http://cdn.example/live.m3u8",
                new PageFetcher().resolveUrl(bySeparator));
    }

    @Test
    public void levelThreeCutsTheMatchBetweenStaticTextsAndSendsHeaders() {
        ChannelItem channel = channel("3", "/pattern");
        channel.patterntext = "src=file:[^>]+";
        // Traced: the match src=file:stream/42/index.m3u8 loses src= and file: to become
        // stream/42/index.m3u8, and statictext and statictextlast then wrap it into the asserted
        // link.
        channel.patterntextreplace = "src=;file:";
        channel.statictext = "https://cdn.example/";
        channel.statictextlast = "?live";
        channel.propertyparse = "[{\"name\":\"Referer\",\"key\":\"https://tv.example/\"}]";
        assertEquals("https://cdn.example/stream/42/index.m3u8?live", new PageFetcher().resolveUrl(channel));
        // The Referer named in propertyparse's JSON must arrive with the page request itself.
        assertEquals("https://tv.example/", server.requests.get("/pattern").getFirst("Referer"));
    }

    @Test
    public void aPageThatCannotBeFetchedLeavesOnlyTheStaticTexts() {
        ChannelItem channel = channel("4", "/missing");
        channel.patterntext = ".+";
        channel.statictext = "https://cdn.example/";
        assertEquals("https://cdn.example/", new PageFetcher().resolveUrl(channel));
        // Without static texts, a failed fetch yields the empty string, not null.
        assertEquals("", new PageFetcher().resolveUrl(channel("2", "/missing")));
    }
}

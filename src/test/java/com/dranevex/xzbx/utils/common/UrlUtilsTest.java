package com.dranevex.xzbx.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

public class UrlUtilsTest {

    @Test
    public void separatorIsQuestionMarkThenAmpersand() {
        assertEquals("http://h/a?", UrlUtils.appendSeparator("http://h/a"));
        assertEquals("http://h/a?x=1&", UrlUtils.formatUrl("http://h/a?x=1"));
        assertEquals("http://h/a?x=1&", UrlUtils.prepareUrl("http://h/a?x=1&"));
        assertEquals("http://h/a?", UrlUtils.withQuerySeparator("http://h/a?"));
        assertEquals("?", UrlUtils.appendQuerySeparator(null));
    }

    @Test
    public void buildsAndSetsParams() {
        assertEquals("http://h/a?c=7", UrlUtils.appendParam("http://h/a", "c", "7"));
        assertEquals("http://h/a?x=1&c=7", UrlUtils.setParam("http://h/a?x=1", "c", "7"));
        assertEquals("http://h/a?c=8&x=1", UrlUtils.setParam("http://h/a?c=7&x=1", "c", "8"));
        assertEquals("http://h/a?cc=1&c=", UrlUtils.setQueryParam("http://h/a?cc=1", "c", ""));
    }

    @Test
    public void parsesQueryInOrder() {
        Map<String, String> q = UrlUtils.parseQuery("http://h/a?b=2&a=1&flag#top");
        assertEquals("[b, a, flag]", q.keySet().toString());
        assertEquals("", q.get("flag"));
        assertEquals("42", UrlUtils.getParam("http://h/H5/news/detail?articleId=42", "articleId"));
        assertNull(UrlUtils.getQueryParam("http://h/a", "articleId"));
        assertTrue(UrlUtils.parseUrlParams("http://h/a").isEmpty());
    }

    @Test
    public void splitsPathFileAndQuery() {
        assertEquals("http://h/a", UrlUtils.removeQuery("http://h/a?x=1"));
        assertEquals("/api/v1/x", UrlUtils.getPath("https://h:8080/api/v1/x?y=2"));
        assertEquals("", UrlUtils.getPath("https://h"));
        assertEquals("b.pdf", UrlUtils.getFileName("http://h/a/b.pdf?x=1"));
        assertEquals("pdf", FileUtils.getFileExtension("http://h/a/b.pdf?x=1"));
        assertEquals("", FileUtils.getFileExtension("http://h/a/b"));
    }

    @Test
    public void sameUrlIgnoringQueryMatches() {
        assertTrue(UrlUtils.matchUrl("http://h/z?eyeOpen=1", "http://h/z"));
        assertFalse(UrlUtils.matchesUrl("http://h/z2", "http://h/z"));
        assertFalse(UrlUtils.isMatch(null, "http://h/z"));
    }
}

package com.dranevex.xzbx.bean;

import java.io.Serializable;

/**
 * Pairs a definition string with a url string, both null until set; the url is stored as text and
 * never opened or checked here.
 */
public class VoiceBean implements Serializable {

    private String definition;
    private String url;

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

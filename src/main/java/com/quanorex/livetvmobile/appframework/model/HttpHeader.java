/*
 * One request header, where name is the header name and key is its value, as fetchPageWithHeaders
 * sends them.
 */
package com.quanorex.livetvmobile.appframework.model;

public class HttpHeader {
    public String name;
    public String key;

}

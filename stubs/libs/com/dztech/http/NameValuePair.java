// Stand-in for the maker's HTTP library (com.dztech.http), written from the app's use of it.
package com.dztech.http;

/** A name and its value, both strings. */
public class NameValuePair {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}

package com.zaldetec.watchfamily.toolutil.sin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a form body from a map.
 */
public class SignForInster {
    /**
     * "k=v&k=v" in the map's own order, each value URL-encoded as UTF-8; a null value is sent
     * empty.
     */
    public static String maptobody(Map<String, String> map) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            try {
                body.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return body.toString();
    }
}

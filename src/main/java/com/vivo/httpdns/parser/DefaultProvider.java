/*
 * Pulls every dotted IPv4-looking string out of the answer body, in the order found, into a record
 * for the request's host.
 */
package com.vivo.httpdns.parser;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.response.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The parser for servers of no known provider: the IPv4 addresses the answer holds, in order. */
public class DefaultProvider implements Provider {
    /**
     * Each part is one to three digits with no range check, and word boundaries keep it from
     * matching inside longer digit runs.
     */
    private static final Pattern ADDRESS = Pattern.compile("\\b(?:\\d{1,3}\\.){3}\\d{1,3}\\b");

    @Override
    public DnsRecord parse(Response response, HttpRequest request, Config config, String body) {
        if (body == null) {
            // A null body gives a record built from the host alone.
            return DnsRecord.create(request.getHost());
        }
        List<String> ips = new ArrayList<>();
        Matcher matcher = ADDRESS.matcher(body);
        while (matcher.find()) {
            ips.add(matcher.group());
        }
        // Duplicates are kept; with no match, an empty IP array is passed.
        return DnsRecord.create(request.getHost(), ips.toArray(new String[0]));
    }
}

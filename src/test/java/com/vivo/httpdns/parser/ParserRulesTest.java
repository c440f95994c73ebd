/*
 * Feeds answer bodies straight to three parsers with a Response that only sets the HTTP status,
 * and checks the DnsRecord each returns for the host of the shared request. No server or network
 * is involved; every parser gets the same config and request objects.
 */
package com.vivo.httpdns.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.httpdns.cache.DnsRecord;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpOptions;
import com.vivo.httpdns.response.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the answer parsers make of a server's answer. JSON keys the parsers read are hidden strings (""). */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {
    private static final String HOST = "cdn.example.test";
    /**
     * JUnit makes a new test instance for each test method, so this config and request are fresh
     * in each test.
     */
    private final Config config = new Config(RuntimeEnvironment.getApplication(), "parser");
    private final HttpOptions request = new HttpOptions(HOST, config, null);

    /**
     * A Response with only the status set; the 500 case shows the parsers read it.
     */
    private Response answer(int status) {
        return new Response.Builder(null, null).setStatus(status).build();
    }

    @Test
    public void defaultProviderTakesTheAddressesOfTheAnswerInOrder() {
        // The addresses come back in the order the body gives them, and the host is the request's.
        DnsRecord record = new DefaultProvider().parse(answer(200), request, config, "a 10.0.0.1, 10.0.0.2;x 300");
        assertArrayEquals(new String[]{"10.0.0.1", "10.0.0.2"}, record.getIps());
        assertEquals(HOST, record.getHost());
    }

    @Test
    public void hostJsonRecordIsStampedWithTheAnswerTimeNotItsTtl() {
        DnsRecord record = new HostJsonParser().parse(answer(200), request, config, "{\"\":{\"" + HOST + "\":{\"\":[\"10.0.0.3\"]}}}");
        assertArrayEquals(new String[]{"10.0.0.3"}, record.getIps());
        // The record's time must be within one second of now, so it is stamped when the answer is
        // parsed.
        assertTrue(Math.abs(DnsRecord.currentTimeSeconds() - record.getTime()) <= 1);
    }

    @Test
    public void hostJsonAnswerWithAnErrorStatusGivesNoAddresses() {
        // Same body as the test above, but with status 500 the record comes back with an empty
        // address array rather than null.
        DnsRecord record = new HostJsonParser().parse(answer(500), request, config, "{\"\":{\"" + HOST + "\":{\"\":[\"10.0.0.3\"]}}}");
        assertEquals(0, record.getIps().length);
    }

    @Test
    public void ipListRecordNamesTheQueriedHost() {
        // The body names no host, so the record takes HOST from the request.
        DnsRecord record = new IpListJsonParser().parse(answer(200), request, config, "{\"\":[\"10.0.0.4\"]}");
        assertArrayEquals(new String[]{"10.0.0.4"}, record.getIps());
        assertEquals(HOST, record.getHost());
    }
}

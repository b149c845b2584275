/*
 * JUnit calls before() and then after() around the test class, and the two share their state
 * through the server and saved fields. before() starts a ConfigServer and puts its url into the
 * HttpFetcher.SERVER_PROPERTY system property. after() stops that server and restores the
 * property's earlier value.
 */
package standin;

import com.auto.speed.clean.ads.internal.net.HttpFetcher;

import org.junit.rules.ExternalResource;

import java.io.File;

/**
 * A class rule that runs the stand-in config/location server (stubs/standin) for a test class and
 * points the app's URLs at it; afterwards the setting goes back to the build's loopback address,
 * so later classes never reach the code's own URLs.
 */
public class StandInServerRule extends ExternalResource {
    private ConfigServer server;
    private String saved;

    @Override
    protected void before() throws Exception {
        server = new ConfigServer(0, new File(ConfigServer.DEFAULT_DATA));
        server.start();
        saved = System.getProperty(HttpFetcher.SERVER_PROPERTY);
        System.setProperty(HttpFetcher.SERVER_PROPERTY, server.url());
    }

    @Override
    protected void after() {
        server.stop();
        // Null means the property was unset before the test class, so it is cleared;
        // System.setProperty would throw NullPointerException on a null value.
        if (saved == null) {
            System.clearProperty(HttpFetcher.SERVER_PROPERTY);
        } else {
            System.setProperty(HttpFetcher.SERVER_PROPERTY, saved);
        }
    }
}

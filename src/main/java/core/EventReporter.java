/*
 * Builds one GET address and requests it when run, usually on a worker thread because the call
 * blocks. Either report sets url from the player's uid, a level and a text, or the caller assigns
 * url directly. baseUrl is static and mutable, so a change affects every report built after it.
 */
package core;

import android.content.Context;
import android.util.Log;

import app.board.StateStore;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Sends one request to the word server when run: an event of the player's (report) or a word the
 * player added (url set by the caller). A failed request is only logged.
 */
public final class EventReporter implements Runnable {

    /**
     * The word server's address: the system property yourword.server, or port 8086 of this machine.
     */
    public static String baseUrl = System.getProperty("yourword.server", "http://localhost:8086/");

    public String url;

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The address with its path made valid: spaces, letters of any alphabet and the like escaped.
     */
    public static String buildUrl(String address) {
        int pathStart = address.indexOf('/', address.indexOf("://") + 3);
        try {
            return address.substring(0, pathStart) + new URI(null, null, address.substring(pathStart), null).toASCIIString();
        }
        catch (Exception e) {
            return address;
        }
    }

    public void report(Context context, int level, String text) {
        String user = StateStore.getInstance(context).getUserUid();
        // text goes into the path as it is, so a slash inside it starts a new path segment.
        url = buildUrl(getBaseUrl() + "WordProtocol/event_prt/" + user + "/" + level + "/" + text);
    }

    @Override
    public void run() {
        // A reporter whose url was never set does nothing.
        if (url == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // getResponseCode is the call that actually sends the request and waits for the
            // status. The response body is never read.
            Log.d("EventReporter", url + " -> " + connection.getResponseCode());
            connection.disconnect();
        }
        catch (Exception e) {
            Log.w("EventReporter", "request failed: " + url + ": " + e);
        }
    }
}

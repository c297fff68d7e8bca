/*
 * Test stand-in for the Pusher push service. A WebSocket server on 127.0.0.1 speaking the part of
 * the Pusher protocol that pusher-java-client uses: the connection at /app/<key>, the
 * connection_established greeting, public channel subscriptions, ping/pong, and events pushed with
 * publish(). A client asking for another key gets a pusher:error and is closed.
 */
package com.norvidor.devcomjm.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class PusherStub {
    private static final Gson GSON = new Gson();

    private final String key;
    private final Server server;
    private final Map<WebSocket, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong socketIds = new AtomicLong(1000);
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    private PusherStub(int port, String key) {
        this.key = key;
        this.server = new Server(port);
    }

    /** Starts listening on 127.0.0.1 (port 0 picks a free one) and returns once it listens. */
    public static PusherStub start(int port, String key) throws IOException, InterruptedException {
        PusherStub p = new PusherStub(port, key);
        p.server.setReuseAddr(true);
        p.server.start();
        if (!p.started.await(10, TimeUnit.SECONDS)) throw new IOException("pusher stub did not start");
        if (p.startError != null) throw new IOException("pusher stub did not start", p.startError);
        return p;
    }

    public int port() {
        return server.getPort();
    }

    public void stop() {
        try {
            server.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Whether a connection has subscribed to the channel, so that an event published on it arrives. */
    public boolean hasSubscriber(String channel) {
        for (Set<String> channels : subscriptions.values())
            if (channels.contains(channel)) return true;
        return false;
    }

    /** Sends the event to every connection subscribed to the channel; data is a JSON text. */
    public void publish(String channel, String event, String jsonData) {
        String message = message(event, channel, jsonData);
        for (Map.Entry<WebSocket, Set<String>> e : subscriptions.entrySet())
            if (e.getValue().contains(channel) && e.getKey().isOpen()) e.getKey().send(message);
    }

    private static String message(String event, String channel, String data) {
        JsonObject m = new JsonObject();
        m.addProperty("event", event);
        if (channel != null) m.addProperty("channel", channel);
        m.addProperty("data", data);
        return GSON.toJson(m);
    }

    private void onMessage(WebSocket conn, String text) {
        JsonObject m = GSON.fromJson(text, JsonObject.class);
        // Events other than ping, subscribe and unsubscribe, client- events included, are dropped
        // without reply; Pusher can relay client- events on private and presence channels to their
        // other subscribers.
        String event = m.has("event") ? m.get("event").getAsString() : "";
        if (event.equals("pusher:ping")) {
            conn.send(message("pusher:pong", null, "{}"));
        } else if (event.equals("pusher:subscribe")) {
            String channel = m.getAsJsonObject("data").get("channel").getAsString();
            // Any channel name is subscribed with no auth check, unlike Pusher, which requires a
            // signed auth for private- and presence- channels.
            subscriptions.get(conn).add(channel);
            conn.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
        } else if (event.equals("pusher:unsubscribe")) {
            subscriptions.get(conn).remove(m.getAsJsonObject("data").get("channel").getAsString());
        }
    }

    private final class Server extends WebSocketServer {
        Server(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            int q = path.indexOf('?');
            // The query string, where pusher-java-client sends its protocol version, is dropped
            // and never checked; Pusher closes a connection that gives no protocol version or an
            // unsupported one.
            if (q >= 0) path = path.substring(0, q);
            if (!path.equals("/app/" + key)) {
                JsonObject error = new JsonObject();
                error.addProperty("message", "App key " + path.substring(path.lastIndexOf('/') + 1) + " not in this cluster");
                error.addProperty("code", 4001);
                conn.send(message("pusher:error", null, GSON.toJson(error)));
                conn.close(4001, "wrong app key");
                return;
            }
            subscriptions.put(conn, ConcurrentHashMap.newKeySet());
            JsonObject established = new JsonObject();
            established.addProperty("socket_id", socketIds.incrementAndGet() + "." + (conn.hashCode() & 0x7fffffff));
            established.addProperty("activity_timeout", 120);
            conn.send(message("pusher:connection_established", null, GSON.toJson(established)));
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            if (subscriptions.containsKey(conn)) PusherStub.this.onMessage(conn, message);
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            subscriptions.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (conn == null && started.getCount() > 0) {
                startError = ex;
                started.countDown();
            }
        }
    }
}

/*
 * Stands in for the order server's SignalR hub ("OrderHub"), which is not to be had. The JDK's
 * HttpServer has no WebSocket, so the hub speaks the Long Polling transport with the JSON hub
 * protocol: negotiate, poll, send and close.
 */
package orderserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST /OrderHub/negotiate offers LongPolling (Text) only. GET /OrderHub?id= polls: the first
 * poll of a connection returns at once, later ones wait for messages and answer a ping after
 * 10 s without any. POST /OrderHub?id= takes the handshake (answered with {} on the next poll),
 * pings and close messages. DELETE /OrderHub?id= closes the connection.
 */
class OrderHub {

    private static final char RECORD_SEPARATOR = '\u001e';
    private static final String PING = "{\"type\":6}" + RECORD_SEPARATOR;
    private static final long PING_AFTER_MS = 10000;
    /**
     * Below the client's 100 s poll timeout.
     */
    private static final long POLL_LIMIT_MS = 90000;
    private static final String[] CLIENT_HEADERS = {"ResIds", "UserId", "IMEI"};

    private final Map<String, Connection> connections = new ConcurrentHashMap<>();

    private static class Connection {
        final Map<String, String> headers = new LinkedHashMap<>();
        final StringBuilder outgoing = new StringBuilder();
        boolean polled;
        boolean handshaken;
        boolean closed;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.endsWith("/negotiate") && "POST".equals(method)) {
            negotiate(exchange);
            return;
        }
        String id = queryId(exchange);
        Connection connection = id == null ? null : connections.get(id);
        if (connection == null) {
            OrderServer.respond(exchange, 404, "text/plain", "No such connection".getBytes(StandardCharsets.UTF_8));
        } else if ("GET".equals(method)) {
            String messages = poll(connection);
            if (messages == null) {
                OrderServer.respond(exchange, 204, null, new byte[0]);
            } else {
                OrderServer.respond(exchange, 200, "text/plain; charset=UTF-8", messages.getBytes(StandardCharsets.UTF_8));
            }
        } else if ("POST".equals(method)) {
            receive(connection, OrderServer.read(exchange));
            OrderServer.respond(exchange, 200, "text/plain", new byte[0]);
        } else if ("DELETE".equals(method)) {
            connections.remove(id);
            close(connection);
            OrderServer.respond(exchange, 202, "text/plain", new byte[0]);
        } else {
            OrderServer.respond(exchange, 405, "text/plain", new byte[0]);
        }
    }

    /**
     * Sends every connected client broadcastOrder with the order's id (a JSON number).
     */
    void broadcastOrder(long orderId) {
        String message = "{\"type\":1,\"target\":\"broadcastOrder\",\"arguments\":[" + orderId + "]}" + RECORD_SEPARATOR;
        for (Connection connection : connections.values()) {
            synchronized (connection) {
                if (connection.handshaken && !connection.closed) {
                    connection.outgoing.append(message);
                    connection.notifyAll();
                }
            }
        }
    }

    List<Map<String, String>> clients() {
        List<Map<String, String>> clients = new ArrayList<>();
        for (Connection connection : connections.values()) {
            clients.add(new LinkedHashMap<>(connection.headers));
        }
        return clients;
    }

    void closeAll() {
        for (Connection connection : connections.values()) {
            close(connection);
        }
        connections.clear();
    }

    private void negotiate(HttpExchange exchange) throws IOException {
        String id = UUID.randomUUID().toString();
        Connection connection = new Connection();
        for (String header : CLIENT_HEADERS) {
            String value = exchange.getRequestHeaders().getFirst(header);
            if (value != null) {
                connection.headers.put(header, value);
            }
        }
        connections.put(id, connection);
        String body = "{\"negotiateVersion\":1,\"connectionId\":\"" + id + "\",\"connectionToken\":\"" + id + "\","
                + "\"availableTransports\":[{\"transport\":\"LongPolling\",\"transferFormats\":[\"Text\"]}]}";
        OrderServer.respond(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The messages waiting for the client, a ping when none came in time, or null once the
     * connection is closed.
     */
    private String poll(Connection connection) {
        synchronized (connection) {
            if (!connection.polled) {
                connection.polled = true;
                return "";
            }
            long start = System.currentTimeMillis();
            try {
                while (connection.outgoing.length() == 0 && !connection.closed) {
                    long waited = System.currentTimeMillis() - start;
                    if (connection.handshaken && waited >= PING_AFTER_MS) {
                        return PING;
                    }
                    if (waited >= POLL_LIMIT_MS) {
                        return null;
                    }
                    connection.wait(1000);
                }
            } catch (InterruptedException e) {
                return null;
            }
            if (connection.closed) {
                return null;
            }
            String messages = connection.outgoing.toString();
            connection.outgoing.setLength(0);
            return messages;
        }
    }

    /**
     * The first message is the handshake; after it only a close message matters (pings need no
     * answer, and the hub has no methods for the client to invoke).
     */
    private void receive(Connection connection, String body) {
        synchronized (connection) {
            for (String message : body.split(String.valueOf(RECORD_SEPARATOR))) {
                if (message.trim().isEmpty()) {
                    continue;
                }
                JsonObject json;
                try {
                    json = JsonParser.parseString(message).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    continue;
                }
                if (!connection.handshaken) {
                    boolean jsonProtocol = json.has("protocol") && "json".equals(json.get("protocol").getAsString());
                    connection.handshaken = jsonProtocol;
                    connection.outgoing.append(jsonProtocol ? "{}" : "{\"error\":\"Only the json protocol is served.\"}").append(RECORD_SEPARATOR);
                } else if (json.has("type") && json.get("type").getAsInt() == 7) {
                    connection.closed = true;
                }
            }
            connection.notifyAll();
        }
    }

    private static void close(Connection connection) {
        synchronized (connection) {
            connection.closed = true;
            connection.notifyAll();
        }
    }

    private static String queryId(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("id=")) {
                    return pair.substring(3);
                }
            }
        }
        return null;
    }
}

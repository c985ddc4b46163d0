/*
 * Stands in for the order server, which is not to be had: a small working replacement written
 * from the app's calls (net/ApiInterface). It answers every call from its own state, read at start
 * from data.json, and changes that state as the calls ask.
 */
package orderserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import orderserver.ServerData.Adjustment;
import orderserver.ServerData.CustomerCC;
import orderserver.ServerData.ErrorReport;
import orderserver.ServerData.ItemChangerElement;
import orderserver.ServerData.Order;
import orderserver.ServerData.OrderItem;
import orderserver.ServerData.Restaurant;
import orderserver.ServerData.SupportRequest;

/**
 * Serves POST /printapi/&lt;call&gt; (the app's calls), GET /files/&lt;name&gt; (the update the
 * login answer links to), POST /stub/orders (adds a pending order) and the SignalR hub at
 * /OrderHub. Every reply to a call is HTTP 200 with {"statusCode","statusMsg","response"}.
 */
public class OrderServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server/orderserver/data.json";
    public static final int DEFAULT_PORT = 8085;

    private static final int PAGE_SIZE = 15;
    private static final int PENDING = 0;
    private static final int ACCEPTED = 1;
    private static final int CANCELLED = 2;
    private static final String DELIVERY = "Delivery";

    private final ServerData data;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final OrderHub hub = new OrderHub();
    private final Gson gson = ServerData.wireGson();
    private final List<SupportRequest> supportRequests = new ArrayList<>();
    private final List<ErrorReport> errorReports = new ArrayList<>();
    private final List<String> passwordResetRequests = new ArrayList<>();
    /**
     * Ids for items, modifiers, addresses, refunds and add-ons the server creates; the data file
     * keeps its own ids below this.
     */
    private long nextId = 1000000;

    /**
     * Starts the server on the given port (default 8085) with the data file given second (default
     * stubs/server/orderserver/data.json), and runs until the process ends.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        OrderServer server = start(port, args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        System.out.println("Order server stand-in is running. Point the app's server URL at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /**
     * Starts on the given port (0 picks a free one) with the default data file, relative to the
     * working directory (the project root under Maven).
     */
    public static OrderServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA_FILE);
    }

    public static OrderServer start(int port, String dataFile) throws IOException {
        return new OrderServer(ServerData.load(dataFile), port);
    }

    private OrderServer(ServerData data, int port) throws IOException {
        this.data = data;
        Date now = now();
        for (Restaurant restaurant : data.restaurants) {
            if (restaurant.orderPauseTo == null) {
                restaurant.orderPauseFrom = now;
                restaurant.orderPauseTo = now;
            }
            restaurant.restaurantTextResourceId = restaurant.restaurantTextResource.id;
        }
        for (Order order : data.orders) {
            complete(order, now, false);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(executor);
        http.createContext("/printapi/", this::handleCall);
        http.createContext("/files/", this::handleFile);
        http.createContext("/stub/orders", this::handleStubOrders);
        http.createContext("/OrderHub", hub::handle);
        http.start();
    }

    public void stop() {
        hub.closeAll();
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * The URL the app's server setting must hold; the app appends "printapi/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    // ---- State for tests ----

    public synchronized Order order(long id) {
        for (Order order : data.orders) {
            if (order.id == id) {
                return order;
            }
        }
        return null;
    }

    public synchronized Restaurant restaurant(long id) {
        for (Restaurant restaurant : data.restaurants) {
            if (restaurant.id == id) {
                return restaurant;
            }
        }
        return null;
    }

    public synchronized List<SupportRequest> supportRequests() {
        return new ArrayList<>(supportRequests);
    }

    public synchronized List<ErrorReport> errorReports() {
        return new ArrayList<>(errorReports);
    }

    /**
     * The e-mails forgotPassword was asked for, known or not.
     */
    public synchronized List<String> passwordResetRequests() {
        return new ArrayList<>(passwordResetRequests);
    }

    /**
     * False makes orderReadyToCourier answer 406 (no courier), so the app offers the fallback.
     */
    public synchronized void setCourierAvailable(boolean available) {
        data.courierAvailable = available;
    }

    /**
     * What login answers as isForceUpdate: 0 up to date, 1 optional update, 2 forced update.
     */
    public synchronized void setForceUpdate(int isForceUpdate) {
        data.isForceUpdate = isForceUpdate;
    }

    /**
     * The dashboard notification's text that login and the pending orders answer.
     */
    public synchronized void setNotificationMessage(String message) {
        data.notification.message = message;
    }

    /**
     * The headers (ResIds, UserId, IMEI) of each client connected to the hub.
     */
    public List<Map<String, String>> hubClients() {
        return hub.clients();
    }

    /**
     * Adds the data file's newOrder as a new order.
     */
    public Order addOrder() {
        return addOrder(null);
    }

    /**
     * Adds an order given as JSON in the wire form (dates may also be "now", "now+30m" and the
     * like); null or empty adds the data file's newOrder. Missing ids, names and totals are filled
     * in, and the restaurant's auto-accept setting applies. Every hub client is then sent
     * broadcastOrder with the new order's id.
     */
    public Order addOrder(String json) {
        Order order;
        synchronized (this) {
            Date now = now();
            String source = json == null || json.trim().isEmpty() ? data.newOrder.toString() : json;
            order = ServerData.readerGson(now).fromJson(source, Order.class);
            if (order.id != 0 && order(order.id) != null) {
                throw new IllegalArgumentException("Order " + order.id + " already exists.");
            }
            complete(order, now, true);
            data.orders.add(order);
        }
        hub.broadcastOrder(order.id);
        return order;
    }

    // ---- HTTP ----

    private void handleCall(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/printapi/".length());
        JsonObject param;
        try {
            JsonElement body = JsonParser.parseString(read(exchange));
            JsonElement p = body.isJsonObject() ? body.getAsJsonObject().get("param") : null;
            param = p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            param = new JsonObject();
        }
        String json;
        synchronized (this) {
            Reply reply;
            try {
                reply = answer(call, param, exchange);
            } catch (RuntimeException e) {
                reply = new Reply("500", "The server could not handle " + call + ": " + e.getMessage(), null);
            }
            json = reply == null ? null : gson.toJson(reply);
        }
        if (json == null) {
            respond(exchange, 404, "text/plain", ("No call named " + call).getBytes(StandardCharsets.UTF_8));
        } else {
            respond(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Reply answer(String call, JsonObject p, HttpExchange exchange) {
        switch (call) {
            case "login":
                return login(exchange.getRequestHeaders().getFirst("email"), exchange.getRequestHeaders().getFirst("password"));
            case "getOrdersPending":
                return ordersPending(p);
            case "getOrdersAccepted":
                return ordersAccepted(p);
            case "getOrderDetail":
                return orderDetail(p);
            case "acceptOrder":
                return acceptOrder(p);
            case "cancelOrder":
                return cancelOrder(p);
            case "orderReadyToCourier":
                return readyToCourier(p);
            case "acceptOrderFallback":
                return acceptOrderFallback(p);
            case "notifyCustomer":
                return notifyCustomer(p);
            case "refund":
                return refund(p, false);
            case "squareRefund":
                return refund(p, true);
            case "addOn":
                return addOn(p, false);
            case "squareAddOn":
                return addOn(p, true);
            case "getCustomerCC":
                return customerCC(p, false);
            case "getCustomerSquareCC":
                return customerCC(p, true);
            case "updatePauseOrderTimeForRestaurant":
                return pause(p);
            case "resumeOrderTimeForRestaurant":
                return resume(p);
            case "getRestaurantPauseOrderTime":
                return pauseTimes(p);
            case "updateRestaurant":
                return updateRestaurant(p);
            case "getSalesReport":
                return salesReport(p);
            case "getOrdersByFilter":
                return ordersByFilter(p);
            case "forgotPassword":
                return forgotPassword(p);
            case "requestSupport":
                return requestSupport(p);
            case "reportError":
                return reportError(p);
            default:
                return null;
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        if (data.appFile == null || !name.equals(data.appFile.name)) {
            respond(exchange, 404, "text/plain", ("No file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        respond(exchange, 200, "application/vnd.android.package-archive", new byte[data.appFile.size]);
    }

    private void handleStubOrders(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, "text/plain", "POST an order, or nothing for the default one".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Order order = addOrder(read(exchange));
            respond(exchange, 200, "application/json; charset=UTF-8", gson.toJson(order).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            respond(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * An empty body is sent with Content-Length 0 (or none, for 204).
     */
    static void respond(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- Calls ----

    private Reply login(String email, String password) {
        if (email == null || password == null || !email.equalsIgnoreCase(data.user.email) || !password.equals(data.password)) {
            return new Reply("400", "The e-mail or password is not correct.", null);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("userInfo", data.user);
        response.put("restaurantInfo", restaurantsNow());
        response.put("sytarixDashboardNotification", data.notification);
        response.put("videoLinks", data.videoLinks);
        response.put("isForceUpdate", data.isForceUpdate);
        response.put("appLink", data.appFile == null ? null : baseUrl() + "files/" + data.appFile.name);
        return new Reply("200", "Logged in.", response);
    }

    private Reply ordersPending(JsonObject p) {
        if (num(p, "userId") != data.user.id) {
            return new Reply("400", "Unknown user.", null);
        }
        List<Order> orders = new ArrayList<>();
        for (Order order : data.orders) {
            if (order.status == PENDING) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing(o -> o.deliveryTime));
        List<Restaurant> restaurants = restaurantsNow();
        boolean paused = false;
        for (Restaurant restaurant : restaurants) {
            paused |= restaurant.isPauseOrder;
        }
        // The app fetches the pause windows with getRestaurantPauseOrderTime when isPauseOrder is
        // true, so each restaurant here carries the window of one that is not paused: from and to
        // this answer's own time.
        JsonArray restaurantsInfo = gson.toJsonTree(restaurants).getAsJsonArray();
        for (JsonElement restaurant : restaurantsInfo) {
            JsonObject info = restaurant.getAsJsonObject();
            info.remove("isPauseOrder");
            info.add("orderPauseFrom", info.get("systemCurrentTime"));
            info.add("orderPauseTo", info.get("systemCurrentTime"));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("orders", orders);
        response.put("restaurantsInfo", restaurantsInfo);
        response.put("isPauseOrder", paused);
        response.put("sytarixDashboardNotification", data.notification);
        return new Reply("200", "", response);
    }

    /**
     * Accepted and cancelled orders, newest first, 15 a page when pageNumber (from 0) is given.
     */
    private Reply ordersAccepted(JsonObject p) {
        if (num(p, "userId") != data.user.id) {
            return new Reply("400", "Unknown user.", null);
        }
        List<Order> orders = new ArrayList<>();
        for (Order order : data.orders) {
            if (order.status != PENDING) {
                orders.add(order);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("orders", newestPage(orders, p));
        return new Reply("200", "", response);
    }

    private Reply orderDetail(JsonObject p) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        return orderReply("200", "", order);
    }

    private Reply acceptOrder(JsonObject p) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        if (order.status == CANCELLED) {
            return new Reply("400", "Order " + order.id + " was cancelled.", null);
        }
        if (order.status == ACCEPTED) {
            return new Reply("400", "Order " + order.id + " was already accepted.", null);
        }
        order.status = ACCEPTED;
        return orderReply("200", "Order " + order.id + " accepted.", order);
    }

    private Reply cancelOrder(JsonObject p) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        if (order.status == CANCELLED) {
            return orderReply("409", "Order " + order.id + " was already cancelled.", order);
        }
        order.status = CANCELLED;
        order.isCancelled = true;
        return orderReply("200", "Order " + order.id + " cancelled.", order);
    }

    /**
     * Books the order's courier (Doordash, else Postmates). 406 when no courier is available, 409
     * when one was already booked.
     */
    private Reply readyToCourier(JsonObject p) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        if (!DELIVERY.equalsIgnoreCase(order.orderType) || (!order.doordashEnabled && !order.postmatesEnabled)) {
            return new Reply("400", "Order " + order.id + " has no courier delivery.", null);
        }
        if (order.status == CANCELLED) {
            return new Reply("400", "Order " + order.id + " was cancelled.", null);
        }
        if (order.doordashDeliveryId != null || order.pmDeliveryId != null) {
            return orderReply("409", "A courier was already requested for order " + order.id + ".", order);
        }
        if (!data.courierAvailable) {
            return new Reply("406", "No courier is available right now.", null);
        }
        order.status = ACCEPTED;
        if (order.doordashEnabled) {
            order.doordashDeliveryId = "DD-" + order.id;
            order.doordashOrderStatus = "1";
            order.doordashOrderTrackingUrl = baseUrl() + "track/" + order.doordashDeliveryId;
        } else {
            order.pmDeliveryId = "PM-" + order.id;
            order.orderState = "0";
            order.pmOrderTrackingUrl = baseUrl() + "track/" + order.pmDeliveryId;
        }
        return orderReply("200", "A courier was requested for order " + order.id + ".", order);
    }

    /**
     * Accepts a delivery order that the restaurant delivers itself.
     */
    private Reply acceptOrderFallback(JsonObject p) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        if (!DELIVERY.equalsIgnoreCase(order.orderType)) {
            return new Reply("400", "Order " + order.id + " is not a delivery order.", null);
        }
        if (order.status == CANCELLED) {
            return new Reply("400", "Order " + order.id + " was cancelled.", null);
        }
        if (order.status == ACCEPTED && !order.doordashEnabled && !order.postmatesEnabled) {
            return orderReply("409", "Order " + order.id + " is already accepted without a courier.", order);
        }
        order.status = ACCEPTED;
        order.doordashEnabled = false;
        order.postmatesEnabled = false;
        return orderReply("200", "Order " + order.id + " accepted without a courier.", order);
    }

    private Reply notifyCustomer(JsonObject p) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        if (order.status == CANCELLED) {
            return new Reply("400", "Order " + order.id + " was cancelled.", null);
        }
        if (order.isCustomerNotified) {
            return orderReply("409", "The customer of order " + order.id + " was already notified.", order);
        }
        order.isCustomerNotified = true;
        return orderReply("200", "The customer of order " + order.id + " was notified.", order);
    }

    /**
     * refundType "1" is a full refund: the order is cancelled, its grand total goes to 0 and its
     * reward counts as refunded. A partial refund takes its amount off the grand total.
     */
    private Reply refund(JsonObject p, boolean square) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        Reply refused = checkPayment(order, square);
        if (refused != null) {
            return refused;
        }
        float amount = amount(p);
        if (amount <= 0) {
            return new Reply("400", "Enter an amount to refund.", null);
        }
        if (amount > order.grandTotal + 0.005f) {
            return new Reply("400", "The refund is more than the grand total of order " + order.id + ".", null);
        }
        Adjustment refund = adjustment(order, p, amount);
        order.refundList.add(refund);
        if ("1".equals(str(p, "refundType"))) {
            order.grandTotal = 0;
            order.status = CANCELLED;
            order.isCancelled = true;
            if (order.customerRewardPerOrder != null) {
                order.customerRewardPerOrder.status = false;
            }
        } else {
            order.grandTotal = cents(order.grandTotal - amount);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("id", refund.id);
        response.put("customerRewardPerOrder", order.customerRewardPerOrder);
        response.put("refundedAmount", refund.amount);
        response.put("refundNotes", refund.comment);
        response.put("refund", refund);
        return new Reply("200", "The refund was made.", response);
    }

    /**
     * Charges the amount (to customerCCId when given, which must be one of the customer's cards)
     * and adds it to the grand total.
     */
    private Reply addOn(JsonObject p, boolean square) {
        Order order = order(num(p, "orderId"));
        if (order == null) {
            return notFound();
        }
        Reply refused = checkPayment(order, square);
        if (refused != null) {
            return refused;
        }
        float amount = amount(p);
        if (amount <= 0) {
            return new Reply("400", "Enter an amount to add.", null);
        }
        String card = str(p, "customerCCId");
        if (card != null) {
            boolean known = false;
            for (CustomerCC cc : cards(order.customerId, square)) {
                known |= card.equals(cc.stripeCCID);
            }
            if (!known) {
                return new Reply("400", "The customer has no card " + card + ".", null);
            }
        }
        Adjustment addOn = adjustment(order, p, amount);
        order.addOnList.add(addOn);
        order.grandTotal = cents(order.grandTotal + amount);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("id", addOn.id);
        response.put("addOnAmount", addOn.amount);
        response.put("addOnNotes", addOn.comment);
        response.put("addOn", addOn);
        return new Reply("200", "The add-on was charged.", response);
    }

    private Reply checkPayment(Order order, boolean square) {
        if (order.status == CANCELLED) {
            return new Reply("400", "Order " + order.id + " was cancelled.", null);
        }
        if (order.isSquareOrder != square) {
            return new Reply("400", square ? "Order " + order.id + " was not paid through Square." : "Order " + order.id + " was paid through Square.", null);
        }
        return null;
    }

    private Reply customerCC(JsonObject p, boolean square) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("customerCC", cards(num(p, "customerId"), square));
        return new Reply("200", "", response);
    }

    /**
     * pauseOption is minutes from now, or -1 for the rest of the day.
     */
    private Reply pause(JsonObject p) {
        List<Restaurant> restaurants = new ArrayList<>();
        List<Integer> options = new ArrayList<>();
        for (JsonElement element : pauseList(p)) {
            JsonObject entry = element.getAsJsonObject();
            Restaurant restaurant = restaurant(num(entry, "restaurantId"));
            int option = (int) num(entry, "pauseOption");
            if (restaurant == null) {
                return new Reply("400", "Unknown restaurant " + num(entry, "restaurantId") + ".", null);
            }
            if (option == 0 || option < -1) {
                return new Reply("400", "Choose how long to pause orders.", null);
            }
            restaurants.add(restaurant);
            options.add(option);
        }
        Date now = now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < restaurants.size(); i++) {
            Restaurant restaurant = restaurants.get(i);
            restaurant.isPauseOrder = true;
            restaurant.orderPauseFrom = now;
            restaurant.orderPauseTo = options.get(i) == -1 ? endOfDay(now) : new Date(now.getTime() + options.get(i) * 60000L);
            list.add(pauseEntry(restaurant, options.get(i), now));
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("responseOrderPauseList", list);
        return new Reply("200", "Orders are paused.", response);
    }

    private Reply resume(JsonObject p) {
        List<Restaurant> restaurants = new ArrayList<>();
        for (JsonElement element : pauseList(p)) {
            Restaurant restaurant = restaurant(num(element.getAsJsonObject(), "restaurantId"));
            if (restaurant == null) {
                return new Reply("400", "Unknown restaurant " + num(element.getAsJsonObject(), "restaurantId") + ".", null);
            }
            restaurants.add(restaurant);
        }
        Date now = now();
        for (Restaurant restaurant : restaurants) {
            expirePause(restaurant, now);
            if (restaurant.isPauseOrder) {
                restaurant.isPauseOrder = false;
                restaurant.orderPauseTo = now;
            }
        }
        return new Reply("200", "Orders are resumed.", new LinkedHashMap<String, Object>());
    }

    /**
     * The pause window of each restaurant asked for that the server knows.
     */
    private Reply pauseTimes(JsonObject p) {
        Date now = now();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : pauseList(p)) {
            Restaurant restaurant = restaurant(num(element.getAsJsonObject(), "restaurantId"));
            if (restaurant != null) {
                expirePause(restaurant, now);
                list.add(pauseEntry(restaurant, 0, now));
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("responseOrderPauseList", list);
        return new Reply("200", "", response);
    }

    private Reply updateRestaurant(JsonObject p) {
        Restaurant restaurant = restaurant(num(p, "resId"));
        if (restaurant == null) {
            return new Reply("400", "Unknown restaurant " + num(p, "resId") + ".", null);
        }
        restaurant.deliveryEstimate = str(p, "deliveryEstimateTime");
        restaurant.pickupEstimate = str(p, "pickupEstimateTime");
        restaurant.smsConfigureEnabled = bool(p, "smsConfigureEnabled");
        restaurant.message = str(p, "message");
        restaurant.isAutoAcceptOrder = bool(p, "isAutoAcceptOrder");
        restaurant.smsAlertOrderType = (int) num(p, "smsAlertOrderType");
        return new Reply("200", "The settings of " + restaurant.name + " were saved.", new LinkedHashMap<String, Object>());
    }

    /**
     * The restaurant's accepted orders placed on the date ("MM/dd/yyyy") between the two times
     * ("hh:mm a", the end minute included): one row per order and an "All" row per day in
     * orderDetail, one row per payment method in orderSummary.
     */
    private Reply salesReport(JsonObject p) {
        Restaurant restaurant = restaurant(num(p, "ResID"));
        if (restaurant == null) {
            return new Reply("400", "Unknown restaurant " + num(p, "ResID") + ".", null);
        }
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US);
        format.setLenient(false);
        Date from;
        Date to;
        try {
            from = format.parse(str(p, "date") + " " + str(p, "startTime"));
            to = new Date(format.parse(str(p, "date") + " " + str(p, "endTime")).getTime() + 59999);
        } catch (ParseException e) {
            return new Reply("400", "The date or time is not valid.", null);
        }
        if (to.before(from)) {
            to = new Date(to.getTime() + 86400000L);
        }
        List<Order> orders = new ArrayList<>();
        for (Order order : data.orders) {
            if (order.restaurantId == restaurant.id && order.status == ACCEPTED
                    && !order.orderDate.before(from) && !order.orderDate.after(to)) {
                orders.add(order);
            }
        }
        orders.sort(Comparator.comparing(o -> o.orderDate));
        List<SalesRow> detail = new ArrayList<>();
        Map<String, SalesRow> summary = new LinkedHashMap<>();
        SalesRow day = null;
        for (Order order : orders) {
            SalesRow row = new SalesRow(order);
            Date start = startOfDay(order.orderDate);
            if (day == null || !day.date.equals(start)) {
                if (day != null) {
                    detail.add(day);
                }
                day = new SalesRow("All", start);
            }
            detail.add(row);
            day.add(row);
            SalesRow method = summary.get(order.paymentMethod);
            if (method == null) {
                method = new SalesRow(order.paymentMethod, null);
                method.totalOrders = 0;
                summary.put(order.paymentMethod, method);
            }
            method.add(row);
            method.totalOrders++;
        }
        if (day != null) {
            detail.add(day);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("orderDetail", detail);
        response.put("orderSummary", new ArrayList<>(summary.values()));
        return new Reply("200", "", response);
    }

    /**
     * Orders matching every criterion given (orderID 0 and empty texts match all), newest first,
     * 15 a page.
     */
    private Reply ordersByFilter(JsonObject p) {
        long id = num(p, "orderID");
        String name = lower(str(p, "customerName"));
        String email = lower(str(p, "customerEmail"));
        String phone = digits(str(p, "customerPhone"));
        List<Order> orders = new ArrayList<>();
        for (Order order : data.orders) {
            String customerEmail = order.customer == null ? "" : lower(order.customer.email);
            String customerPhone = order.customer == null ? "" : digits(order.customer.phone);
            if ((id == 0 || order.id == id) && lower(order.customerName).contains(name)
                    && customerEmail.contains(email) && customerPhone.contains(phone)) {
                orders.add(order);
            }
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("orders", newestPage(orders, p));
        return new Reply("200", "", response);
    }

    private Reply forgotPassword(JsonObject p) {
        String email = str(p, "email");
        passwordResetRequests.add(email);
        if (email == null || !email.equalsIgnoreCase(data.user.email)) {
            return new Reply("400", "No account uses this e-mail.", null);
        }
        return new Reply("200", "A link to reset your password was sent to " + email + ".", new LinkedHashMap<String, Object>());
    }

    private Reply requestSupport(JsonObject p) {
        SupportRequest request = gson.fromJson(p, SupportRequest.class);
        if (request.detail == null || request.detail.trim().isEmpty()) {
            return new Reply("400", "Describe the problem.", null);
        }
        supportRequests.add(request);
        return new Reply("200", "Your request was received. Support will contact you soon.", new LinkedHashMap<String, Object>());
    }

    private Reply reportError(JsonObject p) {
        errorReports.add(gson.fromJson(p, ErrorReport.class));
        return new Reply("200", "", new LinkedHashMap<String, Object>());
    }

    // ---- Helpers ----

    /**
     * Fills in what an order read from JSON leaves out: ids, names, links, totals. A new order
     * also takes its restaurant's settings, and is accepted at once when the restaurant
     * auto-accepts.
     */
    private void complete(Order order, Date now, boolean isNew) {
        if (order.id == 0) {
            long max = 0;
            for (Order other : data.orders) {
                max = Math.max(max, other.id);
            }
            order.id = max + 1;
        }
        if (order.restaurantId == 0) {
            order.restaurantId = data.restaurants.get(0).id;
        }
        Restaurant restaurant = restaurant(order.restaurantId);
        if (restaurant == null) {
            throw new IllegalArgumentException("Order " + order.id + " names unknown restaurant " + order.restaurantId + ".");
        }
        if (order.restaurantName == null) {
            order.restaurantName = restaurant.name;
        }
        if (order.orderDate == null) {
            order.orderDate = now;
        }
        if (order.deliveryTime == null) {
            order.deliveryTime = order.orderDate;
        }
        if (order.orderType == null) {
            order.orderType = "Pickup";
        }
        if (order.paymentMethod == null) {
            order.paymentMethod = "Credit";
        }
        if (order.orderState == null) {
            order.orderState = "-1";
        }
        if (order.doordashOrderStatus == null) {
            order.doordashOrderStatus = "0";
        }
        if (order.customer != null) {
            order.customerId = order.customer.id;
            if (order.customerName == null) {
                order.customerName = (order.customer.fName + " " + order.customer.lName).trim();
            }
        }
        if (order.deliveryAddress != null) {
            if (order.deliveryAddress.id == null) {
                order.deliveryAddress.id = nextId++;
            }
            order.addressId = order.deliveryAddress.id;
        }
        float subTotal = 0;
        for (OrderItem item : order.orderItems) {
            if (item.id == null) {
                item.id = nextId++;
            }
            item.orderId = order.id;
            subTotal += item.total * item.quantity;
            for (ItemChangerElement modifier : item.orderItemModifiers) {
                if (modifier.id == null) {
                    modifier.id = nextId++;
                }
                modifier.itemId = item.id;
            }
        }
        float adjustments = 0;
        for (Adjustment addOn : order.addOnList) {
            addOn.orderId = order.id;
            adjustments += addOn.amount;
        }
        for (Adjustment refund : order.refundList) {
            refund.orderId = order.id;
            adjustments -= refund.amount;
        }
        if (order.subTotal == 0) {
            order.subTotal = cents(subTotal);
        }
        if (order.grandTotal == 0) {
            order.netTotal = cents(order.subTotal - order.discount + order.delivery + order.tax + order.ccFee);
            order.total = cents(order.netTotal + tip(order));
            order.grandTotal = cents(order.total + adjustments);
        }
        if (order.isCancelled) {
            order.status = CANCELLED;
        }
        order.isCancelled = order.status == CANCELLED;
        if (isNew) {
            order.smsConfigureEnabled |= restaurant.smsConfigureEnabled;
            if (DELIVERY.equalsIgnoreCase(order.orderType)) {
                order.doordashEnabled |= restaurant.doordashEnabled;
                order.postmatesEnabled |= restaurant.postmatesEnabled;
            }
            boolean autoAccept = order.isSquareOrder ? restaurant.isSquareOrderAutoAccept : restaurant.isAutoAcceptOrder;
            if (order.status == PENDING && autoAccept) {
                order.status = ACCEPTED;
                order.autoAccepted = true;
            }
        }
    }

    private Adjustment adjustment(Order order, JsonObject p, float amount) {
        Adjustment adjustment = new Adjustment();
        adjustment.id = nextId++;
        adjustment.orderId = order.id;
        adjustment.amount = amount;
        adjustment.comment = str(p, "comment");
        adjustment.userEmail = str(p, "userEmail");
        adjustment.name = str(p, "name");
        return adjustment;
    }

    private List<CustomerCC> cards(Long customerId, boolean square) {
        List<CustomerCC> cards = new ArrayList<>();
        for (CustomerCC card : data.cards) {
            if (card.customerId != null && card.customerId.equals(customerId) && (card.squareCustomerID != null) == square) {
                cards.add(card);
            }
        }
        return cards;
    }

    private List<Restaurant> restaurantsNow() {
        Date now = now();
        for (Restaurant restaurant : data.restaurants) {
            expirePause(restaurant, now);
            restaurant.systemCurrentTime = now;
        }
        return data.restaurants;
    }

    private static void expirePause(Restaurant restaurant, Date now) {
        if (restaurant.isPauseOrder && !restaurant.orderPauseTo.after(now)) {
            restaurant.isPauseOrder = false;
        }
    }

    private static Map<String, Object> pauseEntry(Restaurant restaurant, int option, Date now) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("restaurantId", restaurant.id);
        entry.put("orderPauseFrom", restaurant.orderPauseFrom);
        entry.put("orderPauseTo", restaurant.orderPauseTo);
        entry.put("isPauseOrder", restaurant.isPauseOrder);
        entry.put("pauseOption", option);
        entry.put("systemCurrentTime", now);
        return entry;
    }

    private static JsonArray pauseList(JsonObject p) {
        JsonElement list = p.get("pauseOrderList");
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    private static List<Order> newestPage(List<Order> orders, JsonObject p) {
        orders.sort(Comparator.comparing((Order o) -> o.deliveryTime).reversed());
        if (!p.has("pageNumber")) {
            return orders;
        }
        int from = (int) Math.min(orders.size(), num(p, "pageNumber") * PAGE_SIZE);
        return new ArrayList<>(orders.subList(from, Math.min(orders.size(), from + PAGE_SIZE)));
    }

    private static Reply orderReply(String code, String message, Order order) {
        List<Order> orders = new ArrayList<>();
        orders.add(order);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("orders", orders);
        return new Reply(code, message, response);
    }

    private static Reply notFound() {
        return new Reply("400", "No such order.", null);
    }

    private static long num(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    private static float amount(JsonObject p) {
        JsonElement e = p.get("amount");
        return e == null || e.isJsonNull() ? 0 : cents(e.getAsFloat());
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String lower(String text) {
        return text == null ? "" : text.trim().toLowerCase(Locale.US);
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("\\D", "");
    }

    /**
     * A tip is a number, or "cash" (paid at the door, so 0 here).
     */
    private static float tip(Order order) {
        try {
            return order.tips == null ? 0 : Float.parseFloat(order.tips);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float cents(float amount) {
        return Math.round(amount * 100) / 100f;
    }

    private static Date now() {
        return new Date(System.currentTimeMillis() / 1000 * 1000);
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date endOfDay(Date date) {
        return new Date(startOfDay(date).getTime() + 86399000L);
    }

    /**
     * The reply envelope the app's BaseResponse reads.
     */
    private static class Reply {
        final String statusCode;
        final String statusMsg;
        final Object response;

        Reply(String statusCode, String statusMsg, Object response) {
            this.statusCode = statusCode;
            this.statusMsg = statusMsg;
            this.response = response;
        }
    }

    /**
     * A sales report row: an order, an "All" day sub-total (orderID 0), or a payment method
     * summary (with totalOrders, without orderID and date).
     */
    private static class SalesRow {
        Long orderID;
        Date date;
        String paymentMethod;
        String orderType;
        Integer totalOrders;
        float cCfee;
        float orderTotal;
        float taxTotal;
        float tip;
        float discountTotal;
        float deliveryTotal;
        float refundTotal;
        float addonTotal;
        float total;

        SalesRow(Order order) {
            orderID = order.id;
            date = order.orderDate;
            paymentMethod = order.paymentMethod;
            orderType = order.orderType;
            cCfee = order.ccFee;
            orderTotal = order.subTotal;
            taxTotal = order.tax;
            tip = tip(order);
            discountTotal = order.discount;
            deliveryTotal = order.delivery;
            for (Adjustment refund : order.refundList) {
                refundTotal += refund.amount;
            }
            for (Adjustment addOn : order.addOnList) {
                addonTotal += addOn.amount;
            }
            total = order.grandTotal;
        }

        /**
         * A sum row; a day row (with its date) is marked "All".
         */
        SalesRow(String paymentMethod, Date date) {
            this.paymentMethod = paymentMethod;
            this.date = date;
            if (date != null) {
                orderID = 0L;
                orderType = paymentMethod;
            }
        }

        void add(SalesRow row) {
            cCfee = cents(cCfee + row.cCfee);
            orderTotal = cents(orderTotal + row.orderTotal);
            taxTotal = cents(taxTotal + row.taxTotal);
            tip = cents(tip + row.tip);
            discountTotal = cents(discountTotal + row.discountTotal);
            deliveryTotal = cents(deliveryTotal + row.deliveryTotal);
            refundTotal = cents(refundTotal + row.refundTotal);
            addonTotal = cents(addonTotal + row.addonTotal);
            total = cents(total + row.total);
        }
    }
}

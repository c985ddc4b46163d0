/*
 * Stands in for the order server, which is not to be had: the state of the stand-in server
 * (user, restaurants, orders, cards, what the app sent) and how it is read from data.json.
 */
package orderserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's state. Field names are the JSON names the app reads, so Gson writes these objects
 * as they are. Dates in data.json (and in orders posted to /stub/orders) may be relative to the
 * moment they are read: "now", "now-5m", "now+2h", "now+3d".
 */
public class ServerData {

    /**
     * The wire form of dates, the same as the app's ApiUtils.DATE_FORMAT.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    private static final Pattern RELATIVE = Pattern.compile("now(?:([+-])(\\d+)([mhd]))?");

    public User user;
    public String password;
    public int isForceUpdate;
    public AppFile appFile;
    public DashBoardNotification notification;
    public List<VideoLinks> videoLinks = new ArrayList<>();
    public List<Restaurant> restaurants = new ArrayList<>();
    public List<CustomerCC> cards = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    /**
     * The order /stub/orders adds when its body is empty. Kept as JSON so that its relative times
     * count from the moment it is added.
     */
    public JsonObject newOrder;
    /**
     * False makes orderReadyToCourier answer 406, so the app offers the fallback.
     */
    public boolean courierAvailable = true;

    public static class User {
        public Long id;
        public String fName;
        public String lName;
        public String email;
    }

    public static class AppFile {
        public String name;
        public int size;
    }

    public static class DashBoardNotification {
        public Long id;
        public boolean active;
        public String message;
        public String url;
    }

    public static class VideoLinks {
        public Long id;
        public String title;
        public String redirectUrl;
        public String embeddedUrl;
    }

    public static class RestaurantTextResource {
        public Long id;
        public String value;
    }

    public static class Restaurant {
        public Long id;
        public String name;
        public String address1;
        public String address2;
        public String city;
        public String state;
        public String country;
        public String zip;
        public String phone1;
        public String phone2;
        public String email;
        public Long userID;
        public String timeZone;
        public Date creationDate;
        public String paymentType;
        public int paymentGateway;
        public String deliveryEstimate;
        public String pickupEstimate;
        public boolean isPauseOrder;
        public boolean postmatesEnabled;
        public Date orderPauseFrom;
        public Date orderPauseTo;
        public Date systemCurrentTime;
        public int minCateringTime;
        public boolean isCatering;
        public boolean doordashEnabled;
        public boolean smsConfigureEnabled;
        public String message;
        public Long restaurantTextResourceId;
        public RestaurantTextResource restaurantTextResource;
        public String rbCustomName;
        public String dineInCustomTableNumberLabel;
        public boolean isAutoAcceptOrder;
        public boolean squareEnabled;
        public boolean isSquareOrderAutoAccept;
        public int smsAlertOrderType;
    }

    /**
     * A customer's stored card. customerId is the server's link to the customer; a card with a
     * squareCustomerID is a Square card.
     */
    public static class CustomerCC {
        public Long id;
        public Long customerId;
        public String stripeCCID;
        public String squareCustomerID;
        public String cardType;
        public String last4;
        public String expiry;
    }

    public static class Customer {
        public Long id;
        public String fName;
        public String lName;
        public String email;
        public String phone;
        public float totalAccumulatedBalance;
        public int numberOfOrders;
    }

    public static class Address {
        public Long id;
        public String addressDetail;
        public String apt;
        public String city;
        public String state;
        public String zipCode;
        public String crossStreet;
    }

    public static class ItemChangerElement {
        public Long id;
        public Long itemId;
        public String title;
    }

    public static class OrderItem {
        public Long id;
        public long orderId;
        public String name;
        public int quantity;
        /**
         * The price of one; the receipt multiplies it by quantity.
         */
        public float total;
        public String notes;
        public String orderedFor;
        public List<ItemChangerElement> orderItemModifiers = new ArrayList<>();
    }

    /**
     * A refund or an add-on, as the app stores them; name is who asked for it.
     */
    public static class Adjustment {
        public Long id;
        public long orderId;
        public float amount;
        public String comment;
        public String userEmail;
        public String name;
    }

    public static class CustomerReward {
        public Long id;
        public float boostedAvailedAmount;
        public float progressAvailedAmount;
        public float rewardAmount;
        public Date rewardDate;
        public float availedAmount;
        public boolean status;
    }

    public static class Order {
        public long id;
        public Date orderDate;
        public Date deliveryTime;
        public String orderType;
        public int status;
        public Long customerId;
        public String customerName;
        public long restaurantId;
        public String restaurantName;
        public String paymentMethod;
        public float discount;
        public String appliedDiscountPromoCode;
        public float delivery;
        public float tax;
        public String tips;
        public float ccFee;
        public long ccid;
        /**
         * Empty, not absent, when the customer wrote none: the receipt reads the notes as text.
         */
        public String notes = "";
        public String organizationName;
        public Long addressId;
        public float subTotal;
        public float netTotal;
        public float total;
        public float grandTotal;
        public String stripeCardId;
        public String squareCardId;
        public boolean isSquareOrder;
        public String pmOrderTrackingUrl;
        public String doordashOrderTrackingUrl;
        public String pmDeliveryId;
        public String doordashDeliveryId;
        public String tableNumber;
        /**
         * PMOrderState: "-1" not created, "0" courier booked, "1" delivered.
         */
        public String orderState;
        /**
         * DoordashOrderStatus "0".."9".
         */
        public String doordashOrderStatus;
        public boolean postmatesEnabled;
        public boolean doordashEnabled;
        public boolean smsConfigureEnabled;
        public boolean isCustomerNotified;
        public boolean autoAccepted;
        public boolean ddAutoCourierCalled;
        public boolean pmAutoCourierCalled;
        public boolean isCancelled;
        public Address deliveryAddress;
        public Customer customer;
        public List<OrderItem> orderItems = new ArrayList<>();
        public List<Adjustment> refundList = new ArrayList<>();
        public List<Adjustment> addOnList = new ArrayList<>();
        public CustomerReward customerRewardPerOrder;
    }

    public static class FileAttachment {
        public String name;
        public String type;
        public String content;
    }

    public static class SupportRequest {
        public long userId;
        public String requestType;
        public String detail;
        public String restaurantName;
        public List<FileAttachment> attachments = new ArrayList<>();
    }

    public static class ErrorReport {
        public long userId;
        public String error;
    }

    /**
     * Reads the data file; its relative times count from the moment of reading.
     */
    public static ServerData load(String path) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        return readerGson(new Date()).fromJson(json, ServerData.class);
    }

    /**
     * Writes and reads dates in the app's wire form.
     */
    public static Gson wireGson() {
        return new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    }

    /**
     * Reads dates either in the wire form or relative to now (to the second), so orders written
     * as "now" keep orderDate equal to deliveryTime.
     */
    public static Gson readerGson(Date now) {
        final long base = now.getTime() / 1000 * 1000;
        return new GsonBuilder().registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
            String text = json.getAsString().trim();
            Matcher m = RELATIVE.matcher(text);
            if (m.matches()) {
                if (m.group(1) == null) {
                    return new Date(base);
                }
                long unit = m.group(3).equals("m") ? 60000L : m.group(3).equals("h") ? 3600000L : 86400000L;
                long amount = Long.parseLong(m.group(2)) * unit;
                return new Date(m.group(1).equals("+") ? base + amount : base - amount);
            }
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
            } catch (ParseException e) {
                throw new JsonParseException("Unreadable date: " + text);
            }
        }).create();
    }
}

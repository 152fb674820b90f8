/*
 * Gives the app one static entry point for analytics events. Each track or send method packs an
 * event into an Intent and hands it to the shared TvLocalBroadcastManager singleton. The Intent's
 * action names the payload layout (action, view, timing, promo, ecommerce, login, indexing, custom
 * fields or a bare event name), and the data goes in short string-keyed extras. sendView and
 * sendIndex remember the last name or slug sent in static fields and drop consecutive repeats. The
 * nested Price class parses a displayed price string into a number, a currency and a format that
 * can print the value back in the same style.
 */
package com.talnemex.libcommonutils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talnemex.libbugsnag.AppBugsnag;
import com.talnemex.libcommonutils.index.ContentIndex;
import com.talnemex.utils.TvLocalBroadcastManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Currency;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Analytics {
    public static final String CLIENT_ID_MAKER = "%GA_CLIENT_ID%";
    public static final String UNIX_TIMESTAMP_MAKER = "%GA_UNIX_TIMESTAMP%";

    /**
     * Prefix for the view Uri: the text after "#" parses as the Uri fragment, so a view name
     * "Home" gives scheme SCHEME_viewname, equal to INTENT_FILTER_VIEW_DATA_SCHEME, and fragment
     * "Home".
     */
    private static final String VIEW_DATA_SCHEME = "SCHEME_viewname:#";

    public static final String ANALYTIC_APPLICATION_ID = "analytic_application_id";
    public static final String APPLICATION_ID = "application_id";

    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_CANCEL = "cancel";

    public static final String ACTION_REGISTRATION = "registration";
    public static final String ACTION_RESET = "reset";

    public static final String ACTION_PUSH = "push";
    public static final String ACTION_PLAYBACK = "Playback";

    public static final String ACTION_BANNER = "banner";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGOUT = "logout";

    public static final String ACTION_FIRST_LAUNCH = "first launch";
    public static final String ACTION_REQUEST_PASSWORD = "request password";
    public static final String ACTION_OPENED = "opened";
    public static final String ACTION_CALENDAR = "calendar";

    public static final String ACTION_SUBSCRIBE = "Subscribe";
    public static final String ACTION_SUBSCRIBE_FROM_GRID = "Subscribe from grid";
    public static final String ACTION_UNSUBSCRIBE = "Unsubscribe";
    public static final String ACTION_SEARCH = "Search";

    public static final String ACTION_SUBSCRIBE_FROM_DETAIS = "Subscribe from ch details";
    public static final String ACTION_REQUEST_PLAY_CHANNEL = "Request play";
    public static final String ACTION_SHOW_BANNER = "Show banner";
    public static final String ACTION_OPEN_PAGE = "Open Page";
    public static final String ACTION_OPEN_MENU = "Open Menu";
    public static final String ACTION_PUSH_MESSAGE_SHOWED = "Message showed";

    public static final String ACTION_CLICK_BANNER = "Click banner";
    public static final String ACTION_INTERCEPT_LINK = "interceptLink";
    public static final String ACTION_SHOW_HUD = "Show HUD";
    public static final String ACTION_SET_BANDWIDTH = "Set bandwidth";
    public static final String ACTION_PUSH_REGISTERED = "Push registered";
    public static final String ACTION_LOCK = "Lock screen";
    public static final String ACTION_PUSH_RECEIVED_NOTIFICATION = "Notification receive";
    public static final String CATEGORY_EST = "est";

    public static final String ACTION_START_OFFLINE_DOWNLOAD = "Start offline download";

    public static final String ACTION_LAUNCH_APP = "Launch app";
    public static final String ACTION_WEB_VIEW_ERROR = "Web View Error";
    public static final String CATEGORY_TVOD = "tvod";
    public static final String CATEGORY_CONTENT_MOVIES = "movies";
    public static final String CATEGORY_CONTENT_SERIES = "series";
    public static final String CATEGORY_CONTENT_EPISODES = "episodes";
    public static final String CATEGORY_CONTENT_PROGRAM = "program";
    public static final String CATEGORY_CONTENT_CHANNELS = "channels";
    public static final String ACTION_ACTIVATE_PROMO_CODE = "Activate promo code";

    public static final String CATEGORY_MAIN = "Main";
    public static final String CATEGORY_PUSH = "Push";
    public static final String CATEGORY_PLAYBACK = "Playback";
    public static final String CATEGORY_MARKET = "Market";
    public static final String CATEGORY_AUTH = "auth";
    public static final String CATEGORY_SUBSCRIPTION = "subscription";

    public static final String CATEGORY_PLAYER = "Player";
    public static final String CATEGORY_DOWNLOAD = "Download";
    public static final String CATEGORY_DEEPLINK = "Deeplink";
    public static final String CATEGORY_IN_APP = "In-app Subscription";
    public static final String CATEGORY_ADVERTISEMENT = "Advertisements";

    public static final String ACTION_CLICK_VIDEO_AD = "Click video ad";

    public static final 	String CURRENCY_RUB = "RUB";

    public static final String SUBCATEGORY_RTSP = "Rtsp";
    public static final String SUBCATEGORY_FAIL_RTSP = "Fail rtsp";
    public static final String SUBCATEGORY_HTTP = "Http";
    public static final String SUBCATEGORY_FAIL_HTTP = "Fail http";
    public static final String SUBCATEGORY_HUD = "HUD";

    /**
     * Intent actions that tell a listener which extras layout an intent carries;
     * INTENT_FILTER_ECOMMERCE_V4 appends "_v4", so it is a distinct action from the older
     * ecommerce one.
     */
    public static final String INTENT_FILTER_ACTION = "if_analytics_action";
    public static final String INTENT_FILTER_LOGIN = "if_analytics_login";
    public static final String INTENT_FILTER_VIEW = "if_analytics_view";
    public static final String INTENT_FILTER_CONTENT_INDEXING = "if_analytics_content_indexing";
    public static final String INTENT_FILTER_VIEW_DATA_SCHEME = "SCHEME_viewname";
    public static final String INTENT_FILTER_TIMINGS = "if_analytics_timings";
    public static final String INTENT_FILTER_CUSTOM_FIELDS = "if_custom_fields";
    public static final String INTENT_FILTER_ECOMMERCE = "if_analytics_ecommerce";
    public static final String INTENT_FILTER_PROMO = "if_analytics_promo";
    public static final String INTENT_FILTER_ECOMMERCE_V4 = INTENT_FILTER_ECOMMERCE + "_v4";

    /**
     * Extra keys are shared across actions with different meanings: "act" holds the event action
     * in sendAction but the timing name in sendTiming, and "val" holds a long, a String or a
     * Double depending on the sender.
     */
    public static final String KEY_EXTRA_USER_ID = "user_id";
    public static final String KEY_EXTRA_CATEGORY = "cat";
    public static final String KEY_EXTRA_ACTION = "act";
    public static final String KEY_EXTRA_LABEL = "labl";
    public static final String KEY_EXTRA_VALUE = "val";
    /**
     * Same string as KEY_EXTRA_VALUE, so on one intent a value put under either key replaces the
     * other.
     */
    public static final String KEY_EXTRA_VALUE_D = "val";
    public static final String KEY_EXTRA_NAME = "name";
    public static final String KEY_EXTRA_CUSTOM_FIELDS = "cust";
    public static final String KEY_EXTRA_ORDER = "ord";
    public static final String KEY_EXTRA_SKU = "sku";
    public static final String KEY_EXTRA_ID = "id";
    public static final String KEY_EXTRA_POSITION = "pos";
    public static final String KEY_EXTRA_CREATIVE = "cre";
    public static final String KEY_EXTRA_FLAGS = "flg";
    public static final String KEY_EXTRA_ITEM = "item";
    public static final String KEY_EXTRA_EXTRA = "extr";
    public static final String KEY_EXTRA_CURRENCY = "cur";
    public static final String KEY_EXTRA_ISCLICK = "isclk";

    /**
     * Fetched once at class initialisation and reused by most senders; the ecommerce methods call
     * getInstance again per call.
     */
    private static final TvLocalBroadcastManager MANAGER = TvLocalBroadcastManager.getInstance();

    private static final String KEY_INTENT_FILTER = "intentFilter";
    private static final String KEY_PAGE_ID = "pageId";

    /**
     * Last view name and content slug broadcast, read by sendView and sendIndex to suppress
     * repeats; both start as null.
     */
    private static String sLastViewName;
    private static String sLastIndexedSlug;

    /**
     * Bare event: the event string itself is the intent action and no extras are attached; the
     * track methods below share this shape.
     */
    public static void trackRequestPassword(){
        Intent intent = new Intent(ACTION_REQUEST_PASSWORD);
        MANAGER.sendBroadcast(intent);
    }

    public static void trackFirstLaunch(){
        Intent intent = new Intent(ACTION_FIRST_LAUNCH);
        MANAGER.sendBroadcast(intent);
    }

    public static void trackUnsubscribe() {
        Intent intent = new Intent(ACTION_UNSUBSCRIBE);
        MANAGER.sendBroadcast(intent);
    }

    public static void trackSubscribe() {
        Intent intent = new Intent(ACTION_SUBSCRIBE);
        MANAGER.sendBroadcast(intent);
    }

    public static void trackSignUp() {
        Intent intent = new Intent(ACTION_REGISTRATION);
        MANAGER.sendBroadcast(intent);
    }

    /**
     * Sends "playback/start", not ACTION_PLAYBACK; using a constant declared further down is fine
     * because static final String constants are compile-time constants inlined at the use site.
     */
    public static void trackPlay() {
        Intent intent = new Intent(Analytics.ACTION_PLAYBACK_START);
        MANAGER.sendBroadcast(intent);
    }

    public static void trackDownload() {
        Intent intent = new Intent(Analytics.ACTION_START_OFFLINE_DOWNLOAD);
        MANAGER.sendBroadcast(intent);
    }

    public static void trackPaymentStart() {
        Intent intent = new Intent(ACTION_PAYMENT_START);
        MANAGER.sendBroadcast(intent);
    }

    public static final String ACTION_PAYMENT = "payment";
    public static final String ACTION_PLAYBACK_START = "playback/start";
    public static final String ACTION_PLAYBACK_FINISH = "playback/finish";
    public static final String ACTION_PAYMENT_START = "payment/start";
    public static final String ACTION_PAYMENT_FINISH = "payment/finish";

    /**
     * Older ecommerce layout: every field goes in as a String, the price included, with the item
     * id under "sku" and the item name under the label key.
     */
    public static void sendEcommerce(String orderId, String itemId, String itemName,
                                     String price) {
        final Intent analyticsEcomIntent = new Intent(Analytics.INTENT_FILTER_ECOMMERCE);
        analyticsEcomIntent.putExtra(KEY_EXTRA_ORDER, orderId);
        analyticsEcomIntent.putExtra(KEY_EXTRA_SKU, itemId);
        analyticsEcomIntent.putExtra(KEY_EXTRA_LABEL, itemName);
        analyticsEcomIntent.putExtra(KEY_EXTRA_VALUE, price);
        TvLocalBroadcastManager.getInstance().sendBroadcast(analyticsEcomIntent);
    }

    /**
     * The boxed Double matches putExtra(String, Serializable) without unboxing, so the price
     * arrives as a Serializable, and a null price is stored as null rather than throwing.
     */
    public static void sendEcommerceV4(String orderId, String itemId, String itemName,
                                       Double price, String currency, String category) {
        final Intent analyticsEcomIntent = new Intent(Analytics.INTENT_FILTER_ECOMMERCE_V4);
        analyticsEcomIntent.putExtra(KEY_EXTRA_ORDER, orderId);
        analyticsEcomIntent.putExtra(KEY_EXTRA_SKU, itemId);
        analyticsEcomIntent.putExtra(KEY_EXTRA_LABEL, itemName);
        analyticsEcomIntent.putExtra(KEY_EXTRA_VALUE, price);
        analyticsEcomIntent.putExtra(KEY_EXTRA_CURRENCY, currency);
        analyticsEcomIntent.putExtra(KEY_EXTRA_CATEGORY, category);
        TvLocalBroadcastManager.getInstance().sendBroadcast(analyticsEcomIntent);
    }

    /**
     * Same action as the Double overload, but here the price stays a String and no "cur" extra is
     * added. A listener on this action must therefore accept either value type under "val" and a
     * missing currency.
     */
    public static void sendEcommerceV4(String orderId, String itemId, String itemName,
                                       String price, String category) {
        final Intent analyticsEcomIntent = new Intent(Analytics.INTENT_FILTER_ECOMMERCE_V4);
        analyticsEcomIntent.putExtra(KEY_EXTRA_ORDER, orderId);
        analyticsEcomIntent.putExtra(KEY_EXTRA_SKU, itemId);
        analyticsEcomIntent.putExtra(KEY_EXTRA_LABEL, itemName);
        analyticsEcomIntent.putExtra(KEY_EXTRA_VALUE, price);
        analyticsEcomIntent.putExtra(KEY_EXTRA_CATEGORY, category);
        TvLocalBroadcastManager.getInstance().sendBroadcast(analyticsEcomIntent);
    }

    /**
     * The label is the resource entry name of the item id, e.g. an item declared as
     * @+id/menu_search gives "menu_search". The event is sent under CATEGORY_MAIN and
     * ACTION_OPEN_MENU with value 0. If the id has no resource entry, NotFoundException is thrown
     * and nothing is sent.
     */
    public static void sendActionMenuItem(String category, String action, MenuItem item, Resources resources, long val) {
        try {
            int id = item.getItemId();
            String label = resources.getResourceEntryName(id);
            sendAction(Analytics.CATEGORY_MAIN, Analytics.ACTION_OPEN_MENU, label, 0);
        } catch (Resources.NotFoundException ignored) { }
    }

    public static void setUserId(String userId) {
        Intent intent = new Intent(Analytics.INTENT_FILTER_LOGIN);
        intent.putExtra(Analytics.KEY_EXTRA_USER_ID, userId);
        MANAGER.sendBroadcast(intent);
    }

    /**
     * Value goes in as a long, so a listener must read "val" as a long for this action.
     */
    public static void sendAction(String category, String action, String label, long value) {
        Intent intent = new Intent(Analytics.INTENT_FILTER_ACTION);
        intent.putExtra(Analytics.KEY_EXTRA_CATEGORY, category);
        intent.putExtra(Analytics.KEY_EXTRA_ACTION, action);
        intent.putExtra(Analytics.KEY_EXTRA_LABEL, label);
        intent.putExtra(Analytics.KEY_EXTRA_VALUE, value);
        MANAGER.sendBroadcast(intent);
    }

    /**
     * The Bundle is attached as one nested extra under "cust", not merged into the intent's own
     * extras.
     */
    public static void setCustomFields(Bundle customFields) {
        Intent intent = new Intent(Analytics.INTENT_FILTER_CUSTOM_FIELDS);
        intent.putExtra(Analytics.KEY_EXTRA_CUSTOM_FIELDS, customFields);
        MANAGER.sendBroadcast(intent);
    }

    /**
     * Reuses the action key "act" for the timing name, and "val" carries the duration as a long.
     */
    public static void sendTiming(String category, long value, String name, String label) {
        final Intent intent = new Intent(Analytics.INTENT_FILTER_TIMINGS);
        intent.putExtra(Analytics.KEY_EXTRA_CATEGORY, category);
        intent.putExtra(Analytics.KEY_EXTRA_VALUE, value);
        intent.putExtra(Analytics.KEY_EXTRA_ACTION, name);
        intent.putExtra(Analytics.KEY_EXTRA_LABEL, label);
        MANAGER.sendBroadcast(intent);
    }

    /**
     * isImpression is stored under the "isclk" key. Category, action and label travel on the same
     * intent, so one broadcast describes both the promotion and the event.
     */
    public static void sendPromo(String promoId, String promoName, String promoCreative,
                                 String position, boolean isImpression, String category, String action, String label) {
        final Intent intent = new Intent(Analytics.INTENT_FILTER_PROMO);
        intent.putExtra(Analytics.KEY_EXTRA_ID, promoId);
        intent.putExtra(Analytics.KEY_EXTRA_NAME, promoName);
        intent.putExtra(Analytics.KEY_EXTRA_CREATIVE, promoCreative);
        intent.putExtra(Analytics.KEY_EXTRA_POSITION, position);
        intent.putExtra(Analytics.KEY_EXTRA_ISCLICK, isImpression);
        intent.putExtra(Analytics.KEY_EXTRA_CATEGORY, category);
        intent.putExtra(Analytics.KEY_EXTRA_ACTION, action);
        intent.putExtra(Analytics.KEY_EXTRA_LABEL, label);
        MANAGER.sendBroadcast(intent);
    }

    /**
     * Builds the action from the bundle's "intentFilter" string and the label from "pageId". For
     * example, intentFilter "movies" with pageId "42" sends action "Open-movies", label "42",
     * value 0. A missing intentFilter gives "Open-null" by string concatenation, and null args
     * send nothing.
     */
    public static void sendActionOpenPage(String category, Bundle args) {
        if (args != null) {
            final String action = "Open-" + args.getString(KEY_INTENT_FILTER);
            final String label = args.getString(KEY_PAGE_ID);
            Analytics.sendAction(category, action, label, 0);
        }
    }

    /**
     * Drops a name equal to the last one sent: the calls "A", "A", "B", "A" produce three
     * broadcasts. Because the stored name starts as null, a first call with null sends nothing.
     */
    public static void sendView(String name) {
        if (!TextUtils.equals(Analytics.sLastViewName, name)) {
            Analytics.sLastViewName = name;
            final Uri viewDataUri = Uri.parse(VIEW_DATA_SCHEME + name);
            final Intent viewIntent = new Intent(Analytics.INTENT_FILTER_VIEW);
            viewIntent.setData(viewDataUri);
            MANAGER.sendBroadcast(viewIntent);
        }
    }

    /**
     * Deduplicates on the slug only, so a different ContentIndex with an equal slug counts as a
     * repeat. A null index maps to a null slug and is sent only when the previous slug was
     * non-null.
     */
    public static void sendIndex(ContentIndex contentIndex) {
        String contentIndexSlug = contentIndex != null ? contentIndex.getSlug() : null;
        if (!TextUtils.equals(Analytics.sLastIndexedSlug, contentIndexSlug)) {
            Analytics.sLastIndexedSlug = contentIndexSlug;
            Intent intent = new Intent(Analytics.INTENT_FILTER_CONTENT_INDEXING);
            intent.putExtra(Analytics.KEY_EXTRA_ITEM, contentIndex);
            MANAGER.sendBroadcast(intent);
        }
    }

    /**
     * The bundle's "intentFilter" string becomes the view name, so this passes through sendView's
     * repeat check.
     */
    public static void sendViewMarketPage(Bundle args) {
        if (args != null) {
            final String name = args.getString(KEY_INTENT_FILTER);
            Analytics.sendView(name);
        }
    }

    /**
     * Looks the receiver class up by name, builds a fresh instance and calls its onReceive, so
     * nothing here links against that library at compile time. getDeclaredMethod finds only a
     * method declared on that exact class. A missing class or method, or any exception thrown
     * inside onReceive (wrapped in InvocationTargetException), is swallowed.
     */
    public static void sendCampaign(Context context, Intent intent) {
        try {
            final Class<?> receiverClass = Class.forName("com.google.analytics.tracking.android.CampaignTrackingReceiver");
            final Method onReceiveMethod = receiverClass.getDeclaredMethod("onReceive", Context.class, Intent.class);
            if (onReceiveMethod != null) {
                final Object receiver = receiverClass.newInstance();
                onReceiveMethod.invoke(receiver, context, intent);
            }
        } catch (ClassNotFoundException|NoSuchMethodException|IllegalArgumentException|IllegalAccessException|InvocationTargetException|InstantiationException ignore) {
        }
    }

    /**
     * Holds the result of parsePrice: value is the parsed number, and currency is an ISO code when
     * a locale symbol matched, otherwise the trimmed text around the number. pattern orders
     * currency and number as in the input, and decimalFormat prints the number with the separators
     * the input used.
     */
    public static class Price {
        private double value;
        private String currency;
        private DecimalFormat decimalFormat;
        private String pattern;

        /**
         * Only the static parsePrice creates instances.
         */
        private Price() {}

        public double getValue() {
            return value;
        }

        /**
         * new BigDecimal(double) keeps the exact binary value before rounding to two places. So
         * 199.5 gives "199.50", but 1.005 is held as 1.00499… and gives "1.00". A failed parse
         * leaves value 0, giving "0.00".
         */
        public String getStringValue() {
            return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Scans every available locale on each call and returns the code of the first currency
         * whose symbol ends the given text, so locale order decides ties. getSymbol uses the
         * default locale, so the same text can map to different codes under different defaults.
         * Locales with no country or currency throw, or yield null and then throw on getSymbol;
         * the catch skips both. With no match the result is null, and the caller keeps the raw
         * text.
         */
        private static String findLocalCurrency(String currencySymbol) {
            final Locale[] locales = Locale.getAvailableLocales();
            for (Locale locale : locales) {
                try {
                    final Currency currency = Currency.getInstance(locale);
                    if (currencySymbol.endsWith(currency.getSymbol())) {
                        return currency.getCurrencyCode();
                    }
                } catch (Exception ignored) {}
            }
            return null;
        }

        /**
         * Turns a trimmed number into a form Double.parseDouble accepts. As a side effect it
         * stores on price a DecimalFormat that prints values back with the detected separators.
         */
        private static String currencyToDecimalFormat(String number, Price price) {
            // Held as int so that 0 can mean no grouping separator was found.
            int decimalSeparator = '.';
            int groupingSeparator = 0;

            // A comma one or two places from the end is taken as the decimal mark and replaced by
            // a dot. For example, "199,9" becomes "199.9" and "1 299,00" becomes "1 299.00"; the
            // one-digit position is checked first.
            if (number.length() >= 3) {
                final char[] chars = number.toCharArray();
                if (chars[chars.length - 2] == ',') {
                    chars[chars.length - 2] = '.';
                    decimalSeparator = ',';
                } else if (chars[chars.length - 3] == ',') {
                    chars[chars.length - 3] = '.';
                    decimalSeparator = ',';
                }
                number = new String(chars);
            }

            // Only one grouping separator is detected, in the order comma, space, NBSP, then dot
            // when a decimal comma was found and more than one dot remains. Any comma
            // still present at this point is a thousands separator, e.g. "1,299.00" gives
            // "1299.00".
            if (number.contains(",")) {
                groupingSeparator = ',';
                number = number.replaceAll(",", "");
            } else if (number.contains(" ")) {
                groupingSeparator = ' ';
                number = number.replaceAll(" ", "");
            } else if (number.contains("\u00A0")) {
                groupingSeparator = '\u00A0';
                number = number.replaceAll("\u00A0", "");
            } else if (decimalSeparator == ',' && number.indexOf('.') != number.lastIndexOf('.')) {
                groupingSeparator = '.';
                final int dot = number.lastIndexOf('.');
                number = number.substring(0, dot).replace(".", "") + number.substring(dot);
            }

            // DecimalFormatSymbols() starts from the default locale, and the detected separators
            // then override it. Both patterns force two fraction digits, so the dot-grouped
            // example prints back as "1.299.000,00".
            final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            if (groupingSeparator != 0) {
                price.decimalFormat = new DecimalFormat("###,###.00");
                symbols.setGroupingSeparator((char) groupingSeparator);
            } else {
                price.decimalFormat = new DecimalFormat("######.00");
            }
            symbols.setDecimalSeparator((char) decimalSeparator);
            price.decimalFormat.setDecimalFormatSymbols(symbols);
            return number.replaceAll(",", "");
        }

        /**
         * Returns null only for null input. An unmatched string is reported through AppBugsnag and
         * yields a Price with value 0, null currency and an empty toString.
         */
        public static Price parsePrice(String price) {
            if (price == null) {
                return null;
            }

            final Price priceObj = new Price();
            final StringBuilder sb = new StringBuilder();

            final Pattern p = Pattern.compile("(?:[0-9]{1,3})(?:[0-9,.\\s\u00A0]+)");
            final Matcher m = p.matcher(price);

            if (m.find()) {
                final String number = m.group();

                // The currency is the text around the number: the remainder when the number leads,
                // otherwise the prefix before it. "$1,299.99" matches "1,299.99" with currency
                // "$"; "199 kr" matches "199 " with currency "kr".
                final int ind = price.indexOf(number);
                if (ind == 0) {
                    priceObj.currency = price.length() != number.length() ? price.substring(number.length()) : "";
                } else {
                    priceObj.currency = price.substring(0, price.indexOf(number));
                }
                priceObj.currency = priceObj.currency.trim();

                // "%2$s" takes the number by explicit index. "%1s" is a width-1 ordinary
                // specifier, and ordinary indexing ignores explicit indices, so it takes the first
                // argument, the currency, in either order. A space or NBSP between them is kept as
                // a plain space, giving "%1s%2$s" for "$1,299.99" and "%2$s %1s" for "199 kr".
                if (price.startsWith(priceObj.currency)) {
                    sb.append("%1s");
                    char ch = price.charAt(priceObj.currency.length());
                    if (ch == ' ' || ch == '\u00A0') sb.append(' ');
                    sb.append("%2$s");
                } else {
                    sb.append("%2$s");
                    char ch = price.charAt(price.indexOf(priceObj.currency) - 1);
                    if (ch == ' ' || ch == '\u00A0') sb.append(' ');
                    sb.append("%1s");
                }
                priceObj.pattern = sb.toString();
                // parseDouble can still reject the result: "1.2.3" has no decimal comma, keeps
                // both dots, and throws NumberFormatException to the caller.
                String numberFormatted = currencyToDecimalFormat(trim(number), priceObj);
                priceObj.value = Double.parseDouble(numberFormatted);

                // Swapping the symbol for an ISO code changes what toString prints, e.g.
                // "$1,299.99" can come back as "USD1,299.99" when a locale's symbol matched.
                final String currencyLocal = findLocalCurrency(priceObj.currency);
                if (!TextUtils.isEmpty(currencyLocal)) {
                    priceObj.currency = currencyLocal;
                }
            } else {
                AppBugsnag.bugsnagNotify("Price hasn't matched " + price, null);
            }

            return priceObj;
        }

        @Override
        public String toString() {
            // A Price from a failed match has no pattern, so it prints an empty string instead of
            // formatting defaults.
            if (pattern != null) {
                return String.format(pattern, currency, decimalFormat.format(value));
            } else {
                return "";
            }
        }

        /**
         * Like String.trim, but it also strips NBSP. It returns the same instance when nothing is
         * removed; an all-blank string becomes "", and an empty string comes back unchanged.
         */
        public static String trim(String str) {
            int l = 0;
            int last = str.length() - 1;
            int r = last;

            while (l <= r && (str.charAt(l) <= ' ' || str.charAt(l) == '\u00A0')) {
                l++;
            }
            while (r >= l && (str.charAt(r) <= ' ' || str.charAt(r) == '\u00A0')) {
                r--;
            }
            if (l == 0 && r == last) {
                return str;
            }
            return str.substring(l, r + 1);
        }
    }

    /**
     * Lets callers parse without naming the nested class.
     */
    public static Price parsePrice(String price) {
        return Price.parsePrice(price);
    }
}

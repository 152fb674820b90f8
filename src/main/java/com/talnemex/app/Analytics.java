/*
 * Sends analytics events as local broadcasts. Each send method packs its arguments into an Intent
 * whose action names the event kind (action, timing, view, promo, login, ecommerce or custom
 * fields) and hands it to TvLocalBroadcastManager for whatever receivers listen on those action
 * strings. The action and key constants are the vocabulary that senders and receivers share, and
 * some keys reuse one literal with different value types. sendView keeps the last view name in
 * static state so that it can drop repeats. The nested Price class turns displayed price text into
 * a number, a currency and a pattern for showing it again.
 */
package com.talnemex.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.talnemex.baselib.bugsnag.AppBugsnag;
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

    /**
     * These are literal placeholder tokens for other code to use; nothing in this class replaces
     * them.
     */
    public static final String UNIX_TIMESTAMP_MAKER = "%GA_UNIX_TIMESTAMP%";
    public static final String CLIENT_ID_MAKER = "%GA_CLIENT_ID%";

    public static final String CURRENCY_RUB = "RUB";

    /**
     * The singleton is fetched once when the class initializes, and most send methods use it; the
     * ecommerce methods call getInstance() directly instead.
     */
    private static final TvLocalBroadcastManager MANAGER = TvLocalBroadcastManager.getInstance();

    /**
     * Action string and extra keys for timing broadcasts; KEY_EXTRA_CATEGORY, KEY_EXTRA_VALUE and
     * KEY_EXTRA_LABEL are also reused by the action, promo and ecommerce events.
     */
    public static final String INTENT_FILTER_TIMINGS = "if_analytics_timings";
    public static final String KEY_EXTRA_CATEGORY = "cat";
    public static final String KEY_EXTRA_VALUE = "val";
    public static final String KEY_EXTRA_LABEL = "labl";

    /**
     * Broadcasts on "if_analytics_ecommerce" with the order under "ord", the SKU under "sku", and
     * the value and currency strings under the "labl" and "val" keys as written.
     */
    public static void sendEcommerce(String orderId, String sku, String value,
                                     String currency) {
        Intent intent = new Intent(INTENT_FILTER_ECOMMERCE);
        intent.putExtra(KEY_EXTRA_ORDER, orderId);
        intent.putExtra(KEY_EXTRA_SKU, sku);
        intent.putExtra(KEY_EXTRA_LABEL, value);
        intent.putExtra(KEY_EXTRA_VALUE, currency);
        TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * This overload puts the Double under "val", adds the currency under "cur", and sends on the
     * v4 action.
     */
    public static void sendEcommerceV4(String orderId, String sku, String value,
                                       Double flag,
                                       String currency, String category) {
        Intent intent = new Intent(Analytics.INTENT_FILTER_ECOMMERCE_V4);
        intent.putExtra(Analytics.KEY_EXTRA_ORDER, orderId);
        intent.putExtra(Analytics.KEY_EXTRA_SKU, sku);
        intent.putExtra(Analytics.KEY_EXTRA_LABEL, value);
        intent.putExtra(Analytics.KEY_EXTRA_VALUE, flag);
        intent.putExtra(Analytics.KEY_EXTRA_CURRENCY, currency);
        intent.putExtra(Analytics.KEY_EXTRA_CATEGORY, category);
        TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
    }

    /**
     * This overload puts a String under "val" and sends no "cur" extra, so a v4 receiver can find
     * either a Double or a String under "val".
     */
    public static void sendEcommerceV4(String orderId, String sku, String value,
                                       String flag,
                                       String category) {
        Intent intent = new Intent(Analytics.INTENT_FILTER_ECOMMERCE_V4);
        intent.putExtra(Analytics.KEY_EXTRA_ORDER, orderId);
        intent.putExtra(Analytics.KEY_EXTRA_SKU, sku);
        intent.putExtra(Analytics.KEY_EXTRA_LABEL, value);
        intent.putExtra(Analytics.KEY_EXTRA_VALUE, flag);
        intent.putExtra(Analytics.KEY_EXTRA_CATEGORY, category);
        TvLocalBroadcastManager.getInstance().sendBroadcast(intent);
    }

    public static final String CATEGORY_MAIN = "Main";
    public static final String ACTION_OPEN_MENU = "Open Menu";
    public static final String ACTION_OPEN_PAGE = "Open Page";

    /**
     * The label is the resource entry name of the item id, for example "action_settings" for
     * R.id.action_settings. If the id has no entry name, NotFoundException is swallowed and
     * nothing is sent.
     */
    public static void sendActionMenuItem(String category, String action,
                                          MenuItem item, Resources res, long vaule) {
        try {
            String label = res.getResourceEntryName(item.getItemId());
            sendAction(CATEGORY_MAIN, ACTION_OPEN_MENU, label, 0);
        } catch (Resources.NotFoundException ignored) {
        }
    }

    public static final String INTENT_FILTER_LOGIN = "if_analytics_login";
    public static final String KEY_EXTRA_USER_ID = "user_id";

    /**
     * Sends the user id on the login action; a null id is still broadcast as a null extra.
     */
    public static void setUserId(String userId) {
        Intent intent = new Intent(INTENT_FILTER_LOGIN);
        intent.putExtra(KEY_EXTRA_USER_ID, userId);
        MANAGER.sendBroadcast(intent);
    }

    public static final String INTENT_FILTER_ACTION = "if_analytics_action";
    public static final String KEY_EXTRA_ACTION = "act";

    public static final String ACTION_INTERCEPT_LINK = "interceptLink";

    /**
     * The value goes in as a long under "val", while the ecommerce events store a String or Double
     * under the same key.
     */
    public static void sendAction(String category, String action, String label, long value) {
        Intent intent = new Intent(INTENT_FILTER_ACTION);
        intent.putExtra(KEY_EXTRA_CATEGORY, category);
        intent.putExtra(KEY_EXTRA_ACTION, action);
        intent.putExtra(KEY_EXTRA_LABEL, label);
        intent.putExtra(KEY_EXTRA_VALUE, value);
        MANAGER.sendBroadcast(intent);
    }

    /**
     * Keys read from a page's Bundle by sendActionOpenPage and sendViewMarketPage.
     */
    private static final String KEY_INTENT_FILTER = "intentFilter";
    private static final String KEY_PAGE_ID = "pageId";

    /**
     * The whole Bundle is nested as a single extra under "cust" and is not flattened into the
     * Intent.
     */
    public static void setCustomFields(Bundle customFieldsBundle) {
        Intent intent = new Intent(INTENT_FILTER_CUSTOM_FIELDS);
        intent.putExtra(KEY_EXTRA_CUSTOM_FIELDS, customFieldsBundle);
        MANAGER.sendBroadcast(intent);
    }

    public static final String INTENT_FILTER_CUSTOM_FIELDS = "if_custom_fields";
    public static final String KEY_EXTRA_CUSTOM_FIELDS = "cust";


    /**
     * Timing reuses the generic keys: the category under "cat", the duration as a long under
     * "val", the track under "act" and the url under "labl".
     */
    public static void sendTiming(String timingCatagory, long timingValue,
                                  String track, String url) {
        Intent intent = new Intent(INTENT_FILTER_TIMINGS);
        intent.putExtra(KEY_EXTRA_CATEGORY, timingCatagory);
        intent.putExtra(KEY_EXTRA_VALUE, timingValue);
        intent.putExtra(KEY_EXTRA_ACTION, track);
        intent.putExtra(KEY_EXTRA_LABEL, url);
        MANAGER.sendBroadcast(intent);
    }


    /**
     * The click flag is stored as a boolean under "isclk", next to the usual category, action and
     * label keys.
     */
    public static void sendPromo(String id, String name, String creative, String position,
                                 boolean isClick, String category, String action, String label) {
        Intent intent = new Intent(INTENT_FILTER_PROMO);
        intent.putExtra(KEY_EXTRA_ID, id);
        intent.putExtra(KEY_EXTRA_NAME, name);
        intent.putExtra(KEY_EXTRA_CREATIVE, creative);
        intent.putExtra(KEY_EXTRA_POSITION, position);
        intent.putExtra(KEY_EXTRA_ISCLICK, isClick);
        intent.putExtra(KEY_EXTRA_CATEGORY, category);
        intent.putExtra(KEY_EXTRA_ACTION, action);
        intent.putExtra(KEY_EXTRA_LABEL, label);
        MANAGER.sendBroadcast(intent);
    }

    public static final String INTENT_FILTER_PROMO = "if_analytics_promo";

    /**
     * The action is built as "Open-" plus the bundle's intentFilter string, so "page_tv" gives
     * "Open-page_tv", and a missing key gives "Open-null" through string concatenation. A null
     * bundle sends nothing.
     */
    public static void sendActionOpenPage(String category, Bundle intentExtra) {
        if (intentExtra != null) {
            String intentFilter = intentExtra.getString(KEY_INTENT_FILTER);
            String pageId = intentExtra.getString(KEY_PAGE_ID);
            String action = "Open-" + intentFilter;
            sendAction(category, action, pageId, 0);
        }
    }

    public static final String CATEGORY_PUSH = "Push";
    public static final String ACTION_PUSH_RECEIVED_NOTIFICATION = "Notification receive";
    public static final String ACTION_PUSH_MESSAGE_SHOWED = "Message showed";
    public static final String ACTION_PUSH_REGISTERED = "Push registered";

    /**
     * Everything after '#' becomes the URI fragment, so the label "page_tv" yields
     * "SCHEME_viewname:#page_tv", whose scheme matches INTENT_FILTER_VIEW_DATA_SCHEME.
     */
    private static final String VIEW_DATA_SCHEME = "SCHEME_viewname:#";
    public static final String INTENT_FILTER_VIEW = "if_analytics_view";
    public static final String INTENT_FILTER_VIEW_DATA_SCHEME = "SCHEME_viewname";

    /**
     * This static field is shared by all callers and holds the last label sent, starting as null.
     */
    private static String sLastViewName;

    /**
     * A label equal to the previous one is dropped, so only changes of view are broadcast. Since
     * TextUtils.equals treats two nulls as equal, a first call with null sends nothing.
     */
    public static void sendView(String label) {
        if (!TextUtils.equals(sLastViewName, label)) {
            sLastViewName = label;
            Uri viewUri = Uri.parse(VIEW_DATA_SCHEME + label);
            Intent intentView = new Intent(INTENT_FILTER_VIEW);
            intentView.setData(viewUri);
            MANAGER.sendBroadcast(intentView);
        }
    }

    /**
     * Uses the bundle's intentFilter string as the view label, with the same duplicate suppression
     * as sendView.
     */
    public static void sendViewMarketPage(Bundle b) {
        if (b != null) {
            String intentFilter = b.getString(KEY_INTENT_FILTER);
            sendView(intentFilter);
        }
    }

    /**
     * Loads the receiver class by name through reflection, creates it with its no-argument
     * constructor and calls onReceive with the given context and intent. If the class is absent or
     * reflection fails, the exception is swallowed, as is any exception that onReceive throws,
     * which arrives wrapped in InvocationTargetException.
     */
    public static void sendCompaign(Context context, Intent intent) {
        try {
            Class<?> aClass = Class.forName("com.google.analytics.tracking.android.CampaignTrackingReceiver");
            Method declaredMethod = aClass.getDeclaredMethod("onReceive", Context.class, Intent.class);
            if (declaredMethod != null)
                declaredMethod.invoke(aClass.newInstance(), context, intent);
        } catch (ClassNotFoundException
                | NoSuchMethodException | IllegalArgumentException
                | IllegalAccessException | InvocationTargetException | InstantiationException ignored) {}
    }

    /**
     * Category and action label strings sent as written, so changing a literal changes the
     * reported label.
     */
    public static final String CATEGORY_ADVERTISEMENT = "Advertisements";
    public static final String ACTION_CLICK_VIDEO_AD = "Click video ad";
    public static final String ACTION_CLICK_BANNER = "Click banner";
    public static final String ACTION_SHOW_BANNER = "Show banner";
    public static final String CATEGORY_PLAYER = "Player";
    public static final String ACTION_SHOW_HUD = "Show HUD";
    public static final String SUBCATEGORY_HUD = "HUD";
    public static final String SUBCATEGORY_RTSP = "Rtsp";
    public static final String SUBCATEGORY_FAIL_RTSP = "Fail rtsp";
    public static final String SUBCATEGORY_HTTP = "Http";
    public static final String SUBCATEGORY_FAIL_HTTP = "Fail http";
    public static final String ACTION_SET_BANDWIDTH = "Set bandwidth";
    public static final String ACTION_REQUEST_PLAY_CHANNEL = "Request play";
    public static final String ACTION_RATE_CHANNEL = "Rate channel";
    public static final String ACTION_SUBSCRIBE_FROM_DETAIS = "Subscribe from ch details";
    public static final String ACTION_SUBSCRIBE_FROM_GRID = "Subscribe from grid";
    public static final String CATEGORY_IN_APP = "In-app Subscription";
    public static final String CATEGORY_MARKET = "Market";
    public static final String ACTION_ACTIVATE_PROMO_CODE = "Activate promo code";

    public static final String CATEGORY_DEEPLINK = "Deeplink";
    public static final String ACTION_WEB_VIEW_ERROR = "Web View Error";

    public static final String CATEGORY_PLAYBACK = "Playback";
    public static final String ACTION_PLAYBACK = "Playback";
    public static final String ACTION_ATTACH_TO_ACCOUNT = "Attach to account";
    public static final String ACTION_LOCK = "Lock screen";
    public static final String ACTION_START_OFFLINE_DOWNLOAD = "Start offline download";
    public static final String ACTION_SEARCH = "Search";
    public static final String CATEGORY_DOWNLOAD = "Download";
    public static final String ACTION_PLAYBACK_START = "playback/start";
    public static final String ACTION_PLAYBACK_FINISH = "playback/finish";
    public static final String CATEGORY_SUBSCRIPTION = "subscription";
    public static final String ACTION_REGISTRATION = "registration";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_LOGOUT = "logout";
    public static final String CATEGORY_AUTH = "auth";
    public static final String ACTION_RESET = "reset";
    public static final String ACTION_OPENED = "opened";
    public static final String CATEGORY_EST = "est";
    public static final String CATEGORY_CONTENT_MOVIES = "movies";
    public static final String CATEGORY_CONTENT_CHANNELS = "channels";
    public static final String CATEGORY_CONTENT_EPISODES = "episodes";
    public static final String CATEGORY_CONTENT_PROGRAM = "program";
    public static final String CATEGORY_CONTENT_SERIES = "series";
    public static final String ACTION_PAYMENT = "payment";
    public static final String ACTION_PAYMENT_START = "payment/start";
    public static final String ACTION_PAYMENT_FINISH = "payment/finish";
    public static final String CATEGORY_TVOD = "tvod";
    public static final String ACTION_SHOW = "show";
    public static final String ACTION_OPEN = "open";
    public static final String ACTION_CLOSE = "close";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_BANNER = "banner";
    public static final String ACTION_PUSH = "push";
    public static final String ACTION_CALENDAR = "calendar";
    public static final String KEY_EXTRA_ID = "id";
    public static final String KEY_EXTRA_NAME = "name";
    /**
     * KEY_EXTRA_VALUE_D has the same literal as KEY_EXTRA_VALUE, so putting an extra under either
     * key in one Intent overwrites the other.
     */
    public static final String KEY_EXTRA_VALUE_D = "val";
    public static final String KEY_EXTRA_CURRENCY = "cur";
    public static final String KEY_EXTRA_SKU = "sku";
    public static final String KEY_EXTRA_ORDER = "ord";
    public static final String KEY_EXTRA_POSITION = "pos";

    public static final String INTENT_FILTER_ECOMMERCE = "if_analytics_ecommerce";
    public static final String INTENT_FILTER_ECOMMERCE_V4 = "if_analytics_ecommerce_v4";
    public static final String KEY_EXTRA_FLAGS = "flg";
    public static final String KEY_EXTRA_EXTRA = "extr";
    public static final String KEY_EXTRA_CREATIVE = "cre";
    public static final String KEY_EXTRA_ISCLICK = "isclk";


    /**
     * Holds a parsed price: the numeric value, the currency text or ISO code, a format pattern
     * that records which side the currency stands on and whether a space separates it, and a
     * DecimalFormat that rebuilds the original separators.
     */
    public static class Price {
        private double value;
        private String pattern;
        private String currency;
        private DecimalFormat decimalFormat;

        /**
         * Instances come only from parsePrice, which fills the fields.
         */
        private Price() {
        }

        public double getValue() {
            return value;
        }

        /**
         * new BigDecimal(double) uses the exact binary value before HALF_UP rounding to two
         * places, so 1.005, stored as 1.00499999..., gives "1.00". toPlainString keeps large
         * values out of exponent notation.
         */
        public String getStringValue() {
            return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * Goes through every available locale and returns the ISO code of the first currency whose
         * symbol, in the default locale, is a suffix of the text. Locales without a country make
         * Currency.getInstance throw, and those are skipped. Returns null if nothing matches.
         */
        private static String findLocalCurrency(String currency) {
            for (Locale l : Locale.getAvailableLocales()) {
                try {
                    Currency c = Currency.getInstance(l);
                    if (currency.endsWith(c.getSymbol()))
                        return c.getCurrencyCode();
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        /**
         * Normalizes the number text for Double.parseDouble and, as a side effect, sets
         * price.decimalFormat so that its separators match the input.
         */
        private static String currencyToDecimalFormat(String value, Price price) {
            // 46 and 44 are the char codes of '.' and ','; later 32 is a space and 160 a no-break
            // space, and 0 means no grouping.
            int decimalAt = 46;
            int groupedBy = 44;
            if (value.length() >= 3) {
                char[] valueChars = value.toCharArray();
                // A comma one or two places from the end is taken as the decimal mark: "1 234,5"
                // becomes "1 234.5" and "1.234,50" becomes "1.234.50".
                if (valueChars[valueChars.length - 2] == ',') {
                    valueChars[valueChars.length - 2] = '.';
                    decimalAt = 44;
                } else if (valueChars[valueChars.length - 3] == ',') {
                    valueChars[valueChars.length - 3] = '.';
                    decimalAt = 44;
                }
                value = new String(valueChars);
            }
            // Only one kind of grouping separator is removed, checked in this order: dot (when the
            // comma was the decimal mark), comma, space, then no-break space.
            if (decimalAt == 44 && value.indexOf('.') != value.lastIndexOf('.')) {
                groupedBy = 46;
                int lastDot = value.lastIndexOf('.');
                // Every dot before the last one is dropped: "1.234.50" becomes "1234.50", and the
                // grouping separator is recorded as '.'.
                value = value.substring(0, lastDot).replace(".", "") + value.substring(lastDot);
            } else if (value.contains(",")) {
                value = value.replaceAll(",", "");
            } else if (value.contains(" ")) {
                groupedBy = 32;
                value = value.replaceAll(" ", "");
            } else if (value.contains("\u00A0")) {
                groupedBy = 160;
                value = value.replaceAll("\u00A0", "");
            } else {
                groupedBy = 0;
            }

            // The default-locale symbols are overwritten with the detected separators, so
            // "1,234.50" formats back as "1,234.50" and "1.234,50" as "1.234,50".
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();

            if (groupedBy != 0) {
                // With ".00", two decimals are always shown, whether or not the input had any.
                price.decimalFormat = new DecimalFormat("###,###.00");
                symbols.setGroupingSeparator((char) groupedBy);
            } else
                price.decimalFormat = new DecimalFormat("######.00");

            symbols.setDecimalSeparator((char) decimalAt);
            price.decimalFormat.setDecimalFormatSymbols(symbols);

            // Removes any commas that are left, since Double.parseDouble rejects them.
            return value.replaceAll(",", "");
        }

        /**
         * Finds the first run of digits and separators, takes the text before it, or after it if
         * the number comes first, as the currency, and builds the pattern from where the currency
         * stands. For "$1,234.50", v is "1,234.50", the currency is "$", the pattern is "%1s%2$s"
         * and the value is 1234.5. A malformed number such as "1.2.3" matches but makes
         * Double.parseDouble throw NumberFormatException out of this method.
         */
        public static Price parsePrice(String priceString) {
            if (priceString == null) {
                return null;
            }

            Price price = new Price();
            StringBuilder sbPattern = new StringBuilder();

            // One to three digits followed by at least one digit, comma, dot, whitespace or
            // no-break space, so a lone digit such as "$7" does not match. Trailing spaces can
            // become part of the match and are trimmed before parsing.
            Pattern valueEx = Pattern.compile("(?:[0-9]{1,3})(?:[0-9,.\\s\u00A0]+)");

            Matcher matcherValue = valueEx.matcher(priceString);

            if (matcherValue.find()) {
                String v = matcherValue.group();
                if (priceString.indexOf(v) == 0) {
                    if (priceString.length() != v.length()) {
                        price.currency = priceString.substring(v.length());
                    } else {
                        price.currency = "";
                    }
                } else {
                    price.currency = priceString.substring(0, priceString.indexOf(v));
                }

                // Trimming is needed because the currency text can keep the space that separated
                // it from the number.
                price.currency = price.currency.trim();

                // "%1s" is a width-1 specifier, not an index, but it is the only ordinary
                // specifier, so it takes the first argument, the currency, while "%2$s" always
                // takes the formatted number. The char checked sits right after a leading
                // currency, or right before a trailing one, and a space or no-break space there
                // adds one space to the pattern.
                if (priceString.startsWith(price.currency)) {
                    sbPattern.append("%1s");
                    char _3char = priceString.charAt(price.currency.length());
                    if (_3char == ' ' || _3char == 160) {
                        sbPattern.append(' ');
                    }
                    sbPattern.append("%2$s");
                } else {
                    sbPattern.append("%2$s");
                    char _4char = priceString.charAt(priceString.indexOf(price.currency) - 1);
                    if (_4char == ' ' || _4char == 160) {
                        sbPattern.append(' ');
                    }
                    sbPattern.append("%1s");
                }

                price.pattern = sbPattern.toString();
                // The pattern is built before this call, and currencyToDecimalFormat sets
                // decimalFormat, which toString needs.
                price.value = Double.parseDouble(currencyToDecimalFormat(Price.trim(v), price));
                // When a locale symbol matches, the ISO code replaces the raw symbol, and toString
                // then prints that code in the recorded position.
                String localCurrency = findLocalCurrency(price.currency);
                if (!TextUtils.isEmpty(localCurrency))
                    price.currency = localCurrency;
            } else {
                // When nothing matches, the Price still comes back, with a null pattern, value 0
                // and a null currency, so toString gives "".
                AppBugsnag.bugsnagNotify("Price hasn't matched " + priceString, null);
            }
            return price;
        }

        @Override
        public String toString() {
            // A null pattern means the text never matched, and that also means decimalFormat was
            // never set, so formatting is skipped.
            if (pattern != null)
                return String.format(pattern, currency, decimalFormat.format(value));
            else
                return "";
        }

        /**
         * Works like String.trim, which strips chars up to ' ', but also strips U+00A0 at both
         * ends. It returns the same instance when nothing is removed, and returns "" for input
         * that is all whitespace.
         */
        public static String trim(final String s) {
            int len = s.length() - 1;
            int st = 0;

            while ((st <= len) && (s.charAt(st) <= ' ' || s.charAt(st) == '\u00A0')) {
                st++;
            }
            while ((st <= len) && (s.charAt(len) <= ' ' || s.charAt(len) == '\u00A0')) {
                len--;
            }
            return ((st > 0) || (len < s.length() - 1)) ? s.substring(st, len + 1) : s;
        }
    }

    /**
     * Shortcut to Price.parsePrice; null input returns null.
     */
    public static Price parsePrice(final String priceString) {
        return Price.parsePrice(priceString);
    }


}

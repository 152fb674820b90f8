/*
 * Holds the shared vocabulary for this parser package: integer codes for HTTP request methods,
 * parameter sets and page kinds, and string keys for intent extras, configuration entries, XML and
 * JSON element names, ad types and actions, and player events. Its only behaviour is makeFullName,
 * which joins names into a slash-separated path. Every field is public static final, so other
 * classes read the values directly. The int and String fields are compile-time constants, which
 * Java copies into each class that uses them, so changing a value needs those classes recompiled
 * too.
 */
package com.talnemex.baselib.parsers;

/**
 * Has only static members and no declared constructor, so there is no per-object state. Lookups
 * against these strings go through exact, case-sensitive text, and several different constants
 * hold the same text.
 */
public class XmlConst {

	/**
	 * The request method codes run from 0 to 7, and each one equals the index of its name in
	 * METHOD_NAMES. For example, GET is 5 and METHOD_NAMES[5] is "GET". Reordering either list
	 * without the other breaks that mapping.
	 */
	public static final int PUT = 0;
	public static final int DELETE = 1;
	public static final int HEAD = 2;
	public static final int OPTIONS = 3;
	public static final int TRACE = 4;
	public static final int GET = 5;
	public static final int POST = 6;
	public static final int PATCH = 7;
	/**
	 * UNSPECIFIED is -1, which is outside 0..7. It has to be tested for before a code is used as
	 * an index, because METHOD_NAMES[-1] throws ArrayIndexOutOfBoundsException.
	 */
	public static final int UNSPECIFIED = -1;

	/**
	 * Has eight entries, indices 0..7, in the order of the codes above rather than alphabetical
	 * order. Find a name by its code, never by assuming a position.
	 */
	public static final String[] METHOD_NAMES = { "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "GET", "POST", "PATCH" };

	/**
	 * Fix only the key text under which a sender stores an extra and a receiver reads it back.
	 * Both sides must use the same constant, because a key that differs by one character or by
	 * case finds nothing.
	 */
	public static final String INTENT_KEY_URL = "url";
	public static final String INTENT_KEY_BASE_URL = "baseUrl";
	public static final String INTENT_KEY_REQUEST_METHOD = "reqMethod";
	public static final String INTENT_KEY_PARAMS_GET = "getPar";
	public static final String INTENT_KEY_PARAMS_POST = "postPar";
	public static final String INTENT_KEY_TAG = "intentTag";
	public static final String INTENT_KEY_BUNDLE = "bundle";
	public static final String INTENT_KEY_REQUEST_EXTRAS = "reqExtras";
	public static final String INTENT_KEY_SEND_ONLY = "sendOnly";
	public static final String INTENT_KEY_CACHE_ONLY = "cacheOnly";
	/**
	 * Several key texts differ from their constant names, for example "applnch", "forceDwnl" and
	 * "creTime". Search the code by constant name, not by the wording of the key.
	 */
	public static final String INTENT_KEY_APP_LAUNCH = "applnch";
	public static final String INTENT_KEY_HASHMAP = "hashMap";
	/**
	 * INTENT_KEY_FORCE_CACHE holds "firstCache", so a text search for the constant's own wording
	 * will not find the stored key.
	 */
	public static final String INTENT_KEY_FORCE_CACHE = "firstCache";
	public static final String INTENT_KEY_FORCE_REDOWNLOAD = "forceDwnl";
	public static final String INTENT_KEY_TASK_CREATE_TIME = "creTime";
	/**
	 * "Cookie" keeps the capital letter of the HTTP header name, unlike the camel-case keys around
	 * it.
	 */
	public static final String INTENT_KEY_COOKIE = "Cookie";
	/**
	 * "limit" and "offset" are also the values of LIMIT and OFFSET further down, so either
	 * constant reads the same entry.
	 */
	public static final String INTENT_KEY_LIMIT = "limit";
	public static final String INTENT_KEY_OFFSET = "offset";

	/**
	 * The parameter-set codes are distinct values 0..5, but the numbers do not follow meaning.
	 * PARAMS_ADVERTISEMENTS_NEW is 5, after PARAMS_INVARIABLE at 4, so code that uses these should
	 * name each case rather than compare ranges.
	 */
	public static final int PARAMS_NONE = 0;
	public static final int PARAMS_AUTHORIZATION = 1;
	public static final int PARAMS_GENERIC = 2;
	public static final int PARAMS_ADVERTISEMENTS = 3;
	public static final int PARAMS_INVARIABLE = 4;
	public static final int PARAMS_ADVERTISEMENTS_NEW = 5;

	public static final String HTML_DATA = "html_data";
	public static final String EXTERNAL_XML = "external_xml";
	public static final String CHANNELS_LIST = "channels_description";

	public static final String KEY_INTENT_FILTER = "intentFilter";
	public static final String CONTENT_ENCODING = "content_encoding";

	/**
	 * KEY_URL, INTENT_KEY_URL and URL all hold "url". Changing one of them alone would split data
	 * written under one constant from reads done through another.
	 */
	public static final String KEY_URL = "url";
	public static final String KEY_PAGE_ID = "pageId";
	public static final String KEY_PAGE_TAG = "key_page_tag";
	public static final String KEY_PARENT_URL = "parent_url";

	public static final String CONTENT_PATH = "content_path";
	public static final String CHANNEL_PATH = "channel_path";
	public static final String ADS_PATH = "ads_path";
	public static final String AGREEMENT_PATH = "agreement_path";
	public static final String LOGO_SIZE = "logo_size";
	public static final String VIDEO_PREVIEW_SIZE = "video_preview_size";
	public static final String PREVIEW_SIZE = "preview_size";
	public static final String STREAMS_HREF = "streams_href";
	public static final String LOGIN_PATH = "login_path";
	public static final String LOGOUT_PATH = "logout_path";

	/**
	 * ORDER_CHANNELS_CHANNELS is upper case with a leading "$", which sets it apart from the
	 * lower-case keys. Like SEARCH_QUERY, it only matches the literal text "$CHANNELS".
	 */
	public static final String ORDER_CHANNELS = "order_channels";
	public static final String ORDER_CHANNELS_CHANNELS = "$CHANNELS";

	/**
	 * MAX_PREPARE_TIME ("max_prepare_time") and MAX_PREPARE_TIME2 ("maxpreparetime") differ only
	 * by underscores, so they are two separate keys. A lookup with one never finds a value stored
	 * under the other.
	 */
	public static final String MAX_PREPARE_TIME = "max_prepare_time";
	/**
	 * PAGE_TYPE contains a dot, "page.type", where its neighbours use underscores.
	 */
	public static final String PAGE_TYPE = "page.type";
	public static final String LOGO = "logo";
	public static final String DEFAULT_BROWSER = "default_browser";
	public static final String REQUEST_TYPE = "request";

	public static final String LIVE_PREVIEW = "live_preview";

	public static final String PARENT_LOGO = "parent_logo";
	public static final String REQUEST_PARENT = "request_parent";
	public static final String VIDEO_ID = "video_id";
	public static final String VIDEO_URL_PARAM = "video_url_param";
	public static final String MAX_PREPARE_TIME2 = "maxpreparetime";
	// tags
	public static final String TAFI_MEDIA = "tm";

	/**
	 * These action strings are plain text, so senders and receivers must compare them by equals,
	 * not by reference.
	 */
	public static final String ACTION_CHANNEL_CHANGE = "change_channel";
	public static final String ACTION_FOCUS_CHANGE = "change_focus";
	public static final String ACTION_PAGE_SHOWED = "action_page_showed";
	public static final String ACTION_CHANNEL_PLAY = "play_channel";
	public static final String ACTION_VIDEO_PLAY = "play_video";

	/**
	 * By the HTTP standard, header names ignore case, but String.equals against this constant does
	 * not. A header arriving as "x-user-vid" only matches if the comparison ignores case.
	 */
	public static final String VIP_HEADER = "X-User-VID";

	// pages
	public final static int PAGE_MARKET = 0;
	/**
	 * The four page codes run from 0 to 3 with no gaps, starting at PAGE_MARKET.
	 */
	public final static int PAGE_CONTENT = 1;
	public final static int PAGE_STREAM = 2;
	public final static int PAGE_CATEGORIES = 3;
	// player request & responce
	public final static String AD_TYPE_VIDEO = "VIDEO";
	/**
	 * HTML sits among the ad types with the same upper-case style but without the AD_TYPE_ prefix.
	 */
	public final static String AD_TYPE_IMG = "IMG";
	public final static String HTML = "HTML";
	public final static String AD_TYPE_VAST = "VAST";
	/**
	 * The action types are upper-case words joined by underscores, matching the ad type style
	 * rather than the lower-case keys.
	 */
	public final static String AD_ACTION_TYPE_OPEN_MARKET = "OPEN_MARKET" ;
	public final static String AD_ACTION_TYPE_SWITCH_CHANNEL = "SWITCH_CHANNEL";
	public final static String AD_ACTION_TYPE_LINK = "LINK" ;
	public final static String AD_ACTION_TYPE_EMAIL = "EMAIL";
	public final static String AD_ACTION_TYPE_CALL = "CALL";

	/**
	 * These names are stored in lower case, so equals only matches input already in lower case,
	 * unless the caller folds case first.
	 */
	public final static String EXTERNAL = "external";
	public final static String TRANSCODER_URL = "transcoderurl";
	public final static String EVENTS = "events";
	public final static String EVENT = "event";
	public final static String HREF = "href";
	public final static String URL_PATTERN = "url_pattern";
	public final static String URL_TEMPLATES = "url_templates";
	public final static String STATIC_RESOURCE = "staticresource";
	public final static String HTML_RESOURCE = "htmlresource";
	public final static String VIDEO_EMBEDDED = "video_embedded";
	/**
	 * STREAM further down holds the same "stream" text as VIDEO_EMBEDDED_STREAM, so a comparison
	 * cannot tell which of the two was meant.
	 */
	public final static String VIDEO_EMBEDDED_LOCALFILE = "localfile";
	public final static String VIDEO_EMBEDDED_STREAM = "stream";
	public final static String VIDEO_EMBEDDED_PLAYER = "player";
	public final static String VIDEO_EMBEDDED_INPLAYER = "inplayer";
	public final static String VIDEO_EMBEDDED_INSTREAM = "instream";
	public final static String VIDEO_CLICK = "video_click";
	// VOD
	public final static String WATCH = "watch";

	// Format
	public final static String FORMAT = "format";
	public final static String USE_DIRECT_URL = "use_direct_url";
	public final static String SERIAL = "serial";
	public final static String SEASON = "season";
	public final static String EPISODE = "episode";
	public final static String GIF = "gif";

	// Player
	public final static String VAST = "vast";
	public final static String WRAPPER = "wrapper";
	/**
	 * VAST_AD_TAG_URL ("vastadtagurl") and VAST_AD_TAG_URI ("vastadtaguri") differ only in the
	 * final letter, so they are two distinct keys.
	 */
	public final static String VAST_AD_TAG_URL = "vastadtagurl";
	public final static String VAST_AD_TAG_URI = "vastadtaguri";
	public final static String AVAILABLE_SUBSCRIPTIONS = "available_subscriptions";
	public final static String SUBSCRIPTIONS_PAGE = "subscriptions_page";
	// player.load event(s)
	public final static String ON_SKIP_AD = "onskipad";
	/**
	 * The event names are lower case with no separators, unlike the underscored ON_CLOSE and
	 * ON_RESUME further down.
	 */
	public final static String ON_VAST_EMPTY = "onvastempty";
	public final static String ON_VAST_LOAD = "onvastload";

	public final static String SKIP_AFTER_SECONDS = "skipafterseconds";
	public final static String VIDEO_CLICKS = "videoclicks";

	// Device
	public final static String PLATFORM = "platform";
	public final static String APP_ID = "app_id";
	public final static String APPLE_ID = "apple_id";
	public final static String BUILD = "build";
	public final static String MODEL = "model";
	public final static String VERSION = "version";

	// User
	public static final String AC = "ac";
	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String AUTO_ANIMATION_TIMER = "auto_animation_timer";
	// External xml tags
	public static final String LINEAR = "linear";
	public static final String NONLINEAR = "nonlinear";
	/**
	 * START through COMPLETE are the VAST linear tracking points, listed in the order playback
	 * reaches them: start, first quartile, midpoint, third quartile, complete.
	 */
	public static final String START = "start";
	public static final String FIRSTQUARTILE = "firstquartile";
	public static final String MIDPOINT = "midpoint";
	public static final String THIRDQUARTILE = "thirdquartile";
	public static final String COMPLETE = "complete";
	public static final String SKIP = "skip";
	public static final String CLOSE = "close";
	public static final String FULLSCREEN = "fullscreen";
	public static final String EXIT = "exit";
	public static final String EXTENSION = "extension";
	public static final String ACTION = "action";
	public static final String IMPRESSION = "impression";
	public static final String PUSH_URL = "push_url";
	public static final String PUSH_RESOURCE = "push_resource";
	public static final String PUSH_STATS_URL = "push_stats_url";

	public static final String INLINE = "inline";
	public static final String ERROR = "error";
	public static final String TRACKING_EVENTS = "trackingevents";
	public static final String MEDIA_FILES = "mediafiles";
	public static final String MEDIA_FILE = "mediafile";
	/**
	 * CREATIVE_TYPE is camel case ("creativeType") while its neighbours are all lower case. A
	 * reader that lowercases names before comparing will never match it.
	 */
	public static final String CREATIVE_TYPE = "creativeType";
	public static final String CLICK_THROUTH = "clickthrough";
	public static final String CLICK_TRACKING = "clicktracking";
	public static final String NONLINEAR_CLICK_TRACKING = "nonlinearclicktracking";
	public static final String NONLINEAR_CLICK_THROUTH = "nonlinearclickthrough";
	public static final String CUSTOM_TRACKING = "customtracking";
	public static final String NON_LINEAR_ADS = "nonlinearads";
	public static final String SPB_TV_ADS = "spbtvads";
	public static final String AD = "ad";
	public static final String TATTELECOM = "tattelecom";
	public static final String TITLE = "title";
	public static final String TYPE = "type";
	public static final String DURATION = "duration";
	public static final String TARGET_CONTAINER = "targetcontainer";
	public static final String ADID = "adid";
	public static final String BITRATE = "bitrate";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String MIN_SUGGESTED_DURATION = "minsuggestedduration";
	public static final String BEGIN = "begin";
	public static final String END = "end";
	public static final String CREATIVE = "creative";
	public static final String VALUE = "value";
	public static final String MESSAGE = "message";
	public static final String DESCRIPTION = "description";
	public static final String NAME = "name";
	public static final String EXTENSIONS = "extensions";
	public static final String CLOSELINEAR = "closelinear";
	public static final String SKIP_ADV_BTN = "skip_adv_btn";
	public static final String DEFAULT = "default";
	public static final String MIN_DISPLAY_PERIOD = "min_display_period";
	public static final String MIN_DISPLAY_TIME = "min_display_time";
	/**
	 * SKIPOFFSET is "skipoffset", but MAX_SKIP_OFFSET further down is camel case
	 * ("maxSkipOffset"), so the two follow different case rules.
	 */
	public static final String SKIPOFFSET = "skipoffset";
	public static final String SKIP_MODE = "skipmode";
	public static final String ON_CLOSE = "on_button_close";
	public static final String ON_RESUME = "on_resume";

	// tracking events
	public static final String CREATIVEVIEW = "creativeview";
	public static final String CREATIVES = "creatives";
	public static final String ADSYSTEM = "adsystem";
	public static final String ADTITLE = "adtitle";
	public static final String TRACKING = "tracking";

	/**
	 * The codec ids are short four-letter names, while the LEGACY_ values are "video/..." type
	 * strings. The two groups are not interchangeable when matching a format field.
	 */
	public final static String CODEC_VIDEO_H264 = "h264";
	public final static String CODEC_VIDEO_MPEG4 = "mp4v";
	public final static String CODEC_AUDIO_MP4A = "mp4a";
	public static final String LEGACY_H264_FORMAT = "video/h264";
	public static final String LEGACY_MPEG4_FORMAT = "video/mpeg4";

	// VOD events
	public static final String PRECACHE = "precache";
	public static final String PING = "ping";
	public static final String RETRY = "retry";
	public static final String CANCEL = "cancel";
	public static final String OK = "ok";
	public static final String SHOWS = "shows";
	public static final String BROADCASTS = "broadcasts";
	public static final String BROADCAST = "broadcast";
	public static final String OBJECT = "object";
	public static final String BEACONS = "beacons";
	public static final String MAX_SKIP_OFFSET = "maxSkipOffset";
	public static final String BEACON = "beacon";
	public static final String DELAY = "delay";
	/**
	 * OFFSET holds the same text as INTENT_KEY_OFFSET.
	 */
	public static final String OFFSET = "offset";
	public static final String AFTER = "after";
	/**
	 * SKIP_TIME and SKIP_TIME2 differ only by the trailing "2", so they name separate entries.
	 */
	public static final String SKIP_TIME = "skiptime";
	public static final String SKIP_TIME2 = "skiptime2";
	public static final String PLAY_THROUGH = "playthrough";
	public static final String UPDATE_INTERVAL = "update_interval";
	public static final String USE_AS_MAX = "use_as_max";
	public static final String TARGET = "target";
	public static final String PRIORITY = "priority";
	public static final String QUALITY = "quality";
	public static final String LEVEL = "level";
	public static final String FILM = "film";
	public static final String FILMS = "films";
	public static final String STREAM = "stream";
	public static final String STREAMS = "streams";
	public static final String AUDIO_CODEC = "audio_codec";
	public static final String VIDEO_CODEC = "video_codec";
	public static final String RESULT = "result";
	public static final String USER = "user";
	public static final String STATUS = "status";
	public static final String SUBSCRIPTIONS = "subscriptions";
	public static final String SUBSCRIPTION = "subscription";
	public static final String SUBSCRIBED = "subscribed";
	public static final String UNSUBSCRIBE = "unsubscribe";
	public static final String TAB = "tab";
	public static final String CATEGORY = "category";
	public static final String CATEGORIES = "categories";
	public static final String GENRES = "genres";
	public static final String GENRE = "genre";
	public static final String STRATEGY = "strategy";
	public static final String DELIVERY = "delivery";
	public static final String INTERVAL = "interval";
	public static final String PROFILE = "profile";
	public static final String DEVICE = "device";
	public static final String GENDER = "gender";
	public static final String BOOKMARKED = "bookmarked";
	public static final String PURCHASED = "purchased";
	public static final String PAYMENTS = "payments";
	public static final String PAYMENT = "payment";
	public static final String CURRENCY = "currency";
	public static final String PRODUCTION = "production";
	public static final String ITEM = "item";
	public static final String ITEMS = "items";
	public static final String IMAGE = "image";
	public static final String IMAGES = "images";
	public static final String SCREENSHOT = "screenshot";
	public static final String SCREENSHOTS = "screenshots";
	public static final String ANALYTICS = "analytics";
	public static final String STATS = "stats";
	public static final String ACTIONS = "actions";
	public static final String DATE = "date";
	public static final String ID = "id";
	public static final String IDS = "ids";
	public static final String PROBLEM = "problem";
	public static final String REASON = "reason";
	public static final String SUCCESS = "success";
	public static final String QUERY = "query";
	public static final String META = "meta";
	public static final String CONFIG = "config";
	public static final String SERVICES = "services";
	public static final String AUTHENTICATION = "authentication";
	public static final String CAST = "cast";
	/**
	 * These two keys use hyphens, unlike the underscore style elsewhere.
	 */
	public static final String ALLOWED_CHANNELS = "allowed-channels";
	public static final String DISALLOWED_CHANNELS = "disallowed-channels";
	public static final String CONTENT = "content";
	public static final String VIDEOS = "videos";
	public static final String VIDEO = "video";
	public static final String SHOW = "show";
	public static final String DETAILED_ERROR = "detailederror";
	public static final String USER_CHANNELS = "user_channels";
	public static final String URL = "url";
	public static final String LIMIT = "limit";
	public static final String WEIGHT = "weight";
	public static final String PARAMS = "params";
	public static final String FREE = "free";
	public static final String RESPONSE = "response";
	public static final String PROTOCOL = "protocol";
	public static final String MODE = "mode";
	public static final String MY_RATING = "my_rating";
	public static final String PROMOTION = "promo_description";

	/**
	 * "1click" is a prefix of "1click_silent", so startsWith cannot tell them apart and equals
	 * must be used. Since the mode values begin with a digit, a parse as a plain word or
	 * identifier would reject them.
	 */
	public static final String MODE_2CLICK = "2click";
	public static final String MODE_1CLICK = "1click";
	public static final String MODE_1CLICK_SILENT = "1click_silent";
	public static final String HTTP = "http";
	/**
	 * "$QUERY" is matched as literal text, dollar sign included, and it is upper case, unlike the
	 * other query keys.
	 */
	public static final String SEARCH_QUERY = "$QUERY";
	public static final String SEARCH_CH_IN_MARKET_URL = "search_ch_in_market_url";

	// official Content-Type field names
	public static final String CONTENT_TYPE = "Content-Type";
	/**
	 * CONTENT_TYPE is the header name and CONTENT_TYPE_JSON is the media type value for a JSON
	 * body. Set them together as a name and value pair.
	 */
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String FORBIDDEN = "forbidden";
	/**
	 * TRUE is the string "true", not a boolean. equals against it is case-sensitive, whereas
	 * Boolean.parseBoolean also accepts "TRUE".
	 */
	public static final String TRUE = "true";
	public static final String DISABLED = "disabled";
	public static final String VALID = "valid";
	public static final String UI_LAYOUT = "ui_layout";
	public static final String MENU_ACTIONS = "menu_actions";
	public static final String TWITTER_HEADER = "twitter_header";
	public static final String TWITTER_HASH = "twitter_hash";
	public static final String UI_TYPE = "ui_type";
	public static final String CATEGORY_ID = "category_id";
	public static final String DEVICE_ID = "device_id";
	public static final String SOURCE_ID = "source_id";
	public static final String USER_ID = "user_id";
	public static final String PLAYER_TUTORIAL = "player_tutorial";
	public static final String BLOCKING = "blocking";
	public static final String AUTHENTICATE = "authenticate";
	public static final String WATCH_ITEM_TYPE = "watch_item_type";
	public static final String WATCH_ID = "watch_id";
	public static final String WATCH_ITEM_ID = "watch_item_id";
	public static final String RULES = "rules";
	public static final String RATING = "rating";
	public static final String BOOKMARK = "bookmark";
	public static final String EXPIRE_PERIOD = "expire_period";
	public static final String VOTES = "votes";
	public static final String VOTE_CHANNEL = "vote_channel";
	public static final String VOTE_VIDEO = "vote_video";
	public static final String SERIALS = "serials";
	public static final String DEVICES = "devices";
	public static final String RESTORE_SUBSCRIPTIONS = "restore_subscriptions";
	public static final String FORMATTED_PRICE = "formatted_price";
	public static final String PLAN = "plan";
	public static final String CONFIRMATION = "confirmation";

	public static final String ACCOUNT = "account";
	public static final String ACCOUNTS = "accounts";
	public static final String ADDITIONAL_SUBTITLE = "additionalSubtitle";
	public static final String ADDITIONAL_TITLE = "additionalTitle";
	public static final String ADS = "ads";
	public static final String ADVXML = "advxml";
	public static final String ARGS = "args";
	public static final String BASIC = "basic";
	/**
	 * BUNDLE holds the same text as INTENT_KEY_BUNDLE.
	 */
	public static final String BUNDLE = "bundle";
	public static final String BUTTON = "button";
	public static final String BUTTONS = "buttons";
	public static final String CACHING = "caching";
	public static final String CHANNEL = "channel";
	public static final String CHANNELS = "channels";
	public static final String FAIL = "fail";
	public static final String GOOGLE = "google";
	public static final String LANGUAGE = "language";
	public static final String LINK = "link";
	public static final String MARKET = "market";
	public static final String MAX = "max";
	public static final String PERIOD = "period";
	public static final String PREVIEW = "preview";
	public static final String PRICE = "price";
	public static final String REDIRECT = "redirect";
	public static final String SEARCH = "search";
	public static final String SELECTED = "selected";
	public static final String SX = "sx";
	public static final String SY = "sy";
	public static final String TABS = "tabs";
	public static final String TEXT = "text";
	public static final String TIMESTAMP = "timestamp";
	public static final String UPDATE_TIME = "update_time";
	public static final String VOD = "vod";
	public static final String WEBVIEW = "webview";

	// Joins the names into a path, each name prefixed with "/"
	public static String makeFullName(String... params) {
		// Each name gets a slash before it and none is added at the end, so
		// makeFullName("channels", "channel") returns "/channels/channel".
		StringBuilder fullName = new StringBuilder();
		// With no arguments the loop does not run and the result is "". Passing a null array,
		// rather than a null element, makes the for-each throw NullPointerException.
		for (String str : params) {
			// String concatenation turns a null element into "null", so ("a", null) gives
			// "/a/null". An empty element doubles the slash: ("a", "", "b") gives "/a//b". Slashes
			// inside a name are kept, so "a/b" adds two segments.
			fullName.append("/" + str);
		}
		// A new String is built on each call, and no result is cached between calls.
		return fullName.toString();
	}
}

/*
 * Replaces WebView loading under Robolectric with an HtmlUnit browser that runs on a single
 * renderer thread. Each load, javascript: URL or tap goes through run(), which creates the browser
 * lazily, performs the action, and then, if the window's page changed, posts title, progress and
 * finished callbacks to the main looper. A counter numbers the loads, so a queued load that a
 * newer one has replaced never runs, and the JavaScript interfaces bound for it refuse calls. Link
 * and form navigation asks the app's WebViewClient on the main thread and waits for its answer.
 * The static describe, field and act let the screen helpers read and drive the page that is shown,
 * and act keeps the main looper running while it waits on the renderer.
 */
package com.talnemex.start;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.commons.io.IOUtils;
import org.htmlunit.BrowserVersion;
import org.htmlunit.HttpMethod;
import org.htmlunit.Page;
import org.htmlunit.StringWebResponse;
import org.htmlunit.WebClient;
import org.htmlunit.WebConnection;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.WebResponseData;
import org.htmlunit.WebWindow;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.NativeObject;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.ScriptableObject;
import org.htmlunit.html.DomNode;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlTextArea;
import org.htmlunit.javascript.JavaScriptEngine;
import org.htmlunit.util.NameValuePair;
import org.htmlunit.util.UrlUtils;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's web views load and run what the app gives them in a browser engine (HtmlUnit), on a thread of their
 * own as a device's renderer: the app's JavaScript interfaces are bound on the page's window (their methods run off
 * the main thread), and its WebViewClient and WebChromeClient hear the navigation on the main thread. The screen
 * print shows a page's text, fields and buttons; tap and type reach them.
 */
@Implements(WebView.class)
public class StartWeb extends ShadowWebView {
    /**
     * The WebView itself, passed to every client callback as the view.
     */
    @RealObject
    WebView real;
    /**
     * One thread, so all HtmlUnit work on this view runs one step at a time in the order it was
     * asked for.
     */
    private final ExecutorService renderer = Executors.newSingleThreadExecutor();
    /**
     * Written on the main thread by addJavascriptInterface and read on the renderer when a window
     * initializes, so it is a concurrent map.
     */
    private final Map<String, Object> interfaces = new ConcurrentHashMap<>();
    /**
     * Created and used only on the renderer thread.
     */
    private WebClient browser;
    /**
     * Written on the renderer and read by describe and field from the test thread, so it is
     * volatile.
     */
    private volatile Page shown;
    /** The loads asked for, and the one the renderer runs: as on a device, a newer load stops an older one. */
    private final AtomicInteger loads = new AtomicInteger();
    /**
     * Set on the renderer just before a load's page is fetched. initialize reads it, so the
     * interfaces bound to a window carry that load's number.
     */
    private volatile int loading;

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            // The 11 characters of "javascript:" are dropped and the script runs on the page
            // already shown. It does not go through load, so it raises no onPageStarted and leaves
            // the load count alone; with no HTML page shown it does nothing.
            run(() -> shown instanceof HtmlPage ? ((HtmlPage) shown).executeJavaScript(url.substring(11)) : null);
            return;
        }
        // Keeps the parent shadow's own record of the URL.
        super.loadUrl(url, headers);
        load(url, () -> {
            WebRequest request = new WebRequest(UrlUtils.toUrlUnsafe(url));
            // Null headers are allowed and add nothing.
            if (headers != null) request.setAdditionalHeaders(headers);
            return browser.getPage(browser.getCurrentWindow(), request);
        });
    }

    @Implementation
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        // With encoding "base64" the data is decoded and read as UTF-8. Any other encoding, null
        // included, passes the data through unchanged.
        show("about:blank", "base64".equals(encoding) ? new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8) : data);
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // A null base URL means about:blank, so relative references have nothing to resolve
        // against.
        show(baseUrl == null ? "about:blank" : baseUrl, data);
    }

    private void show(String url, String data) {
        // The data is served as a response at that URL, so the page's relative links resolve
        // against it.
        load(url, () -> browser.loadWebResponseInto(new StringWebResponse(data, UrlUtils.toUrlUnsafe(url)), browser.getCurrentWindow()));
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        load(url, () -> {
            WebRequest request = new WebRequest(UrlUtils.toUrlUnsafe(url), HttpMethod.POST);
            // The bytes are read as UTF-8 and sent as a form-encoded body.
            request.setRequestBody(new String(postData, StandardCharsets.UTF_8));
            request.setAdditionalHeader("Content-Type", "application/x-www-form-urlencoded");
            return browser.getPage(browser.getCurrentWindow(), request);
        });
    }

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // A second interface under the same name replaces the first. Only windows that initialize
        // later see either one.
        interfaces.put(name, object);
    }

    /** Loads a page as the device does: the client hears it start, then its title and its end. */
    private void load(String url, Callable<?> page) {
        // Example: with two loads asked for, a third makes the count 3. When load 2's queued task
        // runs, it finds 2 != 3 and returns without fetching anything.
        int load = loads.incrementAndGet();
        // Posted before the renderer runs, so the client hears a start even for a load that a
        // newer one then skips.
        onMain(() -> client().onPageStarted(real, url, null));
        run(() -> {
            if (load != loads.get()) return null;
            loading = load;
            return page.call();
        });
    }

    /** Runs the action on the renderer's thread, then tells the clients of the page it led to. */
    private Future<?> run(Callable<?> action) {
        // Returns the task's future, which act waits on.
        return renderer.submit(() -> {
            if (browser == null) browser = browser();
            try {
                action.call();
                // Pages that clicks or form submits queued through download are loaded here, so
                // the check below sees where the action led.
                browser.loadDownloadedResponses();
            } catch (Throwable e) {
                // The error is printed and swallowed, so the thread carries on and the clients
                // still hear about whatever page resulted.
                e.printStackTrace();
            }
            Page page = browser.getCurrentWindow().getEnclosedPage();
            // Nothing is posted unless the page object changed, so a script or a tap that stays on
            // the page leaves the clients alone.
            if (page != shown) {
                shown = page;
                String url = page.getUrl().toString();
                // A page with no title, or an empty one, reports its URL as its title.
                String title = page instanceof HtmlPage && !((HtmlPage) page).getTitleText().isEmpty() ? ((HtmlPage) page).getTitleText() : url;
                // Posted as one task, so the client sees the title, then progress 100, then the
                // finish, in that order.
                onMain(() -> {
                    chrome().onReceivedTitle(real, title);
                    chrome().onProgressChanged(real, 100);
                    client().onPageFinished(real, url);
                });
            }
            return null;
        });
    }

    private WebClient browser() {
        WebClient browser = new WebClient(BrowserVersion.CHROME) {
            /** A link or form leaves the page unless the app's client takes its address. */
            @Override
            public void download(WebWindow window, String target, WebRequest request, boolean checkHash, String attachment, String description) {
                String url = request.getUrl().toString();
                FutureTask<Boolean> asked = new FutureTask<>(() -> client().shouldOverrideUrlLoading(real, url));
                onMain(asked);
                try {
                    if (asked.get()) return;
                } catch (Exception e) {
                    // An exception from the client, or an interrupted wait, stops the navigation.
                    throw new IllegalStateException(e);
                }
                // Only a navigation the client did not take goes on and is reported as a new
                // start.
                onMain(() -> client().onPageStarted(real, url, null));
                super.download(window, target, request, checkHash, attachment, description);
            }
        };
        // Script errors and error statuses come back as pages instead of exceptions, and CSS is
        // not processed.
        browser.getOptions().setThrowExceptionOnScriptError(false);
        browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
        browser.getOptions().setCssEnabled(false);
        browser.setJavaScriptEngine(new JavaScriptEngine(browser) {
            @Override
            public void initialize(WebWindow window, Page page) {
                super.initialize(window, page);
                // The load number is captured when the window is created. Its bound functions
                // refuse calls once a newer load has been asked for.
                int load = loading;
                interfaces.forEach((name, object) -> bind(window.getScriptableObject(), name, object, () -> load == loads.get()));
            }
        });
        // Robolectric's android-all holds an old org.apache.http, which HtmlUnit's connection can't use: pages are
        // fetched with the JDK's, through this JVM's proxy setting (the start's, for the app's fixed addresses)
        browser.setWebConnection(new WebConnection() {
            @Override
            public WebResponse getResponse(WebRequest request) throws IOException {
                long start = System.currentTimeMillis();
                // The proxy and every other connection setting come from the JDK's URL handling.
                HttpURLConnection http = (HttpURLConnection) request.getUrl().openConnection();
                http.setRequestMethod(request.getHttpMethod().name());
                request.getAdditionalHeaders().forEach(http::setRequestProperty);
                if (request.getHttpMethod() == HttpMethod.POST) {
                    // The body is the request's own body followed by its parameters, URL-encoded
                    // and joined with &. Example: body "a=1" with parameter b = "x y" gives
                    // "a=1&b=x+y".
                    StringBuilder body = new StringBuilder(request.getRequestBody() != null ? request.getRequestBody() : "");
                    for (NameValuePair p : request.getRequestParameters()) {
                        body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
                    }
                    http.setDoOutput(true);
                    http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // A status of 400 or more is read from the error stream, and a null stream becomes
                // an empty body.
                InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
                List<NameValuePair> headers = new ArrayList<>();
                http.getHeaderFields().forEach((name, values) -> {
                    // The null key in HttpURLConnection's header map is the status line, so it is
                    // left out of the headers.
                    if (name != null) values.forEach(v -> headers.add(new NameValuePair(name, v)));
                });
                WebResponseData data = new WebResponseData(in == null ? new byte[0] : IOUtils.toByteArray(in), http.getResponseCode(), http.getResponseMessage(), headers);
                // The recorded load time runs from just before the connection was opened to the
                // end of the read.
                return new WebResponse(data, request, System.currentTimeMillis() - start);
            }

            @Override
            public void close() {
            }
        });
        return browser;
    }

    /** The object's @JavascriptInterface methods, on the window under the name; a page that a newer load stopped calls none. */
    private static void bind(ScriptableObject window, String name, Object object, BooleanSupplier live) {
        NativeObject bound = new NativeObject();
        // getMethods lists public methods, inherited ones included, and only those marked
        // @JavascriptInterface are exposed.
        for (Method method : object.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) continue;
            bound.put(method.getName(), bound, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    // Raised as a script error in the calling page.
                    if (!live.getAsBoolean()) throw Context.reportRuntimeError("the page was stopped by a newer load");
                    Object[] values = new Object[method.getParameterCount()];
                    for (int i = 0; i < values.length; i++) {
                        // Each argument is converted to its parameter's Java type. Missing
                        // arguments become null, and extra ones are ignored.
                        values[i] = i < args.length ? Context.jsToJava(args[i], method.getParameterTypes()[i]) : null;
                    }
                    try {
                        // The Java result is converted back into a script value for the page.
                        return Context.javaToJS(method.invoke(object, values), scope);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        window.put(name, window, bound);
    }

    private WebViewClient client() {
        // With no client set, a default one is used, so the callbacks are harmless no-ops.
        return getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
    }

    private WebChromeClient chrome() {
        return getWebChromeClient() != null ? getWebChromeClient() : new WebChromeClient();
    }

    private static void onMain(Runnable r) {
        // Always posts, even from the main thread, so the callback runs when the main looper next
        // works through its queue.
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The shown page's text, fields and buttons, for the screen print. */
    static void describe(WebView web, StringBuilder sb, int depth) {
        Object shadow = Shadow.extract(web);
        Page page = shadow instanceof StartWeb ? ((StartWeb) shadow).shown : null;
        HtmlElement body = page instanceof HtmlPage ? ((HtmlPage) page).getBody() : null;
        if (body == null) return;
        // Two spaces per level: depth 3 gives six.
        String indent = new String(new char[depth * 2]).replace('\0', ' ');
        StringBuilder controls = new StringBuilder();
        List<String> texts = new ArrayList<>();
        for (DomNode node : body.querySelectorAll("input, textarea, button")) {
            HtmlElement e = (HtmlElement) node;
            // matches needs the whole type to be submit or button.
            boolean button = e.getTagName().equals("button") || e.getAttribute("type").matches("submit|button");
            texts.add(button ? e.asNormalizedText().trim() : e instanceof HtmlInput ? ((HtmlInput) e).getValue() : e.asNormalizedText());
            // Example: a field named card with an empty value and placeholder "Card number" prints
            // as field card "" (Card number).
            controls.append(indent).append(button ? "button \"" : "field " + e.getAttribute("name") + " \"").append(texts.get(texts.size() - 1)).append('"');
            if (e.hasAttribute("placeholder")) controls.append(" (").append(e.getAttribute("placeholder")).append(')');
            controls.append('\n');
        }
        // the text's lines, less those that only show the fields' values and the buttons' texts
        for (String line : body.asNormalizedText().split("\n")) {
            String rest = line;
            // Example: a line "Pay" beside a button reading Pay becomes empty and is left out. A
            // line "Total 4.99 Pay" still has text, so the whole line is kept.
            for (String text : texts) rest = text.isEmpty() ? rest : rest.replace(text, "");
            if (!rest.trim().isEmpty()) sb.append(indent).append("page \"").append(line.trim()).append("\"\n");
        }
        // The control lines follow all the page's text lines.
        sb.append(controls);
    }

    /** Whether a shown page of the web views has a field of that name or placeholder. */
    static boolean field(List<WebView> webs, String what) {
        for (WebView web : webs) {
            // Reads the volatile page from the calling thread without queuing on the renderer.
            Page page = Shadow.extract(web) instanceof StartWeb ? ((StartWeb) Shadow.extract(web)).shown : null;
            for (DomNode node : page instanceof HtmlPage ? ((HtmlPage) page).querySelectorAll("input, textarea") : new ArrayList<DomNode>()) {
                if (named((HtmlElement) node, what)) return true;
            }
        }
        return false;
    }

    private static boolean named(HtmlElement field, String what) {
        // Matches the name or placeholder regardless of case; an element with neither attribute
        // does not match a non-empty what.
        return what.equalsIgnoreCase(field.getAttribute("name")) || what.equalsIgnoreCase(field.getAttribute("placeholder"));
    }

    /**
     * Taps the button (text null) of that text, or types the text into the field of that name or placeholder, in the
     * first of the web views' pages that has it; whether one had.
     */
    static boolean act(List<WebView> webs, String what, String text) {
        for (WebView web : webs) {
            if (!(Shadow.extract(web) instanceof StartWeb)) continue;
            StartWeb shadow = Shadow.extract(web);
            // A one-slot array, since the lambda cannot assign a local variable.
            boolean[] found = new boolean[1];
            Future<?> done = shadow.run(() -> {
                if (!(shadow.shown instanceof HtmlPage)) return null;
                // Links count as buttons for a tap, and only input and textarea elements count as
                // fields for typing.
                for (DomNode node : ((HtmlPage) shadow.shown).querySelectorAll(text == null ? "button, input[type=submit], input[type=button], a" : "input, textarea")) {
                    HtmlElement e = (HtmlElement) node;
                    // A button matches on its shown text or on its value attribute, ignoring case.
                    if (!(text == null ? what.equalsIgnoreCase(e.asNormalizedText().trim()) || what.equalsIgnoreCase(e.getAttribute("value")) : named(e, what))) continue;
                    found[0] = true;
                    if (text == null) e.click();
                    else if (e instanceof HtmlInput) ((HtmlInput) e).setValue(text);
                    else ((HtmlTextArea) e).setText(text);
                    // Only the first match on the page is used.
                    break;
                }
                return null;
            });
            // the main thread goes on meanwhile (the page's clients run on it)
            while (!done.isDone()) {
                shadowOf(Looper.getMainLooper()).idle();
                // Sleeps 10 ms between rounds of idling the main looper.
                java.util.concurrent.locks.LockSupport.parkNanos(10_000_000);
            }
            // A view with no match passes the request on to the next web view.
            if (found[0]) return true;
        }
        return false;
    }
}

/*
 * Tests the floating search panel against a local suggestion server. Typing fetches suggestion
 * rows, and a tapped row or the Go button loads a search page with the query encoded. A failed
 * fetch keeps the old rows, a China locale switches to another search page, and bare addresses
 * load as URLs. The back and forward arrows follow WebView history, and close shrinks the panel to
 * a circle. setUp routes plain HTTP through the server with proxy properties, adds views 0 and 1,
 * and opens the panel as view 4 from the search action.
 */
package com.alravik.floattool.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alravik.floattool.TestSupport;
import com.assistive.quicktouch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.net.ServerSocket;
import java.nio.file.Paths;

import suggestion.SuggestionServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserSearchViewTest {
    private SuggestionServer server;
    private FloatWindowManager manager;
    private View panel;
    private EditText box;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Port 0 lets the server take any free port, read back by getPort; the answers come from
        // the stub word file.
        server = new SuggestionServer(0, Paths.get("stubs/suggestion/words.txt"));
        server.start();
        // The standard http.proxy properties send plain-HTTP requests to the local server whatever
        // host they name. tearDown clears them so later tests connect directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        manager = FloatWindowManager.getInstance();
        manager.getView(0);
        manager.getView(1);
        TestSupport.idle();
        manager.getView(1).findViewById(R.id.action_search).performClick();
        panel = manager.getView(4);
        box = (EditText) panel.findViewById(R.id.search_et);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private ViewGroup suggestions() {
        // Treats search_rv's first child as the container whose children are the suggestion rows.
        return (ViewGroup) ((ViewGroup) panel.findViewById(R.id.search_rv)).getChildAt(0);
    }

    /**
     * The reply arrives over a real socket, so the test waits in real time. It sleeps 20 ms and
     * drains the looper until a row appears or the deadline passes.
     */
    private void waitForSuggestions(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (suggestions().getChildCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            TestSupport.idle();
        }
    }

    private String loadedUrl() {
        return shadowOf((WebView) panel.findViewById(R.id.search_web)).getLastLoadedUrl();
    }

    @Test
    public void typingShowsSuggestionsAndATappedOneIsSearched() throws Exception {
        box.setText("wea");
        waitForSuggestions(5000);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.search_rv).getVisibility());
        // "wea" gives four rows: row 0 holds the typed text, as the failing-server test also
        // checks, and row 1 is the first match.
        assertEquals(4, suggestions().getChildCount());
        assertEquals("weather", ((TextView) suggestions().getChildAt(1)).getText().toString());

        // Clearing the box hides the list but keeps its rows, so the tapped row still searches for
        // "weather" and copies it into the box.
        box.setText("");
        assertEquals(View.GONE, panel.findViewById(R.id.search_rv).getVisibility());

        suggestions().getChildAt(1).performClick();
        // The tapped word fills q= ahead of ie=UTF-8, and the web group becomes visible.
        assertEquals("https://www.google.com/search?q=weather&ie=UTF-8", loadedUrl());
        assertEquals("weather", box.getText().toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.search_web_group).getVisibility());
    }

    @Test
    public void spacesAndSymbolsAreEncodedInTheSuggestionRequestAndTheSearchPage() throws Exception {
        box.setText("apple pie");
        waitForSuggestions(5000);
        // The space travels in the suggestion request, and two rows come back, with "apple pie
        // recipe" at index 1.
        assertEquals(2, suggestions().getChildCount());
        assertEquals("apple pie recipe", ((TextView) suggestions().getChildAt(1)).getText().toString());

        box.setText("fish & chips #1");
        panel.findViewById(R.id.search_go).performClick();
        // Worked: space becomes %20, & becomes %26 and # becomes %23, so "fish & chips #1" becomes
        // fish%20%26%20chips%20%231, with no plus signs for spaces.
        assertEquals("https://www.google.com/search?q=fish%20%26%20chips%20%231&ie=UTF-8", loadedUrl());
    }

    @Test
    public void aFailingServerLeavesTheListAsItWas() throws Exception {
        box.setText("wea");
        waitForSuggestions(5000);
        // Binding and then closing a socket yields a port with nothing listening, so the fetch for
        // "win" cannot connect. After a second, the four "wea" rows remain.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        box.setText("win");
        Thread.sleep(1000);
        TestSupport.idle();
        assertEquals(4, suggestions().getChildCount());
        assertEquals("wea", ((TextView) suggestions().getChildAt(0)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChinaLocaleAsksBaidu() throws Exception {
        box.setText("wea");
        waitForSuggestions(5000);
        assertEquals(4, suggestions().getChildCount());
        panel.findViewById(R.id.search_go).performClick();
        assertEquals("https://www.baidu.com/s?&ie=UTF-8&word=wea", loadedUrl());
    }

    @Test
    public void enterAndGoLoadAddressesAsTheyAreAndTheArrowsFollowHistory() {
        WebView web = (WebView) panel.findViewById(R.id.search_web);
        ShadowWebView shadowWeb = shadowOf(web);
        assertFalse(web.getSettings().supportMultipleWindows());
        shadowWeb.performSuccessfulPageLoadClientCallbacks();
        box.setText("www.example.com");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("http://www.example.com", loadedUrl());
        box.setText("https://example.org/a");
        panel.findViewById(R.id.search_go).performClick();
        assertEquals("https://example.org/a", loadedUrl());
        TestSupport.idle();
        ImageView up = (ImageView) panel.findViewById(R.id.search_up);
        ImageView down = (ImageView) panel.findViewById(R.id.search_down);
        // With no history, the back arrow shows its gray drawable.
        assertEquals(R.drawable.ic_arrow_back_gray, shadowOf(up.getDrawable()).getCreatedFromResId());

        // With two entries pushed and another Go, back turns active and forward stays gray because
        // the current entry is the last. Back then calls goBack once and makes forward possible,
        // and forward returns to the end.
        shadowWeb.pushEntryToHistory("http://www.example.com");
        shadowWeb.pushEntryToHistory("https://example.org/a");
        panel.findViewById(R.id.search_go).performClick();
        TestSupport.idle();
        assertEquals(R.drawable.ic_arrow_back, shadowOf(up.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_arrow_forward_gray, shadowOf(down.getDrawable()).getCreatedFromResId());
        up.performClick();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertTrue(web.canGoForward());
        down.performClick();
        assertFalse(web.canGoForward());
    }

    @Test
    public void closeMinimizesToTheCircleWhoseTapRestoresThePanelAndStopRemovesIt() {
        box.setText("weather");
        panel.findViewById(R.id.search_go).performClick();
        // Close hides the panel rather than removing it, and adds a circle at view 5 labeled with
        // the query.
        panel.findViewById(R.id.search_close).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        CircleFloatView circle = (CircleFloatView) manager.getView(5);
        assertEquals("weather", ((TextView) circle.findViewById(R.id.float_logo)).getText().toString());

        // A down and an up at the same point count as a tap: the circle window is removed and the
        // panel shows again. The stop button then removes the panel window itself.
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 300, 0));
        assertFalse(manager.hasView(5));
        assertEquals(View.VISIBLE, panel.getVisibility());

        panel.findViewById(R.id.search_stop).performClick();
        assertFalse(manager.hasView(4));
    }
}

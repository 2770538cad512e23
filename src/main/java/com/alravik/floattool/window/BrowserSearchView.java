/*
 * Shows a full-screen floating window with a search box, a suggestion list and an embedded web
 * page. Typing fetches suggestions through SuggestionApi into a list shared with the RecyclerView
 * adapter. The Enter or Done key, the go button or a tap on a suggestion calls search, which turns
 * the text into a URL with buildUrl, loads it, and reveals the web area and the action bar. The
 * page and chrome clients drive the progress bar and the back and forward icons while pages load.
 * A click on the view's own background while no page is shown, or the stop or close button, hands
 * control back to FloatWindowManager, which holds this view under id 4.
 */
package com.alravik.floattool.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.assistive.quicktouch.R;
import com.alravik.floattool.base.BaseAdapter;
import com.alravik.floattool.base.BaseViewHolder;
import com.alravik.floattool.bean.SuggestionBean;
import com.alravik.floattool.util.FloatParamsFactory;
import com.alravik.floattool.util.SuggestionApi;

import java.util.ArrayList;
import java.util.List;

public class BrowserSearchView extends MaskView implements View.OnClickListener {

    private Context context;
    /**
     * Full-screen, centered parameters from FloatParamsFactory; FloatWindowManager.getView passes
     * them to WindowManager.addView through getLayoutParams.
     */
    private WindowManager.LayoutParams layoutParams;

    private RecyclerView suggestionList;
    /**
     * Backing list of suggestAdapter; loadSuggestions edits it in place and then notifies the
     * adapter, so the adapter only sees new data while this same list object is kept.
     */
    private List<SuggestionBean> suggestions = new ArrayList<>();
    private BaseAdapter suggestAdapter;
    private WebView webView;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView stopButton;
    private ImageView closeButton;
    private ImageView goButton;
    private LinearLayout actionLayout;
    private View webGroup;

    private EditText searchInput;
    private InputMethodManager inputMethodManager;
    /**
     * Word of the last tapped suggestion, which onTextChanged compares against each text change.
     */
    private String searchWord;
    private ProgressBar progressBar;

    public BrowserSearchView(Context context) {
        this(context, null);
    }

    public BrowserSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and keeps the web area and action bar hidden until the
     * first search. updateNavButtons runs once here, so both arrows start with their gray icons
     * while the history is empty.
     */
    public BrowserSearchView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_broswer, this);
        layoutParams = FloatParamsFactory.getInstance().createLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);

        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        backButton = (ImageView) findViewById(R.id.search_up);
        forwardButton = (ImageView) findViewById(R.id.search_down);
        stopButton = (ImageView) findViewById(R.id.search_stop);
        closeButton = (ImageView) findViewById(R.id.search_close);
        goButton = (ImageView) findViewById(R.id.search_go);
        webView = (WebView) findViewById(R.id.search_web);
        actionLayout = (LinearLayout) findViewById(R.id.search_action);
        webGroup = findViewById(R.id.search_web_group);
        progressBar = (ProgressBar) findViewById(R.id.search_pb);
        // INVISIBLE rather than GONE keeps their space in the layout; search switches both to
        // VISIBLE.
        webGroup.setVisibility(INVISIBLE);
        actionLayout.setVisibility(INVISIBLE);

        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        goButton.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.search_et);
        suggestionList = (RecyclerView) findViewById(R.id.search_rv);

        suggestionList.setLayoutManager(new LinearLayoutManager(this.context));

        configureWebView(webView);

        //set chrome client
        webView.setWebChromeClient(chromeClient);
        //set page listener
        webView.setWebViewClient(pageClient);

        updateNavButtons();

        bindListeners();

        // Because the view is clickable, a click that no child handles lands here; it closes the
        // window only while webGroup is not shown, so once a page has been loaded such clicks do
        // nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!webGroup.isShown()) {
                    //隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    //隐藏本身 (4: 搜索窗口)
                    FloatWindowManager.getInstance().removeView(4);
                    //显示主界面
                    FloatWindowManager.getInstance().showMainView();
                }
            }
        });

        setMaskBackground();
    }

    /**
     * Settings are applied only when getSettings returns non-null. JavaScript, DOM storage and an
     * app cache of 8 * 1024 * 1024 = 8,388,608 bytes in the app's cache directory are on, while
     * file URLs may not read other files or other origins and content URIs are blocked.
     */
    private void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            settings.setAppCacheEnabled(true);
            settings.setAppCacheMaxSize(8 * 1024 * 1024);
            settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
            settings.setSavePassword(false);
            settings.setSupportZoom(true);
            settings.setUserAgentString("");
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            webView.setScrollbarFadingEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setSupportMultipleWindows(false);
            settings.setTextZoom(100);
            settings.setNeedInitialFocus(false);
            settings.setEnableSmoothTransition(true);
            settings.setAllowContentAccess(false);

            // Cookies go through the process-wide CookieManager; third-party cookies are enabled
            // per WebView, and only from Lollipop on, where setAcceptThirdPartyCookies exists.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
        }
    }

    /**
     * Hides the keyboard for any input, but only a non-empty string swaps the suggestion list for
     * the web area and loads the URL from buildUrl; empty input leaves the screen unchanged.
     */
    private void search(String searchString) {
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        if (!TextUtils.isEmpty(searchString)) {
            webGroup.setVisibility(VISIBLE);
            actionLayout.setVisibility(VISIBLE);
            suggestionList.setVisibility(GONE);
            webView.loadUrl(buildUrl(searchString));
        }
    }

    WebViewClient pageClient = new WebViewClient() {
        //不拦截，由WebView自己加载
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(GONE);
            com.orhanobut.logger.Logger.i("onPageFinished = " + "");
            // Runs once the load is done, so the icons reflect the history that the new page has
            // just added to.
            updateNavButtons();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //隐藏键盘，不用管是否已隐藏
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            com.orhanobut.logger.Logger.d("onPageStarted = " + "");
            progressBar.setVisibility(VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            progressBar.setVisibility(GONE);
            // Resets the same state as onPageFinished, so the bar is not left visible after a
            // failed request.
            updateNavButtons();
            com.orhanobut.logger.Logger.e("onReceivedError = ");
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Shows the bar on every tick below 100, because onPageStarted may not fire for every
            // navigation, such as in-page loads; the last tick may come after onPageFinished.
            progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
            progressBar.setProgress(newProgress);
        }
    };


    /**
     * Picks a normal or a gray icon for each arrow from the WebView history; the icons only change
     * look, and onClick checks canGoBack and canGoForward itself before moving.
     */
    private void updateNavButtons() {
        backButton.setImageResource(webView.canGoBack() ? R.drawable.ic_arrow_back : R.drawable.ic_arrow_back_gray);
        forwardButton.setImageResource(webView.canGoForward() ? R.drawable.ic_arrow_forward : R.drawable.ic_arrow_forward_gray);
    }


    /**
     * Non-empty text starts an asynchronous fetch; the list is replaced and shown only when a
     * non-empty result arrives, so an empty result keeps the earlier suggestions on screen. Empty
     * text hides the list without clearing it, and onError leaves everything as it is.
     */
    private void loadSuggestions(final String word) {
        if (!TextUtils.isEmpty(word)) {
            SuggestionApi.fetchSuggestions(context, word, new SuggestionApi.ResultCallback<List<SuggestionBean>>() {
                @Override
                public void onSuccess(List<SuggestionBean> data) {
                    if (data.size() > 0) {
                        suggestions.clear();
                        suggestionList.setVisibility(VISIBLE);
                        bringChildToFront(suggestionList);
                        suggestions.addAll(data);
                        suggestAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Exception exception) {

                }
            });
        } else {
            suggestionList.setVisibility(GONE);
        }
    }

    private String buildUrl(String query) {
        String url = query;
        if (!query.startsWith("http://") && !query.startsWith("https://")) {
            if (!query.startsWith("www.") && !query.startsWith("wap.")) {
                url = SuggestionApi.getWebSearchUrl().replace("{searchTerms}", Uri.encode(query));
            } else {
                url = "http://" + query;
            }
        }
        return url;
    }

    /**
     * Attaches the text, editor-action, adapter, focus and touch handlers; it uses searchInput,
     * suggestionList and webView, so it runs in the constructor after all of them have been found.
     */
    private void bindListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String word = s.toString();
                if (!word.equals(searchWord)) {
                    loadSuggestions(word);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                com.orhanobut.logger.Logger.d("id = " + actionId + " key = " + event);
                boolean handle = false;
                // IME_NULL covers the hardware Enter key, and in that case event is non-null and
                // comes for both key down and key up, so only key down searches. For the soft Done
                // action, event may be null, which the log line above prints as "null".
                if (actionId == EditorInfo.IME_NULL ||
                        actionId == EditorInfo.IME_ACTION_DONE) {
                    //搜索
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        search(searchInput.getText().toString());
                    }
                    // Enter and Done are consumed on both key down and key up, so neither reaches
                    // other handlers; any other action returns false.
                    handle = true;
                }
                return handle;
            }
        });

        // Binds each suggestion's word to its row; a tap on the row searches that word and writes
        // it into the input box.
        suggestAdapter = new BaseAdapter<SuggestionBean>(context, suggestions, R.layout.item_search) {
            @Override
            public void convert(BaseViewHolder holder, final SuggestionBean suggestion) {
                ((TextView) holder.findView(R.id.item_search_word)).setText(suggestion.word);
                holder.setText(R.id.item_search_word, suggestion.word);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before setText, so the onTextChanged that setText triggers sees the
                        // same word and fetches no suggestions, leaving the list hidden by search.
                        searchWord = suggestion.word;
                        search(suggestion.word);
                        searchInput.setText(suggestion.word);
                    }
                });
            }
        };
        suggestionList.setAdapter(suggestAdapter);

        //自动弹出键盘
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                searchInput.requestFocus();
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
            }
        });

        webView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //隐藏建议列表
                    suggestionList.setVisibility(GONE);
                    //隐藏键盘
                    inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
                // Returning false lets the WebView still handle the same touch for scrolling and
                // links.
                return false;
            }
        });

    }


    /**
     * Back and forward move only when the history allows it. search_stop removes the window from
     * the cache, so a later getView(4) builds a new one with an empty page. search_close only
     * hides it, keeping it cached with its page, and passes the typed text to the circle window;
     * getView(5) creates that window if it is not cached yet.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_down:
                if (webView.canGoForward())
                    webView.goForward();
                break;
            case R.id.search_up:
                if (webView.canGoBack())
                    webView.goBack();
                break;
            case R.id.search_stop:
                //隐藏本身 (4: 搜索窗口)
                FloatWindowManager.getInstance().removeView(4);
                //显示主界面
                FloatWindowManager.getInstance().showMainView();
                break;
            case R.id.search_close:
                //隐藏本身 (4: 搜索窗口)
                FloatWindowManager.getInstance().hideView(4);
                //显示主界面
                FloatWindowManager.getInstance().showMainView();
                //5: 圆形悬浮窗
                ((CircleFloatView)FloatWindowManager.getInstance().getView(5)).setFloatTextEllip(searchInput.getText().toString());
                break;
            case R.id.search_go:
                //搜索
                search(searchInput.getText().toString());
                break;
        }
    }

    /**
     * Destroys the WebView when the window is detached, such as by removeViewImmediate in
     * FloatWindowManager.removeView; hideView keeps the view attached, so the page survives there.
     * Nulling the field keeps a later detach from destroying it twice.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}

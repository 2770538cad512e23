/*
 * Fetches search suggestions for a keyword. A suggestion URL is picked by
 * CommonUtil.isChinaLocale(), the keyword is filled into its {searchTerms} placeholder, and a GET
 * runs on a shared thread pool. The reply is passed to the main thread through CallbackDispatcher
 * and then flattened from a JSON array into SuggestionBean objects for the caller. getWebSearchUrl
 * returns a search-page template built the same way.
 */
package com.alravik.floattool.util;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Uri;

import com.alravik.floattool.bean.SuggestionBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class SuggestionApi {
    static com.google.gson.Gson gson = new com.google.gson.Gson();
    /**
     * The cached pool makes threads on demand, and each request runs as one task on it.
     */
    static ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * The template still holds {searchTerms}, which fetchSuggestions replaces.
     */
    public static String getSuggestionSearchUrl() {
        String baiduSearch = "http://suggestion.baidu.com/su?&wd={searchTerms}&ie=UTF-8&action=opensearch";
        String googleSearch = "http://google.com/complete/search?client=chrome&q={searchTerms}&ie=UTF-8";
        return CommonUtil.isChinaLocale() ? baiduSearch : googleSearch;
    }


    public static void fetchSuggestions(final Context context, String keyword, final ResultCallback<List<SuggestionBean>> callback) {
        String suggestionUrl = getSuggestionSearchUrl();
        // Uri.encode percent-encodes the keyword so spaces or '&' cannot break the query. For
        // example, "a b" becomes "a%20b".
        suggestionUrl = suggestionUrl.replace("{searchTerms}", Uri.encode(keyword));
        httpGet(context, suggestionUrl, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    List<SuggestionBean> suggestionBeans = new ArrayList<SuggestionBean>();
                    // The array is flattened in order, and other value types are ignored. For
                    // example, ["ab",["abc","abd"]] gives ab, abc, abd, so any top-level string
                    // counts as a suggestion too.
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        if (array.get(i) instanceof JSONArray) {
                            JSONArray innerArray = array.getJSONArray(i);
                            for (int j = 0; j < innerArray.length(); j++) {
                                if (innerArray.get(j) instanceof String) {
                                    SuggestionBean bean = new SuggestionBean((String) innerArray.get(j));
                                    suggestionBeans.add(bean);
                                }
                            }
                        } else if (array.get(i) instanceof String) {
                            SuggestionBean bean = new SuggestionBean((String) array.get(i));
                            suggestionBeans.add(bean);
                        }

                    }
                    // Because this runs inside the dispatcher's handler, the caller's callback
                    // runs on the main thread. An exception thrown from the caller's onSuccess is
                    // caught below and reported through onError as well.
                    callback.onSuccess(suggestionBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(e);
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Returns at once. The result or the error arrives later on the main thread through a new
     * CallbackDispatcher.
     */
    public static void httpGet(final Context context, final String url, final StringCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL mURL = new URL(url);
                    conn = (HttpURLConnection) mURL.openConnection();
                    conn.setRequestMethod("GET");
                    // Waits at most 5 seconds to connect and 8 seconds for each read.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setReadTimeout(8 * 1000);
                    // Only status 200 counts as success. Any other code is reported as a
                    // NetworkErrorException that carries the code.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuffer buffer = new StringBuffer();
                        String line = "";
                        // readLine drops line breaks, so the lines are joined with no separator,
                        // which leaves a JSON body intact.
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }
                        reader.close();
                        is.close();
                        new CallbackDispatcher<String>(context, callback).sendResult(buffer.toString());
                    } else {
                        new CallbackDispatcher<String>(context, callback).sendError(new NetworkErrorException("response err code:" + conn.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    if (callback != null) {

                        new CallbackDispatcher<String>(context, callback).sendError(e);
                    }
                } catch (IOException e1) {
                    if (callback != null) {
                        new CallbackDispatcher<String>(context, callback).sendError(e1);
                    }
                } finally {
                    // Runs on every path, so the connection is released whether the request
                    // succeeded or failed.
                    if (conn != null)
                        conn.disconnect();
                }
            }
        });
    }

    /**
     * Typed callback for parsed results. fetchSuggestions calls it on the main thread.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(Exception e);
    }

    /**
     * Raw-body callback used by httpGet and CallbackDispatcher.
     */
    public interface StringCallback {
        void onSuccess(String result);

        void onError(Exception e);

    }
    /**
     * Returns an HTTPS search-page template. The caller must replace {searchTerms} itself.
     */
    public static String getWebSearchUrl() {
        String baiduSearch = "https://www.baidu.com/s?&ie=UTF-8&word={searchTerms}";
        String googleSearch = "https://www.google.com/search?q={searchTerms}&ie=UTF-8";
        return CommonUtil.isChinaLocale() ? baiduSearch : googleSearch;
    }

}

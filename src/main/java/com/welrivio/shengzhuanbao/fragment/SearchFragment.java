/*
 * A search screen that shows hot keywords fetched from a server, the user's saved search history
 * and an input box, and opens each search in a web page through ARouter. The first loadData call
 * looks up the views, sets listeners and starts LoadSearchKeywordsTask. That task's result goes to
 * parseSearchKeyWords, which fills the hot tags and then calls loadSearchHistory. Each search
 * moves its query to the front of the history tags and rewrites the history file. Fields shared
 * across these steps are loadSearchKeywordsTask, which is non-null while a fetch runs,
 * refreshOffset, the page requested, and isRefresh, which tells whether the refresh button started
 * the fetch.
 */
package com.welrivio.shengzhuanbao.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welrivio.shengzhuanbao.R;
import com.welrivio.shengzhuanbao.application.MyApplication;
import com.welrivio.shengzhuanbao.data.Const;
import com.welrivio.shengzhuanbao.data.OutNavigation;
import com.welrivio.shengzhuanbao.data.SearchHot;
import com.welrivio.shengzhuanbao.util.ByteUrl;
import com.welrivio.shengzhuanbao.util.FileUtils;
import com.welrivio.shengzhuanbao.util.InterceptCallback;
import com.welrivio.shengzhuanbao.util.OkHttpClientManager;
import com.welrivio.shengzhuanbao.view.tagview.OnTagClickListener;
import com.welrivio.shengzhuanbao.view.tagview.Tag;
import com.welrivio.shengzhuanbao.view.tagview.TagView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchFragment extends BaseFragment implements android.view.View.OnClickListener, OnTagClickListener,
        TextView.OnEditorActionListener {

    private ImageView search;

    private TagView searchHotView;

    private EditText searchKeyWords;

    private TagView searchHistoryView;

    private ImageView deleteHistory;

    private LinearLayout refreshKeyWords;

    /**
     * Set by loadSearchWords and cleared in onPostExecute; while it is set, no new fetch starts.
     */
    private LoadSearchKeywordsTask loadSearchKeywordsTask;

    /**
     * Page number put into the hot-keyword URL; it starts at 1 and each refresh tap adds one, with
     * no upper limit here.
     */
    private int refreshOffset = 1;

    /**
     * Makes the view lookup, listener setup and first fetch in loadData happen only once, however
     * often loadData runs.
     */
    private boolean hasInit = false;

    private RelativeLayout searchHistoryLayout;

    private RelativeLayout searchKeywordsLayout;

    /**
     * Read by parseSearchKeyWords, which hides the keywords layout first only when this is false,
     * and by onPostExecute, which shows a toast only when it is true.
     */
    private boolean isRefresh = false;

    /**
     * When true, both loadData and loadSearchHistory ask for the soft keyboard on the input box.
     */
    private boolean isShowKeyBoard = false;

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    public void setShowKeyBoard(boolean showKeyBoard) {
        isShowKeyBoard = showKeyBoard;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates once and returns the same view afterwards, so the widgets found in initViews
        // stay the ones on screen.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.fragment_search, null);
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
        if (!hasInit) {
            hasInit = true;
            initViews();
            setListeners();
            initProgressDialog();
            // The first fetch always asks for page 1.
            refreshOffset = 1;
            loadSearchWords(false);

        }

        // Outside the hasInit block, so the keyboard is requested on every loadData call, not just
        // the first.
        if(isShowKeyBoard){
            showSoftInputFromWindow(searchKeyWords);
        }
    }

    private void initViews() {
        search = (ImageView) contentView.findViewById(R.id.btn_searh);
        searchHotView = (TagView) contentView
                .findViewById(R.id.search_hot_view);
        searchKeyWords = (EditText) contentView
                .findViewById(R.id.search_keywords);
        searchHistoryView = (TagView) contentView
                .findViewById(R.id.search_history);
        deleteHistory = (ImageView) contentView
                .findViewById(R.id.delete_search_history);
        refreshKeyWords = (LinearLayout) contentView
                .findViewById(R.id.refresh_search_keywords);

        searchHistoryLayout = (RelativeLayout) contentView
                .findViewById(R.id.search_history_layout);
        searchKeywordsLayout = (RelativeLayout) contentView
                .findViewById(R.id.search_keywords_layout);

        // Both sections start hidden; parseSearchKeyWords and loadSearchHistory show them once
        // there is content.
        searchHistoryLayout.setVisibility(View.GONE);
        searchKeywordsLayout.setVisibility(View.GONE);

    }

    public void showSoftInputFromWindow(final EditText editText) {
        editText.setEnabled(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        // The keyboard is requested 200 ms after focus, from the Timer's own thread rather than
        // the UI thread; the Timer ends with its one task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();

            }
        }, 200);
    }

    private void setListeners() {
        search.setOnClickListener(this);
        deleteHistory.setOnClickListener(this);
        refreshKeyWords.setOnClickListener(this);
        searchHotView.setOnTagClickListener(this);
        searchHistoryView.setOnTagClickListener(this);
        searchKeyWords.setOnEditorActionListener(this);
    }

    /**
     * Does nothing while a fetch runs, but onClick has already raised refreshOffset: with two taps
     * during one load the offset goes from 1 to 3, and the next fetch asks for page 3.
     */
    private void loadSearchWords(boolean isRefresh) {
        if (loadSearchKeywordsTask == null) {
            this.isRefresh = isRefresh;
            loadSearchKeywordsTask = new LoadSearchKeywordsTask();
            // The request carries the device key and the current page and is passed through
            // ByteUrl.generateFinalUrl before it runs.
            String hotSearchUrl = String.format(
                    Const.URLS.SEARCH_HOT,
                    MyApplication.getDeviceKey(), refreshOffset);
            String url = ByteUrl.generateFinalUrl(hotSearchUrl);
            loadSearchKeywordsTask.execute(url);

        }
    }

    /**
     * The history file holds keywords each followed by "###"; String.split drops trailing empty
     * strings, so "b###a###" gives the tags b and a. The old tags are replaced, and the section is
     * shown only when the file has text.
     */
    private void loadSearchHistory() {
        searchHistoryLayout.setVisibility(View.GONE);
        String searchHistoryString = FileUtils.readFile(Const.SEARCH_HISTORY_CACHE_FILE);
        if (!TextUtils.isEmpty(searchHistoryString)) {
            String[] keywords = searchHistoryString.split("###");
            if (keywords != null && keywords.length > 0) {
                searchHistoryView.removeAllTags();
                for (String keyword : keywords) {
                    searchHistoryView.addTag(createTag(keyword));
                }
                searchHistoryLayout.setVisibility(View.VISIBLE);
            }
        }

        if(isShowKeyBoard){
            showSoftInputFromWindow(searchKeyWords);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_searh:
                search();
                break;
            case R.id.delete_search_history:
                clearSearchHistory();
                break;
            case R.id.refresh_search_keywords:
                // The offset goes up before the load, so each refresh asks for the next page.
                refreshOffset++;
                loadSearchWords(true);
                break;
        }
    }

    private void clearSearchHistory() {
        searchHistoryView.removeAllTags();
        searchHistoryLayout.setVisibility(View.GONE);
        FileUtils.deleteFile(Const.SEARCH_HISTORY_CACHE_FILE);
    }

    /**
     * An empty box does nothing; otherwise the URL-encoded query is put into the result URL, that
     * page is opened, and the query is recorded in the history.
     */
    private void search() {
        String query = searchKeyWords.getText().toString();
        if (!TextUtils.isEmpty(query)) {
            OutNavigation outNavigation = new OutNavigation(String.format(Const.URLS.SEARCH_RESULT_URL, URLEncoder.encode(query)), query);
            ARouter.getInstance().build("/app/WebActivity")
                .withSerializable("data", outNavigation)
                .navigation(mContext, new InterceptCallback());
            refreshSearchHistory(query);
        }
    }

    /**
     * Example: with tags [a, b, c], searching b removes index 1, giving [a, c], then inserts at
     * the front, giving [b, a, c]. A new query on a full ten-tag list makes eleven, and the last
     * tag is dropped.
     */
    private void refreshSearchHistory(String query) {
        List<Tag> historyLists = searchHistoryView.getTags();

        // Only the first ten tags are checked for a duplicate.
        int size = historyLists.size() > 10 ? 10 : historyLists.size();
        for (int i = 0; i < size; i++) {
            Tag tag = historyLists.get(i);
            if (TextUtils.equals(tag.text, query)) {
                searchHistoryView.remove(i);
                break;
            }
        }

        searchHistoryView.addTag(createTag(query), 0);
        // Only a count of exactly eleven is trimmed, so that one insert on a ten-tag list goes
        // back to ten.
        if (searchHistoryView.getTags().size() == 11) {
            searchHistoryView.remove(10);
        }
        searchHistoryLayout.setVisibility(View.VISIBLE);
        writeSearchHistoryFromLoad();

    }

    /**
     * The one style used for both hot and history tags: text size 13 with colours from resources.
     */
    private Tag createTag(String keyword) {
        Tag tag = new Tag(keyword);
        tag.tagTextSize = 13;
        Resources resources = getResources();
        tag.layoutColor = resources.getColor(R.color.color_F2F2F2);
        tag.tagTextColor = resources.getColor(R.color.color_333333);
        tag.layoutColorPress = resources.getColor(R.color.color_999999);
        return tag;
    }

    @Override
    public void onTagClick(Tag tag, int position) {
        searchKeyWords.setText(tag.text);
        searchKeyWords.setSelection(tag.text.length());
        searchKeyWords.requestFocus();
        search();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false leaves the editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
        }
        return false;
    }

    /**
     * Shows the dialog, runs the GET on a background thread, then parses on the UI thread.
     */
    private class LoadSearchKeywordsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The string is passed on whatever it holds; parseSearchKeyWords treats an empty one
            // as a reason to read the cache.
            return OkHttpClientManager.getInstance().httpGetAsString(
                    urls[0]);
        }

        @Override
        protected void onPostExecute(String keywords) {
            parseSearchKeyWords(keywords);
            // The toast follows any load the refresh button started, whichever source
            // parseSearchKeyWords used.
            if (isRefresh) {
                showToast(mContext.getResources().getString(R.string.refresh_success));
            }
            // Cleared last so that loadSearchWords may start another fetch.
            loadSearchKeywordsTask = null;
        }

    }

    /**
     * A non-empty response is cached once it parses. An empty one is replaced by the cached
     * response. If the list parses as empty or null, the previous tags stay.
     */
    private void parseSearchKeyWords(String keywords) {
        if (!isRefresh) {// 只有第一次执行
            searchKeywordsLayout.setVisibility(View.GONE);
        }
        boolean fromCache = TextUtils.isEmpty(keywords);
        if (fromCache) {
            keywords = FileUtils.readFile(Const.SEARCH_HOT_CACHE_FILE);
        }

        // The catch covers a failed JSON parse, so hideDialog and loadSearchHistory still run
        // after bad data.
        try {
            if (!TextUtils.isEmpty(keywords)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<SearchHot>>() {
                }.getType();
                List<SearchHot> searchHots = gson.fromJson(keywords, type);
                if (!fromCache) {
                    writeSearchInfoToLocal(keywords);
                }
                if (searchHots != null && searchHots.size() > 0) {
                    searchHotView.removeAllTags();
                    for (SearchHot searchHot : searchHots) {
                        searchHotView
                                .addTag(createTag(searchHot.getContent()));
                    }
                    searchHotView.setVisibility(View.VISIBLE);
                    searchKeywordsLayout.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every parse, including refreshes, so the history is reloaded from its file
        // each time a fetch ends.
        hideDialog();
        loadSearchHistory();
    }

    /**
     * Overwrites the history file with each tag's text followed by "###"; for example [b, a] is
     * written as "b###a###". subList's end index is exclusive, so a list of eleven or more tags is
     * written as its first nine.
     */
    private void writeSearchHistoryFromLoad() {
        List<Tag> tags = searchHistoryView.getTags();
        if (tags != null) {
            int size = tags.size();
            if (size > 10) {
                tags = tags.subList(0, 9);
            }
            StringBuilder sb = new StringBuilder();
            for (Tag tag : tags) {
                sb.append(tag.text).append("###");
            }
            FileUtils.writeFile(Const.SEARCH_HISTORY_CACHE_FILE, sb.toString(), false);
        }
    }

    private void writeSearchInfoToLocal(String keywords) {
        FileUtils.writeFile(Const.SEARCH_HOT_CACHE_FILE, keywords, false);
    }
}

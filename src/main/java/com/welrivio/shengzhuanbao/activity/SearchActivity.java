/*
 * Search screen that shows hot keywords from the server and a locally stored search history, and
 * opens a web results page for a query. On the first resume it requests hot keywords for offset 1,
 * and each tap on the refresh button raises the offset and requests again. When a response
 * arrives, the keywords are parsed from it, or from a cached copy if it is empty, and only then is
 * the history read from its file. Each search, whether typed, sent from the keyboard or picked
 * from a tag, moves the word to the front of the history, caps the list and rewrites the history
 * file.
 */
package com.welrivio.shengzhuanbao.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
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

import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Route(path = "/app/SearchActivity")
public class SearchActivity extends MainOtherBaseActivity implements View.OnClickListener, OnTagClickListener, TextView.OnEditorActionListener {

    private TagView searchHotView;
    private EditText searchKeyWords;
    private TagView searchHistoryView;

    private RelativeLayout searchHistoryLayout;
    private RelativeLayout searchKeywordsLayout;

    /**
     * Offset sent with the hot-keyword request; set to 1 on the first resume and increased by one
     * per refresh tap.
     */
    private int refreshOffset = 1;
    /**
     * Limits the initial keyword load to the first onResume, not each time the screen returns to
     * the foreground.
     */
    private boolean hasInit = false;
    /**
     * Tells onPostExecute whether the pending load came from the refresh button, so it shows a
     * toast instead of hiding the keyword section.
     */
    private boolean isRefresh = false;
    /**
     * When set through setShowKeyBoard, the keyboard is requested on resume and again after the
     * history loads.
     */
    private boolean isShowKeyBoard = false;

    /**
     * Non-null while a keyword request is pending; loadSearchWords ignores calls until
     * onPostExecute clears it.
     */
    private LoadSearchKeywordsTask loadSearchKeywordsTask;

    @Override
    protected int initLayout() {
        return R.layout.fragment_search;
    }

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    public void setShowKeyBoard(boolean showKeyBoard) {
        isShowKeyBoard = showKeyBoard;
    }

    @Override
    protected void initViews() {
        searchHotView = (TagView) findViewById(R.id.search_hot_view);
        searchKeyWords = (EditText) findViewById(R.id.search_keywords);
        searchHistoryView = (TagView) findViewById(R.id.search_history);
        searchHistoryLayout = (RelativeLayout) findViewById(R.id.search_history_layout);
        searchKeywordsLayout = (RelativeLayout) findViewById(R.id.search_keywords_layout);
        // Both sections start hidden and are shown only once their data has been parsed.
        searchHistoryLayout.setVisibility(View.GONE);
        searchKeywordsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListeners();
        initProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasInit) {
            hasInit = true;
            refreshOffset = 1;
            loadSearchWords(false);
        }
        if(isShowKeyBoard){
            showSoftInputFromWindow(searchKeyWords);
        }
    }

    /**
     * Focuses the field at once, but the keyboard request runs 200 ms later on a new Timer's
     * background thread.
     */
    public void showSoftInputFromWindow(final EditText editText) {

        editText.setEnabled(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        },200);
    }

    private void setListeners() {
        searchHotView.setOnTagClickListener(this);
        searchHistoryView.setOnTagClickListener(this);
        searchKeyWords.setOnEditorActionListener(this);
        findViewById(R.id.btn_searh).setOnClickListener(this);
        findViewById(R.id.delete_search_history).setOnClickListener(this);
        findViewById(R.id.refresh_search_keywords).setOnClickListener(this);
    }

    /**
     * Does nothing while a request is pending. isRefresh is stored only when a request actually
     * starts, so a dropped call does not change how the running one is reported. With
     * refreshOffset 2, the URL carries offset=2 before generateFinalUrl processes it.
     */
    private void loadSearchWords(boolean isRefresh) {
        if (loadSearchKeywordsTask == null) {
            this.isRefresh = isRefresh;
            loadSearchKeywordsTask = new LoadSearchKeywordsTask();
            String url = String.format("https://203.0.113.10:8888/newapi/hotSearch?deviceKey=%1$s&offset=%2$s", MyApplication.getDeviceKey(), refreshOffset);
            url = ByteUrl.generateFinalUrl(url);
            loadSearchKeywordsTask.execute(url);
        }
    }

    private void loadSearchHistory() {
        searchHistoryLayout.setVisibility(View.GONE);
        // The file holds each word followed by "###"; split drops the trailing empty piece, e.g.
        // "shoes###bag###" yields two tags.
        String historyText = FileUtils.readFile(Const.SEARCH_HISTORY_CACHE_FILE);
        if (!TextUtils.isEmpty(historyText)) {
            String[] historyWords  = historyText.split("###");
            if (historyWords != null && historyWords.length > 0) {
                searchHistoryView.removeAllTags();
                for(String word: historyWords) {
                    Tag tag = createTag(word);
                    searchHistoryView.addTag(tag);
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
            case R.id.refresh_search_keywords:
                // The offset rises before the request, so the first refresh asks for offset 2.
                refreshOffset++;
                loadSearchWords(true);
                break;
            case R.id.btn_searh:
                search();
                break;
            case R.id.delete_search_history:
                clearSearchHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Clears the tags, hides the section and deletes the file, so the next loadSearchHistory finds
     * nothing.
     */
    private void clearSearchHistory() {
        searchHistoryView.removeAllTags();
        searchHistoryLayout.setVisibility(View.GONE);
        FileUtils.deleteFile(Const.SEARCH_HISTORY_CACHE_FILE);
    }

    /**
     * Empty text does nothing, though text of only spaces is still searched. The query is
     * URL-encoded into the results address, opened in WebActivity with the raw text as the second
     * OutNavigation argument, then recorded in history.
     */
    private void search() {
        String searchStr = searchKeyWords.getText().toString();
        if(TextUtils.isEmpty(searchStr)){
            return;
        }
        String url = URLEncoder.encode(searchStr);
        url = String.format("http://203.0.113.10:7888/preapp/result.html?query=%1$s",url);
        OutNavigation outNavigation = new OutNavigation(url, searchStr);
        ARouter.getInstance().build("/app/WebActivity")
                .withSerializable("data", outNavigation)
                .navigation(SearchActivity.this,new InterceptCallback());
        refreshSearchHistory(searchStr);
    }

    /**
     * Searches only the first 10 tags for an existing copy of the word and removes it, inserts the
     * word at index 0, then drops the tag at index 10 if the list reached 11. With 10 tags and a
     * new word, the insert makes 11 and the last is removed. With the word already at index 4, it
     * is removed first, so the list stays at 10.
     */
    private void refreshSearchHistory(String word) {
        List<Tag> historyWords = searchHistoryView.getTags();
        int historyWordsCount = historyWords.size();
        if(historyWordsCount > 10){
            historyWordsCount = 10;
        }
        for (int i = 0; i < historyWordsCount; i++) {
            if(TextUtils.equals(historyWords.get(i).text, word)) {
                searchHistoryView.remove(i);
                break;
            }
        }
        searchHistoryView.addTag(createTag(word), 0);
        if (searchHistoryView.getTags().size() == 11) {
            searchHistoryView.remove(10);
        }
        searchHistoryLayout.setVisibility(View.VISIBLE);
        writeSearchHistoryFromLoad();
    }

    /**
     * Hot and history tags share this text size of 13 and the same colors.
     */
    private Tag createTag(String word) {
        Tag tag = new Tag(word);
        tag.tagTextSize = 13f;
        Resources resources = getResources();
        tag.layoutColor = resources.getColor(R.color.color_F2F2F2);
        tag.tagTextColor = resources.getColor(R.color.color_333333);
        tag.layoutColorPress = resources.getColor(R.color.color_999999);
        return tag;
    }

    /**
     * Copies the tag text into the field, puts the cursor at its end and searches at once, which
     * also moves that word to the front of the history.
     */
    @Override
    public void onTagClick(Tag tag, int position) {
        searchKeyWords.setText(tag.text);
        searchKeyWords.setSelection(tag.text.length());
        searchKeyWords.requestFocus();
        search();
    }

    /**
     * Returning false reports the action as not consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                search();
            default:
                break;
        }
        return false;
    }

    /**
     * Fetches the hot keywords as a string; an empty result makes parseSearchKeyWords fall back to
     * the cache.
     */
    private class LoadSearchKeywordsTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            return OkHttpClientManager.getInstance().httpGetAsString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            hideDialog();
            // A first load hides the keyword section until parsing shows it again; a refresh keeps
            // the current keywords visible and shows a toast instead.
            if (isRefresh) {
                showToast(R.string.refresh_success);
            } else {
                searchKeywordsLayout.setVisibility(View.GONE);
            }
            parseSearchKeyWords(result);
            // The history is read only after a keyword response, so it appears once the first
            // request finishes, not at creation.
            loadSearchHistory();
            // Cleared last, so the next refresh tap can start a new request.
            loadSearchKeywordsTask = null;
        }
    }



    /**
     * Parses the server response if there is one, else the cached JSON. A non-empty response is
     * cached only after Gson parsed it without throwing, so a response it cannot parse does not
     * overwrite the cache.
     */
    private void parseSearchKeyWords(final String result) {
        String hotWordsJson;
        if (TextUtils.isEmpty(result)) {
            hotWordsJson = FileUtils.readFile(Const.SEARCH_HOT_CACHE_FILE);
        } else {
            hotWordsJson = result;
        }
        try {
            if (!TextUtils.isEmpty(hotWordsJson)) {
                Gson gson = new Gson();
                List<SearchHot> searchHots = gson.fromJson(hotWordsJson, new TypeToken<List<SearchHot>>(){}.getType());
                if (!TextUtils.isEmpty(result)) {
                    writeSearchInfoToLocal(result);
                }
                // An empty or null list leaves the existing tags and section visibility unchanged.
                if (searchHots != null && searchHots.size() > 0) {
                    searchHotView.removeAllTags();
                    for (SearchHot hot : searchHots) {
                        Tag tag = createTag(hot.getContent());
                        searchHotView.addTag(tag);
                    }
                    searchHotView.setVisibility(View.VISIBLE);
                    searchKeywordsLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with each word followed by "###". With more than 10 tags, subList keeps
     * the first nine, e.g. 12 tags save 9.
     */
    private void writeSearchHistoryFromLoad() {
        List<Tag> historyWordsTag = searchHistoryView.getTags();
        if (historyWordsTag != null) {
            if (historyWordsTag.size() > 10) {
                historyWordsTag = historyWordsTag.subList(0, 9);
            }
            StringBuilder builder = new StringBuilder();
            for(Tag tag: historyWordsTag) {
                builder.append(tag.text).append("###");
            }
            FileUtils.writeFile(Const.SEARCH_HISTORY_CACHE_FILE, builder.toString(), false);
        }
    }

    /**
     * Overwrites the cache that parseSearchKeyWords reads when a request returns nothing.
     */
    private void writeSearchInfoToLocal(String hotWordsJson) {
        FileUtils.writeFile(Const.SEARCH_HOT_CACHE_FILE, hotWordsJson, false);
    }
}

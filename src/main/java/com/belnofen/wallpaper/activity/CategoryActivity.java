/*
 * Shows a three-column grid of category pictures fetched page by page from a server, loading the
 * next page as the user scrolls to the end. onCreate reads the base url, starting page, gameid and
 * title from the launching Intent, then initLayout builds the list and asks for the first page.
 * Every page request goes through AddItemToContainer, which starts a fresh ContentTask unless the
 * previous one is still running. The task fetches and parses JSON off the main thread, and its
 * onPostExecute appends the rows to mDataList, the list the adapter displays.
 */
package com.belnofen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belnofen.wallpaper.R;
import com.belnofen.wallpaper.adapter.CategoryAdapter;
import com.belnofen.wallpaper.bean.MonumentInfo_CategoryInfo;
import com.belnofen.wallpaper.bitmapUtil.ImageFetcher;
import com.belnofen.wallpaper.http.BaseParams;
import com.belnofen.wallpaper.interfaces.FacebookAdListener;
import com.belnofen.wallpaper.utils.Helper;
import com.belnofen.wallpaper.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends Activity implements XRecyclerView.LoadingListener, FacebookAdListener {

    private XRecyclerView mDataRv = null;    //数据清单控制项
    private CategoryAdapter mAdapter = null;
    private android.widget.ProgressBar mWaitPb;
    /**
     * Page number of the latest request; callers increment it before asking, and a load-more that
     * returns no rows steps it back by one.
     */
    private int currentPage = 1;
    private int gameid = 1;
    /**
     * Backing list shared with CategoryAdapter; rows are added to it only in onPostExecute, on the
     * main thread, followed by notifyDataSetChanged.
     */
    private ArrayList<MonumentInfo_CategoryInfo> mDataList = new ArrayList<MonumentInfo_CategoryInfo>();
    /**
     * Holds the latest page task so AddItemToContainer can check whether one is still running.
     */
    ContentTask task;
    private ImageFetcher mImageFetcher;
    private TextView titleSpecial;
    private ImageView backButton;
    private String url;
    private String title;
    private boolean show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        final Intent intent = getIntent();
        url = intent.getStringExtra("url");

        currentPage = intent.getIntExtra("page", 1);
        gameid = intent.getIntExtra("gameid", 1);
        title = intent.getStringExtra("title");
        show = intent.getBooleanExtra("showAD", false);
        // Created but not executed, so AddItemToContainer's status check has a task to inspect; a
        // task that never ran reports PENDING, so the first real request goes through.
        task = new ContentTask(CategoryActivity.this, 2, currentPage, gameid);

        initLayout();
    }

    /**
     * Redraws the grid when an ad finishes loading; does nothing if the adapter has not been built
     * yet.
     */
    @Override
    public void facebookAdLoaded() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches and parses one page in the background; mType decides what onPostExecute does with
     * it: 2 appends the rows, 1 only redraws.
     */
    private class ContentTask extends AsyncTask<String, Integer, List<MonumentInfo_CategoryInfo>> {

        private Context mContext;
        private int mType = 1; //刷新和更多
        private int mPage = 1;
        private int mGameId = 1;

        public ContentTask(Context context, int type, int page, int gameid) {

            super();
            mContext = context;
            mType = type;
            mPage = page;
            mGameId = gameid;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<MonumentInfo_CategoryInfo> doInBackground(String... params) {
            List<MonumentInfo_CategoryInfo> result = null;
            try {
                // params[0] is the base url passed to execute; the page and game id come from the
                // constructor.
                result = parseNewsJSON(params[0], mPage, mGameId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(List<MonumentInfo_CategoryInfo> result) {
            // Runs on the main thread, so the views and mDataList are changed only here.
            mWaitPb.setVisibility(View.GONE);
            mDataRv.setVisibility(View.VISIBLE);
            if (mType == 1) {
                mAdapter.notifyDataSetChanged();
            } else if (mType == 2) {
                if (result.size() > 0) {
                    mDataList.addAll(result);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Example: asking for page 3 and getting no rows sets currentPage back to 2,
                    // so the next load-more asks for page 3 again.
                    currentPage = mPage - 1;
                }
            }
            // Called in every branch so the list's loading footer stops and a later scroll can
            // start another load.
            mDataRv.loadMoreComplete();
        }

        public List<MonumentInfo_CategoryInfo> parseNewsJSON(String ourl, int page, int gameId) throws IOException {
            List<MonumentInfo_CategoryInfo> cifl = new ArrayList<MonumentInfo_CategoryInfo>();
            // Stays empty when there is no connection; new JSONObject on an empty string throws
            // JSONException, which is caught below, so the result is an empty list.
            String json = "";
            if (Helper.checkConnection(mContext)) {
                try {
                    StringBuilder url = new StringBuilder(ourl);

                    // pn carries the page number and gameId the game; BaseParams turns the map
                    // into the single data value appended to the url.
                    Map<String, String> map = new HashMap<>();
                    map.put("pn", page + "");
                    map.put("gameId", gameId + "");

                    BaseParams baseParams = new BaseParams();
                    String data = baseParams.getParamsStr(map);
                    url.append("?data=" + data);

                    LogUtil.d("lzz", "detail url = " + url.toString());

                    json = Helper.getStringFromUrl(url.toString());
                } catch (Exception e) {
                    Log.e("IOException is : ", e.toString());
                    e.printStackTrace();
                    // Any failure while building the url or fetching returns the empty list
                    // without trying to parse.
                    return cifl;
                }
            }
            if (json != null) {
                try {

                    JSONObject news = new JSONObject(json);
                    JSONArray blogsJson = news.getJSONArray("list");

                    // Rows are added one at a time, so a JSONException partway through keeps the
                    // rows already parsed.
                    for (int i = 0; i < blogsJson.length(); i++) {
                        JSONObject newsInfoLeftObject = blogsJson.getJSONObject(i);
                        MonumentInfo_CategoryInfo cif = new MonumentInfo_CategoryInfo();
                        cif.setPic_o(newsInfoLeftObject.isNull("pic_o") ? "" : newsInfoLeftObject.getString("pic_o"));
                        cif.setPicUrl(newsInfoLeftObject.isNull("picUrl") ? "" : newsInfoLeftObject.getString("picUrl"));
                        cif.setId(newsInfoLeftObject.isNull("id") ? "" : newsInfoLeftObject.getString("id"));
                        // Missing or null fields fall back to defaults: empty strings for the text
                        // fields, 1080 for width, 1920 for height, and 1920 for dnum and gameId.
                        cif.setWidth(newsInfoLeftObject.isNull("width") ? 1080 : newsInfoLeftObject.getInt("width"));
                        cif.setHeight(newsInfoLeftObject.isNull("height") ? 1920 : newsInfoLeftObject.getInt("height"));
                        cif.setDnum(newsInfoLeftObject.isNull("dnum") ? 1920 : newsInfoLeftObject.getInt("dnum"));
                        cif.setGameId(newsInfoLeftObject.isNull("gameId") ? 1920 : newsInfoLeftObject.getInt("gameId"));
                        cifl.add(cif);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return cifl;
        }
    }


    private void AddItemToContainer(int pageindex, int gameId, int type) {
        // An AsyncTask instance can run only once, so each request gets a new one; a call made
        // while the previous task is still running is dropped.
        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task = new ContentTask(CategoryActivity.this, type, pageindex, gameId);
            task.execute(url);

            LogUtil.d("lzz-add", "load");
        }

    }

    private void initLayout() {

        mWaitPb = (ProgressBar) findViewById(R.id.loading_pb);
        titleSpecial = (TextView) findViewById(R.id.special_title);
        titleSpecial.setText(title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDataRv = (XRecyclerView) findViewById(R.id.list);

        // Pull-to-refresh is switched off, so new pages arrive through load-more.
        mDataRv.setLayoutManager(new GridLayoutManager(this, 3));
        mDataRv.setLoadingListener(this);
        mDataRv.setLaodingMoreProgressStyle(7);
        mDataRv.setPullRefreshEnabled(false);
        mAdapter = new CategoryAdapter(this, 3, mDataList);
        mImageFetcher = new ImageFetcher(this, 240);
        mImageFetcher.setLoadingImage(R.drawable.empty_photo);
        mImageFetcher.setExitTasksEarly(false);
        mDataRv.setAdapter(mAdapter);
        // Loads the starting page from the Intent in append mode.
        AddItemToContainer(currentPage, gameid, 2);
    }

    /**
     * Umeng session tracking is paired across onResume and onPause.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onRefresh() {
        // Pre-increment: with currentPage at 1 this asks for page 2; refresh mode only redraws the
        // grid and adds no rows.
        AddItemToContainer(++currentPage, gameid, 1);
        LogUtil.d("lzz-load", "onRefresh page = " + currentPage);
    }

    @Override
    public void onLoadMore() {
        // Pre-increment: with currentPage at 1 the first load-more asks for page 2 and appends
        // what comes back.
        AddItemToContainer(++currentPage, gameid, 2);
        LogUtil.d("lzz-load", "onRefresh page = " + currentPage);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

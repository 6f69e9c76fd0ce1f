/*
 * Shows a page's posts from the Facebook Graph API in a scrolling list, with pull-to-refresh and
 * loading of further pages on scroll. When the view is created, init binds the views and adapter,
 * any feed kept from an earlier load is shown at once, and updatePageDetails requests the first
 * page. Its callback stores the reply in the static mPageNewsfeed, records the next-page link in
 * mNextUrl and hands the posts to updateAdapter. updatePageDetails also installs a scroll listener
 * that fetches mNextUrl near the end of the list and appends those posts to the same feed.
 * Callbacks return early once mContext is cleared on detach.
 */
package com.vt.speedtest.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.vt.speedtest.R;
import com.vt.speedtest.adapter.NewsFeedAdapter;
import com.vt.speedtest.objects.PageData;
import com.vt.speedtest.objects.PageNewsfeed;
import com.vt.speedtest.rest.ApiClient;
import com.vt.speedtest.rest.ApiInterface;
import com.vt.speedtest.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsfeedFragment extends Fragment {

    private static final String TAG = "HomeFragment : ";
    private Context mContext;
    /**
     * Written by the scroll listener on each downward scroll from the layout manager's counts,
     * then read straight away to decide whether the end of the list is reached.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeContainer;
    private NewsFeedAdapter mPagePostAdapter;
    private LinearLayoutManager mLayoutManager;
    private String CurrentPageId = "";
    private Gson mGson = new Gson();
    /**
     * True means no next-page request is running; it is set false when one starts and true again
     * when its reply or failure arrives, so only one runs at a time.
     */
    private boolean mLoading = true;
    private boolean mSwifeToRefresh;
    /**
     * Static, so the feed outlives this fragment instance and a new view can show it before a
     * fresh load finishes.
     */
    private static PageNewsfeed mPageNewsfeed;
    private View mProgressView, mNextPostLoader, mTvNoItemFound, mNotFoundView;
    private static String mLastPageID = "";
    private PageData.Response mPageDetails;
    private ProgressBar mEmptyProgressLoder;
    /**
     * Empty until a reply supplies a paging link, and null after a next-page reply without a
     * further link; either value stops paging on scroll.
     */
    private String mNextUrl = "";


    /**
     * Appended to the page ID to form the request path: it asks for posts with the listed fields,
     * where summary(true) requests like and comment totals, plus the page's fan count, name and
     * picture, and ends with access_token= so the token is concatenated straight on.
     */
    private static final String FIELD = "/?fields=posts{message,id,picture,full_picture,likes.summary(true),comments.summary(true),created_time,attachments,source}," +
            "fan_count,name,picture"
            + "&access_token=";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the request callbacks, which test it to tell whether the fragment is still
        // attached.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that replies arriving after detach return without touching views that may be
        // gone.
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newsfeed_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.FabricAnalyticsLog("Newsfeed","news", "");
        mPageDetails = new PageData.Response();
        // The page whose feed is loaded; its ID starts the request path built in
        // updatePageDetails.
        mPageDetails.setPageID("YOUR_PAGE_ID");
        mPageDetails.setPageName("Example Page");
        mPageDetails.setIcon("https://cdn.example/page-icon.jpg");

        init(view);

        // When offline the not-found layout is shown, but the request below is still sent.
        if (Utils.verifiyConnection(mContext)) {
            mNotFoundView.setVisibility(View.GONE);
        } else {
            mNotFoundView.setVisibility(View.VISIBLE);
        }
        // Shows a feed kept from an earlier instance at once; on the first start it is null and
        // updateAdapter does nothing.
        updateAdapter(mPageNewsfeed);
        updatePageDetails(mPageDetails, true);
        mSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh skips the centre progress bar because the swipe indicator already
                // shows; the callback stops that indicator with setRefreshing(false).
                mSwifeToRefresh = true;
                updatePageDetails(mPageDetails, false);
                mNextPostLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Must run before updateAdapter or updatePageDetails, since both use the views and adapter
     * bound here.
     */
    private void init(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerview_newsfeed);
        mProgressView = view.findViewById(R.id.progressbar);
        mNextPostLoader = view.findViewById(R.id.nextPostLoader);
        mTvNoItemFound = view.findViewById(R.id.tv_empty_message);
        mEmptyProgressLoder = view.findViewById(R.id.empty_progress_loader);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mPagePostAdapter = new NewsFeedAdapter(getActivity());
        mRecyclerView.setAdapter(mPagePostAdapter);
        mSwipeContainer = view.findViewById(R.id.swipeContainer);
        mNotFoundView = view.findViewById(R.id.lyt_not_found);
    }

    /**
     * Requests the first page of posts and, with showProgress, shows the centre progress bar until
     * a reply or failure arrives; it then replaces the scroll listener used for paging.
     */
    public void updatePageDetails(PageData.Response response, final boolean showProgress) {
        mTvNoItemFound.setVisibility(View.GONE);
        if (showProgress) {
            mProgressView.setVisibility(View.VISIBLE);
        }
        // A relative path, which Retrofit resolves against the base URL passed to ApiClient.
        String pageUrl = response.getPageId() + FIELD + "YOUR_APP_ID|YOUR_APP_SECRET";
        // The access token is left out of the log
        Log.d(TAG, "updatePageDetails: url" + response.getPageId() + FIELD);
        Call<PageNewsfeed> data = ApiClient.getClient("https://graph.facebook.com/").create(ApiInterface.class).getPageNews(pageUrl);
        data.enqueue(new Callback<PageNewsfeed>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<PageNewsfeed> call, @NonNull Response<PageNewsfeed> response) {
                try {
                    if (mContext == null) {
                        return;
                    }
                    Log.d(TAG, "onResponse: response:" + response.toString());
                    // The shared feed is cleared before the reply is read, so the posts in this
                    // reply replace the earlier list rather than join it.
                    mPageNewsfeed = null;
                    PageNewsfeed pageNewsfeed = response.body();
                    if (pageNewsfeed != null) {
                        if (pageNewsfeed.getPosts() != null) {
                            if (pageNewsfeed.getPosts().getData() != null) {
                                if (mPageNewsfeed != null) {
                                    List<PageNewsfeed.Data> oldData = mPageNewsfeed.getPosts().getData();
                                    List<PageNewsfeed.Data> newData = pageNewsfeed.getPosts().getData();
                                    newData.addAll(oldData);
                                    mPageNewsfeed.getPosts().setData(newData);
                                    if (mNextUrl.isEmpty()) {
                                        updateNextUrl(pageNewsfeed);
                                    }
                                    mPageNewsfeed.setPicture(pageNewsfeed.getPicture());
                                    mPageNewsfeed.setName(pageNewsfeed.getName());
                                } else {
                                    // This reply becomes the shared feed that scroll loads append
                                    // to; updateNextUrl must come after this line because it
                                    // writes onto mPageNewsfeed.
                                    mPageNewsfeed = pageNewsfeed;
                                    updateNextUrl(pageNewsfeed);
                                }
                                updateAdapter(mPageNewsfeed);
                            }
                        }
                    } else {
                        // With no body, updateAdapter ignores null so the list keeps what it
                        // showed; the toast appears only while the fragment is visible.
                        updateAdapter(null);
                        if (isVisible()) {
                            Utils.initToast(mContext, "Something went wrong");
                        }
                    }
                    // Reached for any reply, even one without posts, so every spinner stops unless
                    // an exception is thrown above.
                    mProgressView.setVisibility(View.GONE);
                    mSwipeContainer.setRefreshing(false);
                    mNextPostLoader.setVisibility(View.GONE);
                    mEmptyProgressLoder.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<PageNewsfeed> call, @NonNull Throwable t) {
                try {
                    if (mContext == null) {
                        return;
                    }
                    mSwipeContainer.setRefreshing(false);
                    // The toast appears only when offline; other failures just stop the spinners.
                    if (!Utils.verifiyConnection(mContext)) {
                        Utils.initToast(mContext, getString(R.string.check_internet));
                    }
                    mProgressView.setVisibility(View.GONE);
                    mNextPostLoader.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs right after enqueue rather than after the reply, so the listener exists while the
        // first page loads; it sends nothing until mNextUrl is set.
        loadNextPageOnScroll(response.getPageId());
    }

    /**
     * Keeps the earlier mNextUrl when the reply has no paging or next link, then copies it onto
     * the feed; mPageNewsfeed must be non-null when this is called.
     */
    private void updateNextUrl(PageNewsfeed pageNewsfeed) {
        if (pageNewsfeed.getPosts().getPaging() != null) {
            if (pageNewsfeed.getPosts().getPaging().getNext() != null) {
                mNextUrl = pageNewsfeed.getPosts().getPaging().getNext();
            }
        }
        mPageNewsfeed.setNextPageUrl(mNextUrl);
    }

    private void loadNextPageOnScroll(String pageId) {
        mSwifeToRefresh = false;
        // Each load calls this again, so the listener of an earlier load is removed first.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //Check for scroll down
                if (dy > 0) {
                    // Offline scrolling sends no request and leaves mLoading unchanged.
                    if (Utils.verifiyConnection(mContext)) {
                        visibleItemCount = mLayoutManager.getChildCount();
                        totalItemCount = mLayoutManager.getItemCount();
                        pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                        if (mLoading) {
                            // Load the next page once the end of the list is reached
                            if ((mNextUrl != null) && (!mNextUrl.isEmpty()) &&
                                    (pastVisiblesItems + visibleItemCount >= totalItemCount)) {
                                // Cleared before the request is sent so that the scroll events
                                // that follow during the request do not send duplicates.
                                mLoading = false;
                                mNextPostLoader.setVisibility(View.VISIBLE);
                                // The feed at request time, compared in the reply to detect that a
                                // refresh has replaced or cleared it meanwhile.
                                final PageNewsfeed requestedFeed = mPageNewsfeed;
                                Call<PageNewsfeed> nextPageCall = ApiClient.getClient("https://graph.facebook.com/").create(ApiInterface.class)
                                        .getPageNews(mNextUrl);
                                nextPageCall.enqueue(new Callback<PageNewsfeed>() {
                                    @Override
                                    public void onResponse(@NonNull Call<PageNewsfeed> call, @NonNull Response<PageNewsfeed> response) {
                                        Log.d(TAG, "OnScroll End: " + response.body());
                                        mLoading = true;
                                        // A reply for a feed that a later load has dropped or
                                        // replaced is left out, with its paging.
                                        if (response.isSuccessful() && response.body() != null
                                                && mPageNewsfeed != null && mPageNewsfeed == requestedFeed) {
                                            // A next-page reply carries its posts and paging at
                                            // the top level (getData, getNextPaging), unlike the
                                            // first reply, where they sit under posts.
                                            List<PageNewsfeed.Data> newPageNewsFeeds = response.body().getData();
                                            PageNewsfeed.Paging paging = response.body().getNextPaging();
                                            if (paging != null && paging.getNext() != null && !paging.getNext().isEmpty()) {
                                                mNextUrl = paging.getNext();
                                            } else {
                                                // Null ends paging, because the scroll check needs a
                                                // non-empty link.
                                                mNextUrl = null;
                                            }
                                            if (newPageNewsFeeds != null) {
                                                if (!newPageNewsFeeds.isEmpty()) {
                                                    Log.d(TAG, "onResponse: " + newPageNewsFeeds.get(0).getMessage());
                                                }
                                                // This appends to the list held by the first load.
                                                mPageNewsfeed.getPosts().getData().addAll(newPageNewsFeeds);
                                                mPageNewsfeed.setNextPageUrl(mNextUrl);
                                                Log.d(TAG, "onResponse: " + new Gson().toJson(mPageNewsfeed));
                                                updateAdapter(mPageNewsfeed);

                                            }

                                        }
                                        // The loader is hidden whatever the outcome, including a
                                        // reply that was left out.
                                        mNextPostLoader.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onFailure(@NonNull Call<PageNewsfeed> call, @NonNull Throwable t) {
                                        mLoading = true;
                                        mNextPostLoader.setVisibility(View.GONE);
                                    }
                                });
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing for null; otherwise it updates the empty message and passes the feed, its post
     * list and this fragment to the adapter.
     */
    private void updateAdapter(PageNewsfeed pageNewsfeed) {
        if (pageNewsfeed != null) {
            List<PageNewsfeed.Data> postsDatas = pageNewsfeed.getPosts().getData();
            checkEmptyList(postsDatas);
            mPagePostAdapter.UpdateAdapter(pageNewsfeed, postsDatas, this);
        }
    }

    /**
     * The message shows only for a non-null empty list; a null list hides it as a non-empty one
     * does.
     */
    private void checkEmptyList(List<PageNewsfeed.Data> postsDatas) {
        if (postsDatas != null) {
            if (postsDatas.isEmpty()) {
                mTvNoItemFound.setVisibility(View.VISIBLE);
            } else {
                mTvNoItemFound.setVisibility(View.GONE);
            }
        } else {
            mTvNoItemFound.setVisibility(View.GONE);
        }
    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Adapts a list of page posts into a scrolling feed of image posts, video posts and banner ad
 * slots. UpdateAdapter stores the page and its posts, and the first getItemCount call after it
 * inserts null entries that later become ad rows. getItemViewType maps each entry to one of three
 * layouts, and onBindViewHolder fills a ViewHolder from the post and from the shared page data.
 * Clicks record the row position in mSelectedPos, and the adapter methods that open pages, copy
 * text, share or save pictures then read the post at that index.
 */
package com.vt.speedtest.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.vt.speedtest.R;
import com.vt.speedtest.activity.DetailedWebViewActivity;
import com.vt.speedtest.activity.FullScreenImageActivity;
import com.vt.speedtest.objects.PageNewsfeed;
import com.vt.speedtest.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.ocpsoft.prettytime.PrettyTime;

public class NewsFeedAdapter extends RecyclerView.Adapter<NewsFeedAdapter.ViewHolder> {


    private RelativeLayout.LayoutParams mLayoutParams;
    private RelativeLayout.LayoutParams mLayoutParamsRight;
    private String mUserIcon;
    private List<PageNewsfeed.Data> mNewsPost = new ArrayList<>();
    private Map<String, String> mChatUserCountMap;
    private Map<String, String> mChatCount;
    private PageNewsfeed mPageNewsfeedData;
    private int mSelectedPos;
    private Fragment mFragment;
    private Boolean OnceLoaded = false;
    /**
     * Picasso holds a Target only weakly, so the one that saves a picture is kept here until it
     * is called.
     */
    private Target mSaveTarget;
    /**
     * View type codes for getItemViewType and onCreateViewHolder; any type that is neither
     * VIDEOPOST nor IMAGEPOST is inflated with the ad layout.
     */
    private int IMAGEPOST = -11, VIDEOPOST = -12, ADVIEW = -13;
    /**
     * Spacing used by getItemCount: a null ad entry goes at each list index, other than zero, that
     * is a multiple of this value while the loop runs.
     */
    private int adModValue = 5;

    public Context mContext;

    public NewsFeedAdapter(Context context) {
        mSelectedPos = -1;
        mContext = context;
        adModValue = 5;
    }


    /**
     * Resets OnceLoaded so the first count after this call inserts ad slots into the new list; the
     * list is copied into mNewsPost, so later inserts do not touch the caller's list.
     */
    public void UpdateAdapter(PageNewsfeed oPageNewsFeed, List<PageNewsfeed.Data> newsPost, Fragment fragment) {
        OnceLoaded = false;
        adModValue = 5;
        mNewsPost.clear();
        mNewsPost.addAll(newsPost);
        mFragment = fragment;
        mPageNewsfeedData = oPageNewsFeed;
        notifyDataSetChanged();
        mUserIcon = mContext.getResources().getString(R.string.icon_user);

    }

    @Override
    public int getItemViewType(int position) {
        // Null entries exist only where getItemCount inserted an ad slot, so they map to the ad
        // layout; a post with a video source maps to the video layout and any other post to the
        // image layout.
        PageNewsfeed.Data oData = mNewsPost.get(position);
        if (oData == null) {
            return ADVIEW;
        } else {
            if (oData.getSource() != null) {
                return VIDEOPOST;
            } else {
                return IMAGEPOST;
            }
        }
    }

    /**
     * Stores both maps and rebinds every row.
     */
    public void setPostChatCount(Map<String, String> chatCount, Map<String, String> chatUserCount) {
        mChatUserCountMap = chatUserCount;
        mChatCount = chatCount;
        notifyDataSetChanged();
    }

    @Override
    public NewsFeedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        if (viewType == VIDEOPOST) {
            view = LayoutInflater.from(mContext).inflate(R.layout.newsfeed_video_list_item, parent, false);
        } else if (viewType == IMAGEPOST) {
            view = LayoutInflater.from(mContext).inflate(R.layout.home_list_item, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.ad_view_layout, parent, false);
        }
        return new NewsFeedAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsFeedAdapter.ViewHolder holder, final int position) {
        // Ad rows only load a banner into the holder's AdView and carry no post data.
        if (holder.getItemViewType() == ADVIEW) {
            Utils.showBannerAds(holder.mAdView, mContext);
            return;
        }

        PageNewsfeed.Data postData = mNewsPost.get(position);
        if (postData == null) {
            return;
        }
        // Attachment views are hidden first so that a recycled holder never keeps the previous
        // post's title or description; updateAttachementDetails shows them again only when this
        // post has them.
        holder.updatePostPicture(postData);
        holder.hide();


        if (mPageNewsfeedData != null) {
            Picasso.get().load(mPageNewsfeedData.getPicture().getData().getUrl()).into(holder.ivUserPic);
        }

        holder.tvPostTitle.setText(postData.getMessage());
        holder.tvPageName.setText(mPageNewsfeedData.getName());
        // The creation time is turned into relative text, or an empty string if it cannot be
        // parsed.
        holder.tvPostedDate.setText(GetLocalDateStringFromUTCString(postData.getCreatedTime()));

        holder.updateLikes(postData.getLikes());
        holder.updateComments(postData.getComments());
        holder.updateAttachementDetails(postData.getAttachments());
        holder.setVideo(postData.getSource(), postData.getFull_picture());
        holder.showFullScreenVideo();
    }

    @Override
    public int getItemCount() {

        // The first count with a page set inserts null ad entries, then OnceLoaded stops it from
        // doing so again until UpdateAdapter resets it. The loop reads the size on each pass, so
        // it also walks the grown list: with 12 posts, a null goes in at index 5 (size 13), then
        // at index 10 (size 14), and the loop ends at 14. That gives five posts, an ad, four
        // posts, an ad, then the last three posts. With no page data set, the count is zero.
        if (mNewsPost != null && mPageNewsfeedData != null && !OnceLoaded) {
            // On first count, insert a null placeholder (ad slot) every adModValue items
            for (int i = 0; i < mNewsPost.size(); i++) {
                if (i != 0 && i % adModValue == 0) {
                    mNewsPost.add(i, null);
                }
            }
            OnceLoaded = true;
            return mNewsPost.size();
        } else if (mNewsPost != null && mPageNewsfeedData != null) {
            return mNewsPost.size();
        }
        return 0;
    }


    /**
     * Holds the views of all three row layouts; views missing from the inflated layout stay null,
     * so each update method checks for the views it needs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvPostTitle;
        private TextView tvPostedDate;
        private TextView tvPageName;
        private TextView tvCommentDetails;
        private TextView tvLikeCount;
        private ImageView ivPostImage;
        private ImageView ivUserPic;
        private TextView tvLikeIcon;
        private TextView tvAttachTitle;
        private TextView tvAttachDes;
        private TextView tvCommentIcon;
        private TextView tvDownload;
        private TextView tvCopy;
        private TextView tvShare;
        private View llFacebook;
        private WebView videoWebView;
        private ImageView VideoPreview;
        private TextView tvFav;
        private final View videoFullScreen;
        private View PlayIcon;
        private AdView mAdView;
        private final FrameLayout mAdViewContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPostTitle = itemView.findViewById(R.id.tvPostMessage);
            ivPostImage = itemView.findViewById(R.id.ivUserPostImage);
            ivUserPic = itemView.findViewById(R.id.ivUserPic);
            tvLikeCount = itemView.findViewById(R.id.tvLikeCount);
            tvCommentDetails = itemView.findViewById(R.id.tvCommentDetails);
            tvPageName = itemView.findViewById(R.id.tvPageName);
            tvPostedDate = itemView.findViewById(R.id.tvPostedDate);
            tvAttachDes = itemView.findViewById(R.id.tvAttachDes);
            tvAttachTitle = itemView.findViewById(R.id.tvAttachTitle);
            tvLikeIcon = itemView.findViewById(R.id.tvLikeIcon);
            tvCommentIcon = itemView.findViewById(R.id.tvCommentIcon);
            tvDownload = itemView.findViewById(R.id.iv_download_icon);
            tvCopy = itemView.findViewById(R.id.iv_copy_icon);
            tvShare = itemView.findViewById(R.id.iv_share_icon);
            videoWebView = itemView.findViewById(R.id.video_webView);
            VideoPreview = itemView.findViewById(R.id.iv_video_preview);
            videoFullScreen = itemView.findViewById(R.id.fullscreen);
            PlayIcon = itemView.findViewById(R.id.tv_play_icon);
            mAdViewContainer = itemView.findViewById(R.id.ads_container);
            initAdView();
            llFacebook = itemView.findViewById(R.id.ll_facebook_view);
            // Only layouts that have the download icon get the page, share, download and copy
            // click listeners.
            if (tvDownload != null) {
                llFacebook.setOnClickListener(this);
                tvShare.setOnClickListener(this);
                tvDownload.setOnClickListener(this);
                tvCopy.setOnClickListener(this);
            }

        }

        /**
         * Only the ad layout has the container, so post rows create no AdView; the banner is built
         * in code, scaled to 1.1 in both axes, and loaded later by Utils.showBannerAds during
         * binding.
         */
        private void initAdView() {
            if (mAdViewContainer != null) {
                mAdView = new AdView(mContext);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(mContext.getString(R.string.admob_banner_id_category));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                mAdView.setLayoutParams(layoutParams);
                mAdView.setScaleX(1.1f);
                mAdView.setScaleY(1.1f);
                mAdViewContainer.addView(mAdView);
            }
        }


        @Override
        public void onClick(View v) {
            // The adapter position indexes mNewsPost including its null ad entries, so it points
            // at the same post that was bound to this row.
            mSelectedPos = getAdapterPosition();
            if (v == llFacebook) {
                openFacebookPage();
            } else if (v == tvDownload) {
                // Saving starts only if the storage permission check passes; otherwise nothing is
                // saved on this click.
                if (Utils.checkExternalStoragePermission(mContext, mFragment)) {
                    downloadAndSave();
                }
            } else if (v == tvCopy) {
                PageNewsfeed.Data oData = mNewsPost.get(mSelectedPos);
                Utils.CopytoClipboard(mContext, oData.getMessage());
            } else if (v == videoFullScreen) {

                // Opening the video page needs a connection; when offline a toast is shown
                // instead.
                if (!Utils.verifiyConnection(mContext)) {
                    Utils.initToast(mContext, mContext.getResources().getString(R.string.check_internet));
                    return;
                }
                PageNewsfeed.Data oData = mNewsPost.get(mSelectedPos);
                Intent intent = new Intent(mContext, DetailedWebViewActivity.class);
                intent.putExtra("web_url", oData.getSource());
                intent.putExtra("is_video_url", true);
                mContext.startActivity(intent);

            } else if (v == tvShare) {
                Utils.sharePost(mNewsPost, mSelectedPos, mContext);
            } else {
                // Any other registered view, such as the post picture, opens the attachment detail
                // view.
                detailedView();
            }
        }

        private void hide() {
            if (tvAttachDes != null && tvAttachTitle != null) {
                tvAttachDes.setVisibility(View.GONE);
                tvAttachTitle.setVisibility(View.GONE);
            }
        }

        private void updateAttachementDetails(PageNewsfeed.Attachments attachments) {
            // Runs when at least one attachment view exists. Only the first attached item is read;
            // a missing title stops before the description, so a description is shown only
            // alongside a title.
            if (tvAttachDes != null || tvAttachTitle != null) {
                if (attachments != null && attachments.getAttachedData() != null) {
                    PageNewsfeed.AttachmentsData oAttachmentsData = attachments.getAttachedData().get(0);
                    String title = oAttachmentsData.getTitle();
                    if (title == null || title.isEmpty()) {
                        return;
                    }
                    tvAttachTitle.setText(title);
                    tvAttachTitle.setVisibility(View.VISIBLE);

                    String description = oAttachmentsData.getDescription();
                    if (description == null || description.isEmpty()) {
                        return;
                    }
                    tvAttachDes.setText(description);
                    tvAttachDes.setVisibility(View.VISIBLE);
                }
            }
        }

        private void updateLikes(PageNewsfeed.Likes likes) {
            // The total is compared as text, so both a missing summary and a count of "0" hide the
            // icon and the number.
            if (likes != null && likes.getSummary() != null && !likes.getSummary().getTotalCount().equals("0")) {
                tvLikeIcon.setVisibility(View.VISIBLE);
                tvLikeCount.setVisibility(View.VISIBLE);
                tvLikeCount.setText(likes.getSummary().getTotalCount());
            } else {
                tvLikeIcon.setVisibility(View.GONE);
                tvLikeCount.setVisibility(View.GONE);
            }
        }

        private void updateComments(PageNewsfeed.Comments comments) {
            // Same rule as updateLikes: comment icon and count show only for a non-zero total.
            if (comments != null && comments.getSummary() != null && !comments.getSummary().getTotalCount().equals("0")) {
                tvCommentIcon.setVisibility(View.VISIBLE);
                tvCommentDetails.setVisibility(View.VISIBLE);
                tvCommentDetails.setText(comments.getSummary().getTotalCount());
            } else {
                tvCommentDetails.setVisibility(View.GONE);
                tvCommentIcon.setVisibility(View.GONE);
            }
        }

        private void updatePostPicture(PageNewsfeed.Data oData) {
            if (ivPostImage == null) {
                return;
            }
            // A width of 300 with height 0 makes Picasso scale the picture to 300 pixels wide and
            // keep its aspect ratio.
            if (oData.getFull_picture() != null) {
                ivPostImage.setVisibility(View.VISIBLE);
                Picasso.get().load(oData.getFull_picture()).resize(300,0).into(ivPostImage);
            } else {
                ivPostImage.setVisibility(View.GONE);
            }
            // The picture click falls through to the last branch of onClick, which calls
            // detailedView.
            ivPostImage.setOnClickListener(this);
        }

        private void setVideo(final String videoUrl, String imageUrl) {
            // Only video rows have the WebView, and only posts with a source get a player; the
            // preview picture is loaded first so it shows behind the play icon.
            if (videoWebView == null || videoUrl == null) {
                return;
            }
            if (imageUrl != null) {
                Picasso.get().load(imageUrl).placeholder(R.drawable.black_screen).resize(250, 250).centerCrop().into(VideoPreview);
            }
            // Offline, the row shows the preview with a play icon, keeps the WebView hidden, and a
            // tap on the preview only shows a toast.
            if (!Utils.verifiyConnection(mContext)) {
                VideoPreview.setEnabled(true);
                PlayIcon.setVisibility(View.VISIBLE);
                videoWebView.setVisibility(View.GONE);
                VideoPreview.setVisibility(View.VISIBLE);
                VideoPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.initToast(mContext, mContext.getResources().getString(R.string.check_internet));
                    }
                });
            } else {
                try{
                    // Online, the WebView is shown and loads the video address directly, with
                    // JavaScript enabled and the page fitted to the view's width.
                    VideoPreview.setEnabled(false);
                    videoWebView.setVisibility(View.VISIBLE);

                    WebSettings webSettings = videoWebView.getSettings();

                    webSettings.setAllowFileAccess(false);
                    webSettings.setPluginState(WebSettings.PluginState.ON);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setUseWideViewPort(true);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

                    videoWebView.setWebViewClient(new WebViewClient() {
                        // A new client is made on each bind, so the retry allowance in
                        // onReceivedError starts fresh for every bound post.
                        private boolean reloaded;

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Keeps every link the page follows inside this WebView instead of
                            // handing it to another app.
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                        }

                        @Override
                        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                            super.onReceivedError(view, request, error);
                            // On a load error, the view first shows the inline frame markup and
                            // then requests the video URL again, once, so an address that keeps
                            // failing ends on the markup.
                            videoWebView.loadDataWithBaseURL(null, "<iframe bg\u200c\u200bcolor=EEEEEE&t=1381431045\" width=\"1000\" height=\"750\" seamless=\"seamless\" scrolling=\"no\" frameborder=\"0\" allowtransparency=\"true\"></iframe>", "text/html", "UTF-8", null);
                            if (!reloaded) {
                                reloaded = true;
                                videoWebView.loadUrl(videoUrl);
                            }
                        }
                    });
                    videoWebView.loadUrl(videoUrl);
                    videoWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // When a touch ends, the preview picture and play icon are hidden so
                            // the player underneath is visible; returning false lets the WebView
                            // still receive the touch.
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                VideoPreview.setVisibility(View.GONE);
                                PlayIcon.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    });

                }catch(Exception exception){


                }

            }
        }

        /**
         * Only video rows have the full screen view; its clicks go to the onClick branch that
         * opens the video page.
         */
        void showFullScreenVideo() {
            if (videoFullScreen != null) {
                videoFullScreen.setOnClickListener(this);
            }
        }

        public void showFavIcon() {
            if (tvFav == null) {
                return;
            }

        }
    }


    /**
     * Uses the row recorded in mSelectedPos and the first attached item. The type must match one
     * of the three names in full to open the full screen picture. Otherwise a post with a video
     * source opens the video page, and any other post opens the attachment URL, but only when a
     * connection is available.
     */
    private void detailedView() {
        PageNewsfeed.Data oData = mNewsPost.get(mSelectedPos);
        PageNewsfeed.Attachments attachments = oData.getAttachments();
        if (attachments == null || attachments.getAttachedData() == null) {
            return;
        }
        PageNewsfeed.AttachmentsData data = attachments.getAttachedData().get(0);
        if (data.getType().matches("photo|cover_photo|profile_media")) {
            Intent in = new Intent(mContext, FullScreenImageActivity.class);
            in.putExtra("photo_url", oData.getFull_picture());
            mContext.startActivity(in);

        } else if (oData.getSource() != null) {
            Intent in = new Intent(mContext, DetailedWebViewActivity.class);
            in.putExtra("web_url", oData.getSource());
            in.putExtra("is_video_url", true);
            mContext.startActivity(in);
        } else {
            if (!Utils.verifiyConnection(mContext)) {
                Utils.initToast(mContext, mContext.getResources().getString(R.string.check_internet));
                return;
            }
            Intent in = new Intent(mContext, DetailedWebViewActivity.class);
            in.putExtra("web_url", data.getUrl());
            mContext.startActivity(in);
        }
    }


    /**
     * Parses the post's creation time, with a numeric zone offset, and formats it as relative text
     * in the device language through PrettyTime. On a parse failure the stack trace is printed and
     * an empty string is returned, so the date field shows nothing.
     */
    private String GetLocalDateStringFromUTCString(String dateString) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        String strDate = "";
        PrettyTime p = new PrettyTime(Locale.getDefault());
        try {
            Date date = simpleDateFormat.parse(dateString);
            strDate = p.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }


    private void openFacebookPage() {
        if (mPageNewsfeedData == null) {
            return;
        }
        // Starts with the web address of the page; if the app package is installed and enabled,
        // the app's page link is used instead.
        String facebookUrl = "https://www.facebook.com/" + mPageNewsfeedData.getId();
        PackageManager packageManager = mContext.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if (activated) {
                facebookUrl = "fb://page/" + mPageNewsfeedData.getId();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        facebookIntent.setData(Uri.parse(facebookUrl));
        // Lets the opened page be cleared from this task when the task is reset.
        facebookIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        mContext.startActivity(facebookIntent);
    }


    /**
     * Reads the post at mSelectedPos; posts without a full picture are skipped. The picture is
     * fetched again by Picasso, and the save happens in the target callback.
     */
    private void downloadAndSave() {
        PageNewsfeed.Data oData = mNewsPost.get(mSelectedPos);

        if (oData.getFull_picture() == null) {
            return;
        }
        mSaveTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                File vtDir = new File(Environment.getExternalStorageDirectory().toString() + "/VT");
                // The file name is the current time in milliseconds, so each save makes a new file
                // in the app's folder on external storage, which is created when it is missing.
                File file = new File(vtDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png");
                if (!vtDir.exists()) {
                    vtDir.mkdir();
                }

                if (!file.exists()) {
                    try {
                        file.createNewFile();
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                        }
                        // Success and I/O failure are both reported by toast; a failed picture
                        // load calls onBitmapFailed, which does nothing.
                        Toast.makeText(mContext, "Image Saved", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "Image not saved", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        Picasso.get().load(oData.getFull_picture()).into(mSaveTarget);

    }


}

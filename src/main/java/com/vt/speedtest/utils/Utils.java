/*
 * Static helpers for an Android app. They store flags, strings and ints in one private
 * SharedPreferences file, hide the keyboard, share a news-feed post or the app through send
 * intents, show banner ads only when a network is connected, copy text with a toast, ask for
 * storage permissions at runtime, log content views to Answers, and build icon-font drawables.
 * Every preference helper opens the same file, so keys written by different setters share one
 * namespace. The permission checks return false while a request is pending, and the grant is
 * reported later to the caller's permission-result callback under REQUEST_WRITE_EXTERNAL_STORAGE.
 */
package com.vt.speedtest.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.vt.speedtest.R;
import com.vt.speedtest.objects.PageNewsfeed;

import java.util.List;

public class Utils {
	/**
	 * Request code passed to every permission request below; the caller's result callback must
	 * compare against it to recognise the storage grant.
	 */
	public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 0x79;

	/**
	 * commit writes synchronously, so the flag is on disk before this returns, at the cost of
	 * blocking the calling thread.
	 */
	public static void EnableNotification(Context ctx, String prefkey,
			boolean status) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(prefkey, status);
		edit.commit();
	}

	public static boolean isEnabledNotification(Context ctx, String prefkey) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		// An unset key reads as true, so a notification counts as enabled until false has been
		// stored for it.
		return prefs.getBoolean(prefkey, true);
	}

	public static void saveToUserDefault(Context ctx, String prefkey,
			String value) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(prefkey, value);
		edit.commit();
	}

	public static String getFromUserDefault(Context ctx, String prefkey) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		// An unset key yields an empty string rather than null, so callers can test isEmpty
		// without a null check.
		return prefs.getString(prefkey, "");
	}

	/**
	 * Writes to the same file as saveToUserDefault, so its key must differ from keys used there.
	 */
	public static void saveCountryCode(Context ctx, String prefkey, String value) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(prefkey, value);
		edit.commit();
	}

	public static String getCountryCode(Context ctx, String prefkey) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		// Returns "91" when the key has never been saved.
		return prefs.getString(prefkey, "91");
	}

	public static void saveBlockList(Context ctx, String prefkey, int value) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(prefkey, value);
		edit.commit();
	}

	public static int getBlockList(Context ctx, String prefkey) {
		SharedPreferences prefs = ctx.getSharedPreferences("SppedTestMeter",
				Activity.MODE_PRIVATE);
		// Returns 0 when the key has never been saved.
		return prefs.getInt(prefkey, 0);
	}

	public static void CloseKeyboard(Activity ctx) {
		View view = ctx.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void sharePost(List<PageNewsfeed.Data> list, int position,
			Context context) {
		// Throws IndexOutOfBoundsException when position lies outside the list.
		PageNewsfeed.Data data = list.get(position);
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		String url = "";

		// The link comes from the first attachment: its target's url when a target exists,
		// otherwise the attachment's own url. With no attachments, url stays empty.
		if (data.getAttachments() != null) {
			PageNewsfeed.Target target = data.getAttachments()
					.getAttachedData().get(0).getTarget();

			if (target != null)
				url = target.url;
			else
				url = data.getAttachments().getAttachedData().get(0).getUrl();
		}

		share.putExtra(Intent.EXTRA_SUBJECT, data.getMessage());
		// A post with no link is shared with only its message as the subject.
		if (!url.isEmpty())
			share.putExtra(Intent.EXTRA_TEXT, url);
		context.startActivity(Intent.createChooser(share, "Share Post!"));
	}

	public static void showBannerAds(AdView adView, Context ctx) {
		// A null view means the layout has no ad slot, so the method does nothing.
		if (adView == null)
			return;
		if (Utils.verifiyConnection(ctx)) {
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			adView.setVisibility(View.GONE);
		}
	}

	public static void CopytoClipboard(Context mContext, String text) {
		// Below API 11 only the older text ClipboardManager exists; later versions use ClipData.
		// Either way the toast follows.
		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			android.content.ClipData clip = android.content.ClipData
					.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
		}
		initToast(mContext, "Copied");
	}

	public static void initToast(Context mContext, String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fragment variant. Below API 23 permissions are granted at install, so it returns true; on
	 * API 23 and above it returns true only if write access is already granted. Otherwise it
	 * starts a request and returns false. context must be an Activity because of the cast in the
	 * rationale check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static boolean checkExternalStoragePermission(final Context context, final Fragment me) {
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {

				// Check Permissions Now
				if (ActivityCompat
						.shouldShowRequestPermissionRationale(
								(Activity) context,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setCancelable(true);
					builder.setTitle("Permission necessary");
					builder.setMessage("External storage permission is necessary");
					builder.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
								public void onClick(DialogInterface dialog, int which) {
									me.requestPermissions(
											new String[]{
													Manifest.permission.READ_EXTERNAL_STORAGE,
													Manifest.permission.WRITE_EXTERNAL_STORAGE},
											REQUEST_WRITE_EXTERNAL_STORAGE);

								}
							});
					builder.create().show();

				} else {
					me.requestPermissions(
							new String[]{
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE},
							REQUEST_WRITE_EXTERNAL_STORAGE);

				}
				return false;
			} else
				return true;
		} else {
			return true;
		}
	}
	/**
	 * Activity variant of the check above, with the same return values and dialog flow.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public static boolean checkExternalStoragePermission(final Activity context) {
			if (Build.VERSION.SDK_INT >= 23) {
				if (ContextCompat.checkSelfPermission(context,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					// Check Permissions Now
					if (ActivityCompat
							.shouldShowRequestPermissionRationale(
									context,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						final AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setCancelable(true);
						builder.setTitle("Permission necessary");
						builder.setMessage("External storage permission is necessary");
						builder.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {
									@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
									public void onClick(DialogInterface dialog, int which) {
									ActivityCompat.requestPermissions(
												context,
												new String[]{
														Manifest.permission.READ_EXTERNAL_STORAGE,
														Manifest.permission.WRITE_EXTERNAL_STORAGE},
												REQUEST_WRITE_EXTERNAL_STORAGE);


									}
								});
						builder.create().show();

					} else {
						 // Activity.requestPermissions exists only from API 23, which this branch
						 // guarantees.
						 context.requestPermissions(
								new String[]{
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE},
								REQUEST_WRITE_EXTERNAL_STORAGE);

					}
					return false;
				} else
					return true;
			} else {
				return true;
			}
		}


	/**
	 * Records a content-view event carrying Name and Type with Answers.
	 */
	public static void FabricAnalyticsLog(String Name, String Type,
			String string) {
		Answers.getInstance().logContentView(
				new ContentViewEvent().putContentName(Name).putContentType(
						Type));
	}

	public static boolean verifiyConnection(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when the service exists and the active network is present, available and
		// connected; a null network, for example in airplane mode, gives false.
		return (conn != null && conn.getActiveNetworkInfo() != null
				&& conn.getActiveNetworkInfo().isAvailable() && conn
				.getActiveNetworkInfo().isConnected());
	}

	/**
	 * Draws the character string hexUnicode, centred, in icon_font.ttf at text size size and
	 * colour color.
	 */
	public static TextDrawable createIconDrawable(Context ctx, int size, int color, String hexUnicode) {
        TextDrawable drawable = new TextDrawable(ctx);
		drawable.setTextAlign(Layout.Alignment.ALIGN_CENTER);
		drawable.setTextSize(size);
		drawable.setTextColor(color);
		Typeface font = FontManager.getTypeface(ctx, "icon_font.ttf");
		drawable.setTypeface(font);
		drawable.setText(hexUnicode);

		return drawable;
	}
	/**
	 * Returns [width, height] in pixels of the current display metrics; a 1080 by 1920 screen
	 * gives {1080, 1920}.
	 */
	public static int[] getScreenWidthHeight(Context context){
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		int[] out = new int[2];
		out[0] = displaymetrics.widthPixels;
		out[1] = displaymetrics.heightPixels;
		return out;
	}
	public static void ShareApp(Context mContext) {

		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);

		// The message is the share_msg string with the package name appended directly, with
		// nothing between them.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, mContext
				.getString(R.string.share_msg) + mContext.getPackageName());
		sharingIntent.setType("text/plain");
		// Starts the send intent directly without a chooser, unlike sharePost.
		mContext.startActivity(sharingIntent);

	}

	public static void MoreApps(Context mContext) {
		// Opens the URI held in play_more_apps; startActivity throws ActivityNotFoundException if
		// no installed app can view it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mContext
				.getString(R.string.play_more_apps)));
		mContext.startActivity(intent);	
	 }
}

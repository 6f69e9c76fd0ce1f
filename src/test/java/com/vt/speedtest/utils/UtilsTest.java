package com.vt.speedtest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.vt.speedtest.objects.PageNewsfeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedSettingsAndTheirDefaults() {
        assertTrue(Utils.isEnabledNotification(context, "n"));
        assertEquals("", Utils.getFromUserDefault(context, "s"));
        assertEquals("91", Utils.getCountryCode(context, "c"));
        assertEquals(0, Utils.getBlockList(context, "b"));
        Utils.EnableNotification(context, "n", false);
        Utils.saveToUserDefault(context, "s", "v");
        Utils.saveCountryCode(context, "c", "44");
        Utils.saveBlockList(context, "b", 2);
        assertFalse(Utils.isEnabledNotification(context, "n"));
        assertEquals("v", Utils.getFromUserDefault(context, "s"));
        assertEquals("44", Utils.getCountryCode(context, "c"));
        assertEquals(2, Utils.getBlockList(context, "b"));
    }

    @Test
    public void iconDrawableDrawsItsText() {
        TextDrawable drawable = Utils.createIconDrawable(context, 20, Color.RED, "\uf007");
        drawable.setBounds(0, 0, 40, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        drawable.draw(canvas);
        ShadowCanvas.TextHistoryEvent event = shadowOf(canvas).getDrawnTextEvent(0);
        assertEquals("\uf007", event.text);
        assertEquals(20f, event.x, 0.01f);
        assertEquals(Color.RED, event.paint.getColor());
    }

    @Test
    public void storagePermissionIsAskedUntilGranted() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertFalse(Utils.checkExternalStoragePermission(activity, fragment));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(Utils.checkExternalStoragePermission(other));
        assertEquals(Utils.REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(other).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Utils.checkExternalStoragePermission(activity, fragment));
        assertTrue(Utils.checkExternalStoragePermission(other));
    }

    @Test
    public void sharingAPostWithoutAttachmentSendsTheSubjectAlone() {
        PageNewsfeed feed = new Gson().fromJson("{\"data\":[{\"message\":\"m\"}]}", PageNewsfeed.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.sharePost(feed.getData(), 0, activity);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("m", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(share.getStringExtra(Intent.EXTRA_TEXT));
    }
}

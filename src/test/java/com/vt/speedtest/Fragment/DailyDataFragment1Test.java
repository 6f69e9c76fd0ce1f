package com.vt.speedtest.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vt.speedtest.MainActivity;
import com.vt.speedtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyDataFragment1Test {

    private static final long MB = 1024 * 1024;

    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("MMM dd, yyyy").format(calendar.getTime());
    }

    static String day(long wifi, long mobile) {
        return "{\"WIFI_DATA\":\"" + wifi + "\",\"MOBILE_DATA\":\"" + mobile + "\"}";
    }

    @Test
    public void showsTodayTheStoredDaysAndTheirTotals() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("todaydata", Context.MODE_PRIVATE).edit()
                .putLong("WIFI_DATA", 5 * MB).putLong("MOBILE_DATA", 2 * MB).commit();
        context.getSharedPreferences("monthdata", Context.MODE_PRIVATE).edit()
                .putString(daysAgo(1), day(10 * MB, MB))
                .putString(daysAgo(3), day(1521 * MB, 0)).commit();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        MainActivity activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.cardList);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Today 5 MB 2 MB 7 MB", row(list, 0));
        assertEquals(daysAgo(1) + " 10 MB 1 MB 11 MB", row(list, 1));
        assertEquals(daysAgo(3) + " 1.49 GB 0 MB 1.49 GB", row(list, 2));
        assertEquals("1.5 GB", ((TextView) activity.findViewById(R.id.id_wifi)).getText().toString());
        assertEquals("3 MB", ((TextView) activity.findViewById(R.id.id_mobile)).getText().toString());
        assertEquals("1.5 GB", ((TextView) activity.findViewById(R.id.id_total)).getText().toString());
        controller.pause();
    }

    static String row(RecyclerView list, int position) {
        android.view.ViewGroup row = (android.view.ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            text.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
        }
        return text.toString();
    }
}

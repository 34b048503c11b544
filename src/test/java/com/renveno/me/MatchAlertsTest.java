/*
 * Starts the match-alert service once per run call and checks the notifications it posts, plus the
 * date and count it keeps in the default preferences. alerts lists everything posted, text checks
 * the title and returns the body, and opens returns the intent behind a notification. A run's work
 * finishes asynchronously. An expected notification is therefore polled with waitUntil, while
 * settle gives a run time to finish before an empty list is checked.
 */
package com.renveno.me;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renveno.me.Fragments.ReceivedInterests;
import com.renveno.me.Notification.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchAlertsTest extends BackendTest {
    /**
     * Built with the service's own helper and format, so it equals the date the service writes.
     */
    static final String TODAY = MyService.getToday("yyyy-MM-dd");
    final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    final SharedPreferences prefs = DashBoardTest.prefs();

    /* One run of the service, as DashBoard's startService gives it. */
    static void run() {
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
    }

    List<Notification> alerts() {
        return shadowOf(nm).getAllNotifications();
    }

    static String text(Notification n) {
        assertEquals("Match Alerts", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /* Lets a run's answers arrive when nothing visible is expected of them. */
    static void settle() throws Exception {
        // Forty rounds of idling with a 50 ms sleep each, about two seconds in all.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void undeliveredInterestAlertsOnceAndOpensReceivedInterests() throws Exception {
        String me = registerUser();
        String other = registerUser("Gender", "female");
        prefs.edit().putString("UID", me).putString("gender", "male").putString("caste", "Maratha")
                .putString("date", TODAY).putInt("count", 0).commit();
        run();
        waitUntil(() -> alerts().size() == 1);
        // With no interest received yet, the first run's alert carries from=event.
        assertEquals("event", opens(alerts().get(0)).getStringExtra("from"));

        post("user_express_interest", fields("user_id", other, "interested_user_id", me, "Contact1", ""));
        // A count of 5 is the value at which the banner test sees no alert, so the alert checked
        // next comes from the new interest.
        prefs.edit().putInt("count", 5).commit();
        run();
        waitUntil(() -> text(alerts().get(0)).equals("Someone Interested in your Profile"));
        Intent open = opens(alerts().get(0));
        assertEquals(DashBoard.class.getName(), open.getComponent().getClassName());
        assertEquals("interest", open.getStringExtra("from"));
        DashBoard d = Robolectric.buildActivity(DashBoard.class, open).setup().get();
        assertTrue(DashBoardTest.shown(d) instanceof ReceivedInterests);
        // Opening ReceivedInterests must clear the pending interest on the backend; the run after
        // that posts nothing, so each interest alerts only once.
        waitUntil(() -> !post("get_interest_notification", fields("user_id", me)).contains(other));

        nm.cancelAll();
        run();
        settle();
        assertTrue(alerts().isEmpty());
    }

    @Test
    public void bannerAlertsWhileTheDaysCountAllowsAndOpensLoginLoggedOut() throws Exception {
        // Logged out, with a date other than today and a count of 3, the run resets the date to
        // today and the count to 1 instead of adding to 3. A second run on the same day raises the
        // count to 2. At 5, no banner is posted and the count is left unchanged.
        prefs.edit().putString("UID", "").putString("date", "2000-01-01").putInt("count", 3).commit();
        run();
        waitUntil(() -> alerts().size() == 1);
        assertEquals("Register free and find your match", text(alerts().get(0)));
        assertEquals(TODAY, prefs.getString("date", ""));
        assertEquals(1, prefs.getInt("count", -1));

        nm.cancelAll();
        run();
        waitUntil(() -> alerts().size() == 1);
        assertEquals(2, prefs.getInt("count", -1));
        Intent open = opens(alerts().get(0));
        assertEquals(Login.class.getName(), open.getComponent().getClassName());
        assertEquals("event", open.getStringExtra("from"));

        nm.cancelAll();
        prefs.edit().putInt("count", 5).commit();
        run();
        settle();
        assertTrue(alerts().isEmpty());
        assertEquals(5, prefs.getInt("count", -1));
    }
}

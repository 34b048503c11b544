package com.renveno.me;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/* Base of the tests: starts the stand-in backend and waits for the app's network answers. */
@RunWith(BackendTest.Host.class)
public abstract class BackendTest {
    /* Robolectric, with Apache HttpClient taken whole from the class path: android-all holds a few old
     * org.apache.http.conn.ssl classes that would stand in for httpclient's own and break its https. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("org.apache.http").build();
        }
    }

    static final AtomicInteger SEQ = new AtomicInteger();

    @Before
    public void startBackend() {
        backend.Backend.start();
    }

    /* Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for the app");
    }

    /* A unique mobile number / user name suffix for a test's own users. */
    static String unique() {
        return System.nanoTime() % 100000000 + "" + SEQ.incrementAndGet();
    }

    /* Registers a user through the backend's user_registration endpoint; the given fields override
     * the defaults. Answers the new user's id. */
    static String registerUser(String... keyValues) throws Exception {
        String u = unique();
        Map<String, String> f = new LinkedHashMap<>();
        String[][] defaults = {{"Full_Name", "User " + u}, {"Age", "28"}, {"User_Dob", "01/01/1998"},
                {"Birth_Time", "10: 00 AM"}, {"Birth_Place", "Pune"}, {"Height", "5ft 6in"}, {"Complexion", "Fair"},
                {"Blood_Group", "O+"}, {"Education", "BE"}, {"Cast", "Maratha"}, {"Sub_Cast", "Kunbi Maratha"},
                {"Job", "Engineer"}, {"Job_Location", "Pune"}, {"Monthly_Income", "Between 25K-30K"},
                {"Relationship", "Unmarried"}, {"Country", "India"}, {"State", "Maharashtra"}, {"District", "Pune"},
                {"City", "Pune City"}, {"Contact1", "9" + u}, {"Contact2", ""}, {"propertyDetails", ""},
                {"Partner_Acceptation", ""}, {"Gender", "male"}, {"Physical_disorder", "Normal"}, {"Address", "Pune"},
                {"Username", "user" + u + "@mail.example"}, {"Password", "secret"}, {"ispaid", "false"}, {"amount", ""}};
        for (String[] d : defaults) {
            f.put(d[0], d[1]);
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            f.put(keyValues[i], keyValues[i + 1]);
        }
        String answer = post("user_registration", f);
        if (!answer.startsWith("success;")) {
            throw new IllegalStateException("registration refused: " + answer);
        }
        return answer.substring("success;".length()).trim();
    }

    static String post(String endpoint, Map<String, String> fields) throws Exception {
        MultipartEntityBuilder entity = MultipartEntityBuilder.create();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            entity.addTextBody(e.getKey(), e.getValue(), ContentType.create("text/plain", "UTF-8"));
        }
        HttpPost post = new HttpPost(WebConstants.SITE_URL + endpoint);
        post.setEntity(entity.build());
        try (CloseableHttpClient client = new DefaultHttpClient()) {
            return client.execute(post, new BasicResponseHandler());
        }
    }

    /* A map of the given keys and values, in order. */
    static Map<String, String> fields(String... keyValues) {
        Map<String, String> f = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            f.put(keyValues[i], keyValues[i + 1]);
        }
        return f;
    }

    /* The user's stored profile, as my_profile answers it. */
    static JSONObject myProfile(String uid) throws Exception {
        return new JSONObject(post("my_profile", fields("user_id", uid))).getJSONArray("my_profile").getJSONObject(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

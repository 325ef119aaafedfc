/*
 * Robolectric tests of the Testin crash agent. A crash is posted to a local CrashServer before the
 * previous default handler gets it. Reports that cannot be sent are kept in the testin_crash.db
 * cache and sent with the next accepted one. The @Before method saves the default handler and
 * AgentState.config, installs a handler that records how many reports the server held when it was
 * called, launches the app, and points the agent's server meta-data at the local server. The
 * @After method puts both back and stops the server.
 */
package com.testin.agent.core;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentavo.nss.Launch;
import com.testin.agent.data.CrashCacheDao;
import com.testin.agent.util.NetUtils;
import com.testin.server.CrashServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Messages handed to the default handler, each prefixed with how many reports the server held
     * at that moment; copy-on-write because the crashing thread adds to it.
     */
    private final List<String> handedOver = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler original;
    private AgentState.Config config;
    private CrashServer server;
    private Context ctx;

    @Before
    public void launch() throws Exception {
        // Saved so that restore can put it back, since the test replaces it with a recording
        // handler.
        original = Thread.getDefaultUncaughtExceptionHandler();
        config = AgentState.config;
        server = new CrashServer(0);
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOver.add(server.received.size() + " " + e.getMessage()));
        Launch.app();
        ctx = AgentState.context;
        // The agent reads its server address from this meta-data key, so reports go to the local
        // server; the assert checks that buildUrl appends the path to that address.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .applicationInfo.metaData.putString("com.testin.agent.SERVER", server.url());
        assertEquals(server.url() + "/cpi/crash", NetUtils.buildUrl("/cpi/crash"));
    }

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        AgentState.config = config;
        server.stop();
    }

    @Test
    public void crashIsPostedThenHandedToThePreviousHandler() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // Joining waits until the uncaught exception has been handled on the crashing thread.
        crashing.join();

        assertEquals(1, server.received.size());
        assertTrue(et(server.received.get(0), 0).contains("IllegalStateException: boom"));
        // "1 boom" shows that the post had reached the server before the previous handler ran.
        assertEquals(Arrays.asList("1 boom"), handedOver);
    }

    @Test
    public void offlineReportIsCachedAndRidesAlongWithTheNextAcceptedOne() throws Exception {
        // With no active network the report cannot be sent, and it is expected to be cached.
        net(-1);
        submit("first");
        assertTrue(server.received.isEmpty());

        net(TYPE_MOBILE);
        submit("second");
        assertEquals(1, server.received.size());
        String body = server.received.get(0);
        // The single body is a JSON array of two reports, the new one first and the cached one
        // second; afterwards nothing is pending.
        assertEquals(2, new JSONArray(body).length());
        assertEquals("second", et(body, 0));
        assertEquals("first", et(body, 1));
        assertNull(new CrashCacheDao(ctx).getPending());
    }

    @Test
    public void refusedReportIsCachedAndThePendingOneCounted() throws Exception {
        net(-1);
        submit("old");
        net(TYPE_WIFI);
        // The body sent after this still carries old as its second report, yet both reports stay
        // cached: old with a count of 1 and new with 0.
        server.en = 1;
        submit("new");

        assertEquals(1, server.received.size());
        assertEquals("old", et(server.received.get(0), 1));
        assertEquals(Arrays.asList("old 1", "new 0"), cached());
    }

    @Test
    public void wifiOnlyCachesOnMobileAndPostsOnWifi() throws Exception {
        // With a Config built from true, a report made on mobile is cached, and on Wi-Fi both
        // reports go out in one body.
        AgentState.config = new AgentState.Config(true);
        net(TYPE_MOBILE);
        submit("mobile");
        assertTrue(server.received.isEmpty());
        assertEquals(Arrays.asList("mobile 0"), cached());

        net(TYPE_WIFI);
        submit("wifi");
        assertEquals(1, server.received.size());
        assertEquals("wifi", et(server.received.get(0), 0));
        assertEquals("mobile", et(server.received.get(0), 1));
        // Sending on Wi-Fi empties the cache.
        assertEquals(Arrays.asList(), cached());
    }

    private void submit(String msg) {
        CrashHandler handler = CrashHandler.getInstance(ctx);
        // reported is set to false before each call, so one test can submit several times.
        handler.reported = false;
        handler.submitAndWait(0, msg, "");
    }

    private void net(int type) {
        NetworkInfo info = null;
        // A negative type means offline: the active network info is set to null.
        if (type >= 0) {
            info = ShadowNetworkInfo.newInstance(null, type, 0, true, true);
            // getTypeName returns mTypeName, so the field is set to match the type.
            ReflectionHelpers.setField(info, "mTypeName", type == TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private static String et(String body, int i) throws Exception {
        // A body is a JSON array of reports, and each report's content is itself a JSON string,
        // parsed again for its et field; et(body, 1) is the second report's et.
        return new JSONObject(new JSONArray(body).getJSONObject(i).getString("content")).getString("et");
    }

    /** Each cached report as its et and count, oldest first. */
    private List<String> cached() throws Exception {
        List<String> rows = new ArrayList<>();
        // Reads the agent's database file directly in read-only mode, and closes it in the finally
        // block even if parsing a row fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(ctx.getDatabasePath("testin_crash.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT content, count FROM crash_cache ORDER BY _id", null)) {
            while (c.moveToNext()) {
                rows.add(new JSONObject(c.getString(0)).getString("et") + " " + c.getInt(1));
            }
        } finally {
            db.close();
        }
        return rows;
    }
}

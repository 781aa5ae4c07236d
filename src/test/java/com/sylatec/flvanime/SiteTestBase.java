package com.sylatec.flvanime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.SiteServer;

/** Runs the app under Robolectric with the stand-in site up. */
@RunWith(RobolectricTestRunner.class)
public abstract class SiteTestBase {
    protected HttpsServer site;

    @Before
    public void startSite() throws Exception {
        // Each test gets its own server, so overrides from serve never carry over.
        site = SiteServer.start();
    }

    @After
    public void stopSite() {
        // A delay of 0 stops at once without waiting for open exchanges.
        site.stop(0);
    }

    /** Has the site answer a path with this status and body in place of its own. */
    protected void serve(String path, int status, String body) {
        // HttpServer picks the longest matching context path, so this handler wins over a broader
        // one. Creating the same path twice throws IllegalArgumentException.
        site.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is in bytes, not chars. A length of 0 means a chunked reply, so an empty
            // body ends when the stream closes.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Runs the main looper, where AsyncTask and Volley deliver, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The test fails after 30 s of waiting.
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            // idleFor runs tasks posted to the main looper, and the sleep gives network threads
            // time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Starts an activity with string extras given as name, value pairs. */
    public static <T extends Activity> T start(Class<T> activity, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        // Extras must come in pairs. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Binds every row of a list through its adapter and returns the rows' texts. */
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            StringBuilder text = new StringBuilder();
            // Only visible views among these ids are read, in this order, and joined by " | ", as
            // in "Star Courier | Eps 24".
            for (int id : new int[]{R.id.textViewJudul, R.id.textViewEpisode, R.id.textView}) {
                TextView view = holder.itemView.findViewById(id);
                if (view != null && view.getVisibility() == android.view.View.VISIBLE) {
                    text.append(text.length() > 0 ? " | " : "").append(view.getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }
}

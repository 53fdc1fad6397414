/*
 * Tests of the magazine page against a local content API served by ContentApiServer on the port
 * named in the contentApi.baseUrl system property. A fresh server starts before each test and
 * stops after it; some tests stop or replace it to make requests fail or return nothing. The tests
 * check the first load and paging on scroll, and that a locale with articles is used. They also
 * check the "Fail" toast, the retry of a failed page and the single retry of an empty feed.
 */
package com.nordedex.messengerlitev2.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import contentapi.ContentApiServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    /**
     * Only the port is taken from the base URL, so the local server listens where the app sends
     * its requests.
     */
    private static final int PORT = URI.create(System.getProperty("contentApi.baseUrl")).getPort();
    private HttpServer server;

    @Before
    public void startContentApi() throws Exception {
        server = ContentApiServer.start(PORT);
    }

    @After
    public void stopContentApi() {
        server.stop(0);
    }

    private static RecyclerView openMagazine() throws InterruptedException {
        MainActivity main = Host.main();
        main.findViewById(R.id.btnMagazine).performClick();
        RecyclerView list = main.findViewById(R.id.rcvListNew);
        // Waiting for either rows or a toast keeps the failure tests from hanging. The extra
        // second lets any follow-up request complete.
        Host.until(() -> list.getAdapter().getItemCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        Host.run(1000);
        return list;
    }

    @Test
    public void magazineFallsBackToIndiaPagesOnScrollAndOpensAnArticle() throws Exception {
        RecyclerView list = openMagazine();
        // 36 articles need 6 ad rows, at 0, 7, …, 35, for 42 rows. Position 7 is an ad (type 0)
        // and 8 an article (type 1).
        assertEquals("36 articles, an ad row every seventh", 42, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(7));
        assertEquals(1, list.getAdapter().getItemViewType(8));

        // Reaching the last row loads the next page: 18 articles plus 3 ads give 21 more rows.
        list.scrollToPosition(41);
        Host.until(() -> list.getAdapter().getItemCount() > 42);
        assertEquals(42 + 21, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Host.run(500);
        // Position 1 is the first article; clicking it must open ReadMagazineFragment with the
        // article's url argument.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Host.run(500);
        MainActivity main = (MainActivity) list.getContext();
        ReadMagazineFragment article = (ReadMagazineFragment) main.getSupportFragmentManager()
                .findFragmentByTag(ReadMagazineFragment.class.getName());
        assertEquals("https://news.example/in/1", article.getArguments().getString("url"));
    }

    @Test
    public void aCountryWithArticlesIsKept() throws Exception {
        // Article rows are type 1 and ads type 0, so summing the view types counts the articles:
        // the UK feed keeps its 3 articles.
        Locale.setDefault(Locale.UK);
        RecyclerView.Adapter<?> list = openMagazine().getAdapter();
        int articles = 0;
        for (int i = 0; i < list.getItemCount(); i++) {
            articles += list.getItemViewType(i);
        }
        assertEquals(3, articles);
    }

    @Test
    public void aFailedRequestSaysFail() throws Exception {
        server.stop(0);
        openMagazine();
        assertEquals("Fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() throws Exception {
        RecyclerView list = openMagazine();
        // With the server down the next page fails with the toast and adds no rows. The server
        // then restarts on the same port, and scrolling back to the end must request that page
        // again and add the 21 rows.
        server.stop(0);
        list.scrollToPosition(41);
        Host.until(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(42, list.getAdapter().getItemCount());

        server = ContentApiServer.start(PORT);
        list.scrollToPosition(0);
        Host.run(500);
        list.scrollToPosition(41);
        Host.until(() -> list.getAdapter().getItemCount() > 42);
        assertEquals(42 + 21, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFeedIsAskedForOnceMoreWithIndia() throws Exception {
        server.stop(0);
        AtomicInteger requests = new AtomicInteger();
        // The replacement server answers every path with an empty content list and counts
        // requests. Exactly 2 means one retry after the empty answer and no loop.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] empty = "{\"content\":[]}".getBytes();
            exchange.sendResponseHeaders(200, empty.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(empty);
            }
        });
        server.start();
        Host.main().findViewById(R.id.btnMagazine).performClick();
        Host.run(3000);
        assertEquals(2, requests.get());
    }
}

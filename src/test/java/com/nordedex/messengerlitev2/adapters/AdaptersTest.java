/*
 * Tests for the usage, edit and news adapters, driven directly without a RecyclerView. The @Before
 * method loads app data from saved preferences through InstalledAppsCache and AppUsageTracker.
 * row() creates and binds a holder the way a list would. The tests check percent text and sorting,
 * the order and filtering of the edit list, and where the news adapter puts its ad rows.
 */
package com.nordedex.messengerlitev2.adapters;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.activities.MainActivity;
import com.nordedex.messengerlitev2.helper.AppUsageTracker;
import com.nordedex.messengerlitev2.helper.InstalledAppsCache;
import com.nordedex.messengerlitev2.model.AppInfo;
import com.nordedex.messengerlitev2.model.Article;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private MainActivity activity;
    private ArrayList<AppInfo> apps;

    /** Three shown apps, as saved before a restart: opened 1, 2 and 0 times, 3 opens in all. */
    @Before
    public void apps() {
        // The activity provides the Context for the preferences and the adapters' inflation.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, AppInfo> installed = new HashMap<>();
        for (String name : new String[] {"Alpha", "Beta", "Gamma"}) {
            AppInfo app = new AppInfo();
            app.setLabel(name);
            app.setPackageName(name.toLowerCase());
            installed.put(app.getPackageName(), app);
        }
        // The cache maps package names to labelled AppInfo. The saved JSON maps below key their
        // counts and dates by those same lower-case names, with values stored as strings.
        InstalledAppsCache.get.setApps(installed);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("openCount", "{\"alpha\":\"1\",\"beta\":\"2\"}")
                .putString("mapShow", "{\"alpha\":\"alpha\",\"beta\":\"beta\",\"gamma\":\"gamma\"}")
                .putString("mapDate", "{\"beta\":\"0\"}")
                .commit();
        // beta is the only app with a saved date entry; the tests later expect a visible date on
        // beta's row only.
        AppUsageTracker.get.loadAll(activity);
        apps = AppUsageTracker.get.getApps();
    }

    private View row(RecyclerView.Adapter adapter, int position) {
        // The view type is taken from the position before the holder is created, so adapters with
        // several row kinds get the right layout.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void usageRowsShowTruncatedPercentsAndSortByOpens() {
        AppUsageAdapter adapter = new AppUsageAdapter(apps, activity) {
            @Override
            public void onItemClicked(int position, AppInfo app) {
            }
        };
        // Sorting reorders the shared apps list in place, most opened first. Beta (2 opens) lands
        // at index 0 and Alpha (1) at index 1.
        adapter.sortByOpenCount();
        assertEquals("Beta", apps.get(0).getLabel());
        assertEquals("Alpha", apps.get(1).getLabel());
        View beta = row(adapter, 0);
        // Percents are truncated, not rounded: 2 of 3 is 66.67 and shows as "66%", and 1 of 3
        // shows as "33%". A count of 1 uses the singular "time".
        assertEquals("66%", text(beta, R.id.tvPercent));
        assertEquals("2 times", text(beta, R.id.tvTimeOpen));
        // The date stays INVISIBLE rather than GONE when there is none, so the row keeps its
        // height.
        assertEquals(View.VISIBLE, beta.findViewById(R.id.tvDate).getVisibility());
        View alpha = row(adapter, 1);
        assertEquals("33%", text(alpha, R.id.tvPercent));
        assertEquals("1 time", text(alpha, R.id.tvTimeOpen));
        assertEquals(View.INVISIBLE, alpha.findViewById(R.id.tvDate).getVisibility());
    }

    @Test
    public void editRowsPutChosenAppsFirstAndFilterByLabel() throws Exception {
        // After beta is removed from the shown apps, the edit list puts it after the shown Alpha
        // and Gamma, at index 2, and still reports its usage.
        AppUsageTracker.get.removeShown("beta");
        apps = AppUsageTracker.get.getApps();
        SocialEditAdapter adapter = new SocialEditAdapter(new ArrayList<>(), activity);
        adapter.setItems(apps);
        assertEquals("Beta", apps.get(2).getLabel());
        assertEquals("Open: 2 times (66%)", text(row(adapter, 2), R.id.tvTimeOpen));

        int[] done = {0};
        // On a device the filtering runs on a worker thread while the list shows the old rows.
        Filter filter = adapter.getFilter((o, i) -> done[0]++);
        // Calling performFiltering directly only computes a result; the adapter must still show
        // all 3 rows until publishResults runs.
        ReflectionHelpers.callInstanceMethod(filter, "performFiltering", ClassParameter.from(CharSequence.class, "ALP"));
        assertEquals("the shown rows change only when the result is published", 3, adapter.getItemCount());
        // filter() works asynchronously, so Host.run lets the result publish. The query "ALP" must
        // match "Alpha" regardless of case.
        filter.filter("ALP");
        Host.run(300);
        assertEquals(1, adapter.getItemCount());
        assertEquals("Alpha", text(row(adapter, 0), R.id.tvAppName));
        // An empty query restores all 3 rows. done is 2 because the callback fired once for each
        // filter() call and not for the direct performFiltering.
        adapter.getFilter((o, i) -> done[0]++).filter("");
        Host.run(300);
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, done[0]);
    }

    @Test
    public void newsGetsAnAdRowEverySeventhRowOfEachBatch() {
        NewsAdapter adapter = new NewsAdapter(new ArrayList<>(), activity) {
            @Override
            public void onItemClicked(Article a) {
            }
        };
        adapter.setItems(articles(20));
        // 20 articles give 24 rows, with ad rows (type 0) at 0, 7, 14 and 21. Articles fill 1–6,
        // 8–13, 15–20 and 22–23: 6+6+6+2 = 20.
        assertEquals(24, adapter.getItemCount());
        for (int position : new int[] {0, 7, 14, 21}) {
            assertEquals(0, adapter.getItemViewType(position));
        }
        assertEquals(1, adapter.getItemViewType(1));
        // An added batch is counted on its own: 18 articles get ads at its rows 0, 7 and 14, so 21
        // rows start at position 24, with ads at 24, 31 and 38.
        adapter.addItems(articles(18));
        assertEquals(24 + 21, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(24));
        assertEquals(0, adapter.getItemViewType(24 + 14));
        // An empty list still yields one row.
        adapter.setItems(new ArrayList<>());
        assertEquals(1, adapter.getItemCount());
    }

    private static List<Article> articles(int count) {
        List<Article> articles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Article article = new Article();
            article.setTitle("Article " + i);
            articles.add(article);
        }
        return articles;
    }
}

/*
 * Robolectric tests of the sites page and its editor on the main screen. The first checks the two
 * grids, with 9 sites and 10 mail entries, and which ad slots are visible for that count. It then
 * checks that opening a site shows an "Opening..." dialog before WebActivity starts with the
 * site's address. The second toggles sites in EditFragment and expects the choice saved under
 * "SiteManager" and shown on the page.
 */
package com.nordedex.messengerlitev2.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.Host;
import com.nordedex.messengerlitev2.activities.MainActivity;
import com.nordedex.messengerlitev2.activities.WebActivity;
import com.nordedex.messengerlitev2.model.SavedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SitesTest {

    private static String title(RecyclerView grid, int position) {
        // Child index is used as position; this holds only while the grid shows its rows from the
        // top.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void sitesPageShowsTheEnabledSitesAndOpensOneAfterASecond() throws Exception {
        MainActivity main = Host.main();
        RecyclerView sites = main.findViewById(R.id.rcvFreeShow);
        RecyclerView mails = main.findViewById(R.id.rcvMailShow);
        assertEquals(9, sites.getAdapter().getItemCount());
        assertEquals(10, mails.getAdapter().getItemCount());
        assertEquals("Facebook", title(sites, 0));
        assertNotNull(((ImageView) sites.getChildAt(0).findViewById(R.id.imgIcon)).getDrawable());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ntAdsFreeApp).getVisibility());
        // With 9 sites the middle native ad is GONE, while the top and bottom ad slots are
        // VISIBLE.
        assertEquals("9 sites: no middle ad", View.GONE, main.findViewById(R.id.ntAdsMailApp).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ntAdsMailBottomApp).getVisibility());

        sites.getChildAt(0).findViewById(R.id.viewItem).performClick();
        Host.run(300);
        Dialog opening = ShadowDialog.getLatestDialog();
        assertTrue(opening.isShowing());
        assertEquals("Opening...", ((TextView) opening.findViewById(R.id.tvText)).getText().toString());
        // At 300 ms only the dialog is up; the WebActivity intent appears by 1100 ms.
        assertNull(shadowOf(main).getNextStartedActivity());
        Host.run(800);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.facebook.com", ((SavedItem) web.getSerializableExtra("data")).getAddress());
    }

    @Test
    public void editedSitesAreSavedAndShownOnPageZero() throws Exception {
        MainActivity main = Host.main();
        main.findViewById(R.id.btnEdit).performClick();
        Host.run(500);
        View editor = main.getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName()).getView();
        RecyclerView all = editor.findViewById(R.id.rcvFreeEdit);
        assertEquals(22, all.getAdapter().getItemCount());
        assertEquals(10, ((RecyclerView) editor.findViewById(R.id.rcvMailEdit)).getAdapter().getItemCount());
        // viewShow marks an enabled site: row 0 is on and row 9 is off.
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.viewShow).getVisibility());
        assertEquals(View.GONE, all.getChildAt(9).findViewById(R.id.viewShow).getVisibility());

        // Row 0 is turned off and rows 9 and 10 are turned on, so the page goes from 9 to 9 − 1 +
        // 2 = 10 sites.
        all.getChildAt(0).performClick();
        all.getChildAt(9).performClick();
        all.getChildAt(10).performClick();
        Host.run(300);
        assertEquals(View.GONE, all.getChildAt(0).findViewById(R.id.viewShow).getVisibility());
        assertEquals(View.VISIBLE, all.getChildAt(9).findViewById(R.id.viewShow).getVisibility());

        editor.findViewById(R.id.btnBack).performClick();
        Host.run(500);
        // The saved JSON must now name "QQ" and no longer "Facebook". Page zero starts with
        // Messenger, and the main activity stays open after leaving the editor.
        String saved = PreferenceManager.getDefaultSharedPreferences(main).getString("SiteManager", "");
        assertTrue(saved, saved.contains("\"QQ\"") && !saved.contains("\"Facebook\""));
        RecyclerView sites = main.findViewById(R.id.rcvFreeShow);
        assertEquals(10, sites.getAdapter().getItemCount());
        assertEquals("Messenger", title(sites, 0));
        assertEquals("Snap Chat", title(sites, 9));
        assertFalse(main.isFinishing());
    }
}

/*
 * Drives the SiteManager singleton from empty preferences: the first loads seed a default list
 * once, then enable, disable, save and load show that only saved choices survive a reload and that
 * removing the saved list does not bring the seed back.
 */
package com.nordedex.messengerlitev2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.nordedex.messengerlitev2.model.SavedItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SiteManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartSeedsOnceThenTheSavedChoiceIsLoaded() {
        int[] counts = new int[2];
        // Each lambda keeps the count passed as its second argument: 9 seeded sites and 10 mail
        // entries, with WeChat ninth at index 8.
        ArrayList<SavedItem> sites = SiteManager.get.loadEnabledSites((o, i) -> counts[0] = i);
        SiteManager.get.loadEnabledMail((o, i) -> counts[1] = i);
        assertEquals(9, counts[0]);
        assertEquals(10, counts[1]);
        assertEquals("WeChat", sites.get(8).getName());
        assertFalse(SiteManager.get.isEnabled("QQ"));
        // getFirstFree defaults to true in this read, so false means the first load wrote it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("getFirstFree", true));

        SiteManager.get.enable("QQ");
        SiteManager.get.disable("Facebook");
        SiteManager.get.save();
        SiteManager.get.enable("Zalo");
        SiteManager.get.load(app);
        assertTrue(SiteManager.get.isEnabled("QQ"));
        assertFalse(SiteManager.get.isEnabled("Facebook"));
        assertFalse("unsaved choices are dropped", SiteManager.get.isEnabled("Zalo"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("SiteManager").apply();
        SiteManager.get.disable("QQ");
        SiteManager.get.load(app);
        assertFalse("no second seeding", SiteManager.get.isEnabled("Facebook"));
    }
}

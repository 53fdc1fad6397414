/*
 * Runs the home screen. It has a four-page ViewPager with matching bottom tab buttons, an edit
 * button for the first two pages, and a navigation drawer with pass-code and lock-screen switches
 * plus share, feedback and rate entries. Both tab taps and page swipes go through
 * AdManager.showInterstitial, and its callback selects the page and recolours the tabs. Overlay
 * screens are added on top of R.id.main through showFragment. Back removes them before it closes
 * the drawer or starts the two-press exit. onCreate must set the layout before initTabs and
 * initDrawer look up their views.
 */
package com.nordedex.messengerlitev2.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.ads.AdCallback;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.fragments.EditFragment;
import com.nordedex.messengerlitev2.fragments.FreeAppFragment;
import com.nordedex.messengerlitev2.fragments.NewsFragment;
import com.nordedex.messengerlitev2.fragments.PinFragment;
import com.nordedex.messengerlitev2.fragments.ReadMagazineFragment;
import com.nordedex.messengerlitev2.fragments.SocialAppFragment;
import com.nordedex.messengerlitev2.fragments.SocialEditFragment;
import com.nordedex.messengerlitev2.fragments.TaboolaFragment;
import com.nordedex.messengerlitev2.helper.AppLockPrefs;
import com.nordedex.messengerlitev2.lockScreen.LockScreenPrefs;
import com.nordedex.messengerlitev2.util.ShareUtils;

public class MainActivity extends BaseActivity {

    /**
     * Assigned in initDrawer. toggleDrawer, onMenuItemSelected and onBackPressed all dereference
     * it.
     */
    private DrawerLayout drawerLayout;

    /**
     * Tab icons and labels come in pairs (chatImage with freeText, then app, magazine and taboo).
     * initTabs looks them up and highlightTab recolours them together.
     */
    private ImageView chatImage, appImage, magazineImage, tabooImage;
    private TextView freeText, appText, magazineText, tabooText;
    /**
     * True for 3000 ms after a first Back press that had nothing else to close. A second press
     * inside that window finishes the activity.
     */
    private Boolean backPressedOnce = false;

    /**
     * Action views of the two drawer menu items. Flipping them from the menu goes through the same
     * change listeners as touching them.
     */
    private Switch passCodeSwitch, lockScreenSwitch;

    /**
     * Card around the main toolbar; setToolbarElevation changes its elevation.
     */
    private CardView toolbarCard;

    /**
     * Shows an interstitial and switches to page 3 only from its callback. The other tab handlers
     * follow the same pattern.
     */
    private void onTabooClicked(ViewPager pager, View view) {
        AdManager.showInterstitial(this, (o, i) -> selectTabooTab(pager, o, i));
    }

    /**
     * Runs after the edit interstitial. On page 0 it opens EditFragment, and on page 1 it opens
     * SocialEditFragment, each with a callback that refreshes that page's fragment. On pages 2 and
     * 3 nothing opens.
     */
    private void openEditor(
        ViewPager pager,
        FreeAppFragment freeAppFragment,
        SocialAppFragment socialAppFragment,
        Object o,
        int i
    ) {
        if (pager.getCurrentItem() == 0) {
            showEditFragment((o1, i1) -> refreshFreeAppFragment(freeAppFragment, o1, i1));
        } else if (pager.getCurrentItem() == 1) {
            showSocialEditFragment((o1, i1) -> refreshAppFragment(socialAppFragment, o1, i1));
        }
    }

    private void onEditClicked(ViewPager pager, FreeAppFragment freeAppFragment, SocialAppFragment socialAppFragment, View view) {
        AdManager.showInterstitial(this, (o, i) -> openEditor(pager, freeAppFragment, socialAppFragment, o, i));
    }

    /**
     * The page index must match the adapter order in initTabs: page 3 pairs with the taboo label
     * and icon.
     */
    private void selectTabooTab(ViewPager pager, Object o, int i) {
        pager.setCurrentItem(3);
        highlightTab(tabooText, tabooImage);
    }

    private void toggleDrawer(View view) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Static because it touches no activity state. It stores the new state in LockScreenPrefs
     * before asking App to enable or disable the lock screen.
     */
    private static void onLockScreenToggled(CompoundButton compoundButton, boolean isChecked) {
        LockScreenPrefs.get.setEnabled(isChecked);
        if (isChecked) {
            App.getInstance().enableLockScreen();
        }else {
            App.getInstance().disableLockScreen();
        }
    }

    /**
     * Resets all four icons and labels to the inactive colour, then colours only the given pair;
     * the label and the icon use different active colours. Callers must pass a matching pair, e.g.
     * (freeText, chatImage) for page 0.
     */
    private void highlightTab(TextView text, ImageView image) {
        chatImage.setColorFilter(Color.parseColor("#B1B1B1"));
        appImage.setColorFilter(Color.parseColor("#B1B1B1"));
        magazineImage.setColorFilter(Color.parseColor("#B1B1B1"));
        tabooImage.setColorFilter(Color.parseColor("#B1B1B1"));

        appText.setTextColor(Color.parseColor("#B1B1B1"));
        freeText.setTextColor(Color.parseColor("#B1B1B1"));
        magazineText.setTextColor(Color.parseColor("#B1B1B1"));
        tabooText.setTextColor(Color.parseColor("#B1B1B1"));

        text.setTextColor(Color.parseColor("#FF1D8126"));
        image.setColorFilter(Color.parseColor("#1E88E5"));
    }

    /**
     * The tag lookup stops a second tap from stacking another SocialEditFragment while one is
     * already added. The given callback becomes its listener.
     */
    private void showSocialEditFragment(AdCallback adCallback) {
        if (getSupportFragmentManager().findFragmentByTag(SocialEditFragment.class.getName()) == null) {
            SocialEditFragment socialEditFragment = SocialEditFragment.newInstance();
            socialEditFragment.setListener(adCallback);
            showFragment(socialEditFragment, SocialEditFragment.class.getName(), SocialEditFragment.class.getName());
        }
    }

    /**
     * Edit callback for page 0: it reloads the adapters of the same FreeAppFragment instance the
     * pager shows.
     */
    private static void refreshFreeAppFragment(FreeAppFragment freeAppFragment, Object o, int i) {
        freeAppFragment.refreshAdapters();
    }

    /**
     * Edit callback for page 1: it shows the fragment's progress state, then posts showContent 500
     * ms later on this thread's Handler.
     */
    private static void refreshAppFragment(SocialAppFragment socialAppFragment, Object o, int i) {
        socialAppFragment.showProgress();
        new Handler().postDelayed(socialAppFragment::showContent, 500);
    }

    /**
     * Same single-instance guard as showSocialEditFragment, applied to EditFragment, whose
     * callback is set with setCallback.
     */
    private void showEditFragment(AdCallback callback) {
        if (getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName()) == null) {
            EditFragment editFragment = EditFragment.newInstance();
            editFragment.setCallback(callback);
            showFragment(editFragment, EditFragment.class.getName(), EditFragment.class.getName());
        }
    }

    /**
     * Callback from the PIN screen. If AppLockPrefs still reports no app lock, the switch is
     * turned back off so it matches the stored setting.
     */
    private void updatePassCodeSwitch(Object o, int i) {
        if (!AppLockPrefs.get.getLockApp()) {
            passCodeSwitch.setChecked(false);
        }
    }

    private void selectAppTab(ViewPager pager, Object o, int i) {
        pager.setCurrentItem(1);
        highlightTab(appText, appImage);
    }

    /**
     * Guarded like the other overlays, so only one PinFragment is on the stack at a time.
     */
    private void showPinFragment(AdCallback callback) {
        if (getSupportFragmentManager().findFragmentByTag(PinFragment.class.getName()) == null) {
            PinFragment pinFragment = PinFragment.newInstance();
            pinFragment.setCallback(callback);
            showFragment(pinFragment, PinFragment.class.getName(), PinFragment.class.getName());
        }
    }

    /**
     * The pass-code and lock-screen items only flip their switches, and the switch listeners then
     * do the work. The home item just closes the drawer, and any id not listed is ignored.
     */
    private void onMenuItemSelected(int itemId) {
        switch (itemId) {
            case R.id.nav_home:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.nav_pass_code:
                passCodeSwitch.setChecked(!passCodeSwitch.isChecked());
                break;
            case R.id.nav_lock_screen:
                lockScreenSwitch.setChecked(!lockScreenSwitch.isChecked());
                break;
            case R.id.nav_share: {
                // Share, feedback and rate all pass this package name to ShareUtils.
                ShareUtils.shareApp(this, getPackageName());
                break;
            }
            case R.id.nav_feedback: {
                ShareUtils.sendFeedback(this, getPackageName());
                break;
            }
            case R.id.nav_rate: {
                ShareUtils.rateApp(this, getPackageName());
                break;
            }
        }
    }

    /**
     * Turning the switch on saves nothing here: it opens the PIN screen, and updatePassCodeSwitch
     * checks AppLockPrefs afterwards. Turning it off clears the stored lock at once.
     */
    private void onPassCodeToggled(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            showPinFragment((o, i) -> updatePassCodeSwitch(o, i));
        }else {
            AppLockPrefs.get.setLockApp(false);
            passCodeSwitch.setChecked(false);
        }
    }

    /**
     * Returning true lets NavigationView show the item as selected.
     */
    private boolean onDrawerItemSelected(MenuItem item) {
        onMenuItemSelected(item.getItemId());
        return true;
    }

    /**
     * Page 0 pairs with freeText and chatImage, the same pair highlighted at start-up.
     */
    private void selectChatTab(ViewPager pager, Object o, int i) {
        pager.setCurrentItem(0);
        highlightTab(freeText, chatImage);
    }

    private void onChatClicked(ViewPager pager, View view) {
        AdManager.showInterstitial(this, (o, i) -> selectChatTab(pager, o, i));
    }

    private void onMagazineClicked(ViewPager pager, View view) {
        AdManager.showInterstitial(this, (o, i) -> selectMagazineTab(pager, o, i));
    }

    private void selectMagazineTab(ViewPager pager, Object o, int i) {
        pager.setCurrentItem(2);
        highlightTab(magazineText, magazineImage);
    }

    private void onAppClicked(ViewPager pager, View view) {
        AdManager.showInterstitial(this, (o, i) -> selectAppTab(pager, o, i));
    }

    /**
     * Must run after setContentView. Each switch gets its stored state before its listener is
     * attached, so restoring the state at start-up does not open the PIN screen or call App's
     * lock-screen methods.
     */
    private void initDrawer() {
        View btnMenu = findViewById(R.id.btnMenu);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbarCard = findViewById(R.id.toolbarMain);

        btnMenu.setOnClickListener(this::toggleDrawer);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this::onDrawerItemSelected);

        // The switch is the menu item's action view, so the cast fails unless the menu gives this
        // item a Switch action view; the same holds for the lock-screen item.
        passCodeSwitch = (Switch)navigationView.getMenu().findItem(R.id.nav_pass_code).getActionView();
        passCodeSwitch.setChecked(AppLockPrefs.get.getLockApp());
        passCodeSwitch.setOnCheckedChangeListener(this::onPassCodeToggled);

        lockScreenSwitch = (Switch)navigationView.getMenu().findItem(R.id.nav_lock_screen).getActionView();
        lockScreenSwitch.setChecked(LockScreenPrefs.get.isEnabled());
        lockScreenSwitch.setOnCheckedChangeListener(MainActivity::onLockScreenToggled);
    }

    /**
     * The first two page fragments are created once here. Both the adapter and the edit callbacks
     * capture them, so refreshes reach the fragments on screen.
     */
    private void initTabs() {
        FreeAppFragment freeAppFragment = FreeAppFragment.newInstance();
        SocialAppFragment socialAppFragment = SocialAppFragment.newInstance();

        chatImage = findViewById(R.id.imgChat);
        appImage = findViewById(R.id.imgApp);
        magazineImage = findViewById(R.id.imgMagazine);
        tabooImage = findViewById(R.id.imgTaboo);

        freeText = findViewById(R.id.tvFree);
        appText = findViewById(R.id.tvApp);
        magazineText = findViewById(R.id.tvMagazine);
        tabooText = findViewById(R.id.tvTaboo);

        View btnChat = findViewById(R.id.btnChat);
        View btnApp = findViewById(R.id.btnApp);
        View btnMagazine = findViewById(R.id.btnMagazine);
        View btnTaboo = findViewById(R.id.btnTaboo);
        View edit = findViewById(R.id.btnEdit);

        ViewPager pager = findViewById(R.id.viewPager);

        // The pager starts on page 0, so that page's tab starts highlighted.
        highlightTab(freeText, chatImage);

        edit.setOnClickListener( (v) -> onEditClicked(pager, freeAppFragment, socialAppFragment, v));

        // Pages 2 and 3 get a new instance each time getItem is called. FragmentPagerAdapter calls
        // getItem only when it has no fragment for that position yet.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public android.support.v4.app.Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return freeAppFragment;
                    case 1:
                        return socialAppFragment;
                    case 2:
                        return NewsFragment.newInstance();
                    case 3:
                        return TaboolaFragment.newInstance();

                }
                return null;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });

        // A limit of 4 covers the three other pages, so all four fragments stay alive while
        // switching; e.g. from page 0, pages 1 to 3 are kept.
        pager.setOffscreenPageLimit(4);

        // Keeps the bottom tabs and the edit button in step with the visible page
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        btnChat.performClick();
                        // The edit button is visible only on pages 0 and 1, the only pages
                        // openEditor handles.
                        edit.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        btnApp.performClick();
                        edit.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        btnMagazine.performClick();
                        edit.setVisibility(View.GONE);
                        break;
                    case 3:
                        btnTaboo.performClick();
                        edit.setVisibility(View.GONE);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab button captures the pager and selects its page only through the interstitial
        // callback.
        btnChat.setOnClickListener( (v) -> onChatClicked(pager, v));
        btnApp.setOnClickListener( (v) -> onAppClicked(pager, v));
        btnMagazine.setOnClickListener( (v) -> onMagazineClicked(pager, v));
        btnTaboo.setOnClickListener( (v) -> onTabooClicked(pager, v));
    }

    /**
     * onBackPressed posts this 3000 ms after the first Back press to close the exit window.
     */
    private void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * Adds the fragment over R.id.main instead of replacing the content, so the pager stays
     * underneath, and addToBackStack lets Back remove it. setCustomAnimations must come before
     * add, because it affects only operations added after it.
     */
    protected void showFragment(android.support.v4.app.Fragment fragment, String tag, String name) {
        getSupportFragmentManager()
            .beginTransaction()
            .addToBackStack(name)
            .setCustomAnimations(R.anim.anim_in,R.anim.anim_out,R.anim.anim_in,R.anim.anim_out)
            .add(R.id.main, fragment, tag).commit();
    }

    /**
     * At the top the elevation is 0. Otherwise it is 2 dp converted to pixels through densityDpi /
     * 160; at densityDpi 480 that is 2 * 3 = 6 px.
     */
    public void setToolbarElevation(Boolean atTop) {
        toolbarCard.setCardElevation(atTop ? 0: 2 * (getResources().getDisplayMetrics().densityDpi / 160f));
    }

    /**
     * Opens a ReadMagazineFragment for the given URL, with the same guard against stacking a
     * second one.
     */
    public void showDetailFragment(String url, AdCallback adCallback) {
        if (getSupportFragmentManager().findFragmentByTag(ReadMagazineFragment.class.getName()) == null) {
            ReadMagazineFragment detailFragment = ReadMagazineFragment.newInstance(url);
            detailFragment.setListener(adCallback);
            showFragment(detailFragment, ReadMagazineFragment.class.getName(), ReadMagazineFragment.class.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters: overlays on the back stack close first, then an open drawer, and only
        // then the two-press exit.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }else if (backPressedOnce) {
            finish();
        }else {
            Toast.makeText(this, "Press again to exit!", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            // new Handler() binds to the current thread's looper, which is the main thread here.
            new Handler().postDelayed(this::resetBackPressed, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initTabs();
        initDrawer();
        AdManager.showBanner(this);
        AdManager.loadInterstitial(this, null);
    }
}

/*
 * Shows a lock-screen replacement over the keyguard with a background image, the current date,
 * four shortcut icons and a slide panel. Each shortcut builds a SavedItem with a name and address,
 * hands it to WebActivity under the "data" extra, then closes the activity. Sliding the panel
 * fully open vibrates, sends the user to the home screen and closes the activity. onCreate must
 * configure the window before setContentView, because requestWindowFeature is rejected once
 * content is set.
 */
package com.nordedex.messengerlitev2.lockScreen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.ads.AdManager;
import com.nordedex.messengerlitev2.activities.WebActivity;
import com.nordedex.messengerlitev2.model.SavedItem;
import com.nordedex.messengerlitev2.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockScreenActivity extends AppCompatActivity {

    private ImageView backgroundView;
    private TextView dateView;
    private SlidePanelCustom slidePanel;

    /**
     * finish() removes the lock screen once the page opens.
     */
    private void openInstagram(View app){
        SavedItem savedItem = new SavedItem();
        savedItem.setName("Instagram");
        savedItem.setAddress("https://instagram.com");
        startActivity(new Intent(LockScreenActivity.this, WebActivity.class)
                .putExtra("data",savedItem));
        finish();
    }

    /**
     * Same flow as openInstagram, for the mobile Weibo site; the View argument lets it serve as a
     * click-listener method reference.
     */
    private void openWeibo(View app){
        SavedItem savedItem = new SavedItem();
        savedItem.setName("Weibo");
        savedItem.setAddress("https://m.weibo.cn");
        startActivity(new Intent(LockScreenActivity.this, WebActivity.class)
                .putExtra("data",savedItem));
        finish();
    }

    private void openMessenger(View app){
        SavedItem savedItem = new SavedItem();
        savedItem.setName("Messenger");
        savedItem.setAddress("https://messenger.com");
        startActivity(new Intent(LockScreenActivity.this, WebActivity.class)
                .putExtra("data",savedItem));
        finish();
    }

    private void openFacebook(View app){
        SavedItem savedItem = new SavedItem();
        savedItem.setName("Facebook");
        savedItem.setAddress("https://m.facebook.com");
        startActivity(new Intent(LockScreenActivity.this, WebActivity.class)
                .putExtra("data",savedItem));
        finish();
    }



    private void setupSlidePanel(){
        slidePanel.setSliderFadeColor(Color.TRANSPARENT);
        // Starting closed means a slide is always needed before the unlock check in onPanelSlide
        // can fire.
        slidePanel.closePane();
        slidePanel.setPanelSlideListener(new SlidePanelCustom.PanelSlideListener() {
            @Override
            public void onPanelOpened(View panel) {

            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Unlock once the panel has been slid fully open
                if (slidePanel.isOpen()){
                    AppUtils.vibrate(LockScreenActivity.this);
                    // goHome runs before finish, so the home screen shows once the lock screen
                    // closes, rather than whatever task sat beneath it.
                    goHome();
                    finish();
                }
            }

            @Override
            public void onPanelClosed(View panel) {

            }
        });
    }



    private void bindViews() {
        backgroundView = findViewById(R.id.imgBG);
        dateView = findViewById(R.id.tvDate);
        slidePanel = findViewById(R.id.slidePanel);
        Drawable background = getResources().getDrawable(R.drawable.bg_lock);
        Glide.with(this)
                .load(background)
                .into(backgroundView);

        // The pattern gives the abbreviated weekday, the unpadded day and the abbreviated month in
        // the device locale; the text is set once and not refreshed while the screen stays open.
        SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
        dateView.setText(df.format(new Date()));

        // Each icon id maps to one open method, and the method references match the
        // View.OnClickListener signature.
        findViewById(R.id.imgFb).setOnClickListener(this::openFacebook);
        findViewById(R.id.imgM).setOnClickListener(this::openMessenger);
        findViewById(R.id.imgWe).setOnClickListener(this::openWeibo);
        findViewById(R.id.imgIn).setOnClickListener(this::openInstagram);

    }

    private void setupWindow() {
        // Together these two flags let the activity appear above the keyguard and dismiss a
        // non-secure one.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations, so the
        // background covers them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // KITKAT and later add SYSTEM_UI_FLAG_IMMERSIVE so the navigation bar stays hidden while
        // the user touches the screen; on older versions the bar returns on the first touch.
        getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION :
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    private void goHome(){
        // A MAIN intent with the HOME category opens the launcher, and NEW_TASK starts it outside
        // this activity's task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_lock_screen);
        bindViews();
        setupSlidePanel();
        AdManager.showBottomBanner(this);
    }
}

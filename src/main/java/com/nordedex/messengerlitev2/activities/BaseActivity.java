/*
 * Base for the app's screens: onCreate reports the subclass's simple class name as the tracked
 * screen, then initialises UpdateChecker and checks a fixed JSON address for updates.
 */
package com.nordedex.messengerlitev2.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nordedex.messengerlitev2.App;
import com.update.checker.UpdateChecker;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().trackScreen(getClass().getSimpleName());
        UpdateChecker.get.init(this);
        UpdateChecker.get.fromUrl("https://apps.example/Auc/fu_messnew.json").check();
    }
}

/*
 * A full-screen PIN prompt that must be passed before a subclass's onUnlocked runs. The
 * constructor builds the views at once. When the PIN view reports a full entry, it is compared
 * with the lock code stored in AppLockPrefs. A match closes the dialog and calls onUnlocked. A
 * mismatch vibrates and clears the entry. show() first checks whether app lock is on; if it is
 * off, it calls onUnlocked without ever displaying anything. The close button ends the whole
 * process.
 */
package com.nordedex.messengerlitev2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.helper.AppLockPrefs;
import com.nordedex.messengerlitev2.util.AppUtils;

public abstract class PinLockDialog extends Dialog {

    protected PinLockDialog(Activity context) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        initViews();
    }

    private void exitApp(View view) {
        dismiss();
        System.exit(0);
    }

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close it, so the only ways out are a correct PIN or
        // the close button.
        setCancelable(false);
        setContentView(R.layout.dialog_lock);
        View btnClose = findViewById(R.id.btnClose);
        PinLockView pinLockView = findViewById(R.id.pin_lock_view);
        IndicatorDots indicatorDots = findViewById(R.id.indicator_dots);
        ImageView imgIcon = findViewById(R.id.imgIcon);
        TextView tvTitle = findViewById(R.id.tvTitle);
        imgIcon.setImageResource(R.drawable.ic_launcher);

        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
        pinLockView.setPinLockListener(new PinLockListener() {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onComplete(String pin) {
                // The comparison uses String.equals, so the entered digits must match the stored
                // code exactly, character for character.
                if (pin.equals(AppLockPrefs.get.getPassLockApp())) {
                    // dismiss runs before onUnlocked, so the subclass callback sees the dialog
                    // already closed.
                    dismiss();
                    onUnlocked();
                    Toast.makeText(getContext(), "Success!", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.vibrate(getContext());
                    // A wrong PIN sets the dots' indicator type to 0 and resets the view, which
                    // empties the entry so typing starts again from the first digit.
                    indicatorDots.setIndicatorType(0);
                    pinLockView.resetPinLockView();
                    Toast.makeText(getContext(), "Wrong!", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onPinChange(int i, String s) {

            }
        });

        btnClose.setOnClickListener(this::exitApp);
        tvTitle.setText("Enter PinCode");
    }

    @Override
    public void show() {
        // When lock is off, onUnlocked still runs, so callers can rely on it being called whether
        // or not the dialog appears.
        if (AppLockPrefs.get.getLockApp()) {
            super.show();
            // The screen is tracked under the subclass's simple name, not under PinLockDialog.
            App.getInstance().trackScreen(getClass().getSimpleName());
        } else {
            onUnlocked();
            dismiss();
        }
    }

    /**
     * Runs after a correct PIN, or at once from show() when locking is disabled.
     */
    public abstract void onUnlocked();
}

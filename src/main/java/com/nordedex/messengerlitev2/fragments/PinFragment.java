/*
 * Two-step PIN setup. The first complete entry is stored, the title asks for the PIN again and the
 * pad is cleared. A second entry that matches turns the app lock on and saves the PIN through
 * AppLockPrefs, then closes the screen through the close button. A mismatch only shows a toast.
 * The callback set by the caller is notified when the fragment is destroyed.
 */
package com.nordedex.messengerlitev2.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.eltech.messengeraio.R;
import com.nordedex.messengerlitev2.ads.AdCallback;
import com.nordedex.messengerlitev2.helper.AppLockPrefs;

public class PinFragment extends BaseFragment {

    private PinLockView pinLockView;
    private IndicatorDots indicatorDots;
    private ImageView iconView;
    private TextView titleView;
    private View closeButton;
    /**
     * False until the first PIN is complete and never reset here, so after a mismatch every later
     * entry is still compared with the first PIN.
     */
    private Boolean pinEntered = false;
    private String firstPin;
    private AdCallback callback;
    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onEmpty() {

        }

        @Override
        public void onComplete(String pin) {
            if (!pinEntered) {
                pinEntered = true;
                firstPin = pin;
                titleView.setText("Enter PinCode again");
                indicatorDots.setIndicatorType(0);
                // Clears the entered digits so the second entry starts empty.
                pinLockView.resetPinLockView();
            } else {
                if (pin.equals(firstPin)) {
                    AppLockPrefs.get.setLockApp(true);
                    AppLockPrefs.get.setPassLockApp(firstPin);
                    Toast.makeText(activity, "Success!", Toast.LENGTH_SHORT).show();
                    // Clicking the close button reuses onCloseClicked, which leaves the screen
                    // through onBackPressed.
                    closeButton.performClick();
                } else Toast.makeText(activity, "Unstable PinCode!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPinChange(int position, String label) {
        }
    };

    public static PinFragment newInstance() {
        Bundle args = new Bundle();
        PinFragment fragment = new PinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews() {
        iconView.setImageResource(R.drawable.ic_launcher);
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        pinLockView.setPinLockListener(pinListener);
        closeButton.setOnClickListener(this::onCloseClicked);
        titleView.setText("Enter new PinCode");
    }

    private void onCloseClicked(View view) {
        activity.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pin_code;
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setCallback must have been called before the fragment is destroyed, since it is called
        // here without a null check.
        callback.callBack(0, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because setupViews uses the views it finds.
        bindViews();
        setupViews();
    }

    private void bindViews() {
        pinLockView = rootView.findViewById(R.id.pin_lock_view);
        indicatorDots = rootView.findViewById(R.id.indicator_dots);
        titleView = rootView.findViewById(R.id.tvTitle);
        iconView = rootView.findViewById(R.id.imgIcon);
        closeButton = rootView.findViewById(R.id.btnClose);
    }
}

/*
 * Base for the app's fragments. On creation it records a screen view named after the concrete
 * subclass. It then inflates the subclass's getLayoutId layout without attaching it and keeps the
 * root view and the host activity for subclasses.
 */
package com.nordedex.messengerlitev2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordedex.messengerlitev2.App;
import com.nordedex.messengerlitev2.activities.MainActivity;

abstract public class BaseFragment extends Fragment {
    protected View rootView;
    protected MainActivity activity;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().trackScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The cast requires the host to be a MainActivity. Both fields stay null until
        // onCreateView runs.
        activity = (MainActivity) getActivity();
        return rootView;
    }
}

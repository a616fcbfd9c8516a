/*
 * A plain stand-in for SupportMapFragment of Google Play services maps
 * (com.google.android.gms.maps), written for this project because no package registry serves
 * that library and no map renderer can run here. Its view is a plain light-green panel.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A support fragment that holds a {@link GoogleMap}. It can be declared in a layout with
 * {@code <fragment android:name="com.google.android.gms.maps.SupportMapFragment" .../>}.
 */
public class SupportMapFragment extends Fragment {

    /** Colour of the empty panel that stands where the map would be drawn. */
    private static final int MAP_COLOR = 0xffcfe8b0;

    private static long sMapReadyDelayMillis;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<>();
    private GoogleMap mMap;

    /**
     * Creates the fragment; required for layouts and for restoring state.
     */
    public SupportMapFragment() {
    }

    /**
     * Creates the fragment.
     */
    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(MAP_COLOR);
        if (mMap == null) mMap = new GoogleMap(inflater.getContext());
        mMap.setView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(mPendingCallbacks);
        mPendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            deliver(callback);
        }
    }

    @Override
    public void onDestroyView() {
        if (mMap != null) mMap.setView(null);
        super.onDestroyView();
    }

    /**
     * Hands the map to the callback on the main thread: posted to the main looper once this
     * fragment's view exists (after {@link #setMapReadyDelay(long)}), so never from inside this
     * call.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        // There is no main-thread check here, unlike the library, which throws
        // IllegalStateException when getMapAsync is called off the main thread.
        if (getView() != null) {
            deliver(callback);
        } else {
            mPendingCallbacks.add(callback);
        }
    }

    /**
     * Makes the maps of later calls to {@link #getMapAsync} ready only after this many milliseconds
     * of the main looper's clock, as a real map is ready only once it has loaded; 0, the default,
     * posts them at once. Not part of the library; for tests.
     */
    public static void setMapReadyDelay(long millis) {
        sMapReadyDelayMillis = millis;
    }

    private void deliver(final OnMapReadyCallback callback) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    // The view went away before the post ran; wait for the next one.
                    mPendingCallbacks.add(callback);
                } else {
                    callback.onMapReady(mMap);
                }
            }
        }, sMapReadyDelayMillis);
    }
}

package com.zennoren.apk.xcnet.http.call;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zennoren.apk.xcnet.http.HttpItem;
import com.zennoren.apk.xcnet.http.HttpQueue;
import com.zendarel.kotlin.prompt.PromptUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The base of the app's callbacks: it holds the fragment or activity a request belongs to (weakly),
 * reports only while that screen is alive, and shows errors on it. Java, so that subclasses read
 * activity, fragment and token as properties.
 */
public class DefaultCallback implements Callback {

    private final WeakReference<Fragment> mFragment;
    private final WeakReference<Activity> mActivity;
    private final boolean mBound;

    public DefaultCallback() {
        this(null, null);
    }

    public DefaultCallback(Fragment fragment, Activity activity) {
        mFragment = new WeakReference<>(fragment);
        mActivity = new WeakReference<>(activity);
        mBound = fragment != null || activity != null;
    }

    public Fragment getFragment() {
        return mFragment.get();
    }

    /** The activity given, else the fragment's host. */
    public Activity getActivity() {
        Activity activity = mActivity.get();
        if (activity != null) return activity;
        Fragment fragment = mFragment.get();
        return fragment == null ? null : fragment.getActivity();
    }

    /** The signed-in user's token, "" when signed out or when no screen is held. */
    public String getToken() {
        Context context = getActivity();
        if (context == null) return "";
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");
        return token == null ? "" : token;
    }

    public RequestManager getGlide() {
        Fragment fragment = mFragment.get();
        if (fragment != null && fragment.getActivity() != null) return Glide.with(fragment);
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() ? null : Glide.with(activity);
    }

    @Override
    public void onHttpSuccess(HttpQueue queue, ArrayList<HttpItem> responses) {
    }

    @Override
    public void onHttpError(HttpQueue queue, Throwable e) {
        Activity activity = getActivity();
        if (activity != null) PromptUtil.INSTANCE.show(activity, false, String.valueOf(e.getMessage()), null);
    }

    /** A callback bound to a screen is dropped once its fragment is detached or its activity finishes. */
    @Override
    public boolean isActive(HttpQueue queue) {
        if (!mBound) return true;
        Fragment fragment = mFragment.get();
        if (fragment != null) return fragment.isAdded();
        Activity activity = mActivity.get();
        return activity != null && !activity.isFinishing();
    }
}

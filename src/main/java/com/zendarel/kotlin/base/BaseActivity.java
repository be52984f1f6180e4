package com.zendarel.kotlin.base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zennoren.apk.xcnet.R;
import com.zennoren.apk.xcnet.http.OkHttpUtil;
import com.zendarel.kotlin.BaseApplication;
import com.zendarel.kotlin.util.DisplayUtil;
import com.zendarel.kotlin.util.StatusBarUtil;
import com.zendarel.kotlin.warp.CollectionWarpKt;
import com.zendarel.kotlin.warp.ContextWrapKt;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The base of every screen. onCreate runs beforeCreate (before the framework's onCreate) and
 * setTheme(), builds the content from getLayout() through getLayoutView(), then calls
 * initActivity and setListener, and posts afterRun. The session values
 * (token, account, centre and customer type, main shop) are read from the preferences on every
 * access, where login and the HTTP interceptor write them; the web id and home page kind are the
 * app's own settings (string resources). Written in Java so that Kotlin callers may read each
 * value both as a property and through its getter, and take tokenMap as either map type.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final int LOGIN_CODE = 100;

    public View mRootView;
    private RequestManager mGlide;
    private OkHttpUtil mHttpUtil;
    private SharedPreferences mPreferences;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mBackTime = 0L;
    private float mSwipeX = -1f;
    private float mSwipeY = 0f;

    public RequestManager getMGlide() {
        if (mGlide == null) mGlide = Glide.with(this);
        return mGlide;
    }

    public OkHttpUtil getMHttpUtil() {
        if (mHttpUtil == null) mHttpUtil = OkHttpUtil.Companion.with(this);
        return mHttpUtil;
    }

    public SharedPreferences getMPreferences() {
        if (mPreferences == null) mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return mPreferences;
    }

    public BaseApplication getMApplication() {
        return getApplication() instanceof BaseApplication ? (BaseApplication) getApplication() : null;
    }

    public String getMWebId() {
        return getString(R.string.kotlin_web_id);
    }

    public String getMShopHome() {
        return getString(R.string.kotlin_shop_home);
    }

    public String getMToken() {
        return pref("token", "");
    }

    public String getMMainShopId() {
        return pref("shopId", "");
    }

    public String getMCustType() {
        return pref("user_type", "");
    }

    public String getMCenter() {
        return pref("center_type", "user");
    }

    public String getMAccount() {
        return pref("user_name", "");
    }

    private String pref(String key, String def) {
        String value = getMPreferences().getString(key, null);
        return value == null ? def : value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        beforeCreate(intent, savedInstanceState);
        super.onCreate(savedInstanceState);
        setTheme();
        LayoutInflater inflater = getLayoutInflater();
        mRootView = getLayoutView(inflater, getLayout());
        if (mRootView != null) setContentView(mRootView);
        initActivity(intent, savedInstanceState, inflater);
        setListener();
        final Bundle state = savedInstanceState;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) afterRun(intent, state);
            }
        });
    }

    public void beforeCreate(Intent intent, Bundle savedState) {
    }

    public abstract int getLayout();

    /**
     * A layout id of 0 or less gives no content view.
     */
    public View getLayoutView(LayoutInflater inflater, int res) {
        return res > 0 ? inflater.inflate(res, null, false) : null;
    }

    /**
     * By default the page draws under a transparent status bar.
     */
    public void setTheme() {
        StatusBarUtil.INSTANCE.setTransparent(this);
    }

    public void initActivity(Intent intent, Bundle savedState, LayoutInflater inflater) {
    }

    public void setListener() {
    }

    public void afterRun(Intent intent, Bundle savedState) {
    }

    /**
     * Whether a swipe from the left edge closes the page.
     */
    public boolean isSwipeEnable() {
        return true;
    }

    /**
     * Whether back must be pressed twice within two seconds to leave.
     */
    public boolean isDoubleBack() {
        return false;
    }

    /**
     * Whether leaving by back only moves the task to the background instead of finishing.
     */
    public boolean isMoveToBack() {
        return false;
    }

    /**
     * A map holding the login token and then pairs; null values become "".
     */
    @SafeVarargs
    public final Map<String, String> tokenMap(Pair<String, ?>... pairs) {
        return CollectionWarpKt.of(Collections.singletonMap("token", getMToken()), pairs);
    }

    public int activitySize() {
        BaseApplication application = getMApplication();
        return application == null ? 1 : application.activitySize();
    }

    public void post(long delay, final Function0<Unit> call) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) call.invoke();
            }
        }, delay);
    }

    public void finishAndResult() {
        finishAndResult(RESULT_OK);
    }

    public void finishAndResult(int resultCode) {
        setResult(resultCode);
        finish();
    }

    public void finishAndResult(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    public void finishAndResult(String key, Parcelable value) {
        finishAndResult(new Intent().putExtra(key, value));
    }

    /**
     * True when logged in; otherwise opens the login screen and returns false.
     */
    public boolean checkLogin() {
        if (!getMToken().isEmpty()) return true;
        ContextWrapKt.showToast(this, "请先登录", Toast.LENGTH_SHORT);
        startActivityForResult(new Intent().setClassName(this, getString(R.string.kotlin_login_activity)), LOGIN_CODE);
        return false;
    }

    @Override
    public void onBackPressed() {
        for (Fragment it : getSupportFragmentManager().getFragments()) {
            if (it instanceof BaseFragment && it.isVisible() && it.getUserVisibleHint() && ((BaseFragment) it).onBackPressed()) return;
        }
        if (isDoubleBack() && System.currentTimeMillis() - mBackTime > 2000) {
            mBackTime = System.currentTimeMillis();
            ContextWrapKt.showToast(this, "再按一次退出", Toast.LENGTH_SHORT);
            return;
        }
        if (isMoveToBack()) moveTaskToBack(true);
        else super.onBackPressed();
    }

    /**
     * A mostly horizontal swipe that starts within 24dp of the left edge and travels a third of
     * the screen closes the page when isSwipeEnable.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null && isSwipeEnable()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mSwipeX = ev.getX() < DisplayUtil.INSTANCE.dp2px(this, 24f) ? ev.getX() : -1f;
                    mSwipeY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = ev.getX() - mSwipeX;
                    if (mSwipeX >= 0 && dx > DisplayUtil.INSTANCE.getScreenWidth(this) / 3 && dx > 2 * Math.abs(ev.getY() - mSwipeY)) {
                        mSwipeX = -1f;
                        onBackPressed();
                        return true;
                    }
                    mSwipeX = -1f;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Runs the tabbed home screen: a HackyViewPager fed by MainPagerAdapter, with a MainTabLayout kept
 * in step with it. Tab taps go through onCustomSelect first, which can block a tab and open
 * LoginActivity when the token is empty; the blocked position is stored and reselected when the
 * result code is 100. For web pages it stores the file-chooser callbacks, opens a system picker,
 * and in onActivityResult passes the picked Uri on and clears them. Event-bus messages with what 0
 * switch tabs or open other screens. IM unread counts draw a badge on tab 2, with the listener
 * registered in setListener and removed in onDestroy.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.MainPagerAdapter
import com.zennoren.apk.xcnet.base.BaseHomePagerAdapter
import com.zennoren.apk.xcnet.fragment.ShareFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.OnUnReadEventListener
import com.zennoren.apk.xcnet.jpush.JpushConfig
import com.zennoren.apk.xcnet.update.UpdateManager
import com.zennoren.apk.xcnet.widget.HackyViewPager
import com.zennoren.apk.xcnet.widget.MainTabLayout
import com.zennoren.apk.xcnet.widget.web.OnFileCallback
import com.zendarel.kotlin.BaseApplication
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.bus.OnEventMainListener
import com.zendarel.kotlin.util.FileUtil
import com.zendarel.kotlin.warp.getVisibleFragment
import com.zendarel.kotlin.warp.commit
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.createBadgeView
import com.tencent.smtt.sdk.ValueCallback

class MainActivity : BaseActivity(), MainTabLayout.OnCustomSelectListener, OnEventMainListener, OnUnReadEventListener, OnFileCallback {

    /**
     * Tab the user tried to open before being sent to login; onActivityResult reselects it when
     * the result code is 100.
     */
    private var mSelectPosition: Int = 0
    /**
     * Pending single-file callback for a web chooser; it gets at most one value, because
     * onActivityResult clears it.
     */
    private var mUploadFile: ValueCallback<Uri>? = null
    /**
     * Multi-file counterpart of mUploadFile, with the same one-shot lifetime.
     */
    private var mUploadFiles: ValueCallback<Array<Uri>>? = null

    /**
     * Lazy, so the lookup runs after the layout exists; it stays null if tab 2 has no custom view.
     */
    private val mMessageView: View? by lazy {
        val tab = findViewById<MainTabLayout>(R.id.tab_main)
        tab.getTabCustomView(2)
    }
    /**
     * Tab count depends on mShopHome: "gylHome" has 1, "yybbHome" has 3, and any other value has
     * 4. For "bjHome" this gives last index 3 in onCustomSelect.
     */
    private val tabCount: Int
        get() {
            return when (mShopHome) {
                "gylHome" -> 1
                "yybbHome" -> 3
                else -> 4
            }
        }
    /**
     * Lazy, so mCenter, mShopHome and mWebId are read on first access (in normal flow,
     * initActivity) rather than at construction.
     */
    private val mAdapter: BaseHomePagerAdapter by lazy { MainPagerAdapter(this, mCenter, mShopHome, mWebId) }

    override fun isSwipeEnable(): Boolean {
        return false
    }

    override fun isDoubleBack(): Boolean {
        return true
    }

    override fun isMoveToBack(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.activity_main
    }

    override fun setListener() {
        super.setListener()
        val tab = findViewById<MainTabLayout>(R.id.tab_main)
        tab.onCustomSelectListener = this
        IMHelper.registerUnReadEventListener(this)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        val vp = findViewById<HackyViewPager>(R.id.vp_main)
        // Keeping every page off-screen-alive means switching tabs never recreates a page
        // fragment.
        vp.offscreenPageLimit = mAdapter.count
        findViewById<HackyViewPager>(R.id.vp_main).adapter = mAdapter
        // Runs after the adapter is set, so the tabs are built from its pages.
        findViewById<MainTabLayout>(R.id.tab_main).setupWithViewPager(findViewById<HackyViewPager>(R.id.vp_main))
        findViewById<MainTabLayout>(R.id.tab_main).setSelectedTabIndicatorHeight(0)
        //更新app
        UpdateManager.builder(this, mWebId, R.drawable.lib_update_app_top_bg_one)
        //复制数据库
        FileUtil.copyFileAsync(this, "address.db")
        //IM登录
        IMHelper.reLogin(mPreferences.getString("center_type", "user"))
        //设置推送别名
        val jpushAlias = mPreferences.getString("jpush_alias", "")
        JpushConfig.getInstance(this).setAlias(jpushAlias)
    }


    override fun onDestroy() {
        super.onDestroy()
        IMHelper.unregisterUnReadEventListener(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 comes back from login: reselect the saved tab. The upload callbacks below are
        // still cleared.
        if (resultCode == 100) {
            findViewById<MainTabLayout>(R.id.tab_main).select(mSelectPosition)
        } else if (resultCode == Activity.RESULT_OK) {
            // When the result carries no Intent, the callbacks receive null.
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            mUploadFile?.onReceiveValue(result)
            mUploadFiles?.onReceiveValue(arrayOf(result) as Array<Uri>)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mUploadFile?.onReceiveValue(null)
            mUploadFiles?.onReceiveValue(null)
        }
        // Cleared on every result, so a stale callback can't receive a later, unrelated result.
        mUploadFiles = null
        mUploadFile = null
    }

    override fun onBackPressed() {
        // The visible fragment gets first chance to consume Back.
        val fragment = getVisibleFragment() as BaseFragment?
        if (fragment != null && fragment.onBackPressed()) {
            return
        }
        // If the last page is a visible ShopCenterFragment, Back switches the center type to
        // "user" instead of leaving. Otherwise the base class handles Back, with double-back and
        // move-to-back enabled by the overrides above.
        val item = mAdapter.getItem(mAdapter.count - 1)
        if (item != null && item.userVisibleHint && item is ShopCenterFragment) {
            changCenterType("user")
            return
        }
        super.onBackPressed()
    }

    /**
     * Returns false to veto the selection. Example: token empty, mShopHome "yybbHome", position 1,
     * so the position is saved, login starts and the current tab stays.
     */
    override fun onCustomSelect(position: Int): Boolean {
        if (mToken.isEmpty()) {
            if ("bjHome" == mShopHome) {
                if (position == tabCount - 1) {
                    mSelectPosition = position
                    startActivityForResult(LoginActivity::class.java)
                    return false
                }
            } else if ("gylHome" == mShopHome) {
                if (position == 0) {
                    mSelectPosition = position
                    startActivityForResult(LoginActivity::class.java)
                    return false
                }
            } else if ("yybbHome" == mShopHome) {
                if (position == 1 || position == 2) {
                    mSelectPosition = position
                    startActivityForResult(LoginActivity::class.java)
                    return false
                }
            } else {
                if (position == 2 || position == 3) {
                    mSelectPosition = position
                    startActivityForResult(LoginActivity::class.java)
                    return false
                }
            }
        }
        return true
    }

    /**
     * The badge is drawn only when tab 2's custom view was found.
     */
    override fun onUnReadEvent(count: Int) {
        if (mMessageView != null) {
            mMessageView?.createBadgeView(count, 0, 5, 22, 0, 18)
        }
    }

    /**
     * The preference is committed first, so later reads of "center_type" see the new value. The
     * adapter then swaps its center page and IM logs in again under that type.
     */
    fun changCenterType(center: String) {
        mPreferences.commit("center_type", center)
        mAdapter.setShopCenter(center)
        IMHelper.reLogin(center)
    }

    override fun setCallback(callback: ValueCallback<Uri>?) {
        mUploadFile = callback
    }

    override fun setCallbacks(callbacks: ValueCallback<Array<Uri>>?) {
        mUploadFiles = callbacks
    }

    /**
     * Request code 1. onActivityResult branches only on the result code, so any returning activity
     * also reaches the upload callbacks.
     */
    override fun openFileChooseProcess(acceptTypes: String?) {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = acceptTypes
        val it = Intent.createChooser(i, "选择文件")
        startActivityForResult(it, 1)
    }

    override fun onEventMainThread(msg: EventMessage) {
        // Ignores bus messages that are not addressed to this class.
        if (!msg.check(this.javaClass)) return
        if (msg.what == 0) {
            //消息处理
            val application = application as? BaseApplication ?: return
            application.finishActivity(this.javaClass, this)
            // String data is treated as a page for MicroWebActivity, and handling stops there.
            if (msg.data is String) {
                startActivityForResult(MicroWebActivity.createIntent(this, msg.data as String))
                return
            }
            val center = mPreferences.getString("center_type", "user")
            // Integer codes pick tabs. For example, 521 selects tab 1 with inner tab 0, and 526
            // selects tab 1 with inner tab 1.
            if (msg.data == 520) {
                findViewById<MainTabLayout>(R.id.tab_main).select(0)
            } else if (msg.data == 521 || msg.data == 526) {
                findViewById<MainTabLayout>(R.id.tab_main).select(1)
                (mAdapter.getItem(1) as ShareFragment).setSelectedTabPosition(if (msg.data == 521) 0 else 1)
            } else if (msg.data == 519) {
                // The same code maps to different indexes because the tab count changes with
                // mShopHome.
                if ("yybbHome" == mShopHome) {
                    findViewById<MainTabLayout>(R.id.tab_main).select(1)
                } else {
                    findViewById<MainTabLayout>(R.id.tab_main).select(2)
                }
            } else if (msg.data == 522) {
                if ("gylHome" == mShopHome) {
                    findViewById<MainTabLayout>(R.id.tab_main).select(0)
                } else if ("yybbHome" == mShopHome) {
                    findViewById<MainTabLayout>(R.id.tab_main).select(2)
                } else {
                    findViewById<MainTabLayout>(R.id.tab_main).select(3)
                }
                // This re-applies the stored center only when it is already "shop". Code 525 below
                // does the same for "user".
                if ("shop" == center) {
                    changCenterType(center)
                }
            } else if (msg.data == 524) {
                // Help type is 1 for the "user" center and 2 for any other value.
                val type = if ("user" == center) 1 else 2
                startActivity(HelpActivity::class.java, "type", type)
            } else if (msg.data == 525) {
                if ("gylHome" == mShopHome) {
                    findViewById<MainTabLayout>(R.id.tab_main).select(0)
                } else if ("yybbHome" == mShopHome) {
                    findViewById<MainTabLayout>(R.id.tab_main).select(2)
                } else {
                    findViewById<MainTabLayout>(R.id.tab_main).select(3)
                }
                if ("user" == center) {
                    changCenterType(center)
                }
            }
        }
    }


}

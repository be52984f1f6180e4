/*
 * Hosts a web page in a full-screen activity that forwards its launch intent, clicks, back presses
 * and teardown to a WebMicroAgent, and handles that agent's file picking. File picking works
 * through OnFileCallback. setCallback or setCallbacks stores a pending upload callback, and
 * openFileChooseProcess launches the system picker. onActivityResult then hands the picked Uri to
 * whichever callback is stored and clears both. The screen slides in when its content is set and
 * slides out on finish.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.widget.web.OnFileCallback
import com.zennoren.apk.xcnet.widget.web.WebMicroAgent
import com.zendarel.kotlin.base.BaseActivity
import com.tencent.smtt.sdk.ValueCallback

class MicroWebActivity : BaseActivity(), View.OnClickListener, OnFileCallback {

    /**
     * Created on first use rather than at construction.
     */
    private val mWebMicroAgent by lazy { WebMicroAgent(this) }
    /**
     * Pending callbacks for single-file and multi-file results. They hold only what was set since
     * the last result, because onActivityResult nulls both.
     */
    private var mUploadFile: ValueCallback<Uri>? = null
    private var mUploadFiles: ValueCallback<Array<Uri>>? = null

    companion object {

        /**
         * All three builders put the page under "url" and the optional "name" and "icon" extras.
         * The icon is always stored as a String, so an Int icon 5 becomes "5".
         */
        fun createIntent(context: Context?, url: String, menu: IntentMenu? = null): Intent {
            val intent = Intent(context, MicroWebActivity::class.java)
            intent.putExtra("url", url)
            if (menu != null) {
                intent.putExtra("name", menu.title)
                intent.putExtra("icon", menu.icon.toString())
            }
            return intent
        }

        fun createIntent(context: Context?, url: String, title: String? = null, icon: Int? = null): Intent {
            val intent = Intent(context, MicroWebActivity::class.java)
            intent.putExtra("url", url)
            if (title != null) {
                intent.putExtra("name", title)
            }
            if (icon != null) {
                intent.putExtra("icon", icon.toString())
            }
            return intent
        }

        fun createIntent(context: Context?, url: String, title: String? = null, icon: String? = null): Intent {
            val intent = Intent(context, MicroWebActivity::class.java)
            intent.putExtra("url", url)
            if (title != null) {
                intent.putExtra("name", title)
            }
            if (icon != null) {
                intent.putExtra("icon", icon)
            }
            return intent
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_micro_web
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutRoot = super.getLayoutView(inflater, layout)
        // Lets the root view take system window insets as padding.
        layoutRoot?.fitsSystemWindows = true
        return layoutRoot
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_in_from_bottom)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_out_bottom, R.anim.slide_out_to_bottom)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        mWebMicroAgent.initAgent(intent)
    }

    override fun onBackPressed() {
        // The agent handles back first, and the default back behavior runs only when it returns
        // false.
        if (!mWebMicroAgent.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The agent is released before the base teardown runs.
        mWebMicroAgent.onDestroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        mWebMicroAgent.onClick(v)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success the chosen Uri, or null when no data came back, goes to both stored
        // callbacks, and the multi-file one gets it as a one-element array. Any request code is
        // treated as the file pick.
        if (resultCode == Activity.RESULT_OK) {
            var result: Uri? = null
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.data
            }
            mUploadFile?.onReceiveValue(result)
            @Suppress("UNCHECKED_CAST")
            mUploadFiles?.onReceiveValue(arrayOf(result) as Array<Uri>)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            mUploadFile?.onReceiveValue(null)
            mUploadFiles?.onReceiveValue(null)
        }
        // Both callbacks are cleared after every result, so a later result cannot reach a callback
        // that was already answered.
        mUploadFile = null
        mUploadFiles = null
    }

    override fun setCallback(callback: ValueCallback<Uri>?) {
        this.mUploadFile = callback
    }

    override fun setCallbacks(callbacks: ValueCallback<Array<Uri>>?) {
        this.mUploadFiles = callbacks
    }

    override fun openFileChooseProcess(acceptTypes: String?) {
        // Offers any app that can return openable content of the given MIME type, behind a chooser
        // with a fixed title. The result comes back to onActivityResult with request code 1.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = acceptTypes
        val it = Intent.createChooser(intent, "选择文件")
        startActivityForResult(it, 1)
    }

    /**
     * Read access to the agent; reading it creates the agent if it does not exist yet.
     */
    val microAgent: WebMicroAgent? get() {
        return mWebMicroAgent
    }

}

/*
 * Hosts one fragment chosen by BaseShopFragment.getFragment from the "url" extra and acts as its
 * file-chooser bridge. A caller hands in a single-file or multi-file ValueCallback through
 * setCallback or setCallbacks, then calls openFileChooseProcess, which opens a system content
 * picker. onActivityResult answers whichever callbacks are held and then clears both, so each
 * stored callback gets at most one answer.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.widget.web.OnFileCallback
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.warp.showToast
import com.tencent.smtt.sdk.ValueCallback

class WarpFragmentActivity : BaseActivity(),OnFileCallback {

    /**
     * Empty string when no extra is given; used only to pick the fragment.
     */
    private val url by lazy { intent?.getStringExtra("url")?:""  }
    private var mUploadFile: ValueCallback<Uri>? = null
    private var mUploadFiles: ValueCallback<Array<Uri>>? = null
    override fun getLayout(): Int {
        return R.layout.activity_warp_fragment
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        val beginTransaction = supportFragmentManager.beginTransaction()
        val fragment = BaseShopFragment.getFragment(url)
        // When getFragment returns null the container stays empty and no transaction is committed.
        if (fragment != null) {
            beginTransaction.replace(R.id.fragment_content, fragment, "fragment")
            // Commits even if the activity state was already saved, at the cost of the change
            // possibly being lost on restore.
            beginTransaction.commitAllowingStateLoss()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // With RESULT_OK this is the returned Intent's data Uri, or null when no Intent came
            // back.
            val result = if (data == null || resultCode != Activity.RESULT_OK) {
                null
            } else {
                data.data
            }
            mUploadFile?.onReceiveValue(result)
            // The multi-file callback receives a one-element array holding that same value.
            @Suppress("UNCHECKED_CAST")
            mUploadFiles?.onReceiveValue(arrayOf(result) as Array<Uri>)
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick answers both callbacks with null.
            mUploadFile?.onReceiveValue(null)
            mUploadFiles?.onReceiveValue(null)
        }
        // Cleared for every result code, so codes other than OK and CANCELED drop the callbacks
        // without answering them.
        mUploadFile = null
        mUploadFiles = null
    }

    override fun setCallback(callback: ValueCallback<Uri>?) {
        mUploadFile = callback
        showToast("setCallback")
    }

    override fun setCallbacks(callbacks: ValueCallback<Array<Uri>>?) {
        mUploadFiles = callbacks
        showToast("setCallbacks")
    }

    override fun openFileChooseProcess(acceptTypes:String?) {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        // acceptTypes becomes the Intent's MIME type as given; the chooser uses request code 1,
        // which onActivityResult does not check.
        i.type = acceptTypes
        startActivityForResult(Intent.createChooser(i, "选择文件"), 1)
    }

}

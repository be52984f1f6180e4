/*
 * Shows the user's invitation screen. Two chained requests run: the first fetches the user's id,
 * and the second fetches a flag for that same id. The success handler then turns the first result
 * into a registration link drawn as a QR code. The "type" extra, read once into mType, selects
 * both the layout and the title bar colour. Views are looked up nullably, so a view missing from
 * the chosen layout is skipped rather than failing.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseGatherActivity
import com.zennoren.apk.xcnet.bean.RegisterTeamCode
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zendarel.kotlin.warp.setGone
import com.zendarel.zxing.utils.ZXingUtils

/**
 * 邀请码
 */
class InvitationActivity : BaseGatherActivity(), QueueCallback {

    /**
     * Read lazily from the launching intent. A missing intent or missing extra both give 0, which
     * selects the default layout.
     */
    private val mType by lazy {
        intent?.getIntExtra("type", 0) ?: 0
    }

    override fun getTitleView(viewGroup: ViewGroup, inflater: LayoutInflater): View? {
        val titleView = super.getTitleView(viewGroup, inflater)
        // Only the alternate layout tints the title bar, and a null title view is left untouched.
        if (mType != 0) { titleView?.setBackgroundColor(Color.parseColor("#00AFAA")) }
        return titleView
    }

    override fun getLayout(): Int {
        return if (mType == 0) R.layout.activity_invitation else R.layout.activity_invitation_1
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.invitation_code)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val items = ArrayList<HttpItem>()
        items.add(HttpItem("userGetUserId", tokenMap()))
        // This item is created without parameters because onNextRequest fills them from the first
        // response.
        items.add(HttpItem("userGetRedCardByUserId"))
        mHttpUtil.execute(items, this)
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // Copies the userId from the first response into the second call's token map. The return
        // value is the first call's success flag.
        next.parameters = tokenMap("userId" to current.getValue("userId") as String?)
        return current.isSuccess
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        val response = responses[0].data as RegisterTeamCode?
        val data = response ?: return
        // The nickname is URI-encoded so characters such as spaces or "&" cannot break the query,
        // e.g. "A&B" becomes "A%26B".
        val url = String.format("https://www.invite-host.example/mobile/#/register?parentId=%s&parentName=%s", data.userId, Uri.encode(data.nickName))
        // The second response's Boolean, possibly null, is passed to setGone to decide this hint's
        // visibility.
        findViewById<TextView?>(R.id.tv_register_red)?.setGone(responses[1].data as Boolean?)
        findViewById<TextView?>(R.id.tv_register_msg)?.text = String.format(getString(R.string.invitation_hit), data.nickName)
        // The link is rendered as a QR bitmap at size 400.
        findViewById<ImageView?>(R.id.iv_register_code)?.setImageBitmap(ZXingUtils.createQRImage(url, 400))
    }
}

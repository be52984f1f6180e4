package com.zennoren.apk.xcnet.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.CardPassActivity
import com.zennoren.apk.xcnet.activity.DeliveryScanActivity
import com.zennoren.apk.xcnet.activity.DfmcScanActivity
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.ImCodeActivity
import com.zennoren.apk.xcnet.activity.ImGroupMemberActivity
import com.zennoren.apk.xcnet.activity.ImUserInfoActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.RegisterActivity
import com.zennoren.apk.xcnet.activity.RepairScanActivity
import com.zennoren.apk.xcnet.im.IMHelper
import com.zendarel.kotlin.BaseApplication
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.warp.addApply
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.zxing.MNScanManager
import com.zendarel.zxing.model.MNScanConfig
import com.zendarel.zxing.other.MNCustomViewBindCallback
import com.zendarel.zxing.other.MNScanCallback
import com.zendarel.zxing.utils.ZXingUtils

/**
 * 自定义扫描界面工具类
 */
object CustomScanUtil : MNCustomViewBindCallback, View.OnClickListener, MNScanCallback {

    override fun onClick(v: View?) {
        // Clicks are ignored when there is no top activity, because the card screen and the record
        // dialog both need one.
        val context = BaseApplication.getInstance()?.getTopActivity() ?:return
        when {
            v?.id == R.id.iv_z_back -> MNScanManager.closeScanPage()
            v?.id == R.id.btn_z_scan_light -> {
                // The tag is the [icon, label] array set in onBindView. If it is absent, the torch
                // still toggles but the overlay does not change.
                val array = v.tag as? Array<*>
                if (MNScanManager.isLightOn()) {
                    MNScanManager.closeScanLight()
                    (array?.get(0) as? ImageView)?.setImageResource(R.drawable.ic_scan_light_close)
                    (array?.get(1) as? TextView)?.text = "开启手电筒"
                } else {
                    MNScanManager.openScanLight()
                    (array?.get(0) as? ImageView)?.setImageResource(R.drawable.ic_scan_light_open)
                    (array?.get(1) as? TextView)?.text = "关闭手电筒"
                }
            }
            v?.id == R.id.iv_z_photo -> MNScanManager.openAlbumPage()
            v?.id == R.id.btn_z_my_card -> context.startActivity(ImCodeActivity::class.java)
            v?.id == R.id.btn_z_scan_record ->{
                val preferences = BaseApplication.getInstance()!!.mPreferences
                // Reads the history that onActivityResult writes through addApply. A null or empty
                // set shows a toast instead of the dialog.
                val set = preferences.getStringSet("scan_record", mutableSetOf())
                if(set.isNullOrEmpty()){
                    BaseApplication.getInstance()!!.showToast("暂无记录")
                } else {
                    MaterialListDialog.showCancelable(context,set.toList())
                }
            }
        }
    }

    override fun onBindView(customView: View?) {
        customView ?: return
        val iv_back = customView.findViewById<View>(R.id.iv_z_back)
        val iv_photo = customView.findViewById<View>(R.id.iv_z_photo)
        val btn_scan_light = customView.findViewById<View>(R.id.btn_z_scan_light)
        val iv_scan_light = customView.findViewById<ImageView>(R.id.iv_z_scan_light)
        val tv_scan_light = customView.findViewById<TextView>(R.id.tv_z_scan_light)
        val btn_my_card = customView.findViewById<View>(R.id.btn_z_my_card)
        val btn_scan_record = customView.findViewById<View>(R.id.btn_z_scan_record)
        iv_back.setOnClickListener(this)
        // The torch icon and label are kept on the button itself, so this singleton holds no view
        // references between scans.
        btn_scan_light.tag = arrayOf<View>(iv_scan_light, tv_scan_light)
        btn_scan_light.setOnClickListener(this)
        iv_photo.setOnClickListener(this)
        btn_my_card.setOnClickListener(this)
        btn_scan_record.setOnClickListener(this)
    }

    fun startScan(context: Activity?) {
        val config = MNScanConfig.Builder().setScanHintText(
            context?.getString(R.string.top_hint)
        ) // 设置扫描提示语
            .setScanColor("#FF7700") // 设置扫描颜色
            .setZoomControllerLocation(MNScanConfig.ZoomControllerLocation.Bottom) // 设置缩放控制器位置
            .setGridScanLineHeight(2) // 设置扫描线高度
            .setCustomShadeViewLayoutID(R.layout.layout_scan_capture, this)
            .builder()
        // Passing this object as the callback routes the outcome to onActivityResult below.
        MNScanManager.startScan(context, config, this)
    }

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        val context = BaseApplication.getInstance()?.getTopActivity() ?:return
        // A null Intent ends here, so even the cancel case gives a toast only when data came back.
        if (data == null) return
        // Code 2 means cancelled and code 1 means an error carried in its own extra. Every other
        // value is treated as a success.
        when (resultCode) {
            2 -> context.showToast("取消扫码")
            1 -> context.showToast(data.getStringExtra("INTENT_KEY_RESULT_ERROR"))
            else -> {
                val code = data.getStringExtra("INTENT_KEY_RESULT_SUCCESS")?:""
                val preferences =  BaseApplication.getInstance()!!.mPreferences
                addApply(preferences,"scan_record",code)
                decodeScan(context,code)
            }
        }
    }

    fun decodeScan(context: Context,code:String) {
        val newCode = code.replace(Regex("/#/"),"")
        val parse = Uri.parse(newCode)
        when {
            "cxc" == parse.scheme && "im" == parse.host -> {
                scanIm(context,parse)
            }
            isCxc(parse) -> {
                // scanCxc gets the original code for its substring tests, together with the Uri
                // parsed from the stripped one.
                scanCxc(context,parse,code)
            }
            else -> {
                context.showToast("暂不支持此二维码类型")
            }
        }
    }
    fun decodeCode(context: Context,bitmap: Bitmap?){
        // The handler is bound to the main looper, so decodeScan, which starts activities, runs on
        // the UI thread.
        val handler = Handler(Looper.getMainLooper())
        Thread(Runnable {
            // Each call decodes on a new background thread.
            val qrCode = ZXingUtils.syncDecodeQRCode(bitmap)
            if (qrCode == null) {
                context.showToast("未找到二维码")
            } else {
                handler.post { decodeScan(context,qrCode) }
            }
        }).start()
    }

    private fun scanIm(context: Context, uri: Uri){
        // Without a live IM login, the user gets a toast and no screen opens.
        if(!IMHelper.checkLoginStatus(false)) {
            context.showToast("IM已离线,请先登录后操作")
            return
        }
        val userName = uri.getQueryParameter("userName")
        val groupID = uri.getQueryParameter("groupID")
        val bundle = Bundle()
        bundle.putInt("type", 8)
        // userName takes precedence over groupID. A link with neither parameter opens nothing.
        if(!TextUtils.isEmpty(userName)){
            bundle.putString("user_name", userName)
            context.startActivity(ImUserInfoActivity::class.java,bundle)
        } else if(!TextUtils.isEmpty(groupID)){
            // A groupID that is not a number returns without opening the group screen.
            bundle.putLong("value", groupID!!.toLongOrNull() ?: return)
            context.startActivity(ImGroupMemberActivity::class.java,bundle)
        }
    }

    private fun isCxc(uri: Uri) : Boolean {
        // A missing host becomes "", which none of the patterns below match.
        val host = uri.host?:""
        // The host must be one of these domains or under one, not merely contain its name.
        return Regex("(^|\\.)cxc555\\.[a-z]+$").containsMatchIn(host) || Regex("(^|\\.)test\\.[a-z]+$").containsMatchIn(host) || Regex("(^|\\.)(shop\\.example|invite-host\\.example)$").containsMatchIn(host)
    }

    private fun hasPath(code: String,path:String) : Boolean {
        // path is treated as a regular expression and searched across the whole code text,
        // including scheme, host and query, not only the path.
        return Regex(path).containsMatchIn(code)
    }

    private fun scanCxc(context: Context, uri: Uri, code: String){
        // Branches are tried in order and the first match wins. A code that matches none opens
        // nothing and shows no message.
        when {
            hasPath(code,"register") -> {
                val intent = Intent(context,RegisterActivity::class.java)
                intent.putExtra("userId",uri.getQueryParameter("parentId"))
                intent.putExtra("user_name",uri.getQueryParameter("parentName"))
                context.startActivity(intent)
            }
            hasPath(code,"shopRepairScan") -> {
                context.startActivity(RepairScanActivity::class.java,"order_id",uri.getQueryParameter("orderId"))
            }
            hasPath(code,"scanpay") || hasPath(code,"smpay") -> {
                // The web view gets the full scanned code, including any "/#/" route.
                context.startActivity(MicroWebActivity::class.java,"url",code)
            }
            // Both words must appear somewhere in the code, in any order.
            hasPath(code,"dfmc") && hasPath(code,"userConsumerCardScan") -> {
                val intent = Intent(context,DfmcScanActivity::class.java)
                intent.putExtra("srcId",uri.getQueryParameter("id"))
                intent.putExtra("value",uri.getQueryParameter("random"))
                context.startActivity(intent)
            }
            hasPath(code,"mobile2") && hasPath(code,"goods") -> {
                val intent = Intent(context,GoodsDetailsActivity::class.java)
                intent.putExtra("srcId",uri.getQueryParameter("id"))
                intent.putExtra("value",true)
                context.startActivity(intent)
            }
            hasPath(code,"shopReceiptOrderByQrCode") -> {
                context.startActivity(DeliveryScanActivity::class.java,"order_id",uri.getQueryParameter("orderId"))
            }
            hasPath(code,"userCoupon") -> {
                context.startActivity(CardPassActivity::class.java,"value",uri.getQueryParameter("id"))
            }
        }
    }
}

/*
 * Binds SendGift beans to gift banner views for RewardLayout and runs the banner animations.
 * onInit fills a new banner and sets theGiftCount from theSendGiftSize. onUpdate then adds to that
 * count on each repeat, so a bean must pass through onInit before onUpdate adds to it. checkUnique
 * decides which incoming gifts merge into an existing banner. generateBean returns a clone, or
 * null if cloning fails.
 */
package com.test

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.zennoren.apk.yybb.R
import com.zendarel.gift.AnimUtils
import com.zendarel.gift.NumAnim
import com.zendarel.gift.RewardLayout
import com.zendarel.kotlin.warp.loadBitmap

class LiveGiftAdapter(private val mContent: Context,private val mGlide: RequestManager) : RewardLayout.GiftAdapter<SendGift> {

    @SuppressLint("SetTextI18n")
    override fun onInit(view: View, bean: SendGift): View? {
        val img_user_head = view.findViewById<ImageView>(R.id.iv_gift_img)//礼物
        val riv_gift_my_avatar = view.findViewById<ImageView>(R.id.riv_gift_my_avatar)//头像
        val tvGiftAmount = view.findViewById<TextView>(R.id.tv_gift_amount)//数量
        val tvUserName = view.findViewById<TextView>(R.id.tv_user_name)//用户名称
        val tvGiftName = view.findViewById<TextView>(R.id.tv_gift_name)//礼物名称
        if(bean.userHeader.isNullOrEmpty()){
            riv_gift_my_avatar.setImageResource(R.drawable.ic_user_head)
        }else{
            loadBitmap(mGlide,bean.userHeader,riv_gift_my_avatar)
        }
        tvGiftAmount.text = "x${bean.theSendGiftSize}"
        // Sets the starting total that later onUpdate calls add to: a first send of size 3 sets
        // theGiftCount to 3.
        bean.theGiftCount = bean.theSendGiftSize
        img_user_head.setImageResource(bean.giftImg)
        tvUserName.text = bean.userName//用户名称
        tvGiftName.text = "送出价值${bean.theGiftId}元的   ${bean.giftName}"
        return view
    }

    @SuppressLint("SetTextI18n")
    override fun onUpdate(view: View, o: SendGift, t: SendGift?): View? {
        val img_user_head = view.findViewById<ImageView>(R.id.iv_gift_img)//礼物
        val tvGiftAmount = view.findViewById<TextView>(R.id.tv_gift_amount)//数量
        // Adds o's own theSendGiftSize to its running total; t is not read. For example, a count
        // of 3 and a size of 2 show x5.
        val allnum = o.theGiftCount + o.theSendGiftSize
        tvGiftAmount.text = "x$allnum"
        img_user_head.setImageResource(o.giftImg)
        NumAnim().start(tvGiftAmount)
        // Stores the new total so the next update continues from it rather than from the original
        // send size.
        o.theGiftCount = allnum


        return view
    }

    override fun onKickEnd(bean: SendGift) {

    }

    override fun onComboEnd(bean: SendGift?) {

    }

    override fun addAnim(view: View) {
        val tvGiftCount: TextView = view.findViewById(R.id.tv_gift_amount)
        val imageView: ImageView = view.findViewById(R.id.iv_gift_img)
        val inAnimation = AnimUtils.getInAnimation(view.context)
        // There are two separate instances from the same factory: inAnimation moves the whole
        // banner, while animation plays on the gift image and carries the listener that hides and
        // then shows the count.
        val animation = AnimUtils.getInAnimation(view.context)
        val numAnim = NumAnim()
        animation.startTime = 500
        // Hide the count while the gift image slides in, then show it with the combo animation
        animation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                tvGiftCount.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {
                tvGiftCount.visibility = View.VISIBLE
                numAnim.start(tvGiftCount)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view.startAnimation(inAnimation)
        imageView.startAnimation(animation)
    }

    override fun outAnim(): AnimationSet? {
        return AnimUtils.getOutAnimation(mContent)
    }

    /**
     * Two beans merge into one combo only when both gift id and user id match, so the same gift
     * from different users gets separate banners.
     */
    override fun checkUnique(o: SendGift, t: SendGift): Boolean {
        return o.theGiftId == t.theGiftId && o.theUserId == t.theUserId
    }

    /**
     * Returns a clone rather than the incoming bean; if cloning throws CloneNotSupportedException,
     * the trace is printed and null is returned.
     */
    override fun generateBean(bean: SendGift): SendGift? {
        try {
            return bean.clone() as SendGift
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return null
    }

}

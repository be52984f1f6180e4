/*
 * A fragment that carries one LiveInfo in its arguments and listens for chat room member events
 * from setListener until onDestroy. Both member callbacks ignore the lists they receive.
 */
package com.test

import android.os.Bundle
import android.support.v4.app.Fragment
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.im.OnChatRoomMemberListener
import com.zennoren.apk.yybb.R
import com.zendarel.kotlin.base.BaseFragment

class LiveIntroFragment : BaseFragment(), OnChatRoomMemberListener {
    /**
     * Read back on first access from the "value" key set by newInstance; it is null when there are
     * no arguments or no entry.
     */
    private val mInfo: LiveInfo? by lazy {
        arguments?.getParcelable<LiveInfo>("value")
    }

    override fun getLayout(): Int {
        return R.layout.fragment_test_2
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
    }

    override fun setListener() {
        super.setListener()
        IMHelper.registerRoomListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setListener, so the listener is removed when the fragment
        // is destroyed.
        IMHelper.unregisterRoomListener(this)
    }

    override fun onMemberAddEvent(list: List<JUser>) {

    }

    override fun onMemberRemoveEvent(list: List<JUser>) {

    }

    companion object {
        /**
         * Accepts null, which is then stored under "value" and read back as a null mInfo.
         */
        fun newInstance(mInfo: LiveInfo?): Fragment {
            val fragment = LiveIntroFragment()
            fragment.arguments = Bundle().apply { putParcelable("value", mInfo) }
            return fragment
        }
    }
}

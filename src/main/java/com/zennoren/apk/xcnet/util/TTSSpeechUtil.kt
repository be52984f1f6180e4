/*
 * Speaks text aloud through the iFlytek cloud synthesizer, one utterance at a time. say first
 * creates the synthesizer and then retries itself on the main thread every second until onInit has
 * reported success. Once ready, text plays at once when nothing is speaking and nothing is
 * waiting; otherwise it is appended to a first-in, first-out queue. The object is its own
 * synthesizer listener, so each onCompleted starts the next queued text, and a failed start also
 * goes through onCompleted to keep the queue moving.
 */
package com.zennoren.apk.xcnet.util

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.zendarel.kotlin.util.LogUtil
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechSynthesizer
import com.iflytek.cloud.SpeechUtility
import com.iflytek.cloud.SynthesizerListener

object TTSSpeechUtil : SynthesizerListener, InitListener {

    private val TAG = TTSSpeechUtil::class.java.simpleName
    /**
     * Texts waiting behind the current utterance, oldest first; onCompleted takes from index 0.
     */
    private val queue = ArrayList<String>()

    private const val VOICER_CLOUD = "xiaoyan"

    private var mSpeechSynthesizer: SpeechSynthesizer? = null

    /**
     * Creates and configures the synthesizer only once, using double-checked locking on the class.
     * The object exists when this returns, but readiness is reported later through onInit.
     */
    private fun initSpeechRecognizer(context: Context?) {
        if (null == mSpeechSynthesizer) {
            synchronized(TTSSpeechUtil::class.java) {
                if (null == mSpeechSynthesizer) {
                    // 初始化合成对象
                    SpeechUtility.createUtility(context?.applicationContext, "appid=YOUR_IFLYTEK_APPID")
                    mSpeechSynthesizer = SpeechSynthesizer.createSynthesizer(context?.applicationContext, this)
                    // 清空参数
                    mSpeechSynthesizer?.setParameter("params", null)
                    // 根据合成引擎设置相应参数
                    mSpeechSynthesizer?.setParameter("engine_type", "cloud")
                    // 设置在线合成发音人 小燕
                    mSpeechSynthesizer?.setParameter("voice_name", VOICER_CLOUD)
                    // 设置合成语速
                    mSpeechSynthesizer?.setParameter("speed", "50")
                    // 设置合成音调
                    mSpeechSynthesizer?.setParameter("pitch", "50")
                    // 设置合成音量
                    mSpeechSynthesizer?.setParameter("volume", "50")
                    // 设置播放器音频流类型
                    mSpeechSynthesizer?.setParameter("stream_type", "3")
                    // 设置播放合成音频打断音乐播放
                    mSpeechSynthesizer?.setParameter("request_audio_focus", "true")

                    // 设置音频格式和保存路径
                    mSpeechSynthesizer?.setParameter("audio_format", "wav")
                    mSpeechSynthesizer?.setParameter("tts_audio_path", Environment.getExternalStorageDirectory().toString() + "/msc/tts.wav")
                }
            }
        }
    }

    fun say(context: Context?, content: String?) {
        if (isInit) {
            // Checking the queue too keeps the order: new text must not jump ahead of texts
            // already waiting, even in the gap between two utterances.
            if (!queue.isEmpty() || mSpeechSynthesizer?.isSpeaking == true) {
                queue.add(content ?: "")
                Log.e(TAG, "添加语音到播放队列，size : ${queue.size}")
            } else {
                sayNow(content)
                Log.e(TAG, "立即播放语音")
            }
        } else {
            initSpeechRecognizer(context)
            // Retried after a second because isInit is only set by the asynchronous onInit
            // callback; each retry calls init again, which does nothing once the synthesizer
            // exists.
            mH.postDelayed({ say(context, content) }, 1000)
        }
    }

    private val mH = Handler(Looper.getMainLooper())

    private fun sayNow(content: String?) {
        if (mSpeechSynthesizer?.isSpeaking == false) {
            val code = mSpeechSynthesizer?.startSpeaking(content, this)
            // A nonzero code means the start failed; calling onCompleted directly moves on to the
            // next queued text as if this one had finished.
            if (code != 0) {
                Log.e(TAG, "语音合成失败,错误码: $code content:$content")
                onCompleted(null)
            }
        }
    }

    private var isInit = false

    /**
     * Code 0 is success; only then does say stop rescheduling itself and begin playing or
     * queueing.
     */
    override fun onInit(code: Int) {
        if (code != 0) {
            LogUtil.e(javaClass, "初始化失败, 错误码：$code")
        } else {
            isInit = true
            LogUtil.e(javaClass, "初始化成功")
        }
    }

    override fun onSpeakBegin() {
    }

    override fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?) {
    }

    override fun onSpeakPaused() {
    }

    override fun onSpeakResumed() {
    }

    override fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int) {
    }

    override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
    }

    override fun onCompleted(speechError: SpeechError?) {
        if (!queue.isEmpty()) {
            Log.e(TAG, "语音队列不为空,size : ${queue.size}")
            sayNow(queue.removeAt(0))
        } else {
            Log.e(TAG, "所有语音播放完成")
        }
    }
}

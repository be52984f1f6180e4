// Stand-in for the speech synthesis SDK com.iflytek.cloud: no engine or voice here; an utterance is
// reported begun and completed to its listener on the main thread.
package com.iflytek.cloud

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper

interface InitListener {
    fun onInit(code: Int)
}

interface SynthesizerListener {
    fun onSpeakBegin()
    fun onBufferProgress(percent: Int, beginPos: Int, endPos: Int, info: String?)
    fun onSpeakPaused()
    fun onSpeakResumed()
    fun onSpeakProgress(percent: Int, beginPos: Int, endPos: Int)
    fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?)
    fun onCompleted(speechError: SpeechError?)
}

class SpeechError

class SpeechUtility private constructor() {
    companion object {
        fun createUtility(context: Context?, params: String?) = SpeechUtility()
    }
}

class SpeechSynthesizer private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    var isSpeaking = false
        private set

    // Voice, speed, volume and the like: nothing here reads them.
    fun setParameter(key: String, value: String?) = true

    fun startSpeaking(text: String?, listener: SynthesizerListener): Int {
        isSpeaking = true
        handler.post {
            listener.onSpeakBegin()
            isSpeaking = false
            listener.onCompleted(null)
        }
        return 0
    }

    companion object {
        fun createSynthesizer(context: Context?, listener: InitListener?): SpeechSynthesizer {
            val synthesizer = SpeechSynthesizer()
            synthesizer.handler.post { listener?.onInit(0) }
            return synthesizer
        }
    }
}

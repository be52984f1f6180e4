package com.zennoren.apk.xcnet.bean

/** The answer to liveAuth; the user center only needs the call to succeed and reads no field. */
class LiveAuth

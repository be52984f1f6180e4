package com.zennoren.apk.xcnet.base;

import com.zennoren.apk.xcnet.http.HttpItem;

import java.util.Map;

/**
 * Gives the request for a token map, or null when none is to be sent. Java, so implementers may
 * take the map as Map or MutableMap.
 */
public interface HttpItemSource {

    HttpItem getHttpItem(Map<String, String> map);
}

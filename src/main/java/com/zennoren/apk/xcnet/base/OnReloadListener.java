/*
 * Hears a reload request that carries a map of string values.
 */
package com.zennoren.apk.xcnet.base;

import java.util.Map;

public interface OnReloadListener {

    void onReload(Map<String, String> map);
}

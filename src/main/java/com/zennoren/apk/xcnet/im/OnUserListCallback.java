package com.zennoren.apk.xcnet.im;

import java.util.List;

import com.zendarel.kotlin.prompt.PromptUtil;

/**
 * onStart shows a search prompt; onFinish must be called to dismiss it.
 */
public interface OnUserListCallback {

    void onSuccess(List<JUser> user);

    default void onFinish() {
        PromptUtil.INSTANCE.dismiss(null);
    }

    default void onStart() {
        PromptUtil.INSTANCE.showLoading(null, "正在搜索...", false);
    }

}

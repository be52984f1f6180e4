package com.zennoren.apk.xcnet.im;

import java.util.List;

public interface OnVerifyChangeListener {

    /**
     * Receives verification records as a list of JVerify items.
     */
    void onVerifyChange(List<JVerify> verifys);

}

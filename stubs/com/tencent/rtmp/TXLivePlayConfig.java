// Stand-in for the live play SDK's player settings (com.tencent.rtmp): kept, not used by a player that plays nothing.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    private boolean autoAdjustCacheTime;
    private float minAutoAdjustCacheTime;
    private float maxAutoAdjustCacheTime;

    public boolean isAutoAdjustCacheTime() { return autoAdjustCacheTime; }

    public void setAutoAdjustCacheTime(boolean value) { autoAdjustCacheTime = value; }

    public float getMinAutoAdjustCacheTime() { return minAutoAdjustCacheTime; }

    public void setMinAutoAdjustCacheTime(float value) { minAutoAdjustCacheTime = value; }

    public float getMaxAutoAdjustCacheTime() { return maxAutoAdjustCacheTime; }

    public void setMaxAutoAdjustCacheTime(float value) { maxAutoAdjustCacheTime = value; }
}

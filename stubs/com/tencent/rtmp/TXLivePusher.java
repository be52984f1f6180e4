// Stand-in for the live push SDK's pusher (com.tencent.rtmp): no camera or stream; a push reports
// its start to the listener on the main thread, a snapshot draws the (empty) preview view.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener listener;
    private TXCloudVideoView preview;
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public TXLivePushConfig getConfig() { return config; }

    /**
     * The config is only stored here; the SDK's pusher applies it to its camera and encoder.
     */
    public void setConfig(TXLivePushConfig config) { this.config = config; }

    public TXBeautyManager getBeautyManager() { return beautyManager; }

    public void setPushListener(ITXLivePushListener listener) { this.listener = listener; }

    public void startCameraPreview(TXCloudVideoView view) { preview = view; }

    public void stopCameraPreview(boolean clearLastFrame) { preview = null; }

    /**
     * Empty here; the SDK's pusher switches between the front and back cameras.
     */
    public void switchCamera() {
    }

    /**
     * Empty here, where the SDK rotates the rendered preview.
     */
    public void setRenderRotation(int rotation) {
    }

    /** Returns 0, or -1 without a url. */
    public int startPusher(String url) {
        if (url == null || url.isEmpty()) return -1;
        pushing = true;
        handler.post(() -> {
            if (pushing && listener != null) listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
        });
        return 0;
    }

    public void stopPusher() { pushing = false; }

    public boolean isPushing() { return pushing; }

    public void snapshot(ITXSnapshotListener callback) {
        TXCloudVideoView view = preview;
        handler.post(() -> {
            Bitmap bmp = null;
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bmp));
            }
            callback.onSnapshot(bmp);
        });
    }
}

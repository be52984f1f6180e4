// Stand-in for the share SDK's platform selector base (com.bilibili.socialize.share.utils.selector):
// holds the host, listeners and share targets that the app's share board shows.
package com.bilibili.socialize.share.utils.selector;

import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import com.bilibili.socialize.share.core.SocializeMedia;

public abstract class BaseSharePlatformSelector {
    private FragmentActivity context;
    private OnShareSelectorDismissListener dismissListener;
    private AdapterView.OnItemClickListener itemClickListener;

    public BaseSharePlatformSelector(FragmentActivity context, OnShareSelectorDismissListener dismissListener,
                                     AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.dismissListener = dismissListener;
        this.itemClickListener = itemClickListener;
    }

    public FragmentActivity getContext() { return context; }

    public OnShareSelectorDismissListener getDismissListener() { return dismissListener; }

    public AdapterView.OnItemClickListener getItemClickListener() { return itemClickListener; }

    public abstract void show();

    public abstract void dismiss();

    public void release() {
        context = null;
        dismissListener = null;
        itemClickListener = null;
    }

    public interface OnShareSelectorDismissListener {
        void onDismiss();
    }

    /** A target of the share board: its platform, title (the text itself, no string resource) and icon. */
    public static class ShareTarget {
        public final SocializeMedia media;
        public final String titleId;
        public final int iconId;

        public ShareTarget(SocializeMedia media) {
            this.media = media;
            this.titleId = media.getTitle();
            this.iconId = media.getIcon();
        }
    }
}

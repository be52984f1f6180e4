// Stands in for the adapter library com.chad.library (BaseRecyclerViewAdapterHelper): a RecyclerView adapter over
// a data list with one item layout, header, footer and empty views, load-more, clicks and expandable items.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int HEADER_VIEW = 0x7f100001, LOADING_VIEW = 0x7f100002, FOOTER_VIEW = 0x7f100003, EMPTY_VIEW = 0x7f100004;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private RecyclerView mRecyclerView;
    private LinearLayout mHeaderLayout, mFooterLayout;
    private View mEmptyView;
    private SimpleLoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true, mOnlyFullPage, mAnimate;
    private int mLastAnimated = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadMoreView.setStatus(SimpleLoadMoreView.STATUS_DEFAULT);
        mLastAnimated = -1;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyAdded(newData.size());
    }

    public void addData(T data) {
        mData.add(data);
        notifyAdded(1);
    }

    private void notifyAdded(int count) {
        if (mData.size() == count) notifyDataSetChanged();
        else notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - count, count);
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) notifyDataSetChanged();
        else notifyItemRemoved(getHeaderLayoutCount() + position);
    }

    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Binding a second time just rebinds in this stub, while the library throws when the
        // adapter already has a RecyclerView.
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) mHeaderLayout = newLinearLayout(header.getContext());
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) mFooterLayout = newLinearLayout(footer.getContext());
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout newLinearLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** The empty view fills the list while the data is empty. */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    private int getEmptyViewCount() {
        return mEmptyView != null && mData.isEmpty() ? 1 : 0;
    }

    public void setLoadMoreView(SimpleLoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        if (mRecyclerView == null) mRecyclerView = recyclerView;
        notifyDataSetChanged();
    }

    /** From now on a page is only requested when the rows already shown overfill the list. */
    public void disableLoadMoreIfNotFullPage() {
        mOnlyFullPage = true;
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        notifyDataSetChanged();
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public boolean isLoading() {
        return mLoadMoreView.getStatus() == SimpleLoadMoreView.STATUS_LOADING;
    }

    private int getLoadMoreViewCount() {
        return mLoadMoreListener != null && mEnableLoadMore && !mData.isEmpty() ? 1 : 0;
    }

    private void setLoadMoreStatus(int status) {
        mLoadMoreView.setStatus(status);
        if (getLoadMoreViewCount() > 0) notifyItemChanged(getHeaderLayoutCount() + mData.size());
    }

    /** The page arrived: the load-more row asks for the next one when it shows again. */
    public void loadMoreComplete() {
        setLoadMoreStatus(SimpleLoadMoreView.STATUS_DEFAULT);
    }

    /** No more pages: the row says so and asks for nothing until setNewData. */
    public void loadMoreEnd() {
        setLoadMoreStatus(SimpleLoadMoreView.STATUS_END);
    }

    /** The page failed: a tap on the row asks again. */
    public void loadMoreFail() {
        setLoadMoreStatus(SimpleLoadMoreView.STATUS_FAIL);
    }

    private void requestLoadMore(View row) {
        if (getLoadMoreViewCount() == 0 || mLoadMoreView.getStatus() != SimpleLoadMoreView.STATUS_DEFAULT) return;
        if (mOnlyFullPage && row.getParent() instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) row.getParent();
            if (!list.canScrollVertically(-1) && !list.canScrollVertically(1)) return;
        }
        setLoadMoreStatus(SimpleLoadMoreView.STATUS_LOADING);
        mLoadMoreListener.onLoadMoreRequested();
    }

    /** Rows seen for the first time slide up into place. */
    public void openLoadAnimation(int animationType) {
        // The animation type is ignored here, so every row seen for the first time slides up; the
        // library instead picks the animation (fade, scale or slide in from a side) by this type.
        mAnimate = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public OnItemLongClickListener getOnItemLongClickListener() {
        return mOnItemLongClickListener;
    }

    /** Shows the sub items of the expandable item at this adapter position right below it. */
    @SuppressWarnings("unchecked")
    public void expand(int position) {
        // Nothing is returned here, while the library's expand and collapse return how many rows
        // they added or removed.
        IExpandable<?> item = expandable(position);
        if (item == null || item.isExpanded()) return;
        List<?> subs = item.getSubItems();
        int count = subs == null ? 0 : subs.size();
        if (count > 0) mData.addAll(position - getHeaderLayoutCount() + 1, (List<T>) subs);
        item.setExpanded(true);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, count);
    }

    /** Hides the sub items (and theirs) of the expandable item at this adapter position. */
    public void collapse(int position) {
        IExpandable<?> item = expandable(position);
        if (item == null || !item.isExpanded()) return;
        List<?> subs = item.getSubItems();
        int count = 0;
        for (int i = subs == null ? 0 : subs.size() - 1; i >= 0; i--) {
            Object sub = subs.get(i);
            int index = mData.indexOf(sub);
            if (index < 0) continue;
            if (sub instanceof IExpandable) collapse(getHeaderLayoutCount() + index);
            mData.remove(sub);
            count++;
        }
        item.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
    }

    private IExpandable<?> expandable(int position) {
        T item = getItem(position - getHeaderLayoutCount());
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    @Override
    public int getItemCount() {
        // While the data is empty and an empty view is set, header and footer rows still count
        // around it here; the library by default shows only the empty view unless told to keep the
        // header and footer.
        int body = getEmptyViewCount() == 1 ? 1 : mData.size() + getLoadMoreViewCount();
        return getHeaderLayoutCount() + body + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int header = getHeaderLayoutCount();
        if (position < header) return HEADER_VIEW;
        position -= header;
        if (getEmptyViewCount() == 1) return position == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        if (position < mData.size()) return getDefItemViewType(position);
        return position - mData.size() < getLoadMoreViewCount() ? LOADING_VIEW : FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    private static boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == LOADING_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                FrameLayout frame = new FrameLayout(mContext);
                frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        viewType == EMPTY_VIEW ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
                return createBaseViewHolder(frame);
            case LOADING_VIEW:
                final K loading = createBaseViewHolder(mLoadMoreView.createView(mContext));
                loading.itemView.setOnClickListener(v -> {
                    if (mLoadMoreView.getStatus() == SimpleLoadMoreView.STATUS_FAIL) setLoadMoreStatus(SimpleLoadMoreView.STATUS_DEFAULT);
                });
                return loading;
        }
        final K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null && holder.getLayoutPosition() >= 0)
                mOnItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount());
        });
        holder.itemView.setOnLongClickListener(v -> mOnItemLongClickListener != null && holder.getLayoutPosition() >= 0
                && mOnItemLongClickListener.onItemLongClick(this, v, holder.getLayoutPosition() - getHeaderLayoutCount()));
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return (K) holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == LOADING_VIEW) {
            mLoadMoreView.convert(holder.itemView);
            if (mLoadMoreView.getStatus() == SimpleLoadMoreView.STATUS_DEFAULT) holder.itemView.post(() -> requestLoadMore(holder.itemView));
        } else if (!isFixedViewType(type)) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        } else {
            View content = type == HEADER_VIEW ? mHeaderLayout : type == FOOTER_VIEW ? mFooterLayout : mEmptyView;
            if (content != null && content.getParent() != holder.itemView) {
                if (content.getParent() instanceof ViewGroup) ((ViewGroup) content.getParent()).removeView(content);
                ((ViewGroup) holder.itemView).addView(content);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        // Header, footer, empty and load-more rows are not given the full span of a staggered grid
        // here, as the library does when they attach; only the grid span lookup below widens them.
        if (mAnimate && !isFixedViewType(holder.getItemViewType()) && holder.getLayoutPosition() > mLastAnimated) {
            mLastAnimated = holder.getLayoutPosition();
            View view = holder.itemView;
            view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 4f);
            view.animate().translationY(0).setDuration(300).start();
        }
    }

    /** In a grid, header, footer, empty and load-more rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isFixedViewType(getItemViewType(position)) ? manager.getSpanCount() : lookup.getSpanSize(position);
            }
        });
    }
}

/*
 * Shows data items as rows created by reflection from registered BaseItemViewHolder classes.
 * Subclasses pick each row's type with typeOf and the value it binds with dataOf. Two reserved
 * types sit outside that scheme: an empty row that replaces everything while there is no data and
 * an empty view is set, and a trailing load-more row that asks the listener for the next page.
 * Holders that have been bound are remembered so onPageResume can reach them.
 */
package com.obdatix.common.commonadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.BaseItemViewHolder;
import com.obdatix.common.commonadapter.callback.HolderCallback;
import com.obdatix.common.commonadapter.listener.LoadMoreListener;
import com.obdatix.common.commonadapter.loadmore.DefaultLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose rows are BaseItemViewHolders made by type. With load-more on, a last row asks the
 * listener for more when it comes on screen; an empty view shows while there are no rows.
 */
public abstract class BaseCommonAdapter<D> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved negative types for the two special rows; row types registered by subclasses must
     * not reuse these values.
     */
    private static final int TYPE_LOAD_MORE = -1000;
    private static final int TYPE_EMPTY = -1001;

    protected final Context context;
    protected final List<D> datas = new ArrayList<>();
    private final SparseArray<Class<? extends BaseItemViewHolder>> holders = new SparseArray<>();
    private final SparseArray<HolderCallback> callbacks = new SparseArray<>();
    /**
     * Every holder bound at least once; nothing removes entries, so the list only grows with the
     * number of holders created.
     */
    private final List<BaseItemViewHolder> bound = new ArrayList<>();
    private LoadMoreListener loadMoreListener;
    private DefaultLoadMoreView loadMoreView = new DefaultLoadMoreView();
    private boolean loadMoreEnable;
    /**
     * loading blocks a second request from the moment the load-more row fires until
     * loadMoreComplete or loadMoreEnd; end stops all further requests until setDatas clears it.
     */
    private boolean loading;
    private boolean end;
    private View emptyView;

    protected BaseCommonAdapter(Context context) {
        this.context = context;
    }

    protected abstract int typeOf(D item);

    protected abstract Object dataOf(D item);

    protected void registerHolder(int type, Class<? extends BaseItemViewHolder> holder) {
        holders.put(type, holder);
    }

    public void registerHolderCallBack(int type, HolderCallback callback) {
        callbacks.put(type, callback);
    }

    public void setDatas(List<? extends D> list) {
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        // A fresh list clears end, so loading more works again after a refresh.
        end = false;
        notifyDataSetChanged();
    }

    public void addDatas(List<? extends D> list) {
        if (list != null) {
            datas.addAll(list);
        }
        // Appending leaves loading set; callers are expected to call loadMoreComplete so that the
        // next bind of the load-more row can fire again.
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < datas.size()) {
            datas.remove(position);
            notifyDataSetChanged();
        }
    }

    public int getDataCount() {
        return datas.size();
    }

    public void setEmptyView(int layoutId) {
        setEmptyView(android.view.LayoutInflater.from(context).inflate(layoutId, null, false));
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        notifyDataSetChanged();
    }

    public void setLoadMoreView(DefaultLoadMoreView view) {
        this.loadMoreView = view;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
        // Setting a listener turns load-more on by itself; calling setLoadMoreEnable(false)
        // afterwards hides the row again.
        this.loadMoreEnable = true;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        notifyDataSetChanged();
    }

    /** The page asked for has come. */
    public void loadMoreComplete() {
        // No notify here: the load-more row only fires again when it is bound again, for example
        // after addDatas' full refresh or when scrolled back into view.
        loading = false;
    }

    /** There is nothing more to load. */
    public void loadMoreEnd() {
        loading = false;
        end = true;
        notifyDataSetChanged();
    }

    public void onPageResume() {
        for (BaseItemViewHolder holder : bound) {
            holder.onPageResume();
        }
    }

    private boolean showsEmpty() {
        return datas.isEmpty() && emptyView != null;
    }

    private boolean showsLoadMore() {
        // The load-more row appears only when there is data, so an empty list without an empty
        // view shows no rows at all.
        return loadMoreEnable && loadMoreListener != null && !datas.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: with no data and an empty view the count is 1; with 10 items and load-more on
        // it is 11, and position 10 is the load-more row.
        if (showsEmpty()) {
            return 1;
        }
        return datas.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        // position equals datas.size() only when the load-more row is counted, so every other
        // position indexes a real item.
        return position == datas.size() ? TYPE_LOAD_MORE : typeOf(datas.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY || viewType == TYPE_LOAD_MORE) {
            // The one empty View instance is reused for every empty holder, so it is detached from
            // any earlier parent first; adding a view that still has a parent would throw.
            View view = viewType == TYPE_EMPTY ? emptyView : loadMoreView.create(context);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) { };
        }
        try {
            // The registered class needs a public (Context, ViewGroup) constructor; reflection
            // failures are rethrown as an IllegalStateException that names the type.
            BaseItemViewHolder holder = holders.get(viewType)
                    .getConstructor(Context.class, ViewGroup.class).newInstance(context, parent);
            // Gets the callback registered for this type, or null when none was registered.
            holder.setHolderCallback(callbacks.get(viewType));
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no row for type " + viewType, e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BaseItemViewHolder) {
            ((BaseItemViewHolder) holder).onBindViewHolder(dataOf(datas.get(position)), position);
            // The contains check keeps a recycled holder from being listed twice.
            if (!bound.contains(holder)) {
                bound.add((BaseItemViewHolder) holder);
            }
        } else if (getItemViewType(position) == TYPE_LOAD_MORE) {
            // The row shows either its end state or its loading state, depending on end.
            loadMoreView.update(holder.itemView, end);
            if (!end && !loading) {
                loading = true;
                // Posting delays the listener until after the current bind, so it does not change
                // the adapter while RecyclerView is still laying out.
                holder.itemView.post(() -> loadMoreListener.onLoadMore());
            }
        }
    }
}

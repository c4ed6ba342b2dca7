/*
 * Base class for list rows. The subclass passes a layout id, and the row is inflated against the
 * parent without being attached. Helpers look views up by id and change text, colour, visibility
 * or background, doing nothing when the id is not found or, for text, is not a TextView. Views
 * registered with setOnClick send taps to onViewClick with their id, and the adapter calls
 * onPageResume on every row it has bound.
 */
package com.obdatix.common.commonadapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.commonadapter.callback.HolderCallback;

/** A list row made from a layout; the adapter creates it by its (Context, ViewGroup) constructor. */
public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {

    private final Context context;
    private HolderCallback holderCallback;

    public BaseItemViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
    }

    public abstract void onBindViewHolder(T data, int position);

    public Context getContext() {
        return context;
    }

    public HolderCallback getHolderCallback() {
        return holderCallback;
    }

    public void setHolderCallback(HolderCallback callback) {
        this.holderCallback = callback;
    }

    /**
     * Searches the row's view tree on every call; nothing is cached.
     */
    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextColor(int id, int color) {
        View view = getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /** Shown, or hidden keeping its space. */
    public void setVisible(int id, boolean visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Gone (no space), or shown. */
    public void setGone(int id, boolean gone) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    public void setBackgroundResource(int id, int resource) {
        View view = getView(id);
        if (view != null) {
            view.setBackgroundResource(resource);
        }
    }

    /** A tap on the view reaches onViewClick with its id. */
    public void setOnClick(int id) {
        View view = getView(id);
        if (view != null) {
            // The listener passes the tapped view's id, so a subclass can override onViewClick and
            // branch on it.
            view.setOnClickListener(v -> onViewClick(v.getId()));
        }
    }

    public void onViewClick(int viewId) {
    }

    /** The page holding the list came back to the user. */
    public void onPageResume() {
    }
}

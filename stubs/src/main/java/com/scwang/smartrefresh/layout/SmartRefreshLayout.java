// Stand-in for the pull-to-refresh layout (SmartRefreshLayout 1.x): a frame around the list.
// autoRefresh calls the listener on a later turn of the main looper, so a listener set right after
// the call still gets it; a pull is refresh().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener listener;
    private float headerMaxDragRate = 2.5f;
    private boolean refreshing;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean autoRefresh() {
        new Handler(Looper.getMainLooper()).post(this::refresh);
        return true;
    }

    /** What a pull past the header gives. */
    public void refresh() {
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }
}

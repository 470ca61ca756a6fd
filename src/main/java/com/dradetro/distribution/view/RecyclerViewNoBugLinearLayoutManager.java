package com.dradetro.distribution.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表布局管理器 (the list's layout manager, kept as the project's own class)
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    /**
     * Adds no behaviour of its own and acts exactly as a vertical LinearLayoutManager.
     */
    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }
}

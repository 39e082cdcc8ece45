/*
 * Adds no behaviour to RecyclerView; its three constructors forward to the matching superclass
 * ones, so it can be built in code or inflated from XML, with or without a default style.
 */
package com.jalbero.tasks.adapter.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 签到天数列表
 */
public class PathRecyclerView extends RecyclerView {

    public PathRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PathRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PathRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

/*
 * Abstract RecyclerView holder base that only passes the item view up to RecyclerView.ViewHolder,
 * so subclasses add their own views.
 */
package calmevex.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * BaseViewHolderAdapter 的 ViewHolder 基类
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

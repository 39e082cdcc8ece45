/*
 * Base RecyclerView adapter that keeps the context, a LayoutInflater built from it and a layout
 * resource id, so subclasses can inflate rows; it adds no binding logic itself.
 */
package calmevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolderAdapter<VH extends BaseViewHolder>
        extends RecyclerView.Adapter<VH> {
    public Context context;
    public LayoutInflater inflater;
    public int layoutId;

    public BaseViewHolderAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }
}

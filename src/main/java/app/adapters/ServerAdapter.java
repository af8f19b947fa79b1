/*
 * Shows a list of items in a RecyclerView, inflating every row from one layout through data
 * binding. The adapter keeps its own copy of the items, which setItems replaces as a whole and
 * then redraws every row. Each bind sets the shared handler and the row's item on the row's
 * binding and applies them at once.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items shown through one data-binding row layout; each row gets the handler as
 * variable 1 and its item as variable 2.
 */
public class ServerAdapter<T> extends RecyclerView.Adapter<ServerAdapter.Holder> {

    /**
     * A private copy: later changes to the caller's list are not seen until setItems is called.
     */
    private final List<T> items = new ArrayList<>();
    private final int layoutId;
    private final Object handler;

    public ServerAdapter(List<T> items, int layoutId, Object handler) {
        this.layoutId = layoutId;
        this.handler = handler;
        // A null list starts the adapter empty.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Unlike the constructor, this needs a non-null list, since it passes it straight to addAll.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.binding.setVariable(1, handler);
        // These ids must match the variable ids of the row layout's binding; a binding's
        // setVariable returns false and changes nothing for an id it does not know.
        holder.binding.setVariable(2, items.get(position));
        // Applies the bindings now rather than on the next frame, so a recycled row never shows
        // its previous item.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

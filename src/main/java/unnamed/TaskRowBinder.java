/*
 * Base binder for multitype list rows. Every item type inflates the same row layout, and its root
 * is cast to TextView to show what the subclass returns from text. Taps go to onClick, which does
 * nothing unless a subclass overrides it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.walk.R;

import me.drakeet.multitype.ItemViewBinder;

/** A home list row (home_task_row): its text and what a tap does. */
public abstract class TaskRowBinder<T> extends ItemViewBinder<T, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract. The cast in
        // onBindViewHolder needs the layout's root to be a TextView.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.home_task_row, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull T item) {
        ((TextView) holder.itemView).setText(text(item));
        // Set on every bind, so a recycled row always taps with its current item.
        holder.itemView.setOnClickListener(v -> onClick(v, item));
    }

    protected abstract CharSequence text(T item);

    protected void onClick(View v, T item) {
    }
}

/*
 * RecyclerView adapter that lists font asset paths and draws each row's label in the typeface
 * loaded from its asset. The constructor requires the context to implement AdapterCallback. Each
 * bind gives the label an ItemClickListener that reports the row position to that callback. Row 0
 * hides its label and loads no font.
 */
package com.bd.images.birthday_songmaker;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.birthday.songmaker.bdphotoframe.R;

final class FontListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private String[] items;
    FontListAdapter.AdapterCallback callback;
    interface AdapterCallback {
        void onItemSelected(int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // Row 0 is hidden and items[0] is never loaded as a font; its click listener is still set.
        if (position==0){
            holder.label.setVisibility(View.GONE);
        }
        else {
            holder.label.setVisibility(View.VISIBLE);
            // The typeface is read from assets again on every bind, so each path in items past
            // index 0 must name a font file in the app's assets.
            Typeface font = Typeface.createFromAsset(context.getAssets(), items[position]);
            holder.label.setTypeface(font);
        }
        // A new listener is made on each bind, so a recycled holder reports its current position
        // and not an old one.
        holder.label.setOnClickListener(new ItemClickListener(this, position));

    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new ItemViewHolder(this.inflater.inflate(R.layout.item_recycler_view, parent, false));
    }
    FontListAdapter(Context c, String[] items) {
        inflater = LayoutInflater.from(c);
        this.context = c;
        this.items = items;
        // The cast is checked here, so a context that does not implement AdapterCallback fails
        // when the adapter is built, with this message, instead of on the first tap.
        try {
            callback = (FontListAdapter.AdapterCallback) c;

        } catch (ClassCastException ex) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }
    @Override
    public int getItemCount() {
        return (items.length);
    }
    final class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ItemViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.app_name);
        }
    }
}

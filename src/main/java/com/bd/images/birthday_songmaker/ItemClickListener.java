/*
 * Click listener for a FontListAdapter row that passes its position, fixed when the row was bound,
 * to the adapter's callback.
 */
package com.bd.images.birthday_songmaker;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private FontListAdapter outer;

    private int position;

    ItemClickListener(FontListAdapter obj, int pos) {
        outer = obj;
        position = pos;

    }

    @Override
    public void onClick(View v) {
        try {
            outer.callback.onItemSelected(position);
        } catch (ClassCastException ex) {
        }
    }
}

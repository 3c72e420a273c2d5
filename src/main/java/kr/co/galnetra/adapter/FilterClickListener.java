/*
 * Handles a tap on a filter thumbnail. It logs the filter's index under the adapter's tag, then
 * passes that index, not the row position, to the adapter's IntCallback.
 */
package kr.co.galnetra.adapter;

import android.view.View;

import kr.co.galnetra.model.FilterBean;
import kr.co.galnetra.util.Logger;

class FilterClickListener implements View.OnClickListener {
    private final FilterBean filter;
    final FilterAdapter adapter;

    FilterClickListener(final FilterAdapter adapter, final FilterBean filter) {
        this.adapter = adapter;
        this.filter = filter;
    }

    @Override
    public void onClick(View view) {
        Logger.debugLog(adapter.TAG, "filter.getFilter_idx() : " + filter.getIdx());
        adapter.listener.accept(filter.getIdx());
    }
}

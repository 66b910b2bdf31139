package com.lanvovik.app.ui.activities.home.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps an item index to the grid span computed for the item at that index.
private class VideoListSpan(private val span: (LazyGridItemSpanScope, String) -> GridItemSpan, val items: List<String>) :
    (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must be within items, so the grid's item count has to match items.size.
     */
    override operator fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}

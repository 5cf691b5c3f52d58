// Stand-in for com.scwang.smartrefresh.layout.api.RefreshHeader (SmartRefreshLayout library):
// the view a SmartRefreshLayout shows at its top while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** The view to show. */
    View getView();

    /** Colours from RefreshLayout.setPrimaryColorsId: background first, then accent. */
    void setPrimaryColors(int... colors);
}

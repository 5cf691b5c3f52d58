// Stand-in for com.scwang.smartrefresh.layout.api.RefreshLayout (SmartRefreshLayout library):
// what a header creator may set on the layout it makes a header for.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Colour resources: the first is the header's background, the second its accent. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}

// Stand-in for com.baoyz.swipemenulistview.SwipeMenu (SwipeMenuListView library): the items a
// SwipeMenuCreator puts in a row's menu, in order (the order gives the index).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}

// Stand-in for the unserved library TabIndicatorView (com.zhl.tabindicatorview): only the members this app calls.
package com.zhl.tabindicatorview.bean;

public class TabItem {
    public String title;
    public int position;
}

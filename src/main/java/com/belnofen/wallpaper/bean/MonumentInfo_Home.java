/*
 * One page of the home game list: the parsed items and the page number, both public and
 * initialised empty so callers can add to them directly.
 */
package com.belnofen.wallpaper.bean;

import java.util.ArrayList;

/**
 * 首页游戏列表的一页
 */
public class MonumentInfo_Home {
    public ArrayList<MonumentInfo_HomeItemInfo> mItemInfolist = new ArrayList<MonumentInfo_HomeItemInfo>();
    public PageInfo mPageInfo = new PageInfo();

    public static class PageInfo {
        public int currentPageNumber;
    }
}

/*
 * Describes a page to open inside the app: a title, an int page type, the URL to load, whether to
 * show a header, and an optional BackValue. The class is Serializable, and because it holds a
 * BackValue, that nested class must stay Serializable too, or writing an instance with a non-null
 * backValue fails.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * 内部导航
 */

public class InnerNavigation implements Serializable {
    private String title;
    private int pageType;
    private String pageURL;
    private boolean showHeader;
    private BackValue backValue;

    public InnerNavigation(String title, int pageType, String pageURL, boolean showHeader, BackValue backValue) {
        this.title = title;
        this.pageType = pageType;
        this.pageURL = pageURL;
        this.showHeader = showHeader;
        this.backValue = backValue;
    }

    /**
     * Leaves pageType at 0 and backValue at null. The URL comes first here but the title comes
     * first in the five-argument constructor, so swapping two String arguments still compiles.
     */
    public InnerNavigation(String pageURL, String title, boolean showHeader) {
        this.title = title;
        this.pageURL = pageURL;
        this.showHeader = showHeader;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public BackValue getBackValue() {
        return backValue;
    }

    public void setBackValue(BackValue backValue) {
        this.backValue = backValue;
    }

    @Override
    public String toString() {
        // BackValue has no toString of its own, so it prints as its class name and hash code, or
        // as null.
        return "InnerNavigation{" +
                "title='" + title + '\'' +
                ", pageType=" + pageType +
                ", pageURL='" + pageURL + '\'' +
                ", showHeader=" + showHeader +
                ", backValue=" + backValue +
                '}';
    }

    /**
     * Pairs a double value with an int type; the no-argument constructor leaves both at 0.
     */
    public static class BackValue implements Serializable {
        private double value;
        private int type;

        public BackValue() {
        }

        public BackValue(double value, int type) {
            this.value = value;
            this.type = type;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

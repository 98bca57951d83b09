package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * 外部导航: a web page to open in WebActivity (JS appOutNavigation keys: link, title).
 */
public class OutNavigation implements Serializable {
    private String link;
    private String title;

    public OutNavigation(String link, String title) {
        this.link = link;
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "OutNavigation{" +
                "link='" + link + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}

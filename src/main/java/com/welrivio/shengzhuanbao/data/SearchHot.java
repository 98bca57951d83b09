package com.welrivio.shengzhuanbao.data;

/**
 * One hot search word of the hotSearch response.
 */
public class SearchHot {
    private String content;

    public String getContent() {
        return content;
    }
}

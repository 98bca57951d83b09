package com.welrivio.shengzhuanbao.classification;

/**
 * One row of the right-hand category grid: a group title (title = true) or a sub-category.
 * tag is the group index as text; titleName is the group's name.
 */
public class RightBean {
    private String name;
    private String titleName;
    private String tag;
    private boolean isTitle;
    private String imgsrc;
    private int id;
    private int categoryId;

    public RightBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(String imgsrc) {
        this.imgsrc = imgsrc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}

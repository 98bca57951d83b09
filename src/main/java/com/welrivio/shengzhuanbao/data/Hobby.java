package com.welrivio.shengzhuanbao.data;

/**
 * One hobby on the hobby select page: its name, its cover drawable and whether it is picked.
 */
public class Hobby {
    private String name;
    private int imgId;
    private boolean checked;

    public Hobby(String name, int imgId, boolean checked) {
        this.name = name;
        this.imgId = imgId;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public int getImgId() {
        return imgId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

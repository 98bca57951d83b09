/*
 * Carries a type string, a url and a double detailBackValue as one Serializable value. It is built
 * either empty and filled by setters, or all at once by the three-argument constructor.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing a field makes earlier serialized copies fail to read.
 */
public class PushData implements Serializable {
    private String type;
    private String url;
    private double detailBackValue;

    /**
     * Leaves both strings null and detailBackValue at 0.0.
     */
    public PushData() {

    }

    public PushData(String type, String url, double detailBackValue) {
        this.type = type;
        this.url = url;
        this.detailBackValue = detailBackValue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getDetailBackValue() {
        return detailBackValue;
    }

    public void setDetailBackValue(double detailBackValue) {
        this.detailBackValue = detailBackValue;
    }

    @Override
    public String toString() {
        return "PushData{" +
                "type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", detailBackValue=" + detailBackValue +
                '}';
    }
}

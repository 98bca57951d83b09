/*
 * Holds one saved delivery address: its id, the recipient's name and phone, province, city, place,
 * street address and a status flag. Every field except id and status has a setter, so the editable
 * parts can be changed on a bean while id and status stay as received.
 */
package com.welrivio.shengzhuanbao.data;

import java.io.Serializable;

/**
 * One delivery address of the user. status "1" marks the default address. Serializable, as it
 * travels between the address pages in Intents.
 */
public class TApiAddressListBean implements Serializable {
    /**
     * The address's id; it has no setter, so it comes only from deserialization.
     */
    private int id;
    private String name;
    private String phone;
    private String address;
    private String status;
    private String province;
    private String city;
    private String place;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}

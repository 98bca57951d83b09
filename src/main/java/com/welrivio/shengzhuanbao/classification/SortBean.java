/*
 * Holds the parsed category tree in two levels and lets each top-level entry, with its
 * sub-categories, be written to and rebuilt from a Parcel. A CategoryOneArrayBean writes its three
 * strings and then its Cates list. Each Cates writes its int id followed by six strings. The
 * Parcel constructors, reached through the CREATOR fields, read the values back in the same order.
 */
package com.welrivio.shengzhuanbao.classification;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tree of the catsList response: top-level categories (left list and group titles),
 * each with its sub-categories (right grid). The top-level beans are Parcelable so the list can be
 * handed to SortDetailFragment in its arguments.
 */
public class SortBean {

    /**
     * An ArrayList of Parcelable beans, so the whole list can go into a Bundle as a Parcelable
     * array list.
     */
    private ArrayList<CategoryOneArrayBean> categoryOneArray;

    public ArrayList<CategoryOneArrayBean> getCategoryOneArray() {
        return categoryOneArray;
    }

    public void setCategoryOneArray(ArrayList<CategoryOneArrayBean> categoryOneArray) {
        this.categoryOneArray = categoryOneArray;
    }

    /**
     * One top-level category; categoryTwoArray holds the sub-categories shown under its title.
     */
    public static class CategoryOneArrayBean implements Parcelable {
        private String catName;
        private String catIcon;
        private String categoryId;
        private List<Cates> categoryTwoArray;

        /**
         * Empty constructor for building the bean field by field through its setters.
         */
        public CategoryOneArrayBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: catName, catIcon, categoryId, then the
         * Cates list; changing one side alone shifts every later field.
         */
        protected CategoryOneArrayBean(Parcel in) {
            catName = in.readString();
            catIcon = in.readString();
            categoryId = in.readString();
            // createTypedArrayList returns null when a null list was written, so a bean without
            // sub-categories is still null after the round trip.
            categoryTwoArray = in.createTypedArrayList(Cates.CREATOR);
        }

        /**
         * Used by Parcel and Bundle to rebuild beans and arrays of beans; it has to stay a public
         * static final field named CREATOR.
         */
        public static final Creator<CategoryOneArrayBean> CREATOR = new Creator<CategoryOneArrayBean>() {
            @Override
            public CategoryOneArrayBean createFromParcel(Parcel in) {
                return new CategoryOneArrayBean(in);
            }

            @Override
            public CategoryOneArrayBean[] newArray(int size) {
                return new CategoryOneArrayBean[size];
            }
        };

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getCatIcon() {
            return catIcon;
        }

        public void setCatIcon(String catIcon) {
            this.catIcon = catIcon;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public List<Cates> getCategoryTwoArray() {
            return categoryTwoArray;
        }

        public void setCategoryTwoArray(List<Cates> categoryTwoArray) {
            this.categoryTwoArray = categoryTwoArray;
        }

        /**
         * 0, since no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(catName);
            dest.writeString(catIcon);
            dest.writeString(categoryId);
            // Writes the list length and then each Cates through its own writeToParcel; a null
            // list is written as a length of -1.
            dest.writeTypedList(categoryTwoArray);
        }

        /**
         * One sub-category.
         */
        public static class Cates implements Parcelable {
            private int id;
            private String catName;
            private String catIcon;
            private String categoryId;
            private String parentCid;
            private String updateTime;
            private String createTime;

            public Cates() {
            }

            /**
             * Mirrors Cates.writeToParcel: the int id first, then catName, catIcon, categoryId,
             * parentCid, updateTime and createTime, in that order.
             */
            protected Cates(Parcel in) {
                id = in.readInt();
                catName = in.readString();
                catIcon = in.readString();
                categoryId = in.readString();
                parentCid = in.readString();
                updateTime = in.readString();
                createTime = in.readString();
            }

            /**
             * Lets createTypedArrayList in the parent bean rebuild each sub-category.
             */
            public static final Creator<Cates> CREATOR = new Creator<Cates>() {
                @Override
                public Cates createFromParcel(Parcel in) {
                    return new Cates(in);
                }

                @Override
                public Cates[] newArray(int size) {
                    return new Cates[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public String getCatIcon() {
                return catIcon;
            }

            public void setCatIcon(String catIcon) {
                this.catIcon = catIcon;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public void setParentCid(String parentCid) {
                this.parentCid = parentCid;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // id is the only int field; moving it or writing it as a string breaks the read
                // order of the Parcel constructor.
                dest.writeInt(id);
                dest.writeString(catName);
                dest.writeString(catIcon);
                dest.writeString(categoryId);
                dest.writeString(parentCid);
                dest.writeString(updateTime);
                dest.writeString(createTime);
            }
        }
    }
}

/*
 * Presenter for the sort detail screen whose data loading does nothing.
 */
package com.welrivio.shengzhuanbao.classification;

public class SortDetailPresenter extends BasePresenter {
    @Override
    protected void getData() {

    }
}

package com.welrivio.shengzhuanbao.classification;

/**
 * Base of the presenters that load the data a classification.BaseFragment shows.
 */
public abstract class BasePresenter {

    protected abstract void getData();
}

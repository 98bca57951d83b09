/*
 * Generic callback that passes a position and a value of type V.
 */
package com.welrivio.shengzhuanbao.inter;

public interface ViewCallBack<V> {

    void refreshView(int position, V v);

}

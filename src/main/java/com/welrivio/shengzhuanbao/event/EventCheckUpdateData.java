/*
 * An event carrying one flag fixed by the constructor, and with no setter it never changes.
 */
package com.welrivio.shengzhuanbao.event;

public class EventCheckUpdateData
{
    private boolean isShouldCheckUpdate;

    public EventCheckUpdateData(boolean isShouldCheckUpdate){
        this.isShouldCheckUpdate = isShouldCheckUpdate;
    }

    public boolean isShouldCheckUpdate()
    {
        return isShouldCheckUpdate;
    }
}

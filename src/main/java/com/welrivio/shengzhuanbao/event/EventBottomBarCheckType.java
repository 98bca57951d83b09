/*
 * An event carrying a type string and a keyboard flag; both are set by the constructor, and any
 * holder can still change them through the setters.
 */
package com.welrivio.shengzhuanbao.event;

public class EventBottomBarCheckType
{
    private String type;
    private boolean isShowKeyBoard;
    public EventBottomBarCheckType(String type,boolean isShowKeyBoard)
    {
        this.type=type;
        this.isShowKeyBoard=isShowKeyBoard;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type=type;
    }

    public boolean isShowKeyBoard()
    {
        return isShowKeyBoard;
    }

    public void setShowKeyBoard(boolean showKeyBoard)
    {
        isShowKeyBoard=showKeyBoard;
    }
}

package com.welrivio.shengzhuanbao.event;

/**
 * Posted when the detail page's web content scrolled to a section: "0" product, "1" comment,
 * "2" detail.
 */
public class EventDetailScrollType
{
    private String type;

    public EventDetailScrollType(String type)
    {
        this.type=type;
    }

    public String getType()
    {
        return type;
    }
}

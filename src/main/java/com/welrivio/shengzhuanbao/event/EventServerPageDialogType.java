package com.welrivio.shengzhuanbao.event;

/**
 * Posted when a server page asks for a dialog: "1" new-user tip, "2" bind phone, "3" invite code
 * input, "4" ticket confirm.
 */
public class EventServerPageDialogType
{
    private String type;

    public EventServerPageDialogType(String type)
    {
        this.type=type;
    }

    public String getType()
    {
        return type;
    }
}

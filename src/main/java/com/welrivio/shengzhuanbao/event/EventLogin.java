/*
 * A marker class with no fields, where only its type tells receivers apart.
 */
package com.welrivio.shengzhuanbao.event;

public class EventLogin
{
    public EventLogin()
    {
    }
}

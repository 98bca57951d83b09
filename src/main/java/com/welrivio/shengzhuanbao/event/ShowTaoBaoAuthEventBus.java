/*
 * An empty class with no members, so it gets only the default constructor.
 */
package com.welrivio.shengzhuanbao.event;

public class ShowTaoBaoAuthEventBus {
}

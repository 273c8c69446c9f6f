/*
 * Marks drawer entries that can report whether they are a section.
 */
package com.NORLAVIA.tv.drawer;

public interface Item{
    public boolean isSection();
}

/*
 * Callback that receives the position of the tapped action sheet entry.
 */
package com.dortefen.tokencode.utils;

public interface SheetItemListener {
    void onItemClick(int position);
}

/*
 * Sharing in two calls: setText fills title and text, then toShare sends.
 */
package com.cydatro.tool;

public interface Share {
    void setText(String title, String text);

    void toShare();
}

package org.a.a;

/**
 * Stand-in for a chart library's point styles, under the short names that the app's charts use.
 */
public enum d {
    CIRCLE, DIAMOND
}

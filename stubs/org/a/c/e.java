package org.a.c;

/**
 * Stand-in for a chart library's series renderer: the drawing uses its colour, a(int), and its
 * point style, a(org.a.a.d); the other settings are taken and unused.
 */
public class e {

    public int color;
    public org.a.a.d pointStyle;

    public void a(int color) {
        this.color = color;
    }

    public void a(org.a.a.d pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void a(boolean fillPoints) { }

    public void a(float size) { }

    public void b(boolean displayValues) { }

    public void b(float width) { }

    public void c(float width) { }
}

package org.a;

import android.content.Context;

/**
 * Stand-in for a chart library's chart factory: a(...) makes the line-chart view.
 */
public class a_2 {

    public static b_2 a(Context context, org.a.b.c dataset, org.a.c.d renderer) {
        return new b_2(context, dataset, renderer);
    }
}

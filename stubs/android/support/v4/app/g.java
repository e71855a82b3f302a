package android.support.v4.app;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in bridge to the support library's Fragment under the short names that the app's
 * fragments use: a(Bundle) is onCreate, a(LayoutInflater, ViewGroup, Bundle) onCreateView, v()
 * onResume, w() onPause, n() getActivity, o() getResources and a(int) getString.
 */
public class g extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        v();
    }

    public void v() {
        super.onResume();
    }

    @Override
    public void onPause() {
        w();
    }

    public void w() {
        super.onPause();
    }

    public final FragmentActivity n() {
        return getActivity();
    }

    public final Resources o() {
        return getResources();
    }

    public final String a(int resId) {
        return getString(resId);
    }
}

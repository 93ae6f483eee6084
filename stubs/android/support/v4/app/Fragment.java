// Stand-in for the support library's Fragment (not served): the framework Fragment, its lifecycle handed on to the shortened names.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v7.app.m;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        M();
    }

    @Override
    public void onResume() {
        super.onResume();
        N();
    }

    @Override
    public void onPause() {
        super.onPause();
        P();
    }

    // onCreate
    public void c(Bundle savedInstanceState) {
    }

    // onStart
    public void M() {
    }

    // onResume
    public void N() {
    }

    // onPause
    public void P() {
    }

    // setUserVisibleHint
    public void h(boolean visible) {
        setUserVisibleHint(visible);
    }

    public Bundle g() {
        return getArguments();
    }

    public void m(Bundle arguments) {
        setArguments(arguments);
    }

    public m b() {
        return (m) getActivity();
    }
}

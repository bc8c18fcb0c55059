// Stand-in for androidx Fragment: a platform android.app.Fragment, hosted through Activity.getFragmentManager().
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}

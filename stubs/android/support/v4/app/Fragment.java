/* Stand-in for the pre-androidx support Fragment, a type that Glide 3.7.0 names; nothing in the app uses it. */
package android.support.v4.app;

public class Fragment {
}

/* Stand-in for the pre-androidx support FragmentActivity, a type that Glide 3.7.0 names; nothing in the app extends it. */
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}

/*
 * Stand-in for the support library's activity base class, under the shrunk name that
 * TutorialActivity, NewFeatureActivity and PrefActivity extend. No served package holds a class
 * of this name, so it is a plain Activity.
 */
package android.support.v7.a;

import android.app.Activity;

public class e extends Activity {
}

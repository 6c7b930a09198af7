/*
 * Declares an Activity subclass with no members, so all lifecycle behavior is inherited unchanged
 * from android.app.Activity.
 */
package com.dalvetix.client;

import android.app.Activity;

public class MainActivity extends Activity {
}

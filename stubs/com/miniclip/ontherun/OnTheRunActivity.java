/* Stand-in for the game's Unity activity: a plain Activity, since the engine is not here. */
package com.miniclip.ontherun;

import android.app.Activity;

public class OnTheRunActivity extends Activity {
}

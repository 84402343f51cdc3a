// Stand-in for the game's activity, which the host game supplies.
package com.mojang.minecraftpe;

import android.app.Activity;

public class MainActivity extends Activity {
}

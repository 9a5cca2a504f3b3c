// Stand-in for the cocos2d-x engine's helper: the engine's sound is not part of this project,
// so stopping it is only logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {
	public static void stopBackgroundMusic() {
		Log.i("Cocos2dxHelper", "stopBackgroundMusic");
	}

	public static void stopAllEffects() {
		Log.i("Cocos2dxHelper", "stopAllEffects");
	}
}

// Stand-in for the cocos2d-x Lua-Java bridge: the game's Lua side is not part of this project,
// so each value that a Lua function would get is logged under the tag "Cocos2dxLuaJavaBridge".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, luaFunctionId + " " + value);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return 0;
	}
}

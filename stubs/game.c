/* Stand-in for the cocos2d-x engine's native library "game" (libgame.so), which Gbtg loads.
   It is built empty: the engine's renderer is not part of this project. */

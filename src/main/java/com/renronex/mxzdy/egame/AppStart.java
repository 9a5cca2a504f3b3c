/*
 * Launcher activity that opens the Gbtg activity as soon as it is created and then closes itself.
 */
package com.renronex.mxzdy.egame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vellalia.gbtg.Gbtg;

public class AppStart extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		    Log.i("aaaaaaaaaaaaaa","aaaaaaaaaaa");
		redirectTo();
    }
    private void redirectTo() {
        Intent intent = new Intent(this, Gbtg.class);
        startActivity(intent);
        // Finishing here keeps this activity off the back stack, so pressing back never returns to
        // it.
        finish();        
    }
}

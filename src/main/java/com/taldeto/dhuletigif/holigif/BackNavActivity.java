/*
 * Base activity that makes the toolbar's Up button behave exactly like Back.
 */
package com.taldeto.dhuletigif.holigif;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BackNavActivity
        extends AppCompatActivity {
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }
}

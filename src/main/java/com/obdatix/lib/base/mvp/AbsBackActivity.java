/*
 * Adds up navigation to the support action bar: the home arrow is turned on after creation, and a
 * tap on it acts as the back key.
 */
package com.obdatix.lib.base.mvp;

import android.support.v7.app.ActionBar;
import android.view.MenuItem;

/** A screen with a back arrow in its title bar. */
public abstract class AbsBackActivity<P extends BasePresenter> extends AbsActivity<P> {

    @Override
    protected void onPostCreate(android.os.Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Shows or hides the line under the title bar. */
    public void setDividerVisible(boolean visible) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            // Elevation of 2dp converted to pixels, e.g. 4 at density 2; 0 removes the shadow
            // line.
            bar.setElevation(visible ? 2 * getResources().getDisplayMetrics().density : 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            // Returning true marks the home tap as handled, so the superclass does not see it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

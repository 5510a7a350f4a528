/*
 * Adapts View.OnClickListener so that subclasses implement click, to which every onClick is
 * forwarded unchanged.
 */
package com.soltenia.android.common.apt;

import android.view.View;

public abstract class BOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        click(v);
    }

    public abstract void click(View v);
}

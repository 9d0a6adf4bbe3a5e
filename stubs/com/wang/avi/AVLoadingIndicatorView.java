// Stand-in for com.wang.avi.AVLoadingIndicatorView, a spinner library that no registry here serves: the
// platform's indeterminate ProgressBar, with the constructor that layout inflation calls.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A plain indeterminate ProgressBar, without the library's animated indicator styles.
 */
public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

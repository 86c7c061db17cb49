/*
 * Package-private holder with one TextView field, which nothing here sets.
 */
package com.bralevo.student.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView textView;
}

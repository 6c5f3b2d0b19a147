package com.evnetra.htjy.android.adapter2;

import android.widget.TextView;

/** Row holder for the one-line list items. */
class TextViewHolder {
	TextView textView;
}

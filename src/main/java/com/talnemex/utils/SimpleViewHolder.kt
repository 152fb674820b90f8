/*
 * ViewHolder that just wraps a single item view.
 */
package com.talnemex.utils

import android.support.v7.widget.RecyclerView
import android.view.View

class SimpleViewHolder(val viewItem: View) : RecyclerView.ViewHolder(viewItem)

// Stands for com.tbuonomo:dotsindicator's DotsIndicator (page dots under a ViewPager2; not served):
// a plain view.
package com.tbuonomo.viewpagerdotsindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View

class DotsIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs)

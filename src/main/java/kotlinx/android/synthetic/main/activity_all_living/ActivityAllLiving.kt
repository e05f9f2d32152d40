// Stands in for the kotlin-android-extensions synthetic properties of layout activity_all_living
// (Activity receiver): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_all_living

import android.app.Activity
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import dz.astock.huiyangzhg.R

val Activity.livingViewPagerId: ViewPager
    get() = findViewById<ViewPager>(R.id.livingViewPagerId)!!

val Activity.livingDefaultTabId: ImageView
    get() = findViewById<ImageView>(R.id.livingDefaultTabId)!!

val Activity.backIconId: ImageView
    get() = findViewById<ImageView>(R.id.backIconId)!!

val Activity.horScrollViewId: HorizontalScrollView
    get() = findViewById<HorizontalScrollView>(R.id.horScrollViewId)!!

val Activity.livingOtherTabLayoutId: LinearLayout
    get() = findViewById<LinearLayout>(R.id.livingOtherTabLayoutId)!!

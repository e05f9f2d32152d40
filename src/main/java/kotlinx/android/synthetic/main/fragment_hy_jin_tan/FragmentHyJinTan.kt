// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_hy_jin_tan
// (Fragment receiver): each property looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_hy_jin_tan

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import dz.astock.huiyangzhg.R

val Fragment.tab_rlo: TabLayout
    get() = view!!.findViewById<TabLayout>(R.id.tab_rlo)!!

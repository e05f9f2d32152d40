// Stands in for the kotlin-android-extensions synthetic properties of layout fragment_hy_jin_tan
// (View receiver): each property looks its view up by id under the receiver.
package kotlinx.android.synthetic.main.fragment_hy_jin_tan.view

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import dz.astock.huiyangzhg.R

val View.faucet_start_group_id: RadioGroup
    get() = findViewById<RadioGroup>(R.id.faucet_start_group_id)!!

val View.faucet_start_all_id: RadioButton
    get() = findViewById<RadioButton>(R.id.faucet_start_all_id)!!

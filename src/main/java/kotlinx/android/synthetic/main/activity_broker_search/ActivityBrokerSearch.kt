// Stands in for the kotlin-android-extensions synthetic properties of layout activity_broker_search
// and the search bar it includes (Activity receiver): each property looks its view up by id.
package kotlinx.android.synthetic.main.activity_broker_search

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dz.astock.huiyangzhg.R

val Activity.rv: RecyclerView
    get() = findViewById<RecyclerView>(R.id.rv)!!

val Activity.tv_no_result: TextView
    get() = findViewById<TextView>(R.id.tv_no_result)!!

val Activity.et: EditText
    get() = findViewById<EditText>(R.id.et)!!

val Activity.btn_cancel: TextView
    get() = findViewById<TextView>(R.id.btn_cancel)!!

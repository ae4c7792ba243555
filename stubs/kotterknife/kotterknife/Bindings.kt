// Stand-in for the kotterknife view-binding library, which no package registry serves: a small
// replacement written from this app's calls. Each binding looks its views up on first read and
// keeps them; a missing required id fails with the id and the property's name.
package kotterknife

import android.app.Activity
import android.app.Dialog
import android.support.v4.app.Fragment
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> = Binding { a, p -> a.findViewById<View>(id).required(id, p) }
fun <V : View> Activity.bindOptionalView(id: Int): ReadOnlyProperty<Activity, V?> = Binding { a, _ -> a.findViewById<View>(id) as V? }
fun <V : View> Activity.bindViews(vararg ids: Int): ReadOnlyProperty<Activity, List<V>> = Binding { a, p -> ids.map { a.findViewById<View>(it).required<V>(it, p) } }
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> = Binding { f, p -> f.view!!.findViewById<View>(id).required(id, p) }
fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> = Binding { v, p -> v.findViewById<View>(id).required(id, p) }
fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> = Binding { d, p -> d.findViewById<View>(id).required(id, p) }

@Suppress("UNCHECKED_CAST")
private fun <V : View> View?.required(id: Int, property: KProperty<*>): V =
        this as V? ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")

private class Binding<in T, out V>(private val find: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private var found = false
    private var view: @UnsafeVariance V? = null

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (!found) {
            view = find(thisRef, property)
            found = true
        }
        @Suppress("UNCHECKED_CAST")
        return view as V
    }
}

// Stands in for Anko's find: the typed findViewById extension the adapters use.
package org.jetbrains.anko

import android.view.View

/** The view with the given id under this view; throws when there is none. */
inline fun <reified T : View> View.find(id: Int): T = findViewById(id) as T

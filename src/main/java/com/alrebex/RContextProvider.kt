package com.alrebex

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Created with the process, before any activity: attaches RContext so that the SDK knows the
 * activity in front even when its first ad loads later. Serves no data.
 */
class RContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        RContext.getInstance().attach(context!!.applicationContext as Application)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}

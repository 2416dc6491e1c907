/*
 * Builds a chooser dialog of map apps for one destination. create stores the destination as JSON
 * in the fragment arguments, and onCreateDialog reads it back, keeps only the MAP_APPS entries
 * whose package is installed and lists their names. A tap builds that app's uri from the
 * destination and the host's package name, starts it pinned to that package, and closes the
 * dialog.
 */
package plugin.mapnav

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.taltalio.hp.hp_general_app.R
import com.taltalio.plugin.map_helper.entity.NavigationParam

/**
 * Lists the installed ones among the common map apps and opens the chosen one's navigation to the
 * destination of its NavigationParam; says so when none is installed.
 */
class NavigationDialog : DialogFragment() {

    /** A map app: its name, its package and its navigation uri to a destination. */
    private class MapApp(val name: String, val packageName: String, val uri: (NavigationParam, String) -> String)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        /**
         * The destination comes only from the arguments that create writes, so the fragment must
         * be built through create or requireArguments throws.
         */
        val param = Gson().fromJson(requireArguments().getString(KEY_PARAM), NavigationParam::class.java)
        /**
         * Installation is checked once, when the dialog is created; an app installed while the
         * dialog is open does not appear.
         */
        val installed = MAP_APPS.filter { isInstalled(context, it.packageName) }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_navigation, null)
        val list = view.findViewById<ListView>(R.id.map_nav_list)!!
        /**
         * With no app installed the list is empty, and the empty view shows in its place.
         */
        list.emptyView = view.findViewById(R.id.map_nav_empty)
        /**
         * The names keep the order of installed, so a click position indexes installed directly.
         */
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, installed.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            val app = installed[position]
            // setPackage sends the intent only to the chosen app, not to any other handler of that
            // scheme; the host's package name goes into each uri as its source.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.uri(param, context.packageName))).setPackage(app.packageName))
            dismiss()
        }
        /**
         * The cancel button has no listener, so it only closes the dialog.
         */
        return AlertDialog.Builder(context)
            .setTitle(R.string.map_nav_title)
            .setView(view)
            .setNegativeButton(R.string.map_nav_cancel, null)
            .create()
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * becomes false.
     */
    private fun isInstalled(context: Context, packageName: String) = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        private const val TAG = "NavigationDialog"
        private const val KEY_PARAM = "navigation_param"

        /**
         * Each entry inserts lat and lng as given and URI-encodes the address; a null address
         * becomes empty text.
         */
        private val MAP_APPS = listOf(
            MapApp("高德地图", "com.autonavi.minimap") { p, src ->
                "amapuri://route/plan/?sourceApplication=$src&dlat=${p.lat}&dlon=${p.lng}&dname=${Uri.encode(p.address ?: "")}&dev=0&t=0"
            },
            MapApp("百度地图", "com.baidu.BaiduMap") { p, src ->
                "baidumap://map/direction?destination=latlng:${p.lat},${p.lng}|name:${Uri.encode(p.address ?: "")}&coord_type=gcj02&mode=driving&src=$src"
            },
            MapApp("腾讯地图", "com.tencent.map") { p, src ->
                "qqmap://map/routeplan?type=drive&to=${Uri.encode(p.address ?: "")}&tocoord=${p.lat},${p.lng}&referer=$src"
            },
        )

        /**
         * The three strings go in unchanged, nulls included, and are serialized into the
         * arguments, so they survive the fragment being recreated.
         */
        fun create(latStr: String?, lngStr: String?, addressStr: String?) = NavigationDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_PARAM, Gson().toJson(NavigationParam(address = addressStr, lat = latStr, lng = lngStr)))
            }
        }
    }
}

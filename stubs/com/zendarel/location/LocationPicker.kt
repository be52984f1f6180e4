// Stand-in for the location library (com.zendarel.location): maps are renderers, so the picker sends the place
// the cxc.location setting gives (see LocationProvider) with a plain picture in place of a map snapshot, the
// navigation screen shows the address and coordinates, and map apps are reached by a geo: intent.
package com.zendarel.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.zendarel.location.bean.LocationBean
import com.zendarel.location.provider.LocationProvider
import java.io.File
import java.io.FileOutputStream
import java.util.AbstractMap

object LocationPicker {
    internal const val FILE = "location_file"
    internal const val BEAN = "location_bean"

    fun startSendActivity(activity: Activity, requestCode: Int) =
            activity.startActivityForResult(Intent(activity, LocationSendActivity::class.java), requestCode)

    /** The snapshot file's path and the place chosen. */
    fun getLocation(data: Intent): Map.Entry<String, LocationBean> =
            AbstractMap.SimpleEntry(data.getStringExtra(FILE) ?: "", data.getSerializableExtra(BEAN) as LocationBean)

    fun startNavigayionActivity(context: Context, bundle: Bundle) =
            context.startActivity(Intent(context, MapNavigationActivity::class.java).putExtras(bundle))

    fun showMapChoiceDialog(context: Context, lat: Double, lon: Double, city: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lon?q=$lat,$lon(${Uri.encode(city ?: "")})"))
        context.startActivity(Intent.createChooser(intent, "选择地图"))
    }
}

/** Returns the setting's place at once, or cancels when there is none. */
class LocationSendActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parts = LocationProvider.setting()
        if (parts == null) {
            setResult(RESULT_CANCELED)
            return finish()
        }
        val bean = LocationBean(parts.getOrNull(3) ?: parts.getOrNull(2) ?: "", parts.getOrNull(3) ?: "", parts.getOrNull(2) ?: "",
                parts[0].toDouble(), parts[1].toDouble())
        val bitmap = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.rgb(230, 238, 230))
            drawText("${bean.lat},${bean.lng}", 12f, 84f, Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 20f })
        }
        val file = File(cacheDir, "location_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        setResult(RESULT_OK, Intent().putExtra(LocationPicker.FILE, file.absolutePath).putExtra(LocationPicker.BEAN, bean))
        finish()
    }
}

/** Shows the place it is given (ADDRESS, CITY, LATITUDE, LONGITUDE); a tap offers the map apps. */
class MapNavigationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lat = intent.getDoubleExtra("LATITUDE", 0.0)
        val lon = intent.getDoubleExtra("LONGITUDE", 0.0)
        val city = intent.getStringExtra("CITY")
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            text = "${city ?: ""} ${intent.getStringExtra("ADDRESS") ?: ""}\n$lat, $lon"
            setOnClickListener { LocationPicker.showMapChoiceDialog(this@MapNavigationActivity, lat, lon, city) }
        })
    }
}

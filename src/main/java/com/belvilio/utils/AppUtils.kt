package com.belvilio.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.preference.PreferenceManager
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.belvilio.data.movies_applaus.ApplausLocales
import com.belvilio.dspree.fragments.HomeFragment
import com.belvilio.launcher.LoginActivity
import com.facebook.login.LoginManager
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AppUtils {

    /**
     * The spinner shown while the store's server answers.
     */
    fun createDialog(activity: Activity): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(ProgressBar(activity))
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    companion object {

        /** Subtitle codes of the store's server, as the language tags of Cast text tracks. */
        private val LANGUAGES = mapOf(
            "nob" to "nb", "nno" to "nn", "nor" to "no", "eng" to "en",
            "swe" to "sv", "dan" to "da", "fin" to "fi", "deu" to "de"
        )

        fun getLanguageMap(): Map<String, String> = LANGUAGES

        @JvmStatic
        fun setTypeFace(view: TextView?, context: Context, fontName: String) {
            view?.typeface = FontUtils.getFont(context, fontName)
        }

        /** Tints the image with a colour such as "#0080FF". */
        @JvmStatic
        fun changeImageColor(image: ImageView?, color: String) {
            image?.setColorFilter(Color.parseColor(color))
        }

        /** "rgba(229,9,20,1)" gives "#E50914". */
        @JvmStatic
        fun convertRGBAtoHex(rgba: String): String =
            TextColorUtils.convertRgbToHtml(TextColorUtils.formatColor(rgba))

        @JvmStatic
        fun setBackgrouddynamically(view: View) {
            view.setBackgroundColor(Color.parseColor(TextColorUtils.getFormattedBgColor()))
        }

        /** The site's background colour inside a thin frame of its faded text colour. */
        @JvmStatic
        fun setEdittextBackgrouddynamically(edit: EditText) {
            val background = GradientDrawable()
            background.setColor(Color.parseColor(TextColorUtils.getFormattedBgColor()))
            background.setStroke(2, Color.parseColor(TextColorUtils.getFormattedtextColorWithAlpha()))
            background.cornerRadius = 8f
            edit.background = background
        }

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetworkInfo?.isConnected == true
        }

        @JvmStatic
        fun Show_Dialog(message: String, activity: Activity) {
            AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show()
        }

        @JvmStatic
        fun Show_NetworkDialog(activity: Activity) {
            Show_Dialog("Network not found. Check your connection", activity)
        }

        /**
         * Mode 0, the only one the app uses, signs the user out: the stored session and Facebook's
         * sign-in are dropped and the sign-in screen starts afresh.
         */
        @JvmStatic
        fun logoutAndVoucherRedeme(mode: Int, activity: Activity) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit()
            LoginManager.getInstance().logOut()
            activity.startActivity(
                Intent(activity, LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            activity.finish()
        }

        /** The server answers "multiplelogin" once the user has signed in on another device. */
        @JvmStatic
        fun checkAndLogout(message: String, activity: Activity) {
            if (message == "multiplelogin") {
                Toast.makeText(activity, "Du er logget inn på en annen enhet.", Toast.LENGTH_LONG).show()
                logoutAndVoucherRedeme(0, activity)
            }
        }

        /** A title can be played when the user has rented it: its id is among the stored rentals. */
        @JvmStatic
        fun isVideoPlaybale(videoId: Int?, videoType: Int?, context: Context): Boolean {
            val stored = PreferenceManager.getDefaultSharedPreferences(context).getString("videoidlist", "")
            val rented: List<Int>? = Gson().fromJson(stored, object : TypeToken<List<Int>>() {}.type)
            return rented != null && rented.contains(videoId)
        }

        /** The version in the site's language, else the first; null only when there is none. */
        private fun <T> inSiteLanguage(versions: List<T>, language: (T) -> Any?): T? =
            versions.firstOrNull { language(it)?.toString() == HomeFragment.DEFAULT_LANGUAGE_CODE } ?: versions.firstOrNull()

        @JvmStatic
        fun getDefaultLocaleData(list: List<com.belvilio.data.movies.LocaleData>): com.belvilio.data.movies.LocaleData? =
            inSiteLanguage(list) { it.language }

        @JvmStatic
        fun getDefaultDetailsData(list: List<com.belvilio.data.movies.DetailsData>): com.belvilio.data.movies.DetailsData? =
            inSiteLanguage(list) { it.language }

        @JvmStatic
        fun getDefaultApplausDetailsData(details: List<com.belvilio.data.movies_applaus.DetailsData>): com.belvilio.data.movies_applaus.DetailsData? =
            inSiteLanguage(details) { it.language }

        /**
         * An applaus title's locales are JSON text, an array of versions with image sets; the
         * version in the site's language (else the first) is flattened to its largest images.
         */
        @JvmStatic
        fun getDefaultApplausLocaleData(locales: String?): com.belvilio.data.movies_applaus.LocaleData? {
            if (locales == null) {
                return null
            }
            val version = inSiteLanguage(ObjectMapper().readTree(locales).toList()) { it.path("language").asText() }
                ?: return null
            return com.belvilio.data.movies_applaus.LocaleData(
                largestImage(version.path("banner")),
                largestImage(version.path("poster")),
                version.path("jumbotron").textValue(),
                if (version.path("video_id").isNumber) version.path("video_id").asInt() else null,
                version.path("locale_title").textValue(),
                version.path("synopsis").textValue(),
                if (version.path("language").isNumber) version.path("language").asInt() else null
            )
        }

        private fun largestImage(images: JsonNode): String? =
            listOf("original", "large", "medium", "small").mapNotNull { images.path(it).textValue() }.firstOrNull()

        @JvmStatic
        fun parseApplausLocalesData(json: String): List<ApplausLocales> =
            ObjectMapper().readValue(json, object : TypeReference<List<ApplausLocales>>() {})
    }
}

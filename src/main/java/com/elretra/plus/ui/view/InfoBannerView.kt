package com.elretra.plus.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.elretra.plus.R
import com.google.android.material.textview.MaterialTextView

/**
 * View showing information text with an icon.
 *
 * @constructor Initializes the view with provided attributes and theme.
 */
class InfoBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflation must precede the findViewById properties below, and the attribute block must
     * follow them, since Kotlin runs initializers in declaration order.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_info_banner, this, true)
    }

    private val infoAciv = findViewById<AppCompatImageView>(R.id.aciv_info)
    private val infoMtv = findViewById<MaterialTextView>(R.id.mtv_info)

    init {
        // defStyleAttr is not passed, so only the XML attributes and the theme are read.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.InfoBannerView, 0, 0)
        // Falls back to ic_info when no icon attribute is given.
        infoAciv.setImageDrawable(ContextCompat.getDrawable(context, attributes.getResourceId(R.styleable.InfoBannerView_infoBannerIcon, R.drawable.ic_info)))
        // A missing text attribute yields null, leaving the text empty.
        infoMtv.text  = attributes.getString(R.styleable.InfoBannerView_infoBannerText)
        // The TypedArray must not be used after recycle.
        attributes.recycle()
    }

    /**
     * Sets the icon drawable of the view with the provided resource ID.
     * @param id The resource ID of the icon drawable.
     */
    fun setIcon(id: Int) {
        setIcon(ContextCompat.getDrawable(context, id))
    }

    /**
     * Sets the icon drawable of the view.
     * @param drawable The icon drawable.
     */
    fun setIcon(drawable: Drawable?) {
        infoAciv.setImageDrawable(drawable)
    }

    /**
     * Sets the text content of the view with the provided resource ID.
     * @param id The resource ID of the text content.
     */
    fun setText(id: Int) {
        setText(context.resources.getString(id))
    }

    /**
     * Sets the text content of the view.
     * @param text The text content to be displayed in the view.
     */
    fun setText(text: CharSequence) {
        infoMtv.text = text
    }
}
